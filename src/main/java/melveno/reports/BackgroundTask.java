/*
 * Two jobs handed to a thread: importing a workbook picked by Uri into SQLite for ExcelToSQLite
 * (run on a worker thread, outcome posted to the listener on the main thread), and, on the UI
 * thread, reporting a saved customer payment back to CustomerPaymentDialog's listener.
 */
package melveno.reports;

import android.content.Context;
import android.net.Uri;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.io.InputStream;

public final class BackgroundTask implements Runnable {
    public final int mode;
    public ExcelToSQLite importer;
    public Uri uri;
    public Context context;
    public String databaseName;
    public ExcelToSQLite.ImportListener listener;
    public CustomerPaymentDialog paymentDialog;
    public Button button;
    public AlertDialog dialog;
    public AddPaymentResponse response;
    public String voucher;

    public BackgroundTask(ExcelToSQLite importer, Uri uri, Context context, String databaseName, ExcelToSQLite.ImportListener listener) {
        this.mode = 0;
        this.importer = importer;
        this.uri = uri;
        this.context = context;
        this.databaseName = databaseName;
        this.listener = listener;
    }

    public BackgroundTask(CustomerPaymentDialog paymentDialog, Button button, AlertDialog dialog, AddPaymentResponse response, String voucher) {
        this.mode = 1;
        this.paymentDialog = paymentDialog;
        this.button = button;
        this.dialog = dialog;
        this.response = response;
        this.voucher = voucher;
    }

    @Override
    public void run() {
        if (mode == 0) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                importer.importWorkbook(in);
                if (listener != null) ExcelToSQLite.mainHandler.post(() -> listener.onCompleted(databaseName));
            } catch (Exception e) {
                if (importer.database != null && importer.database.isOpen()) importer.database.close();
                if (listener != null) ExcelToSQLite.mainHandler.post(() -> listener.onError(e));
            }
            return;
        }
        button.setEnabled(true);
        String error;
        if (response == null) {
            error = "استجابة غير صالحة من السيرفر";
        } else if (!response.isSuccess()) {
            error = response.getMessage() == null || response.getMessage().isEmpty() ? "فشلت العملية على السيرفر" : response.getMessage();
        } else {
            // The server accepted the payment; voucher is CustomerVoucherLocal.saveVoucher's error, null when the local copy was saved.
            error = voucher;
            dialog.dismiss();
        }
        paymentDialog.listener.onSaved(paymentDialog.balanceItem, response, error);
    }
}
