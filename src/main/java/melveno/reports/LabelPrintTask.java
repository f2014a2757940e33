/*
 * Generates label preview bitmaps on a background thread and hands each one to the UI thread for
 * display. In A4 mode, run renders page i of items through LabelPrinter.a4Preview; otherwise it
 * renders item i through LabelRenderer.render. Each bitmap is then posted to the handler of page
 * inside an AddImagePreviewTask, together with a caption and the shared output list. The loop
 * checks pdlg before every image, and after the loop a notice is posted when more pages or items
 * exist than were rendered.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * مهمة توليد التسميات في الخلفية لمعاينة الطباعة:
 *   - في وضع A4 ({@code preview}) يُنشأ bitmap لكل صفحة (LabelPrinter.a4Preview).
 *   - وإلا يُنشأ bitmap لكل تسمية مع عدد نسخها (LabelRenderer.render).
 * كل صورة تُنشر على خيط الواجهة لتُضاف إلى المعاينة.
 */
public final class LabelPrintTask implements Runnable {
    /** نافذة المصمم وحاوية صور المعاينة. */
    public final printbarm page; public final LinearLayout se;
    /** عدد الصور المطلوب توليدها. */
    public final int count;
    /** نافذة المعاينة؛ يتوقف التوليد عند إغلاقها. */
    public final AlertDialog pdlg;
    public final boolean preview; public final LabelSpec spec;
    // العناصر المصدر، والحجم المطلوب لصفحات المعاينة، وقائمة الصور الناتجة.
    public final List items; public final int res; public final List output;
    /**
     * Total page count in A4 mode; after the loop it is compared with count to detect pages that
     * were not rendered.
     */
    public final int sc;
    public LabelPrintTask(printbarm page, int count, AlertDialog dialog, boolean preview, LabelSpec spec, ArrayList items, int res, ArrayList output, LinearLayout container, int totalCount) {
        this.count = count; this.pdlg = dialog; this.page = page;
        this.preview = preview; this.spec = spec; this.items = items; this.res = res; this.output = output; this.se = container; this.sc = totalCount;
    }
    @Override // java.lang.Runnable
    public final void run() {
        for (int i = 0; i < this.count; i++) {
            printbarm printbarm = this.page;
            // المستخدم أغلق النافذة → توقّف عن تعبئة المعاينات.
            if (!this.pdlg.isShowing()) return;
            boolean isA4 = this.preview; LabelSpec labelSpec = this.spec; int size = this.res;
            Bitmap bitmap; String caption;
            if (isA4) {
                // The page size is capped at 1000 for rendering, but the uncapped res is still
                // passed to AddImagePreviewTask.
                bitmap = LabelPrinter.a4Preview(labelSpec, this.items, i, Math.min(size, 1000));
                caption = "صفحة " + (i + 1);
            } else {
                LabelSpec.Item item = (LabelSpec.Item) this.items.get(i);
                bitmap = LabelRenderer.render(labelSpec, item);
                // For colour specs the colour bitmap is recycled as soon as its monochrome copy
                // exists, so only the mono copy reaches the preview.
                if (labelSpec.isColor()) { Bitmap mono = LabelRenderer.mono(bitmap); bitmap.recycle(); bitmap = mono; }
                caption = item.name + "   × " + item.copies;
            }
            printbarm.mainHandler.post(new AddImagePreviewTask(printbarm, this.pdlg, bitmap, this.output, caption, this.se, this.preview, size));
        }
        // بقيت عناصر أكثر مما عُرض في المعاينة → تنبيه المستخدم.
        if ((this.preview && this.sc > this.count) || (!this.preview && this.items.size() > this.count))
            this.page.mainHandler.post(new TaskRunnable(this.page, this.se, 28));
    }
}
