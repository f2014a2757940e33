/*
 * Opens the drop-down list of one of three autocomplete search fields on QueryReportsMain whenever
 * that field is touched.
 */
package melveno.reports;

import android.view.MotionEvent;
import android.view.View;

public final class DropDownTouchListener implements View.OnTouchListener {
    public DropDownTouchListener(QueryReportsMain queryReportsMain, int i) {
        this.viewIndex = i;
        this.reports = queryReportsMain;
    }
    public final int viewIndex;
    public final QueryReportsMain reports;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Index 0 opens accountSearch, 1 opens accountNoteSearch, and any other value opens
        // groupSearch.
        int i = this.viewIndex;
        if (i == 0) {
            this.reports.accountSearch.showDropDown();
            // Returning false leaves the touch unconsumed, so the view still handles focus and
            // typing.
            return false;
        } else if (i != 1) {
            this.reports.groupSearch.showDropDown();
            return false;
        } else {
            this.reports.accountNoteSearch.showDropDown();
            return false;
        }
    }
}
