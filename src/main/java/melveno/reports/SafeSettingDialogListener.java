/*
 * Handles the confirm dialog for the sales-box switch. Mode 0 writes the switch's checked state to
 * sys_setting_mst and sets MPOSStatic.safev1 from enabled. Any other mode sets the switch to the
 * opposite of enabled.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class SafeSettingDialogListener implements DialogInterface.OnClickListener {
    public final SalesBoxSwitchListener safeHolder;
    public final boolean enabled;
    public final int mode;

    public SafeSettingDialogListener(SalesBoxSwitchListener safeHolder, boolean enabled, int mode) {
        this.mode = mode;
        this.safeHolder = safeHolder;
         this.enabled = enabled;
      }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
        // The boolean becomes the text 'true' or 'false' inside quotes. The statement has no WHERE
        // clause, so it sets safev1 on every row of the table.
        String sql = "UPDATE sys_setting_mst  SET   safev1 = '" + safeHolder.salesSwitch.isChecked() + "'";
        MPOSStatic.safev1 = enabled;
        safeActivity screen = safeHolder.safeScreen;
        screen.tools.execSQL(screen.getApplicationContext(), sql);
                break;
            default:
                boolean wasEnabled = enabled;
                SalesBoxSwitchListener holder = this.safeHolder;
                if (wasEnabled) {
                    holder.salesSwitch.setChecked(false);
                } else {
                    holder.salesSwitch.setChecked(true);
                }
            }

    }
}
