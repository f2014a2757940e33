/*
 * Reacts to a new choice on the syssetting country spinner. Choosing the position equal to
 * MPOSStatic.sysccode does nothing. If the sysccode stored in sys_setting_mst is "12",
 * jdLinkLayout is shown instead. Otherwise a warning dialog asks the user to confirm, and both
 * answers go to SysCodeDialogClickListener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public final class SyscodeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final syssetting settings;
    public final Spinner spinner;

    public SyscodeSelectionListener(syssetting settings, Spinner spinner) {
        this.settings = settings;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        syssetting s = this.settings;
        try {
            // Integer.valueOf throws on a non-numeric sysccode. That exception, like a failed
            // query, is swallowed, and the warning dialog is shown.
            if (spinner.getSelectedItemPosition() == Integer.valueOf(MPOSStatic.sysccode)) {
                return;
            }
            String country = s.dbTools.returnvalue(s.getApplicationContext(),
                    "SELECT sysccode from sys_setting_mst ");
            if (country.equals("12")) {
                s.jdLinkLayout.setVisibility(View.VISIBLE);
                return;
            }
        } catch (Exception ignored) {
        }
        AlertDialog.Builder info = new AlertDialog.Builder(s);
        info.setTitle("MPOS");
        info.setMessage("تنبية! لن تستطيع تغيير الدوله بعد الحفظ يرجى التاكد من الاختيار");
        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        info.setCancelable(false);
        info.setIcon(android.R.drawable.ic_dialog_alert);
        info.setPositiveButton(R.string.txtresume, new SysCodeDialogClickListener(this, 0));
        info.setNegativeButton(R.string.txtback, new SysCodeDialogClickListener(this, 1));
        info.show();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
