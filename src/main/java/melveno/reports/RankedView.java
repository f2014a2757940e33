/*
 * Pairs a View with an integer rank so that a sort puts the highest ranks first.
 */
package melveno.reports;

import android.view.View;

public final class RankedView implements Comparable<RankedView> {

    public int rank;
    public View view;

    // Sorts in descending order of rank
    @Override
    public final int compareTo(RankedView o) {
        return o.rank - this.rank;
    }
}
