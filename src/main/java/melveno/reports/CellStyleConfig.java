/*
 * Lays out one A4 invoice (InvoiceA4Data) on a PDF page for InvoiceA4.render, in the look of the
 * chosen model: 2 plain ruled table, 3 striped rows, 4 accent lines, 5 rounded coloured title and
 * highlighted totals. The header boxes are painted by RoundedCellDecorator, the item rows styled
 * by a PdfCellDecorator per model. The shared colours are the static fields below. PV draws the
 * same page into a bitmap for the model picker's preview.
 */
package melveno.reports;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CellStyleConfig {
    public static final BaseColor headerBackground = new BaseColor(0xE3, 0xEC, 0xF7);
    public static final BaseColor stripeBackground = new BaseColor(0xF5, 0xF8, 0xFC);
    public static final BaseColor rowBorder = new BaseColor(0xCF, 0xD6, 0xDF);
    public static final BaseColor accentBorder = new BaseColor(0x1E, 0x5A, 0xA8);
    public static final BaseColor lightBorder = new BaseColor(0xE4, 0xE7, 0xEB);
    public static final BaseColor headerBorder = new BaseColor(0x40, 0x40, 0x40);
    public static final BaseColor highlightColor = new BaseColor(0xFF, 0xF3, 0xD1);
    public static final BaseColor bubbleColor = BaseColor.WHITE;
    public static final BaseColor cornerColor = new BaseColor(0x1E, 0x5A, 0xA8);

    public final PdfWriter writer;
    public final Document document;
    public int runDirection = PdfWriter.RUN_DIRECTION_RTL;
    final Font font, bold, title;

    public CellStyleConfig(PdfWriter writer, Document document) {
        this.writer = writer;
        this.document = document;
        Font base = pdftools.baseFont != null ? new Font(pdftools.baseFont, 9)
                : FontFactory.getFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true, 9f);
        font = base;
        bold = new Font(base.getBaseFont(), 10, Font.BOLD);
        title = new Font(base.getBaseFont(), 15, Font.BOLD);
    }

    /** The common look of a body cell: padding, alignment and a thin bottom rule. */
    public static void applyBaseStyle(PdfPCell cell) {
        cell.setBorder(PdfPCell.BOTTOM);
        cell.setBorderColor(rowBorder);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingTop(5f);
        cell.setPaddingBottom(7f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
    }

    public void drawInvoice(InvoiceA4Data d, int model) throws DocumentException {
        runDirection = d.arabicCaptions ? PdfWriter.RUN_DIRECTION_RTL : PdfWriter.RUN_DIRECTION_LTR;
        PdfCellDecorator rows = model == 3 ? new androidx.constraintlayout.core.state.CodedCallbacks(11)
                : model == 4 ? new androidx.constraintlayout.core.state.CodedCallbacks(12)
                : model == 5 ? new MultiCallback(this, 0)
                : new androidx.constraintlayout.core.state.CodedCallbacks(0);

        // Header: shop lines | logo | title box.
        PdfPTable head = table(new float[]{4, 2, 4});
        StringBuilder shop = new StringBuilder(d.b);
        for (String s : new String[]{d.c, d.d}) if (!s.isEmpty()) shop.append("\n").append(s);
        if (!d.shopVatNumber.isEmpty()) shop.append("\n").append(InvoiceA4.stripColons(InvoiceA4.getLabel(15))).append(": ").append(d.shopVatNumber);
        if (!d.shopCrNumber.isEmpty()) shop.append("\nC.R: ").append(d.shopCrNumber);
        head.addCell(cell(shop.toString(), bold, false));
        PdfPCell logo = image(d.shopLogo, 70, 60);
        head.addCell(logo != null ? logo : cell("", font, false));
        PdfPCell titleCell = cell(d.title + (d.titleEnglish.isEmpty() ? "" : "\n" + d.titleEnglish), title, false);
        titleCell.setPadding(10f);
        titleCell.setCellEvent(titleBox(model));
        head.addCell(titleCell);
        document.add(head);

        // Invoice and customer details, two label/value pairs per row.
        ArrayList<String> info = new ArrayList<>();
        pair(info, InvoiceA4.getLabel(4), d.invoiceNumber);
        pair(info, InvoiceA4.getLabel(5), d.invoiceDate);
        pair(info, InvoiceA4.getLabel(6), d.invoiceTime);
        pair(info, InvoiceA4.getLabel(3), d.paymentCaption);
        pair(info, "", d.cashier);
        if (d.hasCustomer) {
            pair(info, InvoiceA4.getLabel(7), d.customerName);
            pair(info, InvoiceA4.getLabel(8), d.customerMobile);
            pair(info, InvoiceA4.getLabel(9), d.customerAddress);
            pair(info, "VAT", d.customerVatNumber);
            pair(info, "ID", d.customerBranchId);
        }
        if (info.size() % 4 != 0) { info.add(""); info.add(""); }
        PdfPTable details = table(new float[]{2, 3, 2, 3});
        for (int n = 0; n < info.size(); n++) {
            PdfPCell c = cell(info.get(n), n % 2 == 0 ? bold : font, false);
            RoundedCellDecorator box = n % 4 == 0 ? infoBox(model) : null;
            if (box != null) c.setCellEvent(box);
            details.addCell(c);
        }
        document.add(details);

        // Items.
        ArrayList<String> heads = new ArrayList<>();
        ArrayList<Float> widths = new ArrayList<>();
        heads.add("#"); widths.add(0.6f);
        if (d.extraColumn != 0) { heads.add(d.extraColumnCaption); widths.add(1.6f); }
        heads.add(InvoiceA4.stripColons(InvoiceA4.getLabel(10))); widths.add(4.5f);
        if (d.showUnit) { heads.add("الوحدة"); widths.add(1.2f); }
        heads.add(InvoiceA4.stripColons(InvoiceA4.getLabel(11))); widths.add(1.2f);
        heads.add(InvoiceA4.stripColons(InvoiceA4.getLabel(12))); widths.add(1.5f);
        if (d.hasDiscount) { heads.add(InvoiceA4.stripColons(InvoiceA4.getLabel(16))); widths.add(1.3f); }
        if (d.showTax) { heads.add(InvoiceA4.stripColons(InvoiceA4.getLabel(15))); widths.add(1.3f); }
        heads.add(InvoiceA4.stripColons(InvoiceA4.getLabel(13))); widths.add(1.8f);
        float[] w = new float[widths.size()];
        for (int n = 0; n < w.length; n++) w[n] = widths.get(n);
        PdfPTable items = table(w);
        items.setHeaderRows(1);
        for (String h : heads) {
            PdfPCell c = cell(h, bold, true);
            rows.styleCell(c, 0, true);
            items.addCell(c);
        }
        int row = 0;
        for (RecordData r : d.lines) {
            row++;
            ArrayList<PdfPCell> line = new ArrayList<>();
            line.add(cell(String.valueOf(row), font, true));
            if (d.extraColumn == 3) {
                PdfPCell img = image(r.image, 28, 28);
                line.add(img != null ? img : cell("", font, true));
            } else if (d.extraColumn != 0) {
                line.add(cell(r.extraColumnText, font, true));
            }
            line.add(cell(r.productName + (r.notes == null || r.notes.isEmpty() ? "" : "\n" + r.notes), font, true));
            if (d.showUnit) line.add(cell(r.unit, font, true));
            line.add(cell(InvoiceA4.formatDecimal(r.quantity), font, true));
            line.add(cell(amount(r.unitPrice), font, true));
            if (d.hasDiscount) line.add(cell(amount(r.discount), font, true));
            if (d.showTax) line.add(cell(amount(r.tax), font, true));
            line.add(cell(amount(r.lineTotal), font, true));
            for (PdfPCell c : line) {
                rows.styleCell(c, row, false);
                items.addCell(c);
            }
        }
        document.add(items);

        // Totals beside the QR code.
        ArrayList<String[]> totals = new ArrayList<>();
        totals.add(new String[]{InvoiceA4.stripColons(InvoiceA4.getLabel(11)), InvoiceA4.formatDecimal(d.totalQuantity)});
        totals.add(new String[]{InvoiceA4.stripColons(InvoiceA4.getLabel(14)), amount(d.subtotal)});
        if (d.invoiceDiscount > 0) totals.add(new String[]{InvoiceA4.stripColons(InvoiceA4.getLabel(16)), amount(d.invoiceDiscount)});
        if (d.showTaxRow) totals.add(new String[]{d.taxCaption, amount(d.taxTotal)});
        totals.add(new String[]{InvoiceA4.stripColons(InvoiceA4.getLabel(17)), amount(d.grandTotal) + (d.currencyName.isEmpty() ? "" : " " + d.currencyName)});
        int grand = totals.size() - 1;
        totals.add(new String[]{InvoiceA4.stripColons(InvoiceA4.getLabel(18)), amount(d.paid)});
        if (d.showRemainingRow) totals.add(new String[]{InvoiceA4.stripColons(InvoiceA4.getLabel(19)), amount(d.remaining)});
        if (d.showBalanceRows) {
            totals.add(new String[]{InvoiceA4.stripColons(InvoiceA4.getLabel(20)), balance(d.balanceBefore)});
            totals.add(new String[]{InvoiceA4.stripColons(InvoiceA4.getLabel(21)), balance(d.balanceAfter)});
        }
        PdfPTable sums = new PdfPTable(new float[]{3, 2});
        sums.setRunDirection(runDirection);
        for (int n = 0; n < totals.size(); n++) {
            for (int m = 0; m < 2; m++) {
                PdfPCell c = cell(totals.get(n)[m], n == grand ? bold : font, true);
                if (model == 5) {
                    new MultiCallback(this, 0).styleCell(c, m, n == grand);
                } else {
                    rows.styleCell(c, n, false);
                    if (n == grand) c.setBackgroundColor(headerBackground);
                }
                sums.addCell(c);
            }
        }
        PdfPTable foot = table(new float[]{6, 4});
        PdfPCell qr = image(InvoiceA4.makeQrCode(d.taxQrPayload), 110, 110);
        foot.addCell(qr != null ? qr : cell("", font, false));
        PdfPCell sumsCell = new PdfPCell(sums);
        sumsCell.setBorder(PdfPCell.NO_BORDER);
        foot.addCell(sumsCell);
        document.add(foot);

        // Amount in words, second currency, note and footer.
        PdfPTable notes = table(new float[]{1});
        for (String s : new String[]{d.grandTotalInWords, d.grandTotalInSecondCurrency, d.note, d.a4Footer.isEmpty() ? d.receiptFooter : d.a4Footer}) {
            if (s != null && !s.trim().isEmpty()) notes.addCell(cell(s, font, false));
        }
        if (notes.size() > 0) document.add(notes);
    }

    RoundedCellDecorator titleBox(int model) {
        RoundedCellDecorator box = new RoundedCellDecorator(this);
        switch (model) {
            case 3:
                box.gradientStart = headerBackground;
                box.borderColor = rowBorder;
                break;
            case 4:
                box.borderColor = accentBorder;
                box.accentColor = accentBorder;
                box.drawCorners = true;
                break;
            case 5:
                box.gradientStart = headerBackground;
                box.gradientEnd = highlightColor;
                box.drawBubbles = true;
                box.borderColor = accentBorder;
                break;
            default:
                box.borderColor = headerBorder;
                box.cornerRadius = 2f;
                break;
        }
        return box;
    }

    RoundedCellDecorator infoBox(int model) {
        if (model != 4 && model != 5) return null;
        RoundedCellDecorator box = new RoundedCellDecorator(this);
        box.gradientStart = stripeBackground;
        box.accentColor = model == 4 ? accentBorder : null;
        return box;
    }

    static void pair(ArrayList<String> info, String label, String value) {
        if (value == null || value.trim().isEmpty()) return;
        info.add(InvoiceA4.stripColons(label));
        info.add(value);
    }

    static String amount(double v) {
        try {
            return InvoiceA4.formatAmount(v);
        } catch (Exception e) {
            return InvoiceA4.formatDecimal(v);
        }
    }

    /** A customer balance with the side it lies on, e.g. "150 (عليكم)". */
    static String balance(double v) {
        String side = v > 0 ? InvoiceA4.getLabel(27) : v < 0 ? InvoiceA4.getLabel(26) : "";
        return amount(Math.abs(v)) + (side.isEmpty() ? "" : " " + side);
    }

    PdfPTable table(float[] widths) {
        PdfPTable t = new PdfPTable(widths);
        t.setWidthPercentage(100);
        t.setRunDirection(runDirection);
        t.setSpacingAfter(8);
        return t;
    }

    PdfPCell cell(String text, Font f, boolean boxed) {
        PdfPCell c = new PdfPCell(new Phrase(text == null ? "" : text, f));
        c.setRunDirection(runDirection);
        c.setHorizontalAlignment(Element.ALIGN_CENTER);
        c.setVerticalAlignment(Element.ALIGN_MIDDLE);
        c.setPadding(4);
        if (!boxed) c.setBorder(PdfPCell.NO_BORDER);
        return c;
    }

    PdfPCell image(byte[] bytes, float width, float height) {
        if (bytes == null) return null;
        try {
            Image img = Image.getInstance(bytes);
            img.scaleToFit(width, height);
            PdfPCell c = new PdfPCell(img);
            c.setBorder(PdfPCell.NO_BORDER);
            c.setHorizontalAlignment(Element.ALIGN_CENTER);
            c.setVerticalAlignment(Element.ALIGN_MIDDLE);
            c.setPadding(2);
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Preview of one invoice page: the page is written as a PDF to a temporary file and drawn
     * into a bitmap width pixels wide (height -1 keeps the A4 proportion).
     */
    public static class PagePreview {
        final int width;
        final int height;
        Bitmap bitmap;

        public PagePreview(int width, int height) {
            this.width = width;
            this.height = height < 0 ? Math.round(width * PageSize.A4.getHeight() / PageSize.A4.getWidth()) : height;
        }

        public void render(InvoiceA4Data data, int model) throws Exception {
            File file = File.createTempFile("a4preview", ".pdf");
            try {
                Document document = new Document(PageSize.A4, 24, 24, 24, 24);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    PdfWriter writer = PdfWriter.getInstance(document, out);
                    document.open();
                    new CellStyleConfig(writer, document).drawInvoice(data, model);
                    document.close();
                }
                try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                     PdfRenderer renderer = new PdfRenderer(fd);
                     PdfRenderer.Page page = renderer.openPage(0)) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
            } finally {
                file.delete();
            }
        }

        public Bitmap bitmap() {
            return bitmap;
        }
    }
}
