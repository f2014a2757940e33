/*
 * Validates the wallet dialog fields, rejects a wallet number that another row already holds, and
 * then updates or inserts a row in tbl_wallets. On success it dismisses the dialog and asks the
 * activity to reload its list. The isEdit flag decides both the duplicate query and the write, and
 * the wallet's ID is read only when editing.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/** Validation + save handler for the wallet add/edit dialog. */
public final class WalletSaveClickListener implements View.OnClickListener {
    public final CheckBox activeCheck;
    public final EditText numberInput;
    public final EditText nameInput;
    public final EditText notesInput;
    public final WalletsActivity activity;
    public final WalletsActivity.WalletItem wallet;
    public final AlertDialog dialog;
    public final boolean isEdit;

    public WalletSaveClickListener(AlertDialog d, CheckBox c, EditText n, EditText na, EditText no,
            WalletsActivity.WalletItem w, WalletsActivity a, boolean isEdit) {
        activity = a; numberInput = n; nameInput = na; notesInput = no;
        activeCheck = c; this.isEdit = isEdit; wallet = w; dialog = d;
    }

    @Override
    public void onClick(View view) {
        WalletsActivity act = this.activity;
        String num = DbUtil.textOf(numberInput);
        String name = DbUtil.textOf(nameInput);
        String notes = DbUtil.textOf(notesInput);
        int active = activeCheck.isChecked() ? 1 : 0;

        // Only the number and the name are required, and notes may be empty. Each failure marks
        // its field and returns before dismiss(), so this handler leaves the dialog open.
        if (num.isEmpty()) { ErrorTip.show(numberInput, "من فضلك ادخل رقم المحفظة"); return; }
        if (name.isEmpty()) { ErrorTip.show(nameInput, "من فضلك ادخل اسم المحفظة"); return; }

        SQLiteDatabase db = act.dbHelper.getWritableDatabase();
        // duplicate number check (excluding current when editing)
        String sql = isEdit ? "SELECT COUNT(*) FROM tbl_wallets WHERE WalletNumber=? AND WalletID<>?"
                            : "SELECT COUNT(*) FROM tbl_wallets WHERE WalletNumber=?";
        // COUNT(*) always yields exactly one row, so moveToFirst needs no check. For example,
        // editing wallet 5 to number "100" while wallet 7 holds "100" gives a count of 1 and is
        // refused, but keeping wallet 5's own "100" gives 0.
        Cursor c = db.rawQuery(sql, isEdit ? new String[]{num, String.valueOf(wallet.walletID)}
                                           : new String[]{num});
        c.moveToFirst(); int dup = c.getInt(0); c.close();
        if (dup > 0) { ErrorTip.show(numberInput, "رقم المحفظة موجود مسبقًا"); return; }

        if (isEdit) {
            // system wallets are left unchanged
            ContentValues v = new ContentValues();
            v.put("WalletNumber", num);
            v.put("WalletName", name);
            v.put("Notes", notes);
            v.put("IsActive", active);
            db.update("tbl_wallets", v, "WalletID=? AND IsSystem=0",
                    new String[]{String.valueOf(wallet.walletID)});
        } else {
            ContentValues v = new ContentValues();
            v.put("WalletNumber", num);
            v.put("WalletName", name);
            v.put("Notes", notes);
            v.put("IsActive", active);
            v.put("IsSystem", 0);
            // New wallets are always stored as non-system, so later edits to them pass the
            // IsSystem=0 filter.
            db.insert("tbl_wallets", null, v);
        }
        Toast.makeText(act, "تم حفظ المحفظة بنجاح", Toast.LENGTH_SHORT).show();
        // The dialog is dismissed before refreshList(), so the reloaded list already shows the row
        // written above.
        this.dialog.dismiss();
        act.refreshList();
    }
}
