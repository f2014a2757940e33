/*
 * Copies a freshly read workbook, its row list and the sheet position into Excel2SQLiteActivity,
 * clears the progress display and shows the file info. It then rebuilds the sheet selector and
 * refreshes the preview. It touches views, so it has to run on the UI thread.
 */
package melveno.reports;

import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

// يعرض الملف المقروء ويملأ قائمة الأوراق عند تعدّدها
public final class SheetLoadTask implements Runnable {
    public final Excel2SQLiteActivity activity;
    public final SheetReader.Book book;
    public final int sheetIndex;
    public final List rows;
    public final String sheetName;
    public final long sourceId;

    public SheetLoadTask(Excel2SQLiteActivity activity, SheetReader.Book book, int sheetIndex, List rows, String sheetName, long sourceId) {

        this.activity = activity;
        this.book = book;
        this.sheetIndex = sheetIndex;
        this.rows = rows;
        this.sheetName = sheetName;
        this.sourceId = sourceId;
    }

    @Override
    public final void run() {
        Excel2SQLiteActivity activity = this.activity;
        activity.showProgress(null, false);
        activity.book = book;
        // sheetIndex is stored in rowOffset, and that same value later selects the spinner entry.
        activity.rowOffset = sheetIndex;
        activity.rows = rows;
        activity.showFileInfo(sourceId, sheetName);

        SheetReader.Book b = activity.book;
        // With no book, or a book with one sheet, the selector is hidden; only two or more sheet
        // names show it.
        boolean many = b != null && b.sheetNames.size() > 1;
        activity.sheetLayout.setVisibility(many ? View.VISIBLE : View.GONE);
        if (many) {
            ArrayAdapter<String> ad = new ArrayAdapter<>(
                    activity, R.layout.item_imp_spinner, activity.book.sheetNames);
            ad.setDropDownViewResource(R.layout.item_imp_spinner_drop);
            activity.resultShown = true;
            activity.sheetSpinner.setAdapter(ad);
            activity.sheetSpinner.setSelection(activity.rowOffset, false);
            // The hint is posted to the spinner's message queue, so it runs after the current UI
            // work finishes.
            activity.sheetSpinner.post(new ImportHintRunnable(activity, 1));
        }
        activity.showPreview(false);
    }
}
