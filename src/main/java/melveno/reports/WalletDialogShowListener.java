/*
 * Once the wallet dialog is shown, replaces its positive button's click handling with a
 * WalletSaveClickListener and passes on every input, the wallet, the activity and isNew unchanged.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public final class WalletDialogShowListener implements DialogInterface.OnShowListener {

    public final EditText codeInput, nameInput, extraInput;
    public final CheckBox defaultCheck;
    public final boolean isNew;

    public final WalletsActivity.WalletItem wallet;
    public final AlertDialog dialog;
    public final WalletsActivity activity;

    public WalletDialogShowListener(AlertDialog dialog, CheckBox defaultCheck, EditText codeInput, EditText nameInput, EditText extraInput, WalletsActivity.WalletItem wallet, WalletsActivity activity, boolean isNew) {
        this.activity = activity;
        this.dialog = dialog;
        this.codeInput = codeInput;
        this.nameInput = nameInput;
        this.extraInput = extraInput;
        this.defaultCheck = defaultCheck;

        this.isNew = isNew;
        this.wallet = wallet;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton returns a button only after the dialog has been shown, which is why this runs
        // in onShow. A listener set directly on the View
        // takes the place of the dialog's own handler, so pressing the button no longer dismisses
        // the dialog automatically.
        View button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(
                new WalletSaveClickListener(this.dialog, this.defaultCheck, this.codeInput, this.nameInput,
                        this.extraInput, this.wallet, this.activity, this.isNew)
        );
    }
}
