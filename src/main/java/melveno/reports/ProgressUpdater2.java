/*
 * A Runnable that refreshes an import or sync progress bar and its caption, and is meant to be
 * posted to the UI thread. `kind` 0 expects an Excel2SQLiteActivity, and any other kind expects a
 * SyncProductsActivity.
 */
package melveno.reports;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * يحدّث شريط التقدّم ونصّه على خيط الواجهة.
 */
public final class ProgressUpdater2 implements Runnable {

    public final AppCompatActivity activity;
    public final int progress;
    public final int total;

    public final int kind;

    public ProgressUpdater2(AppCompatActivity a, int progress, int total, int kind) {
        this.kind = kind;
        this.activity = a;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Excel2SQLiteActivity a = (Excel2SQLiteActivity) activity;
                // في هذه الحالة يحمل progress العدد الكلّي و total عدد ما استُورد
                int percent = 100;
                if (progress > 0) {
                    percent = Math.min(100, (total * 100) / progress);
                }
                a.progressBar.setProgress(percent);
                a.progressText.setText("جاري الاستيراد  " + Excel2SQLiteActivity.formatCount(Math.min(total, progress)) + " / " + Excel2SQLiteActivity.formatCount(progress));
                break;
            }
            default:
                SyncProductsActivity a = (SyncProductsActivity) activity;
                // The sync case passes progress to the bar unchanged, then writes progress, a " /
                // " separator and total into progressView.
                a.progressBar.setProgress(progress);
                TextView view = a.progressView;
                CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.newBuilder(progress, " / "), total, view);
                break;
        }
    }
}
