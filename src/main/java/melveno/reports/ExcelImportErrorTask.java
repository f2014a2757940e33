/*
 * Shows an alert on the UI thread for a failed Excel import step; action chooses the title and
 * Excel2SQLiteActivity.errorMessage(error) supplies the message.
 */
package melveno.reports;

/** يُنفَّذ على خيط الواجهة عند فشل حفظ النموذج / قراءة الملف أو الورقة / الاستيراد. */
public final class ExcelImportErrorTask implements Runnable {
    public final int action; public final Excel2SQLiteActivity activity; public final Throwable error;
    public ExcelImportErrorTask(Excel2SQLiteActivity activity, Throwable error, int action) { this.action = action; this.activity = activity; this.error = error; }
    @Override public final void run() { Throwable error = this.error; Excel2SQLiteActivity activity = this.activity;
        // Action 0 (saving the template) only shows the alert. Actions 1, 2 and any other value
        // hide the progress indicator first, so it doesn't stay visible behind the alert. Any
        // action other than 0, 1 or 2 is reported as a sheet-read failure.
        switch (this.action) {
            case 0: { String[] types = Excel2SQLiteActivity.mimeTypes; activity.showAlert("تعذر حفظ النموذج", Excel2SQLiteActivity.errorMessage(error)); break; }
            case 1: { String[] types = Excel2SQLiteActivity.mimeTypes; activity.showProgress(null, false); activity.showAlert("تعذر قراءة الملف", Excel2SQLiteActivity.errorMessage(error)); break; }
            case 2: { String[] types = Excel2SQLiteActivity.mimeTypes; activity.showProgress(null, false); activity.showAlert("فشل الاستيراد", Excel2SQLiteActivity.errorMessage(error)); break; }
            default: { String[] types = Excel2SQLiteActivity.mimeTypes; activity.showProgress(null, false); activity.showAlert("تعذر قراءة الورقة", Excel2SQLiteActivity.errorMessage(error)); break; }
        }
    }
}
