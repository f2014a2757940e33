/*
 * Runs one step of a product-sync chain chosen by mode. Mode 0 sends unsynced expenditures with
 * serials longer than seven characters, oldest first, then posts SyncRunnable3. Mode 1 carries out
 * pending deletes. Mode 2 sends unsynced return invoices and then posts mode 4. Mode 3 sets the
 * title and starts mode 2 on a new thread. Any other mode clears syncStarted and requests pending
 * deletes. Modes 0 to 2 do the database and sync work, while mode 3 and the default touch the
 * activity and are posted to the UI thread.
 */
package melveno.reports;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public final class SyncRunnable2 implements Runnable {
    
    public final SyncProductsActivity activity;
    /**
     * Mode selects the branch in run; 0, 1, 2 and 3 have their own cases, and every other value
     * uses the default.
     */
    public final int mode;
    
    public SyncRunnable2(SyncProductsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        SyncProductsActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Cursor masterCursor = null;
                try {
                    // 1. Get expenditure serials not yet synced
                    masterCursor = activity.database.rawQuery("select expenditure_seq as serial    from tbl_expenditure_mst WHERE trnsstatuspc='N'   AND LENGTH(expenditure_seq) > 7  ORDER BY expenditure_date", null);

                    // The row count is the progress total. Each master increments the counter
                    // before posting, so progress runs from 1 to the total.
                    int totalMasters = masterCursor.getCount();
                    int currentMasterIndex = 0;
                    // 2. Iterate over masters and sync each expenditure's details
                    if (masterCursor.moveToFirst()) {
                        do {
                            currentMasterIndex++;
                            String serial = masterCursor.getString(0);
                            // Each serial's expenditure rows are loaded from the activity and
                            // handed straight to syncExpenditures.
                            try {
                                activity.syncExpenditures(serial, activity.loadExpenditures(activity, serial));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Update progress
                            final int progress = currentMasterIndex;
                            // Progress is handed to the UI thread, since this branch runs on a
                            // worker thread.
                            activity.runOnUiThread(new ProgressUpdater(activity, progress, totalMasters, 24));
                        } while (masterCursor.moveToNext());
                    }

                    // 3. All expenditures synced
                    activity.runOnUiThread(new SyncRunnable3(activity, 0));

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (masterCursor != null) {
                        masterCursor.close();
                    }
                }
                break;
            }
            case 1: {
                delinvfcom del = new delinvfcom();
                try {
                    Cursor c = activity.tools.returndata1(activity.getApplicationContext(),
                            "SELECT id, serial, type FROM tbl_pending_deletes WHERE status=0");
                    if (c.moveToFirst()) {
                        do {
                            int id = c.getInt(c.getColumnIndexOrThrow("id"));
                            // Serial markers are stripped before deleting, so "SI123" becomes
                            // "123"; every occurrence is removed, not only a prefix.
                            String serial = c.getString(c.getColumnIndexOrThrow("serial")).replace("SI", "").replace("CB", "");
                            String type = c.getString(c.getColumnIndexOrThrow("type"));

                            // Only "invoice" and "note" rows trigger a delete call; other types
                            // are still marked.
                            if (type.equals("invoice")) {
                                del.delsale(activity.getApplicationContext(), serial);
                            } else if (type.equals("note")) {
                                del.delsnad(activity.getApplicationContext(), serial);
                            }

                            // Mark as done regardless of type
                            ContentValues cv = new ContentValues();
                            cv.put("status", 1);
                            // Status 1 keeps the row out of the status=0 query on later runs.
                            activity.database.update("tbl_pending_deletes", cv, "id=?", new String[]{String.valueOf(id)});
                        } while (c.moveToNext());
                    }
                    c.close();
                } catch (IllegalArgumentException ignored) {}
                break;
            }
            case 2: {
                Cursor c = null;
                try {
                    // Casting invoice_no to int groups rows, so each invoice is sent once even
                    // when its number is stored in different forms.
                    c = activity.database.rawQuery("SELECT cast( invoice_no as int) FROM tbl_returninvoice_mst WHERE trnsstatuspc='N' group by cast( invoice_no as int) ORDER BY invoice_date", null);
                    
                    int total = c.getCount();
                    int count = 0;
                    
                    if (c.moveToFirst()) {
                        do {
                            count++;
                            String itemid = c.getString(0);
                            
                            // Load the return items for this invoice
                            ArrayList returnItems = null;
                            try {
                                returnItems = activity.loadReturnInvoices(activity, itemid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                            // Invoices with no loaded items are skipped but still advance the
                            // progress count.
                            if (returnItems != null && !returnItems.isEmpty()) {
                                try {
                                    activity.syncReturnInvoices(itemid, returnItems);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            
                            final int finalCount = count;
                            activity.runOnUiThread(new ProgressUpdater(activity, finalCount, total, 27));
                            
                        } while (c.moveToNext());
                    }
                    
                    // Mode 4 lands in the default branch on the UI thread.
                    activity.runOnUiThread(new SyncRunnable2(activity, 4)); // then process pending deletes
                    
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                break;
            }
            case 3: {
                // This branch changes a view, so it must itself run on the UI thread and moves the
                // invoice work to a new thread.
                activity.titleView.setText("مزامنة المرتجع");
                new Thread(new SyncRunnable2(activity, 2)).start();
                break;
            }
            default: {
                // The sync flag is cleared before pending deletes are requested, so another sync
                // can start after this point.
                SyncProductsActivity.syncStarted = false;
                activity.getPendingDeletes();
                break;
            }
        }
    }
    
}
