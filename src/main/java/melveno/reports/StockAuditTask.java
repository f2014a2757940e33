/*
 * Runnable with three jobs for the stock-audit screen, chosen by mode. Mode 0 focuses the first
 * row's input, mode 1 arms the scanner, and any other mode loads products. Loading reads the
 * product table, turns each row into a StockAuditItem and posts the list back to the UI thread
 * through TaskRunnable code 21.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class StockAuditTask implements Runnable {

    public final int mode;
    public final StockAuditActivity activity;

    public StockAuditTask(StockAuditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                focusSearch();
                break;
            case 1:
                activity.armScanner();
                break;
            default:
                loadItems();
                break;
        }
    }

    // Focuses the first row's input field and shows the soft keyboard.
    private void focusSearch() {
        // Returns null when row 0 is not laid out yet; the instanceof check then ends the method
        // with no effect.
        RecyclerView.ViewHolder holder = activity.itemList.findViewHolderForAdapterPosition(0);
        if (!(holder instanceof StockAuditViewHolder)) return;
        EditText et = ((StockAuditViewHolder) holder).actualInput;
        et.requestFocus(); et.selectAll();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }


    private void loadItems() {
        ArrayList<StockAuditItem> list = new ArrayList<>();
        SQLiteDatabase db = null; Cursor cr = null;
        try {
            db = new DatabaseHelper(activity.getApplicationContext()).getReadableDatabase();
            // COALESCE keeps products with null status or unit included, except status 'F' and the
            // excluded service unit. It also makes the unit column non-null, so its trim below
            // cannot fail. A null quantity reads as 0.
            cr = db.rawQuery("SELECT products_id, product_name, COALESCE(productunit,''), "
                            + "COALESCE(product_quantity,0) FROM tbl_products_trn "
                            + "WHERE COALESCE(status,'')<>'F' AND COALESCE(productunit,'')<>'خدمة' "
                            + "ORDER BY product_name", null);
            while (cr.moveToNext()) {
                String productId = cr.getString(0) == null ? "" : cr.getString(0).trim();
                String name = cr.getString(1) == null ? "" : cr.getString(1).trim();
                String unit = cr.getString(2).trim();
                // For example, name "Milk" with unit "L" gives "Milk L", and an empty unit leaves
                // just "Milk". The bare name is also kept separately.
                String label = unit.isEmpty() ? name : (name + " " + unit);
                list.add(new StockAuditItem(productId, label, cr.getDouble(3), name));
            }
        } catch (Exception ex) { Log.e("StockAudit","loadItems",ex); }
        finally { if (cr != null) cr.close(); if (db != null && db.isOpen()) db.close(); }
        // Posted even after a query failure, in which case the list holds whatever rows were read
        // before the error, possibly none.
        activity.runOnUiThread(new TaskRunnable(activity,list,21));
    }
}
