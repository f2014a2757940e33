/*
 * Turns a list of label items into printer jobs or A4 sheets. print renders each item once through
 * LabelRenderer and optionally flips it 180°. It then builds bytes by spec.output (2 ESC/POS, 1
 * ZPL, anything else TSPL) and hands them to a Sink, which can stop the run by returning false.
 * For sheets, Copies expands the items into one entry per copy and renders them lazily; it feeds
 * both a4Preview and pdf through LabelRenderer.drawA4Page. systemPrint passes a saved PDF to
 * PrintManager, and negative copy counts count as zero throughout.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfDocument;
import android.print.PrintAttributes;
import android.print.PrintManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.posprinter.utils.DataForSendToPrinterTSC;

/**
 * Builds label printer jobs (TSPL, ZPL or ESC/POS) and A4 label sheets, rendering one label
 * bitmap at a time.
 */
public final class LabelPrinter {

    /** Receives the raw bytes for one job. */
    public interface Sink {
        /** @return true if the bytes were accepted by the printer. */
        boolean send(byte[] data);
    }

    /** Progress callback. */
    public interface Progress {
        /**
         * In print, done counts copies the sink accepted; in pdf it counts label slots laid out so
         * far. total is the sum of non-negative copies.
         */
        void onProgress(int done, int total);
    }

    /**
     * Prints {@code items}, honouring the spec's output channel. Blocks the calling thread.
     *
     * @return the number of label copies sent.
     */
    public static int print(LabelSpec spec, List<LabelSpec.Item> items, Sink sink, Progress progress) {
        // The total is summed up front so progress can report against it, e.g. copies 2, -1, 3
        // give a total of 5.
        int total = 0;
        for (LabelSpec.Item item : items) total += Math.max(0, item.copies);
        int sent = 0;
        for (LabelSpec.Item item : items) {
            int copies = Math.max(0, item.copies);
            // Items with zero or negative copies are skipped without rendering.
            if (copies == 0) continue;
            // Render one bitmap per item and reuse it for every copy.
            Bitmap label = LabelRenderer.render(spec, item, spec.renderDpi());
            try {
                // Flip 180° when the spec asks for it.
                Bitmap toPrint = label;
                if (spec.rotate180) {
                    Matrix m = new Matrix();
                    m.postRotate(180f);
                    Bitmap rotated = Bitmap.createBitmap(label, 0, 0,
                            label.getWidth(), label.getHeight(), m, false);
                    // The original is recycled only when a new bitmap came back, so toPrint never
                    // points at a recycled bitmap.
                    if (rotated != label) label.recycle();
                    toPrint = rotated;
                }
                try {
                    if (spec.output == 2) {
                        // ESC/POS has no copy count: send the same job once per copy.
                        byte[] job = buildEscPosBytes(spec, toPrint);
                        for (int i = 0; i < copies; i++) {
                            // On a refused send the method returns at once with the copies sent so
                            // far, e.g. 4 from earlier items plus 1 here gives 5. The finally
                            // blocks still recycle both bitmaps.
                            if (!sink.send(job)) return sent;
                            sent++;
                            if (progress != null) progress.onProgress(sent, total);
                        }
                    } else if (spec.output == 1) {
                        // One ZPL payload carries ^PQ N so the labeler runs the repeat itself.
                        if (!sink.send(buildZplBytes(spec, toPrint, copies))) return sent;
                        // Every copy counts as sent once the single payload is accepted.
                        sent += copies;
                        if (progress != null) progress.onProgress(sent, total);
                    } else {
                        // One TSPL payload carries the copy count so the printer runs the repeat itself.
                        if (!sink.send(buildTscBytes(spec, toPrint, copies))) return sent;
                        sent += copies;
                        if (progress != null) progress.onProgress(sent, total);
                    }
                } finally {
                    // Only the rotated copy is freed here; the rendered label is left to the outer
                    // finally.
                    if (toPrint != label) toPrint.recycle();
                }
            } finally {
                // The isRecycled check is needed because the rotation path may already have
                // recycled label.
                if (!label.isRecycled()) label.recycle();
            }
        }
        return sent;
    }

    /** Builds a self-contained TSPL job: setup, clear, the label image, and the run instruction. */
    public static byte[] buildTscBytes(LabelSpec spec, Bitmap label, int copies) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        appendBytes(out, DataForSendToPrinterTSC.sizeBymm(spec.width(), spec.height()));
        // gapType 1 sends a black-mark command at gapMm, 2 sends a zero gap (continuous media),
        // and any other value sends a gap of gapMm.
        if (spec.gapType == 1) {
            appendBytes(out, DataForSendToPrinterTSC.blineBymm(spec.gapMm, 0.0));
        } else if (spec.gapType == 2) {
            appendBytes(out, DataForSendToPrinterTSC.gapBymm(0.0, 0.0));
        } else {
            appendBytes(out, DataForSendToPrinterTSC.gapBymm(spec.gapMm, 0.0));
        }
        appendBytes(out, DataForSendToPrinterTSC.density(spec.darkness));
        appendBytes(out, DataForSendToPrinterTSC.cls());
        // The image is placed at the origin and thresholded to pure black and white.
        appendBytes(out, DataForSendToPrinterTSC.bitmap(0, 0, 0, label,
                net.posprinter.utils.BitmapToByteData.BmpType.Threshold));
        // The copy count is clamped to at least 1, so a zero still prints one label.
        appendBytes(out, DataForSendToPrinterTSC.print(Math.max(1, copies)));
        return out.toByteArray();
    }

    public static void appendBytes(ByteArrayOutputStream out, byte[] data) {
        // A null command is skipped silently, so it is simply left out of the job.
        if (data != null) out.write(data, 0, data.length);
    }

    /**
     * Builds an ESC/POS byte stream for one copy of the label: init, centre alignment, the
     * raster image in the format chosen by {@code escImageMode}, then a paper feed sized from
     * the spec's gap.
     */
    public static byte[] buildEscPosBytes(LabelSpec spec, Bitmap label) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Printable width in dots: 384 for 58 mm paper, 576 otherwise.
        final int targetWidth = spec.paper58mm ? 384 : 576;
        Bitmap toRender = label;
        // Only labels wider than the paper are scaled down, keeping the aspect ratio, e.g. 800×400
        // on 58 mm becomes 384 × round(400 × 0.48) = 192, never under 8 rows.
        if (label.getWidth() > targetWidth) {
            int scaledHeight = Math.max(8, Math.round(label.getHeight() * (targetWidth / (float) label.getWidth())));
            toRender = Bitmap.createScaledBitmap(label, targetWidth, scaledHeight, true);
        }
        byte[] result;
        switch (spec.escImageMode) {
            case 1:
                result = PrintPicture.POS_PrintBMP(toRender, targetWidth, 0);
                break;
            case 2:
                result = ESCUtil.printBitmap(toRender, 0, targetWidth);
                break;
            case 3:
                result = PrintPicu.printRasterBmp(0, toRender,
                        net.posprinter.utils.BitmapToByteData.BmpType.Threshold,
                        net.posprinter.utils.BitmapToByteData.AlignType.Center,
                        targetWidth);
                break;
            default: // 0 and any unknown mode
                result = MposUtils.toPrinterRaster(toRender, targetWidth);
        }
        // The scaled copy is freed once it is encoded; the caller's label is left untouched.
        if (toRender != label) toRender.recycle();
        appendBytes(out, new byte[]{0x1B, 0x40});
        appendBytes(out, new byte[]{0x1B, 0x61, 0x01});
        appendBytes(out, result);
        // ESC J n: feed n dots (8 dots per mm) past the gap, kept within 8..255.
        int feedDots = Math.max(8, Math.min(255, Math.round(spec.gapMm * 8.0F) + 16));
        appendBytes(out, new byte[]{0x1B, 0x4A, (byte) feedDots});
        return out.toByteArray();
    }

    /**
     * Builds a self-contained ZPL II job: the rendered label as a monochrome ^GFA graphic at
     * the origin, repeated {@code copies} times via ^PQ.
     */
    public static byte[] buildZplBytes(LabelSpec spec, Bitmap label, int copies) {
        int w = label.getWidth();
        int h = label.getHeight();
        // Rows are rounded up to whole bytes, e.g. w = 203 gives 26 bytes, with the 5 spare bits
        // left at 0 (no dot).
        int bytesPerRow = (w + 7) / 8;
        int dataLen = bytesPerRow * h;

        // Hex-pack the rows, one bit per pixel: opaque dark pixels are printed.
        StringBuilder hex = new StringBuilder(dataLen * 2);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            label.getPixels(row, 0, w, 0, y, w, 1);
            for (int byteX = 0; byteX < bytesPerRow; byteX++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = byteX * 8 + bit;
                    if (x >= w) break;
                    int p = row[x];
                    // Pixels with alpha below 128 leave their bit at 0, so they print nothing.
                    if (((p >>> 24) & 0xFF) < 128) continue; // transparent → white
                    // Rec. 601 weights in thousandths; a pixel prints only if its luminance is
                    // below 128, so mid grey 0x808080 (exactly 128) stays blank.
                    int lum = (299 * ((p >>> 16) & 0xFF)
                            + 587 * ((p >>> 8) & 0xFF)
                            + 114 * (p & 0xFF)) / 1000;
                    // Most significant bit first: the leftmost pixel of each byte sets 0x80.
                    if (lum < 128) b |= 0x80 >> bit;
                }
                // forDigit yields lowercase hex, which is uppercased when the command is
                // assembled.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
        }

        // Media tracking: 1 maps to M (mark), 2 to N (continuous), and anything else to Y (gap).
        String mn = spec.gapType == 1 ? "M"
                : spec.gapType == 2 ? "N" : "Y";
        // Darkness 8 maps to 0 and each step adds 3, clamped to ±30, e.g. 15 gives 21 and 0 gives
        // -24.
        int md = Math.max(-30, Math.min(30, (spec.darkness - 8) * 3));
        StringBuilder zpl = new StringBuilder();
        zpl.append("^XA");
        zpl.append("^MN").append(mn);
        zpl.append("^MD").append(md);
        // Print width and label length are the bitmap size in dots, so the label size follows the
        // render dpi.
        zpl.append("^PW").append(w);
        zpl.append("^LL").append(h);
        zpl.append("^LH0,0");
        zpl.append("^FO0,0");
        // ^GFA,<bin>,<bin>,<bytesPerRow>,<hex>  — for a filled-row bitmap, bin==subtotal==dataLen.
        zpl.append("^GFA,").append(dataLen).append(",").append(dataLen).append(",").append(bytesPerRow).append(",");
        zpl.append(hex.toString().toUpperCase());
        zpl.append("^FS");
        zpl.append("^PQ").append(Math.max(1, copies));
        zpl.append("^XZ");
        // ASCII covers everything written, since the payload is only command letters, digits,
        // commas and hex.
        return zpl.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * @return how many ISO A4 sheets the selection needs at the spec's label-per-sheet layout.
     * An empty selection still yields one sheet.
     */
    public static int a4Pages(LabelSpec spec, java.util.List<LabelSpec.Item> items) {
        // Example: 25 copies at 12 per sheet give (25 + 11) / 12 = 3 sheets; 0 copies give max(1,
        // 0) = 1.
        int total = 0;
        for (LabelSpec.Item item : items) total += Math.max(0, item.copies);
        int perPage = LabelRenderer.perPage(spec);
        return Math.max(1, (total + perPage - 1) / perPage);
    }

    /**
     * Renders one A4 sheet as a bitmap for the in-activity preview. {@code pageIndex} is 0-based.
     * Uses the same {@link Copies} expansion + {@link LabelRenderer#drawA4Page} as
     * {@link #pdf}; only the dpi differs.
     */
    public static Bitmap a4Preview(LabelSpec spec, java.util.List<LabelSpec.Item> items,
                                   int pageIndex, int widthPx) {
        // ISO A4 portrait: 210 × 297 mm.
        int heightPx = Math.round(297f * widthPx / 210f);
        // Height follows the A4 ratio, e.g. widthPx 1000 gives round(1414.3) = 1414.
        Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Screen pixels per inch times 1.5, clamped to 96..203, e.g. widthPx 1000 gives 1000 / 210
        // × 25.4 × 1.5 ≈ 181.
        int previewDpi = Math.max(96, Math.min(203,
                Math.round(widthPx / 210f * 25.4f * 1.5f)));
        // A fresh Copies per call means its cache lasts only for this one preview.
        LabelRenderer.Source source = new Copies(spec, items, previewDpi);
        int perPage = LabelRenderer.perPage(spec);
        // The page's first slot is pageIndex × perPage, e.g. page 2 at 12 per sheet starts at copy
        // 24.
        LabelRenderer.drawA4Page(canvas, widthPx, spec, source, pageIndex * perPage);
        return bitmap;
    }

    /**
     * Renders the given selection into ISO A4 pages, writing a multi-page PDF to the app's
     * external reports folder. Labels are rendered on demand, one cached bitmap at a time.
     *
     * @return the saved PDF file.
     */
    public static File pdf(Context context, LabelSpec spec, List<LabelSpec.Item> items, Progress progress)
            throws IOException {
        // Labels are rendered at 300 dpi for the PDF.
        LabelRenderer.Source source = new Copies(spec, items, 300);
        int perPage = LabelRenderer.perPage(spec);
        // Same rounding as a4Pages, so an empty selection still produces one blank page.
        int totalPages = Math.max(1, (source.count() + perPage - 1) / perPage);
        PdfDocument pdfDocument = new PdfDocument();
        try {
            for (int pageIndex = 0; pageIndex < totalPages; pageIndex++) {
                // PdfDocument sizes pages in points (1/72 inch), and 595×842 points is A4.
                int a4W = 595, a4H = 842;
                PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(a4W, a4H, pageIndex + 1).create());
                Canvas canvas = page.getCanvas();
                canvas.drawColor(Color.WHITE);
                LabelRenderer.drawA4Page(canvas, a4W, spec, source, pageIndex * perPage);
                pdfDocument.finishPage(page);
                if (progress != null) {
                    // The last page is clamped to the count, e.g. 25 labels at 12 per sheet report
                    // 12, 24, then 25.
                    progress.onProgress(Math.min(source.count(), (pageIndex + 1) * perPage),
                            source.count());
                }
            }
            File outDir = new File(context.getExternalFilesDir(null), "MicroPOS/MPOSReports");
            if (!outDir.exists()) outDir.mkdirs();
            // The name is fixed, so each export overwrites the previous file.
            File out = new File(outDir, "MPOSLabels.pdf");
            try (OutputStream os = new FileOutputStream(out)) {
                pdfDocument.writeTo(os);
            }
            return out;
        } finally {
            // The document is closed even if writing the file throws.
            pdfDocument.close();
        }
    }

    /**
     * Hands the given PDF file to Android's system print service via {@link PrintManager}.
     * Adapter is {@link PdfPrintAdapter}.
     *
     * @return true if a print job was created, false if there is no print service or no job.
     */
    public static boolean systemPrint(Activity activity, File pdfFile) {
        PrintManager pm = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        // A null manager means there is no print service, and false is returned.
        if (pm == null) return false;
        PrintAttributes attrs = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        // print returns a PrintJob; a non-null job yields true.
        return pm.print("MPOS Labels", new PdfPrintAdapter(pdfFile), attrs) != null;
    }

    /**
     * Expands the selection into one entry per copy, rendering through
     * {@link LabelRenderer#render} on demand and keeping only the most recently used item's
     * bitmap alive.
     */
    public static final class Copies implements LabelRenderer.Source {
        public final LabelSpec spec;
        /**
         * Declared as a raw List, hence the casts in get.
         */
        public final List items;
        public final int dpi;
        public final int total;
        /**
         * -1 marks an empty cache.
         */
        public int cachedItemIndex = -1;
        public Bitmap cachedBitmap;

        public Copies(LabelSpec spec, List<LabelSpec.Item> items, int dpi) {
            this.spec = spec;
            this.items = items;
            this.dpi = dpi;
            int sum = 0;
            for (LabelSpec.Item item : items) sum += Math.max(0, item.copies);
            this.total = sum;
        }

        @Override public int count() { return total; }

        @Override
        public Bitmap get(int i) {
            // The index is found by walking cumulative copy counts, e.g. copies [2, 0, 3] with i =
            // 3 skip item 0 (slots 0..1) and the empty item 1, landing on item 2.
            int acc = 0;
            for (int idx = 0; idx < items.size(); idx++) {
                int c = Math.max(0, ((LabelSpec.Item) items.get(idx)).copies);
                if (i < acc + c) {
                    // A new render happens only when the item changes, so sequential page drawing
                    // renders each item once per pass. The previous bitmap is recycled, so a
                    // bitmap returned earlier must not be used after a different item is
                    // requested.
                    if (cachedItemIndex != idx) {
                        if (cachedBitmap != null) cachedBitmap.recycle();
                        cachedBitmap = LabelRenderer.render(spec, (LabelSpec.Item) items.get(idx), dpi);
                        cachedItemIndex = idx;
                    }
                    return cachedBitmap;
                }
                acc += c;
            }
            // Any i outside 0..count()-1 returns null.
            return null;
        }
    }
}
