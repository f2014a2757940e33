/*
 * Opens an edit dialog for a grouping entry when its TextView is tapped, with the name field
 * prefilled from the tapped text. The positive button hands this listener, the radio button, the
 * tapped view and the name field to EditItemDialogListener with type 1. The negative button uses
 * DialogButtonListener type 0.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

public final class GroupingClickListener implements View.OnClickListener {
    public final GroupingActivity activity;

    public GroupingClickListener(GroupingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v1) {
        // The listener must be set on a TextView, since the clicked view is cast to one.
        final TextView rslt = (TextView) v1;
        final GroupingActivity owner = activity;
        View myview = owner.inflater.inflate(R.layout.groupinglayout, null);
        final TextView editfcompany = (TextView) myview.findViewById(R.id.txtname);
        final RadioButton delpr = (RadioButton) myview.findViewById(R.id.txtdelpro);
        editfcompany.setText(rslt.getText());

        try {
            AlertDialog.Builder myalert = new AlertDialog.Builder(owner);
            myalert.setView(myview);
            myalert.setMessage("تحديث بيانات التصنيف");
            myalert.setIcon(android.R.drawable.ic_dialog_alert);
            myalert.setPositiveButton(R.string.txtresume,
                    new EditItemDialogListener(this, delpr, rslt, editfcompany, 1));
            myalert.setNegativeButton(R.string.txtback, new DialogButtonListener(0));
            myalert.show();

        } catch (Exception e) {
            // Errors from building or showing the dialog are only printed, and no dialog appears.
            e.printStackTrace();
        }

    }
}
