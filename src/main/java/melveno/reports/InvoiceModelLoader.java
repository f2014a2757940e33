/*
 * Runs on the UI thread to refresh the invoice-template preview. It shows the name of template
 * id[0], then either hides the preview when there is no invoice path or starts a
 * PdfPreviewRunnable on the executor. That runnable receives the template index, path, main
 * handler, the new generation number and the views it updates.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;

/** يعرض اسم النموذج المختار ثم يُحمّل صورة معاينته على {@link #executor} خارج خيط
 *  الواجهة؛ {@link #pageModes} عدّاد طلبات يُزاد مع كل تحميل ويُمرَّر مع الطلب.
 *  إن لم توجد فاتورة تُخفى المعاينة ويُعرض نص بديل. */
public final class InvoiceModelLoader implements Runnable {
    /**
     * id and pageModes are one-element arrays, so the value in slot 0 is shared with every holder
     * of the same array.
     */
    public final int[] id; public final TextView desc; public final Activity activity;
    public final String path; public final ProgressBar progressBar; public final ImageView preview;
    public final int[] pageModes; public final ExecutorService executor; public final Context context;
    public final Handler main;
    public InvoiceModelLoader(int[] id, TextView desc, Activity activity, String path, ProgressBar progressBar, ImageView preview, int[] pageModes, ExecutorService executor, Context context, Handler main) {
        this.id = id; this.desc = desc; this.activity = activity; this.path = path; this.progressBar = progressBar; this.preview = preview; this.pageModes = pageModes; this.executor = executor; this.context = context; this.main = main;
    }
    @Override public final void run() {
        int i = this.id[0]; Activity activity = this.activity; this.desc.setText(InvoiceA4.modelName(activity, i));
        String path = this.path;
        if (path == null) {
            this.progressBar.setVisibility(View.GONE); this.preview.setVisibility(View.GONE);
            // Overwrites the template name set above with the no-invoice text.
            this.desc.setText(R.string.receipt_no_invoice);
            return;
        }
        int[] counter = this.pageModes;
        // Both the incremented value and the shared array itself are handed to PdfPreviewRunnable.
        int generation = counter[0] + 1; counter[0] = generation;
        // INVISIBLE keeps the preview's space in the layout while the progress bar shows, unlike
        // the GONE used when there is no invoice.
        this.progressBar.setVisibility(View.VISIBLE); this.preview.setVisibility(View.INVISIBLE);
        this.executor.execute(new PdfPreviewRunnable(this.context, path, i, this.main, generation, this.pageModes, activity, this.progressBar, this.preview, this.desc));
    }
}
