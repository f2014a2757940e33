/*
 * Sends one expenditure to the server and then records the outcome, using two instances of this
 * class. A mode 0 instance builds the request, calls the server synchronously, and posts a mode 1
 * instance to the UI thread carrying any error text. The mode 1 instance closes the progress
 * dialog and re-enables the button. If the activity is still alive, it then either logs and shows
 * the failure, or saves the expenditure on the device and clears the form.
 */
package melveno.reports;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.time.LocalDateTime;
import java.util.ArrayList;

import retrofit2.Response;

// Mode 0 sends the expenditure to the server in the background; mode 1 reports the result on the UI thread.
public final class SyncExpenditureTask implements Runnable {
    public final PaidActivity activity;
    public final long serial;
    public final String error;
    public final String note;
    public final double amount;
    public final String date;
    public final String time;
    public final String paidType;
    public final int walletId;
    public final String token;
    public final ProgressDialog progressDialog;
    public final Button button;
    public final String remark;
    public final String reference;
    public final String category;
    public final EditText inputField;
    /**
     * Set by whichever constructor was used: the first gives 1, the second gives 0. The two
     * constructors also take their arguments in different orders.
     */
    public final int mode;

    public SyncExpenditureTask(PaidActivity activity, ProgressDialog progressDialog, Button button, String error, long serial, String note, String date, double amount, String time, String paidType, String token, int walletId, String remark, String reference, String category, EditText inputField) {
        mode = 1;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.button = button;
        this.error = error;
        this.serial = serial;
        this.note = note;
        this.date = date;
        this.amount = amount;
        this.time = time;
        this.paidType = paidType;
        this.token = token;
        this.walletId = walletId;
        this.remark = remark;
        this.reference = reference;
        this.category = category;
        this.inputField = inputField;
    }

    public SyncExpenditureTask(PaidActivity activity, long serial, String error, String note, double amount, String date, String time, String paidType, int walletId, String token, ProgressDialog progressDialog, Button button, String remark, String reference, String category, EditText inputField){
        mode = 0;
        this.activity = activity;
        this.serial = serial;
        this.error = error;
        this.note = note;
        this.amount = amount;
        this.date = date;
        this.time = time;
        this.paidType = paidType;
        this.walletId = walletId;
        this.token = token;
        this.progressDialog = progressDialog;
        this.button = button;
        this.remark = remark;
        this.category = category;
        this.reference = reference;
        this.inputField = inputField;
    }

    @Override
    public final void run() {
        switch(mode){
            case 0:
                final long serial = this.serial;
                final String error = this.error;
                final String note = this.note;
                final double amount = this.amount;
                final String date = this.date;
                final String time = this.time;
                final String paidType = this.paidType;
                final int walletId = this.walletId;
                final String token = this.token;
                // Stays null on success; any non-null value sends the UI pass down the failure
                // path.
                String responseError = null;
                PaidActivity activity = this.activity;
                try {
                    expenditure expenditure = new expenditure();
                    expenditure.serial = String.valueOf(serial);
                    expenditure.expendituretxt = error;
                    expenditure.extranote = note;
                    expenditure.paid_amount = amount;
                    // Joins the two strings into one ISO-8601 text. If it does not parse, the
                    // exception is caught below and its message becomes responseError, so nothing
                    // is sent.
                    LocalDateTime dateTime = LocalDateTime.parse(date + "T" + time);
                    expenditure.expenditure_date = dateTime.toString();
                    // Paid type 4 maps to 3 and 5 maps to 4; anything else, including null, maps
                    // to 1. For example, 2 gives 1.
                    int paidTypeNum = 1;
                    if ("4".equals(paidType)) paidTypeNum = 3;
                    else if ("5".equals(paidType)) paidTypeNum = 4;
                    expenditure.paidtype = paidTypeNum;
                    expenditure.WalletID = walletId;
                    expenditure.ShiftNo = MPOSStatic.shiftid;

                    ArrayList<expenditure> expenditures = new ArrayList<>();
                    expenditures.add(expenditure);
                    retrofit2.Call<Void> x = RetrofitClient.getApiService().syncexpenditure("Bearer " + token, expenditures);
                    // execute blocks until the server replies, so this mode has to run off the UI
                    // thread, where Android rejects network calls.
                    Response<Void> response = x.execute();
                    // A reply outside 2xx does not throw; its error text is pulled from the
                    // response instead.
                    if (!response.isSuccessful()) {
                        responseError = PaidActivity.extractErrorMessage(response);
                    }
                } catch (Exception e) {
                    // Covers network and parse failures alike. An exception with no message gets
                    // the fixed Arabic text, so the UI pass still sees a non-null error.
                    responseError = e.getMessage() == null ? "تعذر الاتصال بالسرفر" : e.getMessage();
                }
                // The UI-thread task takes the values in the slot order its own fields are read in
                SyncExpenditureTask callback = new SyncExpenditureTask(activity, progressDialog, button, responseError, serial, time, remark, amount, date, note, paidType, walletId, reference, error, category, inputField);
                activity.runOnUiThread(callback);
                return;
            default:
                Dialog dialog = this.progressDialog;
                PaidActivity act = this.activity;
                try {
                    // Dismiss is guarded so that a failure there still lets the button be
                    // re-enabled.
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
                // Runs even when the activity is finishing, so the button is re-enabled after
                // every send.
                this.button.setEnabled(true);
                // Logging, alerts and the local save all need a live activity, so a finishing one
                // skips them. In that case the outcome is neither logged nor stored on the device.
                if (!act.isFinishing()) {
                    String err = this.error;
                    long s = this.serial;
                    if (err != null) {
                        String s_str = String.valueOf(s);
                        String cur = SysCalender.curdate();
                        String usr = MPOSStatic.username;
                        String msg = "مصروف لم يحفظ في السرفر: " + err;
                        // The failure goes to the system log under code 7837, with the serial, the
                        // current date and the user, before the alert appears.
                        act.tools.execSQLsyslog(act, 7837, "synctopc", "", s_str, cur, usr, msg);
                        act.showAlert("لم يتم حفظ المصروف في السرفر:\n" + err);
                    } else {
                        // Reached only when the server accepted the expenditure; the local insert
                        // uses the same serial that was sent.
                        boolean saved = act.insertExpenditure(s, this.note, this.date, this.amount, this.time, this.paidType, this.token, this.walletId, this.remark, this.reference, this.category);
                        if (saved) {
                            Toast.makeText(act.getApplicationContext(), "تم حفظ المصروف في السرفر والجهاز", Toast.LENGTH_SHORT).show();
                            act.resetForm(inputField);
                        } else {
                            // The alert carries the serial, which the server already holds while
                            // the device does not.
                            act.showAlert("تم حفظ المصروف في السرفر برقم " + s + " لكن تعذر حفظه في الجهاز.");
                        }
                    }
                }
                return;
        }

    }
}
