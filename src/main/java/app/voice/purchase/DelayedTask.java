/*
 * Runs one of three steps on a VoicePurchaseActivity, chosen by action. Action 0 starts listening.
 * Action 1 loads the database into the activity's matcher, then posts action 2 to the main
 * handler, or a MainThreadResultTask carrying the exception if the load fails. Any other action marks the
 * session active and updates the mic button.
 */
package app.voice.purchase;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import melveno.reports.DatabaseHelper;
import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class DelayedTask implements Runnable {

  public final VoicePurchaseActivity activity;
  public final int action;

  public DelayedTask(VoicePurchaseActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void run() {
    VoicePurchaseActivity activity = this.activity;
    switch (action) {

      case 0: {

        activity.startListening();
        break;
      }

      case 1: {

        // تحميل كتالوج الأصناف من قاعدة البيانات إلى المطابق.
        Handler handler = activity.mainHandler;
        try {
          DatabaseHelper dbHelper = new DatabaseHelper(activity.getApplicationContext());
          try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            activity.matcher.load(db);
          } finally {
            // Closing in finally releases the helper even when the load throws, before the outcome
            // is posted.
            dbHelper.close();
          }
          // عُد إلى الواجهة: فعّل الجلسة وزر الميكروفون.
          handler.post(new DelayedTask(activity, 2));
        } catch (final Exception e) {
          handler.post(new androidx.activity.MainThreadResultTask(activity, e, 26));
        }
        break;
      }

      default: {

        activity.sessionActive = true;
        // The mic button is enabled only when a recognizer exists.
        activity.micButton.setEnabled(activity.recognizer != null);
        break;
      }
    }
  }
}
