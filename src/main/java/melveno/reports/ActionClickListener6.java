/*
 * Sends many unrelated button clicks through one listener: caseId picks the action, and target is
 * cast to the type that action needs, so a listener built with a mismatched pair throws on the
 * cast. The actions cover a remote password change, customer and supplier payment reminders, a
 * money-visibility toggle, dismissing dialogs, returning a picked map point, adding a wallet row
 * to the local database, starting a sync and closing a screen. Any caseId above 8 falls through to
 * the supplier reminder.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import melveno.reports.CurrencyFormatter.DbUtil;

public final class ActionClickListener6 implements View.OnClickListener {

    public final int caseId;
    public final View.OnCreateContextMenuListener target;

    public ActionClickListener6(View.OnCreateContextMenuListener target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (caseId) {
            case 0:
                ChangePasswordDialog dialog = (ChangePasswordDialog) target;
                String oldPassword = DbUtil.textOf(dialog.oldPasswordInput);
                String newPassword = DbUtil.textOf(dialog.newPasswordInput);
                String confirmPassword = DbUtil.textOf(dialog.confirmPasswordInput);

                // The checks run in order, and each failure shows a toast and stops: empty fields,
                // then a mismatch between the new password and its confirmation, then a new
                // password under 3 characters.
                if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
                    Toast.makeText(dialog.getContext(), "املأ كل الحقول", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(dialog.getContext(), "كلمة المرور غير متطابقة", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.length() < 3) {
                    Toast.makeText(dialog.getContext(), "كلمة المرور ضعيفة", Toast.LENGTH_SHORT).show();
                    return;
                }

                String t = MPOSStatic.tokens;
                if (t.length() < 10) {
                    Toast.makeText(dialog.getContext(), "يجب تسجيل الدخول مره اخرى", Toast.LENGTH_LONG).show();
                }

                ConnectivityManager connectivityManager =
                        (ConnectivityManager) dialog.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no connectivity service, or no active connected network, the click ends
                // silently and no request is sent.
                if (connectivityManager == null) {
                    return;
                }
                final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    return;
                }

                // Only a token longer than 10 characters is sent; a token of 10 characters or
                // fewer stops here.
                if (t.length() <= 10) {
                    return;
                }
                RetrofitClient.reset();
                try {
                    // The API takes a list body, here holding one entry with the new and old
                    // passwords, and the token as a Bearer header. The callback receives the
                    // dialog, the new password and mode 0.
                    ArrayList<chgpwd> productAdd = new ArrayList<chgpwd>();
                    chgpwd chgpwd = new chgpwd();
                    chgpwd.newpwd = newPassword;
                    chgpwd.oldpwd = oldPassword;
                    productAdd.add(chgpwd);
                    RetrofitClient.getApiService().syncchgpwd("Bearer " + t, productAdd)
                            .enqueue(new MultiModeCallback(dialog, newPassword, 0));
                } catch (Exception ex) {
                    // Errors while building or queueing the call are shown as a toast; outcomes of
                    // the request itself reach the callback instead.
                    Toast.makeText(dialog.getContext(), String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                CusList dlg1 = (CusList) target;
                // Shows the due reminder for the selected customer and passes PayReminder a
                // CustomerListTask in mode 2.
                PayReminder.showDue(dlg1, dlg1.reminderParties, true, dlg1.helper,new CustomerListTask(dlg1,2));
                break;
            case 2:
                Activity activity = (Activity) target;
                // Reads the stored flag (false when absent), inverts it and saves it. apply()
                // updates the in-memory preferences at once, so the refresh right after already
                // sees the new value.
                boolean vc = !activity.getSharedPreferences("home2_prefs", Context.MODE_PRIVATE)
                        .getBoolean("hide_money", false);
                activity.getSharedPreferences("home2_prefs", Context.MODE_PRIVATE)
                        .edit().putBoolean("hide_money", vc).apply();
                HomeDashboard.refreshMoneyVisibility(activity);
                break;
            case 3:
                ((AlertDialog) target).dismiss();
                break;
            case 4:
                MapDialog mapDialog = (MapDialog) target;
                // Nothing happens until a point has been picked. Once a point exists the dialog
                // always closes, whether or not a listener is set.
                if (mapDialog.selectedLatLng != null) {
                    if (mapDialog.listener != null) {
                        mapDialog.listener.onLocationSelected(mapDialog.customerId, mapDialog.selectedLatLng.latitude, mapDialog.selectedLatLng.longitude);
                    }
                    mapDialog.dismiss();
                }
                break;
            case 5:
                SyncProductsActivity c = (SyncProductsActivity) target;
                Toast.makeText(c, "اضغط مطولاً على إلغاء لإيقاف المزامنة", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                WalletSearchDialog dialog2 = (WalletSearchDialog) target;
                // A two-click flow: when the add panel is hidden, the click reveals it, fills the
                // number with the trimmed search text and focuses the name field; the next click
                // validates and saves.
                if (dialog2.addWalletPanel.getVisibility() == View.VISIBLE) {
                    String walletId = DbUtil.textOf(dialog2.walletNumberInput);
                    String walletName = DbUtil.textOf(dialog2.walletNameInput);

                    if (walletId.isEmpty()) {
                        ErrorTip.show(dialog2.walletNumberInput, "من فضلك ادخل رقم المحفظة");
                        return;
                    }

                    if (walletName.isEmpty()) {
                        ErrorTip.show(dialog2.walletNameInput, "من فضلك ادخل اسم المحفظة");
                        return;
                    }

                    SQLiteDatabase db = dialog2.dbHelper.getWritableDatabase();
                    // Wallet numbers must be unique. The count query uses a bound parameter, and
                    // any match keeps the dialog open with an error tip.
                    Cursor cur = db.rawQuery("SELECT COUNT(*) FROM tbl_wallets WHERE WalletNumber=?",
                            new String[]{walletId});
                    cur.moveToFirst();
                    int count = cur.getInt(0);
                    cur.close();

                    if (count > 0) {
                        ErrorTip.show(dialog2.walletNumberInput, "رقم المحفظة موجود مسبقًا");
                        return;
                    }

                    ContentValues values = new ContentValues();
                    values.put("WalletNumber", walletId);
                    values.put("WalletName", walletName);
                    values.put("IsSystem", 0);
                    values.put("IsActive", 1);

                    // insert returns -1 on failure, so only a real new row reaches the success
                    // path. That path hands the row id (as int), the number and the name to the
                    // listener and closes the dialog.
                    long newId = db.insert("tbl_wallets", null, values);
                    if (newId > 0) {
                        Toast.makeText(dialog2.requireContext(), "تم إضافة المحفظة بنجاح", Toast.LENGTH_SHORT).show();

                        // إرجاع المحفظة الجديدة للـ Fragment الأساسي
                        if (dialog2.walletSelectedListener != null) {
                            dialog2.walletSelectedListener.onWalletSelected((int) newId, walletId, walletName);
                        }
                        dialog2.dismiss();
                    }
                } else {
                    dialog2.addWalletPanel.setVisibility(View.VISIBLE);
                    dialog2.walletNumberInput.setText(dialog2.searchInput.getText().toString().trim());
                    dialog2.walletNameInput.requestFocus();
                }
                break;
            case 7:
                activityconecttopc c2 = (activityconecttopc) target;
                // Sync starts only when internet is available, and exceptions from getactvsync are
                // dropped.
                if (!activityconecttopc.isInternetAvailable(c2)) {
                    Toasty.warning(c2, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT, true).show();
                    return;
                }


                try {
                    c2.getactvsync();
                } catch (Exception ex) {

                }

                break;
            case 8:
                ((relogin) target).finish();
                break;
            default:
                supplier_list dlg2 = (supplier_list) target;
                // Same reminder flow as case 1, for the selected supplier, with a
                // SupplierTaskRunnable in mode 1.
                PayReminder.showDue(dlg2, dlg2.partyMap, true, dlg2.beh,new SupplierTaskRunnable(dlg2,1));
                break;
        }
    }
}
