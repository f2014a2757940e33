/*
 * Runs one of three blocking jobs off the UI thread, chosen by the constructor used, and hands
 * back the result. Mode 0 saves a customer to a server and posts the resulting id to the SaleList
 * UI thread. Mode 1 writes audited stock quantities in one database transaction and posts the
 * audit rows. Mode 2 calls sudsaleconn and then runs the OnceRunnable. The generic fields hold
 * different arguments per mode and are cast back in run, so each constructor's assignments must
 * match its case.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public final class BackgroundJob implements Runnable {

    /**
     * Mode 0: textA is the customer name, textB the phone, extraArg the client id and widget the
     * save button.
     */
    public BackgroundJob(SaleList saleList, String s, String s1, String s2, Button button, AlertDialog alertdialog) {
        mode = 0;
        target = saleList;
        textA = s;
        textB = s1;
        extraArg = s2;
        widget = button;
        dialog = alertdialog;
    }

    /**
     * Mode 1: extraArg holds the audit items and widget their new quantities, matched by index.
     * textA is the user and textB the date string.
     */
    public BackgroundJob(StockAuditActivity activity, ArrayList arraylist, ArrayList arraylist1, mpostools mpostools, String s, String s1) {
        mode = 1;
        target = activity;
        extraArg = arraylist;
        widget = arraylist1;
        dialog = mpostools;
        textB = s1;
        textA = s;
    }

    /**
     * Mode 2: widget is the Context, and dialog is the OnceRunnable called at the end.
     */
    public BackgroundJob(sutaxtrns sutaxtrns, Context context, String s, String s1, String s2, OnceRunnable onceRunnable) {
        mode = 2;
        target = sutaxtrns;
        widget = context;
        textA = s;
        textB = s1;
        extraArg = s2;
        dialog = onceRunnable;
    }

    @Override
    public void run() {
        switch( mode ) {
            case 0:
                SaleList saleList = (SaleList)target;
                String name = textA;
                String phone = textB;
                String clientId = (String)extraArg;
                Button saveBtn = (Button)widget;
                AlertDialog dialog1 = (AlertDialog)dialog;
                // "e" is the one failure marker. It is posted when the token has expired, when
                // saveCustomer returns null or "e", or when it throws.
                String tempCustId = "e";
                try {
                    // An expired token skips the save and posts ActionRunnable with code 4.
                    // ActionTask is still posted afterwards, with "e".
                    if (saleList.M.isTokenExpired(MPOSStatic.tokens)) {
                        saleList.runOnUiThread(new ActionRunnable(saleList, 4));
                    } else
                    {
                        tempCustId = saleList.M.saveCustomer(saleList, MPOSStatic.tokens, MPOSStatic.username, name, phone, clientId);
                        if (tempCustId == null || tempCustId.equals("e")) {
                            tempCustId = "e";
                        }
                    }
                } catch (Exception e) {
                    tempCustId = "e";
                    Log.e("addcustoserver", "Error adding customer", e);
                }

                saleList.runOnUiThread(new ActionTask(saleList, tempCustId, saveBtn, name, clientId, phone, dialog1));
                break;
            case 1:
                List <StockAuditItem> items = (List<StockAuditItem>)extraArg;
                List<Double> priceList = (List<Double>) widget;
                mpostools mTools = (mpostools) dialog;
                String user = textA;
                String dateStr = textB;
                StockAuditActivity auditActivity = (StockAuditActivity) target;
                java.util.ArrayList<ReceiptPro.AuditRow> auditRows = new java.util.ArrayList<>();
                SQLiteDatabase db1 = null;
                // success turns true only after every item is written and the transaction is
                // marked successful. endTransaction then commits all updates together or rolls
                // them all back.
                boolean success = false;
                try {
                    db1 = new DatabaseHelper(auditActivity.getApplicationContext()).getWritableDatabase();
                    db1.beginTransaction();
                    for (int i = 0; i < items.size(); i++) {
                        StockAuditItem item = items.get(i);
                        // The new quantity comes from priceList at the same index, so a shorter
                        // priceList throws here and the whole batch rolls back.
                        double newQty   = priceList.get(i);
                        String code = item.code;

                        // item.price is kept as the old quantity only when the product has no row
                        // in tbl_products_trn. Otherwise the stored value replaces it; for
                        // example, stored 12 and new 10 are logged as 12 and 10.
                        double oldQty = item.price;
                        Cursor cur = db1.rawQuery(
                                "SELECT COALESCE(product_quantity,0) FROM tbl_products_trn WHERE products_id=?",
                                new String[]{code});

                        try {
                            if (cur.moveToFirst()) {
                                oldQty = cur.getDouble(0);
                            }
                        } finally {
                            cur.close();
                        }
                        // UPDATE tbl_products_trn
                        db1.execSQL("UPDATE tbl_products_trn SET product_quantity=? WHERE products_id=?",
                                new Object[]{newQty, code});
                        // Log to syslog
                        mTools.execSQLsyslog2(db1, 402, "تعديل كميه منتج",
                                StockAuditActivity.formatQuantity(oldQty), StockAuditActivity.formatQuantity(newQty), user, dateStr, item.code);
                        // Each item gets two syslog entries, code 402 keyed by the product code
                        // and code 3 keyed by the unit. Both are written inside the transaction,
                        // so they roll back with the update.
                        mTools.execSQLsyslog2(db1, 3, "تعديل كميه منتج",
                                StockAuditActivity.formatQuantity(oldQty), StockAuditActivity.formatQuantity(newQty), user, dateStr, item.unit);
                        auditRows.add(
                                new ReceiptPro.AuditRow(item.code, item.description,
                                        oldQty,  newQty));
                    }
                    db1.setTransactionSuccessful();
                    success = true;
                } catch (Exception e) {
                    Log.e("StockAudit", "approve", e);
                } finally {
                    if (db1 != null) {
                        db1.endTransaction();
                        // endTransaction must run while the database is still open, so it comes
                        // before close.
                        if (db1.isOpen()) db1.close();
                    }
                }

                // The result is posted even on failure, with success false and only the rows
                // collected before the error.
                int count = items.size();
                auditActivity.runOnUiThread(new AuditOrLabelRunnable(auditActivity, success, auditRows, textB, count));
                break;
            case 2:
                Context context = (Context)widget;
                String dbArt = textA;
                String dbCur = textB;
                String JsonReceipt = (String)extraArg;
                OnceRunnable onceRunnable = (OnceRunnable)dialog;
                try {
                    ((sutaxtrns)target).sudsaleconn(context, dbArt, dbCur, JsonReceipt);
                } catch (Exception ignored) {}

                // onceRunnable runs whether or not sudsaleconn threw, because any exception from
                // it is swallowed.
                onceRunnable.run();
                break;
        }
    }

    public final int mode;
    public final Object target;
    public final String textA;
    public final String textB;
    /**
     * Typed as Object so each mode can store a different argument here.
     */
    public final Object extraArg;
    public final Object widget;
    public final Object dialog;
}
