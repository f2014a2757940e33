/*
 * Saves a customer voucher from CustomerPaymentDialog off the UI thread: the server first, and only
 * when it accepts, the local records (CustomerVoucherLocal). The outcome goes to SaleSyncTask mode 0
 * on the UI thread: it enables the save button again, closes the dialog and tells the listener on
 * success, and on a failure shows the server's message with the dialog left open for another try.
 */
package melveno.reports;

import androidx.appcompat.app.AlertDialog;
import android.widget.Button;

public final class AddPaymentTask implements Runnable {
    public final CustomerPaymentDialog dialog;
    public final AddPaymentRequest request;
    public final int customerId;
    public final double amount;
    public final int sign;
    public final int type;
    public final int walletId;
    public final String notes;
    public final Button saveButton;
    public final AlertDialog progress;

    public AddPaymentTask(CustomerPaymentDialog dialog, AddPaymentRequest request, int customerId, double amount, int sign,
                          int type, int walletId, String notes, Button saveButton, AlertDialog progress) {
        this.dialog = dialog;
        this.request = request;
        this.customerId = customerId;
        this.amount = amount;
        this.sign = sign;
        this.type = type;
        this.walletId = walletId;
        this.notes = notes;
        this.saveButton = saveButton;
        this.progress = progress;
    }

    @Override
    public void run() {
        AddPaymentResponse response;
        String error;
        try {
            response = dialog.saver.save(request);
            if (response == null) {
                error = "استجابة غير صالحة من السيرفر";
            } else if (!response.isSuccess()) {
                String message = response.getMessage() == null ? "" : response.getMessage();
                error = message.isEmpty() ? "فشلت العملية على السيرفر" : message;
            } else {
                error = CustomerVoucherLocal.saveVoucher(dialog.activity, customerId, dialog.balanceItem.getCustomername(),
                        DbUtil.textOf(dialog.txtDocNo), amount, sign, type, walletId, notes, true);
            }
        } catch (Exception e) {
            response = null;
            error = "تعذر الاتصال بالسيرفر:\n" + (e.getMessage() != null ? e.getMessage() : e.toString());
        }
        dialog.activity.runOnUiThread(new SaleSyncTask(dialog, saveButton, progress, response, error));
    }
}
