/*
 * Pairs a label spec with its items and fixes the total copy count at construction.
 */
package melveno.reports;

import java.util.ArrayList;
import java.util.List;

/**
 * The computed print payload. {@link #totalCopies} is the sum of all item
 * copies.
 */
public final class LabelBatch {
    public final LabelSpec           spec;
    public final List<LabelSpec.Item> items;
    public final int                 totalCopies;

    public LabelBatch(LabelSpec spec, ArrayList<LabelSpec.Item> items) {
        this.spec  = spec;
        this.items = items;
        int total  = 0;
        // Empty items give zero; later edits to the list don't update the total.
        for (LabelSpec.Item it : items) total += it.copies;
        this.totalCopies = total;
    }
}
