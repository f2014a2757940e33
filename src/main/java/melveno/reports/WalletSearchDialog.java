/*
 * Picker for the wallets of tbl_wallets: the search box filters the active wallets by number or
 * name, a tap on one hands it to the OnWalletSelectedListener and closes the picker, and the add
 * button opens a small panel to add a new wallet (saved by ActionClickListener6 action 6).
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WalletSearchDialog extends DialogFragment {

    public interface OnWalletSelectedListener {
        void onWalletSelected(int walletId, String walletNumber, String walletName);
    }

    public OnWalletSelectedListener walletSelectedListener;
    public DatabaseHelper dbHelper;
    public EditText searchInput;
    public EditText walletNumberInput;
    public EditText walletNameInput;
    public View addWalletPanel;
    public WalletSearchAdapter adapter;

    public void setOnWalletSelectedListener(OnWalletSelectedListener listener) {
        this.walletSelectedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = requireContext();
        dbHelper = new DatabaseHelper(ctx);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 16, 32, 0);

        searchInput = new EditText(ctx);
        searchInput.setHint("ابحث برقم او اسم المحفظة");
        searchInput.setSingleLine(true);
        root.addView(searchInput);

        RecyclerView list = new RecyclerView(ctx);
        list.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new WalletSearchAdapter(new MultiCallback(this, 12));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));

        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        walletNumberInput = new EditText(ctx);
        walletNumberInput.setHint("رقم المحفظة");
        walletNumberInput.setInputType(InputType.TYPE_CLASS_TEXT);
        walletNameInput = new EditText(ctx);
        walletNameInput.setHint("اسم المحفظة");
        panel.addView(walletNumberInput);
        panel.addView(walletNameInput);
        panel.setVisibility(View.GONE);
        addWalletPanel = panel;
        root.addView(panel);

        LinearLayout buttons = new LinearLayout(ctx);
        Button add = new Button(ctx);
        add.setText("اضافة محفظة");
        add.setOnClickListener(new ActionClickListener6(this, 6));
        buttons.addView(add);
        root.addView(buttons);

        searchInput.addTextChangedListener(new MultiTextWatcher(this, 15));
        applySearch("");

        return new AlertDialog.Builder(ctx).setTitle("اختر المحفظة").setView(root)
                .setNegativeButton("اغلاق", new SessionEndListener(this, 7)).create();
    }

    /** Lists the active wallets whose number or name contains the text (all of them for ""). */
    public void applySearch(String text) {
        List<WalletSearchAdapter.WalletResult> found = new ArrayList<>();
        String like = "%" + text.trim() + "%";
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.rawQuery("SELECT WalletID, COALESCE(WalletNumber,''), COALESCE(WalletName,'') FROM tbl_wallets"
                    + " WHERE IFNULL(IsActive,1)=1 AND (WalletNumber LIKE ? OR WalletName LIKE ?) ORDER BY WalletName", new String[]{like, like});
            while (c.moveToNext()) {
                found.add(new WalletSearchAdapter.WalletResult(c.getInt(0), c.getString(1), c.getString(2)));
            }
            c.close();
        } catch (Exception e) {
            android.util.Log.e("WalletSearchDialog", "applySearch", e);
        }
        adapter.setResults(found);
    }
}
