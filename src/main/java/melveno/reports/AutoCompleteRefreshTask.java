/*
 * Timer task that, on each tick, posts a UiUpdateRunnable of kind 8 onto the auto-complete field's
 * own message queue, so the update runs on the UI thread rather than on the timer thread. It
 * returns early when ScanPoll.alive reports false for this task and field.
 */
package melveno.reports;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.util.TimerTask;

/** مهمة دورية تنشر تحديثاً على حقل الإكمال التلقائي ما دام الحقل قائماً. */
public final class AutoCompleteRefreshTask extends TimerTask {

    public final qculblance owner; public final AutoCompleteTextView searchView; public final TextView countView;
    public AutoCompleteRefreshTask(AutoCompleteTextView autoCompleteTextView, TextView textView, qculblance makeInvoice2) {
        this.owner = makeInvoice2; this.searchView = autoCompleteTextView; this.countView = textView;
    }
    @Override // java.util.TimerTask
    public final void run() {
        View view = this.searchView;
        if (!ScanPoll.alive(this, view)) return;
        // Any exception from posting is swallowed, so a failing tick never escapes into the timer
        // thread.
        try { view.post(new UiUpdateRunnable(this, 8)); } catch (Exception ignored) {}
    }
}
