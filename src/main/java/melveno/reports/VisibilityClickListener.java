/*
 * Shows or hides the layoutplist of a propricechange activity on click; the mode fixed at
 * construction decides which.
 */
package melveno.reports;

import android.view.View;

public final class VisibilityClickListener implements View.OnClickListener {
    public final int mode;
    public final propricechange activity;

    public VisibilityClickListener(propricechange propricechange, int i) {
        mode = i;
        activity = propricechange;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 makes the view visible; every other mode sets it to GONE, which also frees its
        // layout space.
        switch (mode) {
            case 0:
                activity.layoutplist.setVisibility(View.VISIBLE);
                break;
            default:
                activity.layoutplist.setVisibility(View.GONE);
                break;
        }

    }
}
