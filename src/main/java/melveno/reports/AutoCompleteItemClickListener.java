/*
 * When an entry is picked from a trnsferbcs autocomplete list, finds the picked name in the
 * activity's parallel name and ID arrays. It records the matching ID on the activity and shows
 * that party's balance. Mode 0 uses the customer arrays and noteText; any other mode uses the
 * supplier arrays and pendingText.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

public final class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {
    public AutoCompleteItemClickListener(int i, AutoCompleteTextView autocompletetextview, TextView textview, trnsferbcs trnsferbcs) {
        mode = i;
        activity = trnsferbcs;
        balanceView = textview;
        input = autocompletetextview;
    }

    public final int mode;

    public final AutoCompleteTextView input;
    public final TextView balanceView;
    public final trnsferbcs activity;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        String s = (String) adapterview.getItemAtPosition(i);
        switch (mode) {
            case 0:
                // Cleared first so that a name absent from the array leaves the ID empty instead
                // of keeping the previous pick.
                activity.noteText = "";
                for (int j = 0; j < activity.cusNames.length; j++)
                    if (activity.cusNames[j].equals(s)) {
                        balanceView.setText("0");
                        // The ID is assigned inside the call's argument, so noteText is set before
                        // cusbal runs.
                        balanceView.setText(trnsferbcs.cusbal(activity, activity.noteText = activity.cusIds[j]));
                        break;
                    }

                // The drop-down is closed whether or not a match was found.
                input.dismissDropDown();
                break;
            default:
                activity.pendingText = "";
                // Uses the same pairing as the customer case, here between supNames and supIds.
                for (int j = 0; j < activity.supNames.length; j++)
                    if (activity.supNames[j].equals(s)) {
                        balanceView.setText("0");
                        balanceView.setText(trnsferbcs.supbal(activity, activity.pendingText = activity.supIds[j]));
                        break;
                    }

                input.dismissDropDown();
                break;
        }
    }
}
