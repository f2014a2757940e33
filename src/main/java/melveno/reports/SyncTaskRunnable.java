/*
 * One Runnable type with two jobs chosen by mode. Mode 0 serves SyncProductsActivity: it writes a
 * list of taxsync records into tbl_tax_cod and posts progress and completion through
 * runOnUiThread. Any other mode serves printbarm after a label batch, closing its progress dialog
 * and reporting how many labels reached the printer. The fields mean different things per mode:
 * count is the row total or the labels sent, data the list or the LabelBatch, flag the taxin value
 * or whether preparation was stopped.
 */
package melveno.reports;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public final class SyncTaskRunnable implements Runnable {

    public final int mode;
    public final AppCompatActivity activity;
    public final int count;
    public final Object data;
    public final boolean flag;

    public SyncTaskRunnable(AppCompatActivity activity, int count, Object data, boolean flag, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.count = count;
        this.data = data;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
            {
                SyncProductsActivity activity = (SyncProductsActivity) this.activity;
                int count = this.count;
                java.util.List<taxsync> list = (java.util.List<taxsync>) data;
                boolean ratio100 = flag;
                // The bar's max is count while progress advances once per list item, so it fills
                // exactly when count equals the list size.
                activity.progressBar.setMax(count);

                // Locking the database object keeps other code that locks it out while all rows go
                // in as one transaction; setTransactionSuccessful is reached only if the loop
                // finishes, otherwise endTransaction rolls everything back.
                synchronized (activity.database) {
                    activity.database.beginTransaction();
                    try {
                        int done = 0;
                        for (taxsync it : list) {
                            try {
                                android.content.ContentValues values = new android.content.ContentValues();
                                values.put("taxid", Long.valueOf(it.getID()));
                                values.put("taxname", it.getName());
                                values.put("taxcode", it.getShortcut());
                                values.put("taxper", it.getRatio());
                                // The same flag value is stored as taxin for every row in this
                                // run.
                                values.put("taxin", ratio100);

                                // CONFLICT_REPLACE overwrites a row whose taxid is already
                                // present, so running the sync again updates rows instead of
                                // failing.
                                activity.database.insertWithOnConflict("tbl_tax_cod", null, values,
                                        android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception e) {
                                // A failed row is logged and skipped, but done still advances,
                                // e.g. 10 items with one failure still reach 10 of 10.
                                android.util.Log.e("SYNC_ERROR", "Error inserting = " + it.getID(), e);
                            }
                            done++;
                            int p = done;
                            activity.runOnUiThread(new ProgressUpdater(activity, p, count, 8));
                        }
                        activity.database.setTransactionSuccessful();
                    } finally {
                        activity.database.endTransaction();
                    }
                }
                // Completion is posted only after endTransaction returns normally.
                activity.runOnUiThread(new SyncRunnable3(activity, 15));
                break;
            }
            default:
            {
                int m = printbarm.MESSAGE_STATE_CHANGE;
                printbarm act = (printbarm) activity;
                // A finishing or destroyed activity gets no dialog change and no toast.
                if (!act.isFinishing() && !act.isDestroyed()) {
                    if (act.progressDialog != null) { act.progressDialog.dismiss(); act.progressDialog = null; }
                    LabelBatch batch = (LabelBatch) data;
                    // Fewer sent than batch.totalCopies gives a long partial message, e.g. 3 of 5,
                    // with a reason chosen by flag: true for stopped preparation, false for a hint
                    // naming LabelSpec.OUTPUTS[batch.spec.output]; otherwise a short message with
                    // the count.
                    if (count < batch.totalCopies) {
                        String why = flag
                                ? "توقف تجهيز الملصقات."
                                : "تحقق من اتصال الطابعة ودعمها لصيغة " + LabelSpec.OUTPUTS[batch.spec.output] + ".";
                        Toast.makeText(act, "تم إرسال " + count + " من " + batch.totalCopies + " ملصق. " + why, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(act, "تم إرسال " + count + " ملصق للطابعة", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }
}
