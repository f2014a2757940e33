/*
 * Handles the tap on the delete-data button by asking for confirmation first. The stored country
 * code can block the option outright. Otherwise an AlertDialog is shown whose positive button runs
 * ConfirmClickListener mode 5 with this listener as its owner, and whose negative button runs
 * DialogActionListener mode 28. Nothing is deleted in this class; the work only happens if the
 * positive choice is made.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

public final class DeleteDataClickListener implements View.OnClickListener {
    /**
     * The activity and the eleven check boxes are fixed at construction and are public so that the
     * handler given this object can read them; onClick itself never reads the check boxes.
     */
    public final deletedataActivity activity;
    public final CheckBox checkBoxA;
    public final CheckBox checkBoxB;
    public final CheckBox checkBoxC;
    public final CheckBox checkBoxD;
    public final CheckBox checkBoxE;
    public final CheckBox checkBoxF;
    public final CheckBox checkBoxG;
    public final CheckBox checkBoxH;
    public final CheckBox checkBoxJ;
    public final CheckBox checkBoxK;
    public final CheckBox checkBoxL;

    public DeleteDataClickListener(deletedataActivity activity, CheckBox checkBoxA, CheckBox checkBoxB, CheckBox checkBoxC, CheckBox checkBoxD, CheckBox checkBoxE, CheckBox checkBoxF, CheckBox checkBoxG, CheckBox checkBoxH, CheckBox checkBoxJ, CheckBox checkBoxK, CheckBox checkBoxL) {
        this.activity = activity;
        this.checkBoxA = checkBoxA;
        this.checkBoxB = checkBoxB;
        this.checkBoxC = checkBoxC;
        this.checkBoxD = checkBoxD;
        this.checkBoxE = checkBoxE;
        this.checkBoxF = checkBoxF;
        this.checkBoxG = checkBoxG;
        this.checkBoxH = checkBoxH;
        this.checkBoxJ = checkBoxJ;
        this.checkBoxK = checkBoxK;
        this.checkBoxL = checkBoxL;
    }

    @Override
    public void onClick(View view) {
        // Deleting data is not offered for country codes 12 and 6
        if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6"))
            Toast.makeText(activity.getApplicationContext(), "" + "غير متاح هذا الخيار في بلدك ", Toast.LENGTH_SHORT).show();
        else {
            // Reached for every code other than 12 or 6 after trimming, so a padded value such as
            // " 6" is still blocked. sysccode must be non-null, since trim() is called on it.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("MPOS");
            builder.setMessage("سيتم إلغاء البيانات المحدده هل تريد المتابعه");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // Passing this rather than the activity lets the confirm handler reach the check-box
            // fields held here.
            builder.setPositiveButton(R.string.txtresume, new ConfirmClickListener(this, 5));
            builder.setNegativeButton(R.string.txtback, new DialogActionListener(28));
            builder.show();
        }
    }
}
