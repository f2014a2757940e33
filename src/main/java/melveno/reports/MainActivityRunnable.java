/*
 * Runs one of four tasks for MPOSMainActivity, chosen by mode. Mode 0 opens syssetting, and mode 1
 * refreshes the screen at once. Mode 2 reads the failed-products log from the local database and
 * passes the text to TaskRunnable mode 10 on the UI thread. Any other mode refreshes only if
 * the activity is alive and resumed, and otherwise marks a reload as pending.
 */
package melveno.reports;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

public final class MainActivityRunnable implements  Runnable {

    public final int mode;
    public final MPOSMainActivity mainActivity;


   public MainActivityRunnable (MPOSMainActivity mainActivity , int mode) {
             this.mode = mode;
         this.mainActivity = mainActivity;
     }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                int defaultCode = MPOSMainActivity.DEFAULT_CODE;
                        mainActivity.startActivity(new Intent(mainActivity, syssetting.class));
          break;
            }
            case 1: {
                int defaultCode = MPOSMainActivity.DEFAULT_CODE;
                        mainActivity.refreshScreen();
           break;
            }
            default: {
           int defaultCode = MPOSMainActivity.DEFAULT_CODE;

        // A paused or closing activity is not refreshed. reloadPending records that a reload is
        // still owed.
        if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()
                && mainActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        mainActivity.refreshScreen();
        } else {
                        mainActivity.reloadPending = true;
                }
           break;
            }
           // This label comes after default but is still matched by value, so mode 2 runs this
           // block and not the default one.
           case 2: {
        Cursor cursor = null;
        SQLiteDatabase db = null;
                 int defaultCode = MPOSMainActivity.DEFAULT_CODE;
            StringBuilder report = new StringBuilder();



        try {
                    // The cursor and database are opened inside try so that the finally block can
                    // close both whatever happens.
                    db = new DatabaseHelper(mainActivity).getReadableDatabase();

            // البحث عن السجلات بنوع 'failed_products_report' في جدول الـ System Log
            cursor = db.rawQuery(
                    "SELECT log_date, systemlogvaluenew, systemlognotes FROM tbl_systemlog_trn " +
                            "WHERE systemlogno = ? AND systemlogtype = ? ORDER BY systemlogid DESC",
                    new String[]{"38396", "failed_products_report"});

            // Rows arrive newest first by systemlogid. An empty result leaves only the not-found
            // line in the report.
            if (cursor != null && cursor.moveToFirst()) {
                int index = 0;
                // Entries are numbered from 1: the second row is headed [2], followed by its time,
                // product, details and a dashed separator.
                do {
                    // ملاحظة: ترتيب الأعمدة حسب الـ SELECT أعلاه
                    // 0: log_date, 1: systemlogvaluenew, 2: systemlognotes
                    index++;
                    String time = cursor.getString(0);
                    String pid = cursor.getString(1);
                    String reason = cursor.getString(2);

                    report.append("[").append(index).append("]")
                            .append("\nTIME: ").append(time)
                            .append("\nPRODUCT: ").append(pid)
                            .append("\nDETAILS: ").append(reason)
                            .append("\n").append("----------------------------------")
                            .append("\n\n");
                } while (cursor.moveToNext());
            } else {
                report.append("No Failed Products Found");
            }

        } catch (Exception e) {
                    // The error line is appended after any rows already read, and the report is
                    // still shown.
                    report.append("ERROR: ").append(e.getClass().getSimpleName()).append(" - ").append(e.getMessage());
            Log.e("FAILED_REPORT", "showFailedProductsReport", e);
        } finally {
            try {
                if (cursor != null) cursor.close();
            } catch (Exception ignored) {}
            try {
                if (db != null && db.isOpen()) db.close();
            } catch (Exception ignored) {}
        }

        // عرض النتائج في الواجهة
            TaskRunnable outops = new TaskRunnable(mainActivity, report, 10);
                 // The report is always posted, whether it holds rows, the not-found line or an
                 // error.
                 mainActivity.runOnUiThread(outops);

            break;
           }
        }

    }

}
