/*
 * Saves a customer payment off the UI thread and then hands the outcome back to it. run() calls
 * the dialog's saver synchronously and, only when the server reports success, writes a local
 * voucher copy. The response and the voucher result, which is null when nothing was saved locally,
 * both go to BackgroundTask on the UI thread along with the button and dialog.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public final class SavePaymentRunnable implements Runnable {
    public SavePaymentRunnable(CustomerPaymentDialog paymentDialog, AddPaymentRequest request, int customerId, double amount, int currencyId, int methodId, int sourceId, String note, Button button, AlertDialog dialog) {
        this.paymentDialog = paymentDialog;
        this.request = request;
        this.customerId = customerId;
        this.amount = amount;
        this.currencyId = currencyId;
        this.methodId = methodId;
        this.sourceId = sourceId;
        this.note = note;
        this.button = button;
        this.dialog = dialog;
    }

    public final int customerId;
    public final CustomerPaymentDialog paymentDialog;
    public final AddPaymentRequest request;
    public final Button button;
    public final int currencyId;
    public final int methodId;
    public final int sourceId;
    public final double amount;
    public final AlertDialog dialog;
    public final String note;

    @Override
    public void run() {
        // This is a blocking call, so the runnable must run on a worker thread. A null response
        // counts as failure.
        AddPaymentResponse response = paymentDialog.saver.save(request);
        String str = null;

        AppCompatActivity appcompatactivity = paymentDialog.activity;
        if (response != null && response.isSuccess()) {
            // Keep a local copy of the voucher once the server accepted the payment
            Context context = appcompatactivity.getApplicationContext();
            String customername = paymentDialog.balanceItem.getCustomername();
            // A null customer name is stored as an empty string; any other name is trimmed before
            // saving.
            String str2 = customername == null ? "" : customername;
            str = CustomerVoucherLocal.saveVoucher(context, customerId, str2.trim(), response.getSerial(), amount, currencyId, methodId, sourceId, note, true);
        }
        // Always posted, on success and on failure, so the UI side learns every outcome. str stays
        // null unless a voucher was saved.
        appcompatactivity.runOnUiThread(new BackgroundTask(paymentDialog, button, dialog, response, str));
    }

}
