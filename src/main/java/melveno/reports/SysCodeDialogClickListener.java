/*
 * Handles the buttons of a dialog opened by SyscodeSelectionListener, chosen by action code. Code
 * 0 makes the settings view that matches the trimmed MPOSStatic.sysccode visible, for 12 or for 6.
 * Any other code moves the owner's spinner to the position given by sysccode. In that case
 * sysccode is reset to 0 whenever it is null or not a number.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.view.View;

public final class SysCodeDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final SyscodeSelectionListener owner;


    public SysCodeDialogClickListener(SyscodeSelectionListener syscodeSelectionListener, int i) {
        this.action = i;
        this.owner = syscodeSelectionListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                // Codes other than 12 and 6 leave both views unchanged.
                if (MPOSStatic.sysccode.trim().equals("12")) {
                    this.owner.settings.jdLinkLayout.setVisibility(View.VISIBLE);
                }
                if (MPOSStatic.sysccode.trim().equals("6")) {
                    this.owner.settings.suLinkLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                // A null sysccode makes trim throw, which resets it to 0 before the spinner is
                // moved.
                try {
                    MPOSStatic.sysccode.trim();
                } catch (Exception unused) {
                    MPOSStatic.sysccode = "0";
                }
                try {
                    // The code is used directly as the spinner position, so code 3 selects the
                    // fourth entry. An untrimmed or non-numeric code throws, which resets sysccode
                    // to 0 without moving the spinner.
                    this.owner.spinner.setSelection(Integer.valueOf(MPOSStatic.sysccode).intValue());
                    return;
                } catch (Exception unused2) {
                    MPOSStatic.sysccode = "0";
                    return;
                }
        }
    }
}
