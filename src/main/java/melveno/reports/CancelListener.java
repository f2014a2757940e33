/*
 * Dialog cancel handler whose mode decides the owner's type: mode 0 treats the owner as a
 * CustomerPaymentDialog and switches it to payment type 1 when no wallet is chosen, while any
 * other mode treats it as a printbarm and cancels its pending job.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final Object owner;

    public CancelListener(Object obj, int i) {
        this.mode = i;
        this.owner = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        Object obj = this.owner;
        switch (this.mode) {
            case 0:
                CustomerPaymentDialog customerPaymentDialog = (CustomerPaymentDialog) obj;
                // A cancel with a wallet already chosen leaves the payment type as it is.
                if (customerPaymentDialog.wallet == null) {
                    customerPaymentDialog.setPaymentType(1);
                    return;
                }
                return;
            default:
                int i = printbarm.MESSAGE_STATE_CHANGE;
                ((printbarm) obj).cancelPendingJob();
                return;
        }
    }
}
