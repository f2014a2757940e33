package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final int mode;
    public final ReceiptDialogListener dialogHost;
    public final EditText inputField;

    public DialogShowListener2(ReceiptDialogListener dialogHost, EditText inputField, int mode) {
        this.mode = mode;
        this.dialogHost = dialogHost;
        this.inputField = inputField;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (mode) {
            case 0:
                AlertDialog dialogInterface = (AlertDialog) dialog;
                Button buttonYes = dialogInterface.getButton(DialogInterface.BUTTON_POSITIVE);
                buttonYes.setOnClickListener(new MultiActionListener(this,dialog,28));

                Button buttonNo = dialogInterface.getButton(DialogInterface.BUTTON_NEGATIVE);
                buttonNo.setOnClickListener(new DialogDismissListener(dialog, 7));
                break;
            default:
                AlertDialog dialogInterface1 = (AlertDialog) dialog;
                Button buttonYes1 = dialogInterface1.getButton(DialogInterface.BUTTON_POSITIVE);
                buttonYes1.setOnClickListener(new MultiActionListener(this,dialog,29));

                Button buttonNo1 = dialogInterface1.getButton(DialogInterface.BUTTON_NEGATIVE);
                buttonNo1.setOnClickListener(new DialogDismissListener(dialog,8));
                break;

        }
    }
}
