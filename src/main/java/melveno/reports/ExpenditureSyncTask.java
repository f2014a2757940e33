/*
 * Saves an expenditure through the PC server first (api/products/syncexpenditure, bearer token)
 * and, only once the server accepted it, writes it locally under the same precomputed sequence,
 * marked as synced. Runs on a worker thread; the result goes back to PaidActivity's UI thread.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Response;

public final class ExpenditureSyncTask implements Runnable {
    public final PaidActivity activity;
    public final long seq;
    public final String expenditureTxt;
    public final String extraNotes;
    public final double paidAmount;
    public final String expenditureDate;
    public final String syncTime;
    public final String expenditureStatus;
    public final int walletID;
    public final String token;
    public final ProgressDialog progressDialog;
    public final Button saveButton;
    public final String expenditureid;
    public final String shiftNo;
    public final String paidtype;
    public final EditText amountField;

    public ExpenditureSyncTask(PaidActivity activity, long seq, String expenditureTxt, String extraNotes, double paidAmount,
                               String expenditureDate, String syncTime, String expenditureStatus, int walletID, String token,
                               ProgressDialog progressDialog, Button saveButton, String expenditureid, String shiftNo,
                               String paidtype, EditText amountField) {
        this.activity = activity;
        this.seq = seq;
        this.expenditureTxt = expenditureTxt;
        this.extraNotes = extraNotes;
        this.paidAmount = paidAmount;
        this.expenditureDate = expenditureDate;
        this.syncTime = syncTime;
        this.expenditureStatus = expenditureStatus;
        this.walletID = walletID;
        this.token = token;
        this.progressDialog = progressDialog;
        this.saveButton = saveButton;
        this.expenditureid = expenditureid;
        this.shiftNo = shiftNo;
        this.paidtype = paidtype;
        this.amountField = amountField;
    }

    @Override
    public void run() {
        String error;
        try {
            expenditure e = new expenditure();
            e.serial = String.valueOf(seq);
            e.expendituretxt = expenditureTxt;
            e.extranote = extraNotes;
            e.paid_amount = paidAmount;
            e.expenditure_date = expenditureDate + "T" + syncTime;
            e.WalletID = walletID;
            e.ShiftNo = Integer.parseInt(shiftNo);
            // the server's codes: card ("4") 3, cheque ("5") 4, anything else 1
            e.paidtype = "4".equals(paidtype) ? 3 : "5".equals(paidtype) ? 4 : 1;
            ArrayList<expenditure> list = new ArrayList<>();
            list.add(e);
            Response<Void> response = RetrofitClient.getApiService().syncexpenditure("Bearer " + token, list).execute();
            if (response.isSuccessful()) {
                error = null;
            } else {
                error = "خطأ غير معروف";
                if (response.errorBody() != null) {
                    error = response.errorBody().string();
                    try {
                        JSONObject js = new JSONObject(error);
                        if (js.has("message")) error = js.getString("message");
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ex) {
            error = "تعذر الاتصال بالسرفر: " + ex.getMessage();
        }
        final String failure = error;
        activity.runOnUiThread(() -> {
            progressDialog.dismiss();
            saveButton.setEnabled(true);
            if (failure != null) {
                activity.showAlert("لم يتم حفظ المصروف: " + failure);
                return;
            }
            if (activity.insertExpenditure(seq, syncTime, expenditureid, paidAmount, expenditureDate, extraNotes,
                    expenditureStatus, walletID, shiftNo, expenditureTxt, paidtype)) {
                Toast.makeText(activity.getApplicationContext(), "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
                activity.resetForm(amountField);
            }
        });
    }
}
