/*
 * Wallets and cash boxes screen: lists tbl_wallets, adds and edits wallets through a dialog and
 * disables user wallets (system wallets keep their row as it is).
 */
package melveno.reports;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WalletsActivity extends AppCompatActivity implements WalletsAdapter.Listener {
    public static int MODE = 0;

    /** One row of tbl_wallets. */
    public static final class WalletItem {
        public int walletID;
        public String walletNumber;
        public String walletName;
        public String notes;
        public boolean isSystem;
        public boolean isActive;
    }

    public DatabaseHelper dbHelper;
    public WalletsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallets);
        dbHelper = new DatabaseHelper(this);
        RecyclerView list = findViewById(R.id.recyclerWallets);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletsAdapter(this);
        list.setAdapter(adapter);
        findViewById(R.id.btnBack).setOnClickListener(new WalletsClickListener(this, 0));
        findViewById(R.id.btnAddWallet).setOnClickListener(new WalletsClickListener(this, 1));
        refreshWallets();
    }

    public void refreshWallets() {
        List<WalletItem> items = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT WalletID, WalletNumber, WalletName, Notes, IFNULL(IsSystem,0), IFNULL(IsActive,1)"
                + " FROM tbl_wallets ORDER BY WalletID", null);
        while (c.moveToNext()) {
            WalletItem w = new WalletItem();
            w.walletID = c.getInt(0);
            w.walletNumber = c.getString(1);
            w.walletName = c.getString(2);
            w.notes = c.getString(3);
            w.isSystem = c.getInt(4) == 1;
            w.isActive = c.getInt(5) == 1;
            items.add(w);
        }
        c.close();
        adapter.setItems(items);
    }

    public void refreshList() {
        refreshWallets();
    }

    /** Opens the wallet dialog: for the wallet with this number, or a new wallet when null or not found. */
    public void handleWalletClick(String walletNumber) {
        WalletItem found = null;
        if (walletNumber != null) {
            for (WalletItem w : adapter.items) if (walletNumber.equals(w.walletNumber)) found = w;
        }
        showWalletDialog(found);
    }

    public void showWalletDialog(WalletItem wallet) {
        boolean isEdit = wallet != null;
        View v = getLayoutInflater().inflate(R.layout.dialog_wallet, null);
        EditText number = v.findViewById(R.id.edtWalletNumber);
        EditText name = v.findViewById(R.id.edtWalletName);
        EditText notes = v.findViewById(R.id.edtWalletNotes);
        CheckBox active = v.findViewById(R.id.chkWalletActive);
        active.setChecked(!isEdit || wallet.isActive);
        if (isEdit) {
            number.setText(wallet.walletNumber);
            name.setText(wallet.walletName);
            notes.setText(wallet.notes);
        }
        AlertDialog d = new AlertDialog.Builder(this)
                .setTitle(isEdit ? "تعديل محفظة" : "إضافة محفظة")
                .setView(v)
                .setPositiveButton("حفظ", null)
                .setNegativeButton("إلغاء", null)
                .create();
        d.setOnShowListener(new WalletDialogShowListener(d, active, number, name, notes, wallet, this, isEdit));
        d.show();
    }

    @Override
    public void onEditClick(WalletItem item) {
        showWalletDialog(item);
    }

    @Override
    public void onDisableClick(WalletItem item) {
        new AlertDialog.Builder(this)
                .setMessage("تعطيل المحفظة " + item.walletName + "؟")
                .setPositiveButton("تعطيل", new DialogClickListener3(this, item, 4))
                .setNegativeButton("إلغاء", null)
                .show();
    }
}
