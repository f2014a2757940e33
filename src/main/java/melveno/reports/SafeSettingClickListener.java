/*
 * Handles a dialog button for the safe-setting switch: mode 0 saves the switch's checked value and
 * the given state, and any other mode puts the switch back.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.widget.Switch;

public final class SafeSettingClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CheckChangeListener holder;
    public final boolean state;

    private void restoreSwitch(boolean state)
    {
        // Checks the switch when state is false and unchecks it when state is true.
        if(state){
            ((Switch)holder.view).setChecked(false);
        }else{
             ((Switch)holder.view).setChecked(true);
        }
    }

    public SafeSettingClickListener(CheckChangeListener holder, boolean state, int mode){
        super();
        this.mode = mode;
        this.holder = holder;
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dial, int p) {
        switch(mode){
            case 0:
            {
                // The column gets the text true or false from the switch's current check, while
                // the static flag takes the constructor's state.
                String saveval="UPDATE sys_setting_mst  SET   safev2 = '" +
                ((Switch) holder.view).isChecked() + "'";
                MPOSStatic.safev2 = state;
                safeActivity activity = safeActivity.class.cast(holder.activity);
                activity.tools.execSQL(activity.getApplicationContext(), saveval);
                return;
            }
            default:{
                restoreSwitch(state);
                return;
            }
        }
    }
}
