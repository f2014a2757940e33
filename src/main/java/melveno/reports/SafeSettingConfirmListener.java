/*
 * Handles the buttons of the safe-lock confirmation dialog. The apply mode saves the switch state
 * to the settings table and to MPOSStatic.safev3, and any other mode reverts the switch.
 */
package melveno.reports;

import android.content.DialogInterface;

/**
 * Dialog listener for the safe-lock toggle, selected by {@code mode}:
 *
 * <ul>
 *   <li>{@link #CONFIRM_APPLY}: stores the switch state as {@code safev3} in
 *       {@code sys_setting_mst}.</li>
 *   <li>Any other mode: puts the switch back to the state opposite to
 *       {@code enabled}.</li>
 * </ul>
 */
public final class SafeSettingConfirmListener implements DialogInterface.OnClickListener {

    public static final int CONFIRM_APPLY  = 0;

    public final int    mode;
    public final ExpenseDeductSwitchListener   holder;
    public final boolean enabled;

    public SafeSettingConfirmListener(ExpenseDeductSwitchListener holder, boolean enabled, int mode) {
        this.mode    = mode;
        this.holder  = holder;
        this.enabled = enabled;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        switch (mode) {
            case CONFIRM_APPLY: {
                // Concatenating the boolean stores the text 'true' or 'false', and with no WHERE
                // clause every row of sys_setting_mst receives it.
                String scc = "UPDATE sys_setting_mst  SET   safev3 = '" + holder.expenseSwitch.isChecked() + "'";
                // The static flag copies enabled from the constructor instead of reading the
                // switch again.
                MPOSStatic.safev3 = enabled;
                holder.activity.tools.execSQL(holder.activity.getApplicationContext(), scc);
                return;
            }
            default:
                // For example, enabled true leaves the switch unchecked.
                holder.expenseSwitch.setChecked(!enabled);
                return;
        }
    }
}
