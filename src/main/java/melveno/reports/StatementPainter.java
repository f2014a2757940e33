/*
 * Draws an account statement built by CusStatement (the rows model) into an iText document: the
 * shop and party header, the period, the opening balance, one row per dated line with its running
 * balance (and its item lines in the detailed model), the totals, the balance in words and the
 * stamp.
 */
package melveno.reports;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

public class StatementPainter {
    final PdfWriter writer;
    final Document doc;
    final Font font, bold;

    public StatementPainter(PdfWriter writer, Document doc) {
        this.writer = writer;
        this.doc = doc;
        font = pdftools.baseFont != null ? new Font(pdftools.baseFont, 9)
                : FontFactory.getFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true, 9f);
        bold = new Font(font.getBaseFont(), 10, Font.BOLD);
    }

    public void paint(InvoiceData inv) throws DocumentException {
        PdfPTable head = table(new float[]{1});
        if (inv.showLogo && inv.imageBytes != null) {
            try {
                Image logo = Image.getInstance(inv.imageBytes);
                logo.scaleToFit(80, 60);
                PdfPCell c = new PdfPCell(logo);
                c.setBorder(0);
                c.setHorizontalAlignment(Element.ALIGN_CENTER);
                head.addCell(c);
            } catch (Exception ignored) {
            }
        }
        for (String s : new String[]{inv.country, inv.postCode, inv.customerCode}) {
            if (s != null && !s.isEmpty()) head.addCell(cell(s, bold, Element.ALIGN_CENTER, false));
        }
        head.addCell(cell(inv.storeHeader ? "كشف حساب مورد" : "كشف حساب عميل", bold, Element.ALIGN_CENTER, false));
        head.addCell(cell(inv.companyName + (inv.address.isEmpty() ? "" : "  " + inv.address) + (inv.phone.isEmpty() ? "" : "  " + inv.phone), font, Element.ALIGN_CENTER, false));
        head.addCell(cell("من \u202a" + inv.dateFrom + "\u202c الى \u202a" + inv.dateTo + "\u202c    \u202a" + inv.invoiceDate + "\u202c", font, Element.ALIGN_CENTER, false));
        doc.add(head);

        PdfPTable t = table(new float[]{2, 5, 2, 2, 2});
        t.setHeaderRows(1);
        for (String h : new String[]{"التاريخ", "البيان", "مدين", "دائن", "الرصيد"}) {
            PdfPCell c = cell(h, bold, Element.ALIGN_CENTER, true);
            c.setBackgroundColor(new BaseColor(0xE0, 0xE0, 0xE0));
            t.addCell(c);
        }
        if (inv.fullPayment && inv.layout != null) row(t, inv.layout);
        for (InvoiceSummary so : inv.lines) {
            row(t, so);
            if (!so.items.isEmpty()) {
                PdfPTable items = table(new float[]{5, 1.5f, 2, 1.5f, 2});
                for (String h : new String[]{inv.itemNameLabel, inv.qtyLabel, inv.priceLabel, inv.discountLabel, inv.totalLabel}) items.addCell(cell(h, font, Element.ALIGN_CENTER, true));
                for (Object o : so.items) {
                    InvoiceRow r = (InvoiceRow) o;
                    items.addCell(cell(r.itemName + (r.note.isEmpty() ? "" : "\n" + r.note), font, Element.ALIGN_RIGHT, true));
                    items.addCell(cell(pdftools.formatDecimal(r.quantity), font, Element.ALIGN_RIGHT, true));
                    items.addCell(cell(pdftools.formatDecimal(r.price), font, Element.ALIGN_RIGHT, true));
                    items.addCell(cell(pdftools.formatDecimal(r.discount), font, Element.ALIGN_RIGHT, true));
                    items.addCell(cell(pdftools.formatDecimal(r.price * r.quantity + r.tax - r.discount), font, Element.ALIGN_RIGHT, true));
                }
                PdfPCell c = new PdfPCell(items);
                c.setColspan(5);
                c.setPadding(4);
                t.addCell(c);
            }
        }
        t.addCell(cell("", bold, Element.ALIGN_RIGHT, true));
        t.addCell(cell(inv.totalLabel, bold, Element.ALIGN_RIGHT, true));
        t.addCell(cell(pdftools.formatDecimal(inv.subtotal), bold, Element.ALIGN_RIGHT, true));
        t.addCell(cell(pdftools.formatDecimal(inv.discountTotal), bold, Element.ALIGN_RIGHT, true));
        t.addCell(cell(pdftools.formatDecimal(inv.grandTotal), bold, Element.ALIGN_RIGHT, true));
        doc.add(t);

        PdfPTable foot = table(new float[]{1});
        for (String s : new String[]{inv.footer + (inv.notes.isEmpty() ? "" : " " + inv.notes), inv.extraText, inv.bankInfo}) {
            if (s != null && !s.trim().isEmpty()) foot.addCell(cell(s, font, Element.ALIGN_RIGHT, false));
        }
        if (inv.logoBytes != null) {
            try {
                Image stamp = Image.getInstance(inv.logoBytes);
                stamp.scaleToFit(inv.textSize, inv.marginLeft);
                PdfPCell c = new PdfPCell(stamp);
                c.setBorder(0);
                foot.addCell(c);
            } catch (Exception ignored) {
            }
        }
        if (foot.size() > 0) doc.add(foot);
    }

    void row(PdfPTable t, InvoiceSummary so) {
        t.addCell(cell(so.date, font, Element.ALIGN_CENTER, true));
        t.addCell(cell(so.description + (so.note.isEmpty() ? "" : "\n" + so.note) + (so.amountWords.isEmpty() ? "" : "\n" + so.amountWords), font, Element.ALIGN_RIGHT, true));
        t.addCell(cell(pdftools.formatDecimal(so.debit), font, Element.ALIGN_RIGHT, true));
        t.addCell(cell(pdftools.formatDecimal(so.credit), font, Element.ALIGN_RIGHT, true));
        t.addCell(cell(pdftools.formatDecimal(so.balance), font, Element.ALIGN_RIGHT, true));
    }

    PdfPTable table(float[] widths) {
        PdfPTable t = new PdfPTable(widths);
        t.setWidthPercentage(100);
        t.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        t.setSpacingAfter(6);
        return t;
    }

    PdfPCell cell(String text, Font f, int align, boolean border) {
        PdfPCell c = new PdfPCell(new Phrase(text == null ? "" : text, f));
        c.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        c.setHorizontalAlignment(align);
        c.setPadding(3);
        if (!border) c.setBorder(0);
        return c;
    }
}
