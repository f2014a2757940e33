/*
 * The PDF builder behind the report screens, the invoice and voucher prints and the account
 * statements, on iText 5. createPDF takes a report code, the period as the yyyy/MM/dd texts of the
 * caller's date buttons and the SQL filter fragment the caller built, reads the matching rows and
 * writes one A4 PDF under <external files>/MicroPOS/MPOSReports/, whose File the caller hands to a
 * viewer through the FileProvider. Invoices go through InvoiceA4 and statements through
 * CusStatement when their saved models ask for it; otherwise a plain table layout is drawn here.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class pdftools {

    static final String DIR = "/MicroPOS/MPOSReports/";
    static BaseFont baseFont;

    // sale line total as the list screens compute it
    static String lineTotal(String t) {
        return "(" + t + ".product_price*" + t + ".product_quantity+COALESCE(" + t + ".tax,0)-COALESCE(" + t + ".discount,0))";
    }

    static final String TYPE = "(case invoice_type when '0' then 'نقدا' when '1' then 'اجل' when '4' then 'بطاقه' when '5' then 'شيك' else '' end)";
    static final String PAID = "(case paidtype when '4' then 'بطاقه' when '5' then 'شيك' else 'نقدا' end)";
    static final String SALES = " FROM tbl_invoice_mst LEFT JOIN tbl_customers_mst ON tbl_invoice_mst.customerid=tbl_customers_mst.customerid"
            + " LEFT JOIN tbl_products_trn ON tbl_invoice_mst.products_id=tbl_products_trn.products_id"
            + " LEFT JOIN tbl_grouping_cod ON tbl_products_trn.grouping_id=tbl_grouping_cod.grouping_id ";
    static final String PURCHASES = " FROM tbl_purchases_mst LEFT JOIN tbl_supplier_mst ON tbl_purchases_mst.supplierid=tbl_supplier_mst.supplierid"
            + " LEFT JOIN tbl_products_trn ON tbl_purchases_mst.products_id=tbl_products_trn.products_id ";
    static final String PNAME = "tbl_products_trn.product_name ||' '|| (case when tbl_products_trn.productunit='خدمة' then '' else COALESCE(tbl_products_trn.productunit,'') end)";
    static final String CUS_BAL = "(COALESCE((SELECT sum(invoice_amount) FROM tbl_customers_debit_mst d WHERE d.customerid=c.customerid),0)"
            + "+COALESCE((SELECT sum(debt_amount)-sum(credit_amount) FROM tbl_customers_Balance_mst b WHERE b.customerid=c.customerid),0))";
    static final String SUP_BAL = "(COALESCE((SELECT sum(invoice_amount) FROM tbl_supplier_debit_mst d WHERE d.supplierid=s.supplierid),0)"
            + "+COALESCE((SELECT sum(credit_amount)-sum(debt_amount) FROM tbl_supplier_Balance_mst b WHERE b.supplierid=s.supplierid),0))";
    // the balance cusfix/supfix compute from the movements (credit invoices, entries but 'sd', payments, credit returns)
    static final String CUS_STMT = "(COALESCE((SELECT sum(product_price*product_quantity)+COALESCE(sum(tax),0)-COALESCE(sum(discount),0) FROM tbl_invoice_mst i WHERE i.customerid=c.customerid and invoice_type='1'),0)"
            + "+COALESCE((SELECT sum(COALESCE(debt_amount,0)-COALESCE(credit_amount,0)) FROM tbl_customers_Balance_mst b WHERE b.customerid=c.customerid and (cb_status<>'sd' or cb_status is null)),0)"
            + "-COALESCE((SELECT sum(credit_amount) FROM tbl_customers_credit_mst r WHERE r.customerid=c.customerid),0)"
            + "-COALESCE((SELECT sum(product_price*product_quantity)+COALESCE(sum(tax),0)-COALESCE(sum(discount),0) FROM tbl_returninvoice_mst t WHERE t.customerid=c.customerid and invoice_type='1'),0))";
    static final String SUP_STMT = "(COALESCE((SELECT sum(product_price*product_quantity)+COALESCE(sum(tax),0)-COALESCE(sum(discount),0) FROM tbl_purchases_mst i WHERE i.supplierid=s.supplierid and invoice_type='1'),0)"
            + "+COALESCE((SELECT sum(COALESCE(credit_amount,0)-COALESCE(debt_amount,0)) FROM tbl_supplier_Balance_mst b WHERE b.supplierid=s.supplierid and (sb_status<>'sd' or sb_status is null)),0)"
            + "-COALESCE((SELECT sum(credit_amount) FROM tbl_supplier_credit_mst r WHERE r.supplierid=s.supplierid),0)"
            + "-COALESCE((SELECT sum(product_price*product_quantity)+COALESCE(sum(tax),0)-COALESCE(sum(discount),0) FROM tbl_returninvoicep_mst t WHERE t.supplierid=s.supplierid and invoice_type='1'),0))";

    /** The line InvoiceA4 and ReceiptPro print in place of the shop's lines on the documents of an install that is not activated. */
    static final String NOT_ACTIVATED = "البرنامج غير مفعل";

    public File createPDF(Context context, String from, String to, String type, String where) {
        return createPDF(context, from, to, type, where, null);
    }

    /** currency, when given, converts the invoice amounts (the "cru" copy of an invoice). */
    public File createPDF(Context context, String from, String to, String type, String where, CrnModel currency) {
        String code = trimOrEmpty(type);
        File dir = reportsDir(context);
        dir.mkdirs();
        File file = new File(dir, "MPOS" + code.replaceAll("[^A-Za-z0-9]", "_") + ".pdf");
        // the A4 margins of a4margActivity (printer setup)
        Document doc = new Document(PageSize.A4, MPOSStatic.margl, MPOSStatic.margr, MPOSStatic.margt, MPOSStatic.margd);
        try (FileOutputStream out = new FileOutputStream(file)) {
            PdfWriter writer = PdfWriter.getInstance(doc, out);
            doc.open();
            build(new Page(context, doc, writer, trimOrEmpty(from), trimOrEmpty(to)), code, where == null ? "" : where, currency);
            doc.close();
        } catch (DocumentException | IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    static File reportsDir(Context context) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + DIR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) path = context.getExternalFilesDir(null) + DIR;
        return new File(path);
    }

    void build(Page p, String code, String w, CrnModel cur) throws DocumentException {
        String f = p.from, t = p.to;
        p.fonts();
        switch (code) {
            // ---------------- single documents
            case "no": case "nocru":
                if (!InvoiceA4.render(p.ctx, p.doc, p.writer, w, cur)) document(p, "tbl_invoice_mst", true, caption(0), w, cur);
                return;
            case "quno": document(p, "tbl_quoteinvoice_mst", true, "عرض سعر", w, cur); return;
            case "pono": document(p, "tbl_payorder_mst", true, "طلبية", w, cur); return;
            case "sr": document(p, "tbl_returninvoice_mst", true, "مرتجع مبيعات", w, cur); return;
            case "pno": document(p, "tbl_purchases_mst", false, "فاتورة مشتريات", w, cur); return;
            case "pr": document(p, "tbl_returninvoicep_mst", false, "مرتجع مشتريات", w, cur); return;
            case "porderno": document(p, "tbl_purchasesorder_mst", false, "أمر شراء", w, cur); return;
            case "esno": document(p, "tbl_purchasesexstore_mst", false, "إذن صرف مخزني", w, cur); return;
            // the rows printsnadActivity's 80 mm voucher reads: a receipt's payments summed, else its balance entry (rectype 0 for a receipt, 1 for a payment voucher)
            case "recno": case "recno2": {
                String bal = "SELECT receiptno, strftime('%Y/%m/%d', cb_date), COALESCE(customername,''), " + ("recno".equals(code) ? "credit_amount" : "debt_amount") + ", " + PAID + ", tbl_customers_Balance_mst.notes FROM tbl_customers_Balance_mst LEFT JOIN tbl_customers_mst ON tbl_customers_Balance_mst.customerid=tbl_customers_mst.customerid WHERE rectype='" + ("recno".equals(code) ? "0" : "1") + "' and " + w;
                voucher(p, "recno".equals(code) ? "سند قبض" : "سند صرف", "recno2".equals(code) ? bal : "SELECT receiptno, strftime('%Y/%m/%d', credit_date), COALESCE(customername,''), sum(credit_amount), " + PAID + ", receiptnotes FROM tbl_customers_credit_mst LEFT JOIN tbl_customers_mst ON tbl_customers_credit_mst.customerid=tbl_customers_mst.customerid WHERE " + w + " GROUP BY credit_date, receiptno UNION ALL " + bal);
                return;
            }
            case "recsno": case "recsno2": {
                String bal = "SELECT receiptno, strftime('%Y/%m/%d', sb_date), COALESCE(suppliername,''), " + ("recsno".equals(code) ? "debt_amount" : "credit_amount") + ", " + PAID + ", tbl_supplier_Balance_mst.notes FROM tbl_supplier_Balance_mst LEFT JOIN tbl_supplier_mst ON tbl_supplier_Balance_mst.supplierid=tbl_supplier_mst.supplierid WHERE rectype='" + ("recsno".equals(code) ? "1" : "0") + "' and " + w;
                voucher(p, "recsno".equals(code) ? "سند صرف" : "سند قبض", "recsno2".equals(code) ? bal : "SELECT receiptno, strftime('%Y/%m/%d', credit_date), COALESCE(suppliername,''), sum(credit_amount), " + PAID + ", receiptnotes FROM tbl_supplier_credit_mst LEFT JOIN tbl_supplier_mst ON tbl_supplier_credit_mst.supplierid=tbl_supplier_mst.supplierid WHERE " + w + " GROUP BY credit_date, receiptno UNION ALL " + bal);
                return;
            }

            // ---------------- sales
            case "4": case "saleall": sales(p, "تقرير بالمبيعات لفترة", "", w); return;
            case "salec1": sales(p, "تقرير بالمبيعات النقد", " and invoice_type='0'", w); return;
            case "saled1": sales(p, "تقرير بالمبيعات الاجل", " and invoice_type='1'", w); return;
            case "salecheck1": sales(p, "تقرير بالمبيعات (شيك)", " and invoice_type='5'", w); return;
            case "salecard1": sales(p, "تقرير بالمبيعات (بطاقه)", " and " + MPOSStatic.saferep + " 1=1", w); return;
            case "cusinvt": sales(p, "فواتير العميل", "", and(w)); return;
            case "0": case "1":
                if (w.contains("tbl_purchases_mst") || w.contains("tbl_supplier_mst") || w.trim().isEmpty()) {
                    if (code.equals("0")) purchases(p, "تقرير بالمشتريات", "", w);
                    else p.report("تقرير بالمشتريات حسب الصنف", new String[]{"الصنف", "الكمية", "الإجمالي"}, new float[]{5, 2, 2}, new int[]{1, 2},
                            "SELECT " + PNAME + ", sum(tbl_purchases_mst.product_quantity), sum(" + lineTotal("tbl_purchases_mst") + ")" + PURCHASES + "WHERE " + p.rng("tbl_purchases_mst.invoice_date") + w + " GROUP BY tbl_purchases_mst.products_id ORDER BY 1", p.rangeArgs());
                } else if (code.equals("0")) sales(p, "تقرير بالمبيعات لفترة", "", w);
                else p.report("تقرير بالمبيعات حسب الصنف", new String[]{"الصنف", "الكمية", "الإجمالي"}, new float[]{5, 2, 2}, new int[]{1, 2},
                        "SELECT " + PNAME + ", sum(tbl_invoice_mst.product_quantity), sum(" + lineTotal("tbl_invoice_mst") + ")" + SALES + "WHERE " + p.rng("invoice_date") + w + " GROUP BY tbl_invoice_mst.products_id ORDER BY 1", p.rangeArgs());
                return;
            case "sbycus":
                p.report("تقرير بالمبيعات حسب العميل", new String[]{"العميل", "عدد الفواتير", "الإجمالي"}, new float[]{5, 2, 2}, new int[]{1, 2},
                        "SELECT COALESCE(customername,''), count(DISTINCT invoice_no), sum(" + lineTotal("tbl_invoice_mst") + ")" + SALES + "WHERE " + p.rng("invoice_date") + " GROUP BY tbl_invoice_mst.customerid ORDER BY 3 DESC", p.rangeArgs());
                return;
            case "rprobycus":
                p.report("تقرير بالأصناف حسب العميل", new String[]{"العميل", "الصنف", "الكمية", "الإجمالي"}, new float[]{3, 4, 2, 2}, new int[]{2, 3},
                        "SELECT COALESCE(customername,''), " + PNAME + ", sum(tbl_invoice_mst.product_quantity), sum(" + lineTotal("tbl_invoice_mst") + ")" + SALES + "WHERE " + p.rng("invoice_date") + w + " GROUP BY tbl_invoice_mst.customerid, tbl_invoice_mst.products_id ORDER BY 1, 2", p.rangeArgs());
                return;
            case "21": case "fbcus":
                p.report("تفاصيل مبيعات العميل", new String[]{"الفاتورة", "التاريخ", "الصنف", "الكمية", "السعر", "الإجمالي"}, new float[]{2, 2, 4, 1.5f, 1.5f, 2}, new int[]{3, 5},
                        "SELECT cast(invoice_no as int), strftime('%Y/%m/%d', invoice_date), " + PNAME + ", tbl_invoice_mst.product_quantity, tbl_invoice_mst.product_price, " + lineTotal("tbl_invoice_mst") + SALES + "WHERE " + p.rng("invoice_date") + and(w.replace(" customerid=", " tbl_invoice_mst.customerid=")) + " ORDER BY invoice_date, invoice_no", p.rangeArgs());
                return;
            case "20":
                p.report("تقرير بالمبيعات حسب التصنيف", new String[]{"التصنيف", "الكمية", "الإجمالي"}, new float[]{5, 2, 2}, new int[]{1, 2},
                        "SELECT COALESCE(grouping_name,''), sum(tbl_invoice_mst.product_quantity), sum(" + lineTotal("tbl_invoice_mst") + ")" + SALES + "WHERE " + p.rng("invoice_date") + " GROUP BY tbl_products_trn.grouping_id ORDER BY 1", p.rangeArgs());
                return;
            case "t2":
                p.report("المبيعات اليومية", new String[]{"التاريخ", "عدد الفواتير", "الإجمالي"}, new float[]{3, 2, 3}, new int[]{1, 2},
                        "SELECT strftime('%Y/%m/%d', invoice_date), count(DISTINCT invoice_no), sum(" + lineTotal("tbl_invoice_mst") + ") FROM tbl_invoice_mst WHERE " + p.rng("invoice_date") + " GROUP BY 1 ORDER BY 1", p.rangeArgs());
                return;
            case "v1": case "tax1":
                p.report("ضريبة المبيعات", new String[]{"الفاتورة", "التاريخ", "العميل", "الصافي", "الضريبة", "الإجمالي"}, new float[]{2, 2, 4, 2, 2, 2}, new int[]{3, 4, 5},
                        "SELECT cast(invoice_no as int), strftime('%Y/%m/%d', invoice_date), COALESCE(customername,''), sum(tbl_invoice_mst.product_price*tbl_invoice_mst.product_quantity-COALESCE(tbl_invoice_mst.discount,0)), sum(COALESCE(tbl_invoice_mst.tax,0)), sum(" + lineTotal("tbl_invoice_mst") + ")" + SALES + "WHERE " + p.rng("invoice_date") + " GROUP BY invoice_no ORDER BY invoice_date, invoice_no", p.rangeArgs());
                return;
            case "custax":
                p.report("ضريبة المبيعات حسب العميل", new String[]{"العميل", "الرقم الضريبي", "الصافي", "الضريبة"}, new float[]{4, 3, 2, 2}, new int[]{2, 3},
                        "SELECT COALESCE(customername,''), COALESCE(customertaxno,''), sum(tbl_invoice_mst.product_price*tbl_invoice_mst.product_quantity-COALESCE(tbl_invoice_mst.discount,0)), sum(COALESCE(tbl_invoice_mst.tax,0))" + SALES + "WHERE " + p.rng("invoice_date") + " GROUP BY tbl_invoice_mst.customerid ORDER BY 1", p.rangeArgs());
                return;
            case "taxtot": case "taxtotr": {
                boolean r = code.equals("taxtotr");
                String s = r ? "tbl_returninvoice_mst" : "tbl_invoice_mst", pu = r ? "tbl_returninvoicep_mst" : "tbl_purchases_mst";
                p.report(r ? "إجمالي ضريبة المرتجعات" : "إجمالي الضريبة", new String[]{"البيان", "الصافي", "الضريبة"}, new float[]{4, 3, 3}, new int[0],
                        "SELECT 'المبيعات', COALESCE(sum(product_price*product_quantity-COALESCE(discount,0)),0), COALESCE(sum(tax),0) FROM " + s + " WHERE " + p.rng("invoice_date")
                                + " UNION ALL SELECT 'المشتريات', COALESCE(sum(product_price*product_quantity-COALESCE(discount,0)),0), COALESCE(sum(tax),0) FROM " + pu + " WHERE " + p.rng("invoice_date"),
                        joinArgs(p.rangeArgs(), p.rangeArgs()));
                return;
            }
            case "8": case "pro1": case "pro2": {
                String key = code.equals("8") ? PNAME : code.equals("pro1") ? "cast(invoice_no as int)" : "COALESCE(customername,'')";
                String grp = code.equals("8") ? "tbl_invoice_mst.products_id" : code.equals("pro1") ? "invoice_no" : "tbl_invoice_mst.customerid";
                profit(p, code.equals("8") ? "تقرير بالارباح حسب الصنف" : code.equals("pro1") ? "تقرير بالارباح حسب رقم الفاتورة" : "تقرير بالارباح حسب العميل", key, grp, "");
                return;
            }
            case "8a":
                p.report("تقرير بالمبيعات والارباح- إجمالي", new String[]{"عدد الفواتير", "المبيعات", "التكلفة", "الربح", "الضريبة"}, new float[]{2, 3, 3, 3, 2}, new int[0],
                        "SELECT count(DISTINCT invoice_no), COALESCE(sum(product_price*product_quantity-COALESCE(discount,0)),0), COALESCE(sum(COALESCE(price_cost,0)*product_quantity),0), COALESCE(sum(product_price*product_quantity-COALESCE(discount,0)-COALESCE(price_cost,0)*product_quantity),0), COALESCE(sum(tax),0) FROM tbl_invoice_mst WHERE " + p.rng("invoice_date"), p.rangeArgs());
                return;
            case "disc1": case "disc2": case "disc3": case "disc4": {
                String key = code.equals("disc1") ? PNAME : code.equals("disc2") ? "COALESCE(grouping_name,'')" : code.equals("disc3") ? "COALESCE(customername,'')" : "cast(invoice_no as int)";
                String grp = code.equals("disc1") ? "tbl_invoice_mst.products_id" : code.equals("disc2") ? "tbl_products_trn.grouping_id" : code.equals("disc3") ? "tbl_invoice_mst.customerid" : "invoice_no";
                p.report("تقرير بالخصومات", new String[]{"البيان", "الخصم"}, new float[]{6, 3}, new int[]{1},
                        "SELECT " + key + ", sum(COALESCE(tbl_invoice_mst.discount,0)+COALESCE(tbl_invoice_mst.produc_disca,0)*tbl_invoice_mst.product_quantity)" + SALES + "WHERE " + p.rng("invoice_date") + " GROUP BY " + grp + " HAVING sum(COALESCE(tbl_invoice_mst.discount,0)+COALESCE(tbl_invoice_mst.produc_disca,0)*tbl_invoice_mst.product_quantity)<>0 ORDER BY 1", p.rangeArgs());
                return;
            }
            case "disc5":
                p.report("الخصومات حسب العميل - من شاشة الذمم", new String[]{"العميل", "الخصم"}, new float[]{6, 3}, new int[]{1},
                        "SELECT COALESCE(customername,''), sum(credit_amount) FROM tbl_customers_credit_mst LEFT JOIN tbl_customers_mst ON tbl_customers_credit_mst.customerid=tbl_customers_mst.customerid WHERE credittype='S' and " + p.rng("credit_date") + " GROUP BY tbl_customers_credit_mst.customerid ORDER BY 1", p.rangeArgs());
                return;
            case "sdel1":
                p.report("سجل فواتير المبيعات المحذوفة", new String[]{"الفاتورة", "التاريخ", "العميل", "الإجمالي"}, new float[]{2, 2, 4, 2}, new int[]{3},
                        "SELECT cast(invoice_no as int), strftime('%Y/%m/%d', invoice_date), COALESCE(customername,''), sum(" + lineTotal("tbl_invoicedelete_mst") + ") FROM tbl_invoicedelete_mst LEFT JOIN tbl_customers_mst ON tbl_invoicedelete_mst.customerid=tbl_customers_mst.customerid WHERE " + p.rng("invoice_date") + " GROUP BY invoice_no ORDER BY invoice_date", p.rangeArgs());
                return;
            case "r1":
                p.report("تقرير مرتجع المبيعات", new String[]{"الفاتورة", "التاريخ", "العميل", "الإجمالي"}, new float[]{2, 2, 4, 2}, new int[]{3},
                        "SELECT cast(invoice_no as int), strftime('%Y/%m/%d', invoice_date), COALESCE(customername,''), sum(" + lineTotal("tbl_returninvoice_mst") + ") FROM tbl_returninvoice_mst LEFT JOIN tbl_customers_mst ON tbl_returninvoice_mst.customerid=tbl_customers_mst.customerid WHERE " + p.rng("invoice_date") + w + " GROUP BY invoice_no ORDER BY invoice_date", p.rangeArgs());
                return;
            case "qpayorder1":
                p.report("تقرير الطلبيات", new String[]{"الطلبية", "التاريخ", "العميل", "الإجمالي"}, new float[]{2, 2, 4, 2}, new int[]{3},
                        "SELECT cast(invoice_no as int), strftime('%Y/%m/%d', invoice_date), COALESCE(customername,''), sum(" + lineTotal("tbl_payorder_mst") + ") FROM tbl_payorder_mst LEFT JOIN tbl_customers_mst ON tbl_payorder_mst.customerid=tbl_customers_mst.customerid WHERE " + p.rng("invoice_date") + " GROUP BY invoice_no ORDER BY invoice_date", p.rangeArgs());
                return;

            // ---------------- purchases
            case "3": case "pu3": purchases(p, "تقرير بالمشتريات", "", w); return;
            case "41": case "pinvt": purchases(p, "تقرير بمشتريات المورد", "", and(w)); return;
            case "pucard1": purchases(p, "تقرير بالمشتريات (بطاقه)", " and " + MPOSStatic.saferep + " 1=1", ""); return;
            case "puc1": purchases(p, "تقرير بالمشتريات النقد", " and invoice_type='0'", ""); return;
            case "pud1": purchases(p, "تقرير بالمشتريات الاجل", " and invoice_type='1'", ""); return;
            case "pucheck1": purchases(p, "تقرير بالمشتريات (شيك)", " and invoice_type='5'", ""); return;
            case "puall": purchases(p, "تقرير بالمشتريات (الكل)", "", ""); return;
            case "pbysup":
                p.report("تقرير بالمشتريات حسب المورد", new String[]{"المورد", "عدد الفواتير", "الإجمالي"}, new float[]{5, 2, 2}, new int[]{1, 2},
                        "SELECT COALESCE(suppliername,''), count(DISTINCT invoice_no), sum(" + lineTotal("tbl_purchases_mst") + ")" + PURCHASES + "WHERE " + p.rng("invoice_date") + " GROUP BY tbl_purchases_mst.supplierid ORDER BY 3 DESC", p.rangeArgs());
                return;
            case "pug":
                p.report("تقرير بالمشتريات حسب التصنيف", new String[]{"التصنيف", "الكمية", "الإجمالي"}, new float[]{5, 2, 2}, new int[]{1, 2},
                        "SELECT COALESCE(grouping_name,''), sum(tbl_purchases_mst.product_quantity), sum(" + lineTotal("tbl_purchases_mst") + ")" + PURCHASES + "LEFT JOIN tbl_grouping_cod ON tbl_products_trn.grouping_id=tbl_grouping_cod.grouping_id WHERE " + p.rng("invoice_date") + " GROUP BY tbl_products_trn.grouping_id ORDER BY 1", p.rangeArgs());
                return;
            case "t3":
                p.report("سجل حركة النظام", new String[]{"التاريخ", "الوقت", "المستخدم", "العملية", "القيمة السابقة", "القيمة الجديدة", "ملاحظات"}, new float[]{2, 1.5f, 1.5f, 2.5f, 2, 2, 3}, new int[0],
                        "SELECT strftime('%Y/%m/%d', log_date), COALESCE(log_time,''), COALESCE(systemloguser,''), COALESCE(systemlogtype,''), COALESCE(systemlogvalueold,''), COALESCE(systemlogvaluenew,''), COALESCE(systemlognotes,'') FROM tbl_systemlog_trn WHERE " + p.rng("log_date") + " ORDER BY log_date, log_time", p.rangeArgs());
                return;
            case "r1p": case "puo1": case "qexstore1": case "pdel1": {
                String tb = code.equals("r1p") ? "tbl_returninvoicep_mst" : code.equals("puo1") ? "tbl_purchasesorder_mst" : code.equals("qexstore1") ? "tbl_purchasesexstore_mst" : "tbl_purchasesdelete_mst";
                String title = code.equals("r1p") ? "تقرير مرتجع المشتريات" : code.equals("puo1") ? "تقرير أوامر الشراء" : code.equals("qexstore1") ? "تقرير أذونات الصرف المخزني" : "سجل فواتير المشتريات المحذوفة";
                p.report(title, new String[]{"الرقم", "التاريخ", "المورد", "الإجمالي"}, new float[]{2, 2, 4, 2}, new int[]{3},
                        "SELECT cast(invoice_no as int), strftime('%Y/%m/%d', invoice_date), COALESCE(suppliername,''), sum(" + lineTotal(tb) + ") FROM " + tb + " LEFT JOIN tbl_supplier_mst ON " + tb + ".supplierid=tbl_supplier_mst.supplierid WHERE " + p.rng("invoice_date") + " GROUP BY invoice_no ORDER BY invoice_date", p.rangeArgs());
                return;
            }
            case "dg1":
                p.report("تقرير التالف", new String[]{"التاريخ", "الصنف", "الكمية", "التكلفة", "القيمة", "ملاحظات"}, new float[]{2, 4, 1.5f, 1.5f, 2, 3}, new int[]{2, 4},
                        "SELECT strftime('%Y/%m/%d', damage_date), product_name, product_quantity, price_cost, product_quantity*COALESCE(price_cost,0), COALESCE(notes,'') FROM tbl_damageproducts_trn WHERE " + p.rng("damage_date") + " ORDER BY damage_date", p.rangeArgs());
                return;

            // ---------------- stock
            case "2":
                if (!w.trim().toLowerCase(Locale.ROOT).startsWith("where") && !w.trim().isEmpty()) {
                    p.report("المخزون مقابل المبيعات", new String[]{"رقم الصنف", "الصنف", "الكمية في المخزن", "الكمية المباعة"}, new float[]{2, 5, 2, 2}, new int[]{2, 3},
                            "SELECT products_id, " + PNAME + ", product_quantity, COALESCE((SELECT sum(tbl_invoice_mst.product_quantity) FROM tbl_invoice_mst LEFT JOIN tbl_customers_mst ON tbl_invoice_mst.customerid=tbl_customers_mst.customerid WHERE tbl_invoice_mst.products_id=tbl_products_trn.products_id and " + p.rng("invoice_date") + w + "),0) FROM tbl_products_trn ORDER BY product_name", p.rangeArgs());
                    return;
                }
                stock(p, "تقرير المخزون", w);
                return;
            case "invbyg":
                p.report("المخزون حسب التصنيف", new String[]{"التصنيف", "عدد الاصناف", "الكمية", "القيمة"}, new float[]{4, 2, 2, 3}, new int[]{1, 2, 3},
                        "SELECT COALESCE(grouping_name,''), count(*), sum(product_quantity), sum(product_quantity*COALESCE(price_cost,0)) FROM tbl_products_trn LEFT JOIN tbl_grouping_cod ON tbl_products_trn.grouping_id=tbl_grouping_cod.grouping_id " + w + " GROUP BY tbl_products_trn.grouping_id ORDER BY 1");
                return;
            case "prodate1":
                p.report("الاصناف حسب تاريخ الانتهاء", new String[]{"رقم الصنف", "الصنف", "تاريخ الانتهاء", "الكمية"}, new float[]{2, 5, 2, 2}, new int[]{3},
                        "SELECT products_id, " + PNAME + ", strftime('%Y/%m/%d', expire_date), product_quantity FROM tbl_products_trn WHERE " + p.rng("expire_date") + " ORDER BY expire_date", p.rangeArgs());
                return;
            case "qmatch":
                p.report("مطابقة المخزون", new String[]{"رقم الصنف", "الصنف", "الكمية", "الحالة"}, new float[]{2, 5, 2, 2}, new int[]{2},
                        "SELECT products_id, " + PNAME + ", product_quantity, COALESCE(status,'') FROM tbl_products_trn ORDER BY product_name");
                return;
            case "g1": case "p1": case "p2": case "plastp": case "pfriz": case "pav": case "bpb": case "p0": case "p15": case "p31": case "p35": case "ptx1": case "pimg15":
                products(p, code, w);
                return;

            // ---------------- customers and suppliers
            case "c6": case "cbln1":
                p.report(code.equals("c6") ? "ديون العملاء" : "أرصدة العملاء", new String[]{"رقم العميل", "العميل", "الجوال", "الرصيد"}, new float[]{2, 5, 3, 3}, new int[]{3},
                        "SELECT customerid, customername, COALESCE(customermobile,''), " + CUS_BAL + " FROM tbl_customers_mst c" + (code.equals("c6") ? " WHERE " + CUS_BAL + ">0.001" : "") + " ORDER BY customername");
                return;
            case "s6": case "sbln1":
                p.report(code.equals("s6") ? "ديون الموردين" : "أرصدة الموردين", new String[]{"رقم المورد", "المورد", "الجوال", "الرصيد"}, new float[]{2, 5, 3, 3}, new int[]{3},
                        "SELECT supplierid, suppliername, COALESCE(suppliermobile,''), " + SUP_BAL + " FROM tbl_supplier_mst s" + (code.equals("s6") ? " WHERE " + SUP_BAL + ">0.001" : "") + " ORDER BY suppliername");
                return;
            case "cusfix":
                p.report("مطابقة أرصدة العملاء", new String[]{"العميل", "الرصيد المسجل", "الرصيد المحسوب", "الفرق"}, new float[]{5, 3, 3, 3}, new int[]{3},
                        "SELECT customername, " + CUS_BAL + ", " + CUS_STMT + ", " + CUS_STMT + "-" + CUS_BAL + " FROM tbl_customers_mst c ORDER BY customername");
                return;
            case "subfix":
                p.report("مطابقة أرصدة الموردين", new String[]{"المورد", "الرصيد المسجل", "الرصيد المحسوب", "الفرق"}, new float[]{5, 3, 3, 3}, new int[]{3},
                        "SELECT suppliername, " + SUP_BAL + ", " + SUP_STMT + ", " + SUP_STMT + "-" + SUP_BAL + " FROM tbl_supplier_mst s ORDER BY suppliername");
                return;
            case "c7": case "reccal": case "reccalp": case "cinv1":
                // cinv1 brings the customer id alone; the others bring a customerid filter
                p.report("فواتير العملاء المستحقة", new String[]{"العميل", "الفاتورة", "التاريخ", "المبلغ", "المدفوع", "المتبقي"}, new float[]{4, 2, 2, 2, 2, 2}, new int[]{3, 4, 5},
                        "SELECT COALESCE(customername,''), cast(tbl_customers_debit_mst.invoice_no as int), COALESCE((SELECT strftime('%Y/%m/%d', invoice_date) FROM tbl_invoiceExtra_mst e WHERE e.invoice_no=tbl_customers_debit_mst.invoice_no),''), COALESCE(invoice_amount,0)+COALESCE(tbl_customers_debit_mst.credit_amount,0), COALESCE(tbl_customers_debit_mst.credit_amount,0), COALESCE(invoice_amount,0) FROM tbl_customers_debit_mst LEFT JOIN tbl_customers_mst ON tbl_customers_debit_mst.customerid=tbl_customers_mst.customerid WHERE "
                                + (code.equals("reccalp") ? "COALESCE(tbl_customers_debit_mst.credit_amount,0)>0 " : "COALESCE(invoice_amount,0)>0 ")
                                + (code.equals("cinv1") ? " and tbl_customers_debit_mst.customerid=?" : w.replace("tbl_customers_debit_mst.customerid", "customerid").replace("customerid", "tbl_customers_debit_mst.customerid")) + " ORDER BY 1, 2",
                        code.equals("cinv1") ? new String[]{w.trim()} : new String[0]);
                return;
            case "recsall": case "recsallp": case "sinv1":
                p.report("فواتير الموردين المستحقة", new String[]{"المورد", "الفاتورة", "المبلغ", "المدفوع", "المتبقي"}, new float[]{4, 2, 2, 2, 2}, new int[]{2, 3, 4},
                        "SELECT COALESCE(suppliername,''), cast(tbl_supplier_debit_mst.invoice_no as int), COALESCE(invoice_amount,0)+COALESCE(tbl_supplier_debit_mst.credit_amount,0), COALESCE(tbl_supplier_debit_mst.credit_amount,0), COALESCE(invoice_amount,0) FROM tbl_supplier_debit_mst LEFT JOIN tbl_supplier_mst ON tbl_supplier_debit_mst.supplierid=tbl_supplier_mst.supplierid WHERE "
                                + (code.equals("recsallp") ? "COALESCE(tbl_supplier_debit_mst.credit_amount,0)>0 " : "COALESCE(invoice_amount,0)>0 ")
                                + (code.equals("sinv1") ? (isNumber(f) ? " and tbl_supplier_debit_mst.supplierid=" + f : "") : w.replace("supplierid", "tbl_supplier_debit_mst.supplierid")) + " ORDER BY 1, 2");
                return;
            case "credit1": case "5": case "creditcash": case "creditcard": case "creditcheck":
                payments(p, true, code.equals("creditcash") ? " and paidtype in('0','1')" : code.equals("creditcard") ? " and paidtype='4'" : code.equals("creditcheck") ? " and paidtype='5'" : "", w);
                return;
            case "credits1": case "pu7": case "creditcashs": case "creditcards": case "creditchecks":
                payments(p, false, code.equals("creditcashs") ? " and paidtype in('0','1')" : code.equals("creditcards") ? " and paidtype='4'" : code.equals("creditchecks") ? " and paidtype='5'" : "", w);
                return;
            case "sandtopc":
                p.report("سندات القبض المرسلة للكمبيوتر", new String[]{"السند", "التاريخ", "العميل", "المبلغ"}, new float[]{2, 2, 4, 2}, new int[]{3},
                        "SELECT receiptno, strftime('%Y/%m/%d', credit_date), COALESCE(customername,''), credit_amount FROM tbl_customers_credit_mst LEFT JOIN tbl_customers_mst ON tbl_customers_credit_mst.customerid=tbl_customers_mst.customerid WHERE tbl_customers_credit_mst.trnsstatuspc='Y' and " + p.rng("credit_date") + " ORDER BY credit_date", p.rangeArgs());
                return;

            // ---------------- cash and expenses
            case "safe1": safe(p); return;
            case "ex1":
                p.report("تقرير بالمصروفات", new String[]{"التاريخ", "المصروف", "ملاحظات", "المبلغ"}, new float[]{2, 3, 4, 2}, new int[]{3},
                        "SELECT strftime('%Y/%m/%d', expenditure_date), COALESCE(expendituretxt,''), COALESCE(extranote,''), paid_amount FROM tbl_expenditure_mst LEFT JOIN tbl_expenditure_cod ON tbl_expenditure_mst.expenditureid=tbl_expenditure_cod.expenditure_seq WHERE " + p.rng("expenditure_date") + " ORDER BY expenditure_date", p.rangeArgs());
                return;
            case "ex2":
                p.report("المصروفات حسب النوع", new String[]{"المصروف", "المبلغ"}, new float[]{6, 3}, new int[]{1},
                        "SELECT COALESCE(expendituretxt,''), sum(paid_amount) FROM tbl_expenditure_mst LEFT JOIN tbl_expenditure_cod ON tbl_expenditure_mst.expenditureid=tbl_expenditure_cod.expenditure_seq WHERE " + p.rng("expenditure_date") + " GROUP BY expenditureid ORDER BY 1", p.rangeArgs());
                return;
            case "extype":
                p.report("تقرير بالمصروفات حسب طريقة الدفع", new String[]{"التاريخ", "المصروف", "ملاحظات", "المبلغ"}, new float[]{2, 3, 4, 2}, new int[]{3},
                        "SELECT strftime('%Y/%m/%d', expenditure_date), COALESCE(expendituretxt,''), COALESCE(extranote,''), paid_amount FROM tbl_expenditure_mst LEFT JOIN tbl_expenditure_cod ON tbl_expenditure_mst.expenditureid=tbl_expenditure_cod.expenditure_seq WHERE tbl_expenditure_mst.expenditure_status=? and " + p.rng("expenditure_date") + " ORDER BY expenditure_date", joinArgs(new String[]{w.trim()}, p.rangeArgs()));
                return;
            case "zkaht": zakat(p); return;
            case "shopt": shopTotals(p); return;
        }

        // ---------------- codes that carry an id
        String id;
        if ((id = suffix(code, "exprpt")) != null) {
            if (!CusStatement.render(p.ctx, p.doc, p.writer, f, t, code, true)) statement(p, true, id, name(p.ctx, true, id));
        } else if ((id = suffix(code, "views")) != null) {
            if (!CusStatement.renderSupplier(p.ctx, p.doc, p.writer, f, t, code)) statement(p, false, id, name(p.ctx, false, id));
        } else if ((id = suffix(code, "copen")) != null || (id = suffix(code, "sopen")) != null) {
            boolean cus = code.startsWith("copen");
            String tb = cus ? "tbl_customers_Balance_mst" : "tbl_supplier_Balance_mst", k = cus ? "customerid" : "supplierid", d = cus ? "cb_date" : "sb_date";
            p.report("الأرصدة الافتتاحية - " + name(p.ctx, cus, id), new String[]{"التاريخ", "البيان", "مدين", "دائن"}, new float[]{2, 5, 2, 2}, new int[]{2, 3},
                    "SELECT strftime('%Y/%m/%d', " + d + "), COALESCE(notes,''), COALESCE(debt_amount,0), COALESCE(credit_amount,0) FROM " + tb + " WHERE " + k + "=? and " + p.rng(d) + " ORDER BY " + d, joinArgs(new String[]{id}, p.rangeArgs()));
        } else if ((id = suffix(code, "retinvc")) != null) {
            p.report("مرتجعات العميل - " + name(p.ctx, true, id), new String[]{"الفاتورة", "التاريخ", "الإجمالي"}, new float[]{2, 2, 3}, new int[]{2},
                    "SELECT cast(invoice_no as int), strftime('%Y/%m/%d', invoice_date), sum(" + lineTotal("tbl_returninvoice_mst") + ") FROM tbl_returninvoice_mst WHERE customerid=? and " + p.rng("invoice_date") + " GROUP BY invoice_no ORDER BY invoice_date", joinArgs(new String[]{id}, p.rangeArgs()));
        } else if ((id = suffix(code, "cus")) != null) {
            if (!CusStatement.render(p.ctx, p.doc, p.writer, f, t, id)) statement(p, true, id, name(p.ctx, true, id));
        } else if ((id = suffix(code, "sup")) != null) {
            if (!CusStatement.renderSupplier(p.ctx, p.doc, p.writer, f, t, id)) statement(p, false, id, name(p.ctx, false, id));
        } else if ((id = suffix(code, "c")) != null) {
            // the customer screens pass the customer name (or id) where the period would be
            p.from = "";
            p.to = "";
            statement(p, true, id, f.isEmpty() || isNumber(f) ? name(p.ctx, true, id) : f);
        } else if ((id = suffix(code, "gsale")) != null) {
            p.report("تقرير بالمبيعات لتصنيف", new String[]{"الصنف", "الكمية", "الإجمالي"}, new float[]{5, 2, 2}, new int[]{1, 2},
                    "SELECT " + PNAME + ", sum(tbl_invoice_mst.product_quantity), sum(" + lineTotal("tbl_invoice_mst") + ")" + SALES + "WHERE tbl_products_trn.grouping_id=? and " + p.rng("invoice_date") + " GROUP BY tbl_invoice_mst.products_id ORDER BY 1", joinArgs(new String[]{id}, p.rangeArgs()));
        } else if ((id = suffix(code, "grpinv")) != null) {
            p.report("فواتير مبيعات التصنيف", new String[]{"الفاتورة", "التاريخ", "الصنف", "الكمية", "الإجمالي"}, new float[]{2, 2, 4, 2, 2}, new int[]{3, 4},
                    "SELECT cast(invoice_no as int), strftime('%Y/%m/%d', invoice_date), " + PNAME + ", tbl_invoice_mst.product_quantity, " + lineTotal("tbl_invoice_mst") + SALES + "WHERE tbl_products_trn.grouping_id=? and " + p.rng("invoice_date") + " ORDER BY invoice_date, invoice_no", joinArgs(new String[]{id}, p.rangeArgs()));
        } else if ((id = suffix(code, "grev")) != null) {
            profit(p, "تقرير بالارباح لتصنيف", PNAME, "tbl_invoice_mst.products_id", " and tbl_products_trn.grouping_id=" + Long.parseLong(id));
        } else if (code.startsWith("exacc") || code.startsWith("extmem")) {
            boolean acc = code.startsWith("exacc");
            String v = code.substring(acc ? 5 : 6);
            p.report("تقرير بالمصروفات", new String[]{"التاريخ", "المصروف", "ملاحظات", "المبلغ"}, new float[]{2, 3, 4, 2}, new int[]{3},
                    "SELECT strftime('%Y/%m/%d', expenditure_date), COALESCE(expendituretxt,''), COALESCE(extranote,''), paid_amount FROM tbl_expenditure_mst LEFT JOIN tbl_expenditure_cod ON tbl_expenditure_mst.expenditureid=tbl_expenditure_cod.expenditure_seq WHERE "
                            + (acc ? "tbl_expenditure_mst.expenditureid=?" : "extranote=?") + " and " + p.rng("expenditure_date") + " ORDER BY expenditure_date", joinArgs(new String[]{v}, p.rangeArgs()));
        } else if ((id = suffix(code, "ptrns")) != null) {
            productMoves(p, code.substring(5));
        } else if ((id = suffix(code, "pu")) != null) {
            // supplier_list's report: "pu" + its mode, with the supplier id (mode 2) where the period would be;
            // mode 1 lists the amounts still owed, mode 5 every supplier's balance
            p.from = "";
            p.to = "";
            if (id.equals("2")) statement(p, false, f, name(p.ctx, false, f));
            else build(p, id.equals("1") ? "s6" : "sbln1", "", cur);
        } else {
            p.header("تقرير");
            p.note("رمز تقرير غير معروف: " + code);
        }
    }

    // ---------------------------------------------------------------- report bodies

    static void sales(Page p, String title, String extra, String w) throws DocumentException {
        p.report(title, new String[]{"رقم الفاتورة", "التاريخ", "العميل", "النوع", "الإجمالي"}, new float[]{2, 2, 4, 1.5f, 2}, new int[]{4},
                "SELECT cast(tbl_invoice_mst.invoice_no as int), strftime('%Y/%m/%d', invoice_date), COALESCE(customername,''), " + TYPE + ", sum(" + lineTotal("tbl_invoice_mst") + ")" + SALES
                        + "WHERE " + p.rng("invoice_date") + extra + w + " GROUP BY tbl_invoice_mst.invoice_no ORDER BY invoice_date, invoice_time", p.rangeArgs());
    }

    static void purchases(Page p, String title, String extra, String w) throws DocumentException {
        p.report(title, new String[]{"رقم الفاتورة", "فاتورة المورد", "التاريخ", "المورد", "النوع", "الإجمالي"}, new float[]{2, 2, 2, 4, 1.5f, 2}, new int[]{5},
                "SELECT cast(tbl_purchases_mst.invoice_no as int), COALESCE(purchases_invno,''), strftime('%Y/%m/%d', invoice_date), COALESCE(suppliername,''), " + TYPE + ", sum(" + lineTotal("tbl_purchases_mst") + ")" + PURCHASES
                        + "WHERE " + p.rng("invoice_date") + extra + w + " GROUP BY tbl_purchases_mst.invoice_no ORDER BY invoice_date, invoice_time", p.rangeArgs());
    }

    static void profit(Page p, String title, String key, String grp, String extra) throws DocumentException {
        p.report(title, new String[]{"البيان", "الكمية", "المبيعات", "التكلفة", "الربح"}, new float[]{4, 1.5f, 2, 2, 2}, new int[]{1, 2, 3, 4},
                "SELECT " + key + ", sum(tbl_invoice_mst.product_quantity), sum(tbl_invoice_mst.product_price*tbl_invoice_mst.product_quantity-COALESCE(tbl_invoice_mst.discount,0)), sum(COALESCE(tbl_invoice_mst.price_cost,0)*tbl_invoice_mst.product_quantity), sum(tbl_invoice_mst.product_price*tbl_invoice_mst.product_quantity-COALESCE(tbl_invoice_mst.discount,0)-COALESCE(tbl_invoice_mst.price_cost,0)*tbl_invoice_mst.product_quantity)"
                        + SALES + "WHERE " + p.rng("invoice_date") + extra + " GROUP BY " + grp + " ORDER BY 1", p.rangeArgs());
    }

    static void payments(Page p, boolean customers, String extra, String w) throws DocumentException {
        String tb = customers ? "tbl_customers_credit_mst" : "tbl_supplier_credit_mst";
        String party = customers ? "LEFT JOIN tbl_customers_mst ON tbl_customers_credit_mst.customerid=tbl_customers_mst.customerid" : "LEFT JOIN tbl_supplier_mst ON tbl_supplier_credit_mst.supplierid=tbl_supplier_mst.supplierid";
        p.report(customers ? "تقرير بحركه السداد للعملاء" : "تقرير بحركه السداد للموردين", new String[]{"السند", "التاريخ", customers ? "العميل" : "المورد", "طريقة الدفع", "ملاحظات", "المبلغ"}, new float[]{1.5f, 2, 4, 1.5f, 3, 2}, new int[]{5},
                "SELECT receiptno, strftime('%Y/%m/%d', credit_date), COALESCE(" + (customers ? "customername" : "suppliername") + ",''), " + PAID + ", COALESCE(receiptnotes,''), credit_amount FROM " + tb + " " + party
                        + " WHERE " + p.rng("credit_date") + extra + w + " ORDER BY credit_date", p.rangeArgs());
    }

    static void stock(Page p, String title, String w) throws DocumentException {
        p.report(title, new String[]{"رقم الصنف", "الصنف", "الكمية", "التكلفة", "القيمة"}, new float[]{2, 5, 2, 2, 2}, new int[]{2, 4},
                "SELECT products_id, " + PNAME + ", product_quantity, COALESCE(price_cost,0), product_quantity*COALESCE(price_cost,0) FROM tbl_products_trn " + w + " ORDER BY product_name");
    }

    /** Product lists of the product screen; w is its "where ..." filter, followed by the price marker the screen appends. */
    static void products(Page p, String code, String w) throws DocumentException {
        String price = "product_price";
        String[] marks = {" price1img", " price1", " price2", " price3", " mis"};
        for (String m : marks) {
            if (w.endsWith(m)) {
                if (m.equals(" price2")) price = "product_price2";
                if (m.equals(" price3")) price = "product_price3";
                w = w.substring(0, w.length() - m.length());
                break;
            }
        }
        String base = "SELECT products_id, " + PNAME + ", ";
        String g = " LEFT JOIN tbl_grouping_cod ON tbl_products_trn.grouping_id=tbl_grouping_cod.grouping_id ";
        switch (code) {
            case "p2":
                p.report("تقرير الاصناف المنتهية الصلاحية", new String[]{"رقم الصنف", "الصنف", "تاريخ الانتهاء", "الكمية"}, new float[]{2, 5, 2, 2}, new int[]{3},
                        base + "strftime('%Y/%m/%d', expire_date), product_quantity FROM tbl_products_trn " + w + " ORDER BY expire_date");
                return;
            case "g1":
                p.report("الاصناف حسب التصنيف", new String[]{"رقم الصنف", "الصنف", "التصنيف", "الكمية", "السعر"}, new float[]{2, 4, 3, 2, 2}, new int[]{3},
                        base + "COALESCE(grouping_name,''), product_quantity, product_price FROM tbl_products_trn" + g + w + " ORDER BY grouping_name, product_name");
                return;
            case "p1": case "p35":
                p.report("الاصناف بالتكلفة والسعر", new String[]{"رقم الصنف", "الصنف", "الكمية", "التكلفة", "السعر", "الربح"}, new float[]{2, 4, 1.5f, 2, 2, 2}, new int[]{2},
                        base + "product_quantity, COALESCE(price_cost,0), product_price, product_price-COALESCE(price_cost,0) FROM tbl_products_trn " + w + " ORDER BY product_name");
                return;
            case "plastp":
                p.report("آخر سعر شراء", new String[]{"رقم الصنف", "الصنف", "آخر سعر شراء", "سعر البيع"}, new float[]{2, 5, 2, 2}, new int[0],
                        base + "COALESCE((SELECT product_price FROM tbl_purchases_mst WHERE tbl_purchases_mst.products_id=tbl_products_trn.products_id ORDER BY invoice_date DESC, invoice_seq DESC LIMIT 1),0), product_price FROM tbl_products_trn " + w + " ORDER BY product_name");
                return;
            case "pfriz":
                p.report("الاصناف الموقوفة", new String[]{"رقم الصنف", "الصنف", "الكمية"}, new float[]{2, 5, 2}, new int[]{2},
                        base + "product_quantity FROM tbl_products_trn WHERE status='F' ORDER BY product_name");
                return;
            case "bpb":
                p.report("الاصناف تحت حد الطلب", new String[]{"رقم الصنف", "الصنف", "الكمية", "حد الطلب"}, new float[]{2, 5, 2, 2}, new int[0],
                        base + "product_quantity, COALESCE(procountalrt,0) FROM tbl_products_trn " + w + " ORDER BY product_name");
                return;
            case "ptx1":
                p.report("الاصناف مع الضريبة", new String[]{"رقم الصنف", "الصنف", "السعر", "الضريبة %"}, new float[]{2, 5, 2, 2}, new int[0],
                        base + price + ", COALESCE(tbl_tax_cod.taxper,0) FROM tbl_products_trn LEFT JOIN tbl_tax_cod ON tbl_products_trn.tax=tbl_tax_cod.taxid " + w + " ORDER BY product_name");
                return;
            case "p15": case "p31": case "pimg15":
                p.report("قائمة الاسعار", new String[]{"رقم الصنف", "الصنف", "السعر"}, new float[]{2, 6, 2}, new int[0],
                        base + price + " FROM tbl_products_trn " + w + " ORDER BY product_name");
                return;
            default: // p0, pav
                p.report(code.equals("pav") ? "الاصناف المتوفرة" : "تقرير الاصناف", new String[]{"رقم الصنف", "الصنف", "الكمية", "السعر"}, new float[]{2, 5, 2, 2}, new int[]{2},
                        base + "product_quantity, " + price + " FROM tbl_products_trn " + w + " ORDER BY product_name");
        }
    }

    static void productMoves(Page p, String id) throws DocumentException {
        String[][] parts = {{"مبيعات", "-", "tbl_invoice_mst"}, {"مشتريات", "", "tbl_purchases_mst"}, {"مرتجع مبيعات", "", "tbl_returninvoice_mst"}, {"مرتجع مشتريات", "-", "tbl_returninvoicep_mst"}};
        StringBuilder sql = new StringBuilder();
        for (String[] q : parts) {
            sql.append(sql.length() == 0 ? "" : " UNION ALL ").append("SELECT '").append(q[0]).append("', cast(invoice_no as int), strftime('%Y/%m/%d', invoice_date) d, ")
                    .append(q[1]).append("product_quantity FROM ").append(q[2]).append(" WHERE products_id=? and ").append(p.rng("invoice_date"));
        }
        String[] k = {id};
        p.report("حركة الصنف - " + p.one("SELECT product_name FROM tbl_products_trn WHERE products_id=?", id), new String[]{"الحركة", "الرقم", "التاريخ", "الكمية"}, new float[]{3, 2, 2, 2}, new int[]{3},
                sql + " ORDER BY d", joinArgs(k, p.rangeArgs(), k, p.rangeArgs(), k, p.rangeArgs(), k, p.rangeArgs()));
    }

    /** Account statement: the opening balance, then invoices, returns, payments and balance entries in date order with the running balance
     *  (the 'sd' entries only move an amount between the balance and the invoices, so they are left out, as CusStatement does). */
    static void statement(Page p, boolean customer, String id, String name) throws DocumentException {
        String sql = customer
                ? "SELECT strftime('%Y/%m/%d', invoice_date) d, 'فاتورة مبيعات ' || cast(invoice_no as int), sum(" + lineTotal("tbl_invoice_mst") + "), 0 FROM tbl_invoice_mst WHERE invoice_type='1' and customerid=? and " + p.rng("invoice_date") + " GROUP BY invoice_no"
                + " UNION ALL SELECT strftime('%Y/%m/%d', invoice_date), 'مرتجع مبيعات ' || cast(invoice_no as int), 0, sum(" + lineTotal("tbl_returninvoice_mst") + ") FROM tbl_returninvoice_mst WHERE invoice_type='1' and customerid=? and " + p.rng("invoice_date") + " GROUP BY invoice_no"
                + " UNION ALL SELECT strftime('%Y/%m/%d', credit_date), 'سند قبض ' || COALESCE(receiptno,''), 0, credit_amount FROM tbl_customers_credit_mst WHERE customerid=? and " + p.rng("credit_date")
                + " UNION ALL SELECT strftime('%Y/%m/%d', cb_date), COALESCE(notes,''), COALESCE(debt_amount,0), COALESCE(credit_amount,0) FROM tbl_customers_Balance_mst WHERE (cb_status<>'sd' or cb_status is null) and customerid=? and " + p.rng("cb_date") + " ORDER BY d"
                : "SELECT strftime('%Y/%m/%d', invoice_date) d, 'فاتورة مشتريات ' || cast(invoice_no as int), 0, sum(" + lineTotal("tbl_purchases_mst") + ") FROM tbl_purchases_mst WHERE invoice_type='1' and supplierid=? and " + p.rng("invoice_date") + " GROUP BY invoice_no"
                + " UNION ALL SELECT strftime('%Y/%m/%d', invoice_date), 'مرتجع مشتريات ' || cast(invoice_no as int), sum(" + lineTotal("tbl_returninvoicep_mst") + "), 0 FROM tbl_returninvoicep_mst WHERE invoice_type='1' and supplierid=? and " + p.rng("invoice_date") + " GROUP BY invoice_no"
                + " UNION ALL SELECT strftime('%Y/%m/%d', credit_date), 'سند صرف ' || COALESCE(receiptno,''), credit_amount, 0 FROM tbl_supplier_credit_mst WHERE supplierid=? and " + p.rng("credit_date")
                + " UNION ALL SELECT strftime('%Y/%m/%d', sb_date), COALESCE(notes,''), COALESCE(debt_amount,0), COALESCE(credit_amount,0) FROM tbl_supplier_Balance_mst WHERE (sb_status<>'sd' or sb_status is null) and supplierid=? and " + p.rng("sb_date") + " ORDER BY d";
        // the rows before the period make the opening balance, as CusStatement and printothersActivity
        // show it unless "without the opening balance" (showcusbold/showsupbold) is on
        String[] k = {id}, r2 = {"", "", p.to, p.to};
        boolean old = !p.from.isEmpty() && !(customer ? MPOSStatic.showcusbold : MPOSStatic.showsupbold);
        List<Object[]> rows = p.query(sql, joinArgs(k, r2, k, r2, k, r2, k, r2));
        List<Object[]> out = new ArrayList<>();
        double bal = 0, open = 0;
        for (Object[] r : rows) {
            boolean before = String.valueOf(r[0]).compareTo(p.from) < 0;
            if (before && !old) continue;
            bal += customer ? num(r[2]) - num(r[3]) : num(r[3]) - num(r[2]);
            if (before) {
                open = bal;
                continue;
            }
            Object[] o = Arrays.copyOf(r, 5);
            o[4] = bal;
            out.add(o);
        }
        if (old) out.add(0, new Object[]{"", "رصيد سابق", null, null, open});
        p.header((customer ? "كشف حساب عميل - " : "كشف حساب مورد - ") + trimOrEmpty(name));
        p.table(new String[]{"التاريخ", "البيان", "مدين", "دائن", "الرصيد"}, new float[]{2, 5, 2, 2, 2}, out, new int[]{2, 3});
        p.line("الرصيد", formatDecimal(bal));
    }

    static void safe(Page p) throws DocumentException {
        List<Object[]> rows = p.query("SELECT strftime('%Y/%m/%d', safe_date), COALESCE(notes,''), COALESCE(debt_amount,0), COALESCE(credit_amount,0) FROM tbl_safe_mst WHERE " + MPOSStatic.saferep + " " + p.rng("safe_date") + " ORDER BY safe_date, safe_seq", p.rangeArgs());
        double open = 0;
        if (MPOSStatic.adsafeshow && !p.from.isEmpty())
            open = num(p.one("SELECT COALESCE(sum(COALESCE(debt_amount,0)-COALESCE(credit_amount,0)),0) FROM tbl_safe_mst WHERE " + MPOSStatic.saferep + " strftime('%Y/%m/%d', safe_date) < ?", p.from));
        List<Object[]> out = new ArrayList<>();
        double bal = open, in = 0, outSum = 0;
        for (Object[] r : rows) {
            bal += num(r[2]) - num(r[3]);
            in += num(r[2]);
            outSum += num(r[3]);
            if (MPOSStatic.safeshowd && !out.isEmpty() && r[0].equals(out.get(out.size() - 1)[0])) {
                Object[] o = out.get(out.size() - 1);
                o[2] = num(o[2]) + num(r[2]);
                o[3] = num(o[3]) + num(r[3]);
                o[4] = bal;
            } else {
                out.add(new Object[]{r[0], MPOSStatic.safeshowd ? "" : r[1], r[2], r[3], bal});
            }
        }
        p.header("تقرير الخزينة");
        if (MPOSStatic.adsafeshow) p.line("الرصيد السابق", formatDecimal(open));
        if (MPOSStatic.safeshowc || MPOSStatic.safeshowd) p.table(new String[]{"التاريخ", "البيان", "وارد", "منصرف", "الرصيد"}, new float[]{2, 5, 2, 2, 2}, out, new int[]{2, 3});
        p.line("إجمالي الوارد", formatDecimal(in));
        p.line("إجمالي المنصرف", formatDecimal(outSum));
        p.line("الرصيد", formatDecimal(bal));
    }

    static void zakat(Page p) throws DocumentException {
        double stock = num(p.one("SELECT COALESCE(sum(product_quantity*COALESCE(price_cost,0)),0) FROM tbl_products_trn WHERE product_quantity>0"));
        double cash = num(p.one("SELECT COALESCE(sum(COALESCE(debt_amount,0)-COALESCE(credit_amount,0)),0) FROM tbl_safe_mst"));
        double debts = num(p.one("SELECT COALESCE(sum(" + CUS_BAL + "),0) FROM tbl_customers_mst c"));
        double owed = num(p.one("SELECT COALESCE(sum(" + SUP_BAL + "),0) FROM tbl_supplier_mst s"));
        double base = stock + cash + debts - owed;
        p.header("تقرير الزكاة");
        p.line("قيمة المخزون بالتكلفة", formatDecimal(stock));
        p.line("النقدية في الخزينة", formatDecimal(cash));
        p.line("ديون العملاء", formatDecimal(debts));
        p.line("ديون الموردين", formatDecimal(owed));
        p.line("الوعاء الزكوي", formatDecimal(base));
        p.line("الزكاة 2.5%", formatDecimal(base > 0 ? base * 0.025 : 0));
    }

    static void shopTotals(Page p) throws DocumentException {
        String[] r2 = p.rangeArgs();
        p.header("إجماليات المتجر");
        p.line("المبيعات", formatDecimal(num(p.one("SELECT COALESCE(sum(" + lineTotal("tbl_invoice_mst") + "),0) FROM tbl_invoice_mst WHERE " + p.rng("invoice_date"), r2))));
        p.line("مرتجع المبيعات", formatDecimal(num(p.one("SELECT COALESCE(sum(" + lineTotal("tbl_returninvoice_mst") + "),0) FROM tbl_returninvoice_mst WHERE " + p.rng("invoice_date"), r2))));
        p.line("المشتريات", formatDecimal(num(p.one("SELECT COALESCE(sum(" + lineTotal("tbl_purchases_mst") + "),0) FROM tbl_purchases_mst WHERE " + p.rng("invoice_date"), r2))));
        p.line("مرتجع المشتريات", formatDecimal(num(p.one("SELECT COALESCE(sum(" + lineTotal("tbl_returninvoicep_mst") + "),0) FROM tbl_returninvoicep_mst WHERE " + p.rng("invoice_date"), r2))));
        p.line("المصروفات", formatDecimal(num(p.one("SELECT COALESCE(sum(paid_amount),0) FROM tbl_expenditure_mst WHERE " + p.rng("expenditure_date"), r2))));
        p.line("سداد العملاء", formatDecimal(num(p.one("SELECT COALESCE(sum(credit_amount),0) FROM tbl_customers_credit_mst WHERE " + p.rng("credit_date"), r2))));
        p.line("سداد الموردين", formatDecimal(num(p.one("SELECT COALESCE(sum(credit_amount),0) FROM tbl_supplier_credit_mst WHERE " + p.rng("credit_date"), r2))));
        p.line("الربح", formatDecimal(num(p.one("SELECT COALESCE(sum(product_price*product_quantity-COALESCE(discount,0)-COALESCE(price_cost,0)*product_quantity),0) FROM tbl_invoice_mst WHERE " + p.rng("invoice_date"), r2))));
    }

    /** One page per matching document of the given master table: party, date, item lines and totals. */
    static void document(Page p, String table, boolean customer, String title, String w, CrnModel cur) throws DocumentException {
        if (!MPOSStatic.sysact) p.shop = NOT_ACTIVATED;
        String where = isNumber(w) ? table + ".invoice_no=" + w.trim() : w;
        List<Object[]> nos = p.query("SELECT DISTINCT cast(invoice_no as int) FROM " + table + " WHERE " + where);
        String party = customer ? "(SELECT customername FROM tbl_customers_mst WHERE tbl_customers_mst.customerid=" + table + ".customerid)"
                : "(SELECT suppliername FROM tbl_supplier_mst WHERE tbl_supplier_mst.supplierid=" + table + ".supplierid)";
        if (nos.isEmpty()) {
            p.header(title);
            p.note("لا توجد بيانات");
        }
        for (int i = 0; i < nos.size(); i++) {
            String no = String.valueOf(nos.get(i)[0]);
            Object[] h = p.query("SELECT strftime('%Y/%m/%d', invoice_date), COALESCE(invoice_time,''), COALESCE(" + party + ",''), " + TYPE + " FROM " + table + " WHERE invoice_no=? LIMIT 1", no).get(0);
            List<Object[]> items = p.query("SELECT COALESCE(" + PNAME + ", " + table + ".products_id), " + table + ".product_quantity, " + table + ".product_price, COALESCE(" + table + ".discount,0), COALESCE(" + table + ".tax,0), " + lineTotal(table)
                    + " FROM " + table + " LEFT JOIN tbl_products_trn ON " + table + ".products_id=tbl_products_trn.products_id WHERE " + table + ".invoice_no=?", no);
            if (cur != null) {
                for (Object[] r : items) for (int c = 2; c < 6; c++) r[c] = cur.convert(num(r[c]));
            }
            if (i > 0) p.doc.newPage();
            p.from = "";
            // the shop's own documents carry the settings' logo and the stamp of stampActivity (its width
            // and height, at its x/y from the page's bottom left)
            Image logo = customer ? picture(MPOSStatic.logo) : null, stamp = customer ? picture(MPOSStatic.logostmp) : null;
            if (logo != null) {
                logo.scaleToFit(80, 60);
                logo.setAlignment(Element.ALIGN_CENTER);
                p.doc.add(logo);
            }
            if (stamp != null) {
                stamp.scaleAbsolute(MPOSStatic.stmpw, MPOSStatic.stmph);
                stamp.setAbsolutePosition(MPOSStatic.stmpx, MPOSStatic.stmpy);
                p.doc.add(stamp);
            }
            p.header(title + " " + no);
            p.line(caption(5), h[0] + " " + h[1]);
            p.line(customer ? caption(7) : "المورد", String.valueOf(h[2]));
            p.line(caption(3), String.valueOf(h[3]));
            p.table(new String[]{caption(10), caption(11), caption(12), caption(16), caption(15), caption(13)}, new float[]{5, 1.5f, 2, 1.5f, 1.5f, 2}, items, new int[]{3, 4, 5});
            if (cur != null) p.line("العملة", cur.name);
            // a sale invoice's tax QR, as InvoiceA4 builds it for models 2-5
            Image qr = MPOSStatic.showtaxqr && table.equals("tbl_invoice_mst") ? picture(InvoiceA4.makeQrCode(InvoiceA4.loadInvoice(p.ctx, no, cur).taxQrPayload)) : null;
            if (qr != null) {
                qr.scaleToFit(110, 110);
                p.doc.add(qr);
            }
        }
    }

    /** A caption saved in invprintsname (or its default), as InvoiceA4 labels its models. */
    static String caption(int index) {
        return InvoiceA4.stripColons(InvoiceA4.getLabel(index));
    }

    /** A picture kept in the settings; null when there is none (30 bytes or fewer, as InvoiceA4 counts it) or it can't be read. */
    static Image picture(byte[] bytes) {
        if (bytes == null || bytes.length <= 30) return null;
        try {
            return Image.getInstance(bytes);
        } catch (IOException | DocumentException e) {
            return null;
        }
    }

    static void voucher(Page p, String title, String sql) throws DocumentException {
        if (!MPOSStatic.sysact) p.shop = NOT_ACTIVATED;
        List<Object[]> rows = p.query(sql);
        p.header(title);
        if (rows.isEmpty()) {
            p.note("لا توجد بيانات");
            return;
        }
        Object[] r = rows.get(0);
        p.line("رقم السند", String.valueOf(r[0]));
        p.line("التاريخ", String.valueOf(r[1]));
        p.line("الاسم", String.valueOf(r[2]));
        p.line("المبلغ", formatDecimal(num(r[3])));
        p.line("طريقة الدفع", String.valueOf(r[4]));
        p.line("البيان", r[5] == null ? "" : String.valueOf(r[5]));
    }

    /**
     * A one-table report of the given columns of table, for the list screens: written as fileName
     * in the reports folder and opened in a PDF viewer from activity. Names in columns that are
     * not columns of the table are left blank, but label_supplierbalance (supplier_list's "رصيد المورد")
     * is the supplier's balance as its lists and getBalance compute it.
     */
    public void process(String reportName, String fileName, Context context, float[] widths, String[] heads, String[] columns, int[] aligns,
                        String whereTail, String table, String author, Activity activity) {
        File dir = reportsDir(context);
        dir.mkdirs();
        File file = new File(dir, fileName);
        Document doc = new Document(PageSize.A4, 20, 20, 24, 24);
        try (FileOutputStream out = new FileOutputStream(file)) {
            PdfWriter writer = PdfWriter.getInstance(doc, out);
            doc.addAuthor(author);
            doc.open();
            Page p = new Page(context, doc, writer, "", "");
            List<String> have = new ArrayList<>();
            for (Object[] r : p.query("PRAGMA table_info(" + table + ")")) have.add(String.valueOf(r[1]));
            StringBuilder sel = new StringBuilder();
            for (String c : columns) sel.append(sel.length() == 0 ? "" : ", ").append(have.contains(c) ? c : c.equals("label_supplierbalance") ? SUP_BAL.replace("=s.", "=" + table + ".") : "''");
            p.header(reportName);
            p.aligns = aligns;
            p.table(heads, widths, p.query("SELECT " + sel + " FROM " + table + " WHERE " + whereTail), new int[0]);
            doc.close();
        } catch (DocumentException | IOException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(context, "com.ayaapps.pos.fileProvider", file);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/pdf");
        activity.startActivity(intent);
    }

    // ---------------------------------------------------------------- helpers used across the app

    public static String trimOrEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    public static String formatDecimal(double v) {
        int digits = 2;
        try {
            digits = Integer.parseInt(MPOSStatic.curnumber.trim());
        } catch (Exception ignored) {
        }
        return String.format(Locale.US, "%,." + digits + "f", v);
    }

    /** Arabic-Indic and Persian digits to ASCII, trimmed; null becomes empty. */
    public static String normalizeDigits(String s) {
        StringBuilder b = new StringBuilder(trimOrEmpty(s));
        for (int i = 0; i < b.length(); i++) {
            char c = b.charAt(i);
            if (c >= '\u0660' && c <= '\u0669') b.setCharAt(i, (char) ('0' + c - '\u0660'));
            if (c >= '\u06F0' && c <= '\u06F9') b.setCharAt(i, (char) ('0' + c - '\u06F0'));
        }
        return b.toString();
    }

    /** Date or time text in one comparable form: ASCII digits and '/' as the date separator. */
    public static String normalize(String s) {
        return normalizeDigits(s).replace('-', '/');
    }

    /** Key for a name: trimmed, inner spaces collapsed, lower case. */
    public static String toKey(String name) {
        return normalizeDigits(name).replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    static String and(String w) {
        return w.trim().isEmpty() || w.trim().toLowerCase(Locale.ROOT).startsWith("and ") ? w : " and " + w;
    }

    static boolean isNumber(String s) {
        return s != null && s.trim().matches("-?\\d+(\\.\\d+)?");
    }

    /** The id after prefix when code is prefix followed by a number, else null. */
    static String suffix(String code, String prefix) {
        return code.startsWith(prefix) && isNumber(code.substring(prefix.length())) ? code.substring(prefix.length()) : null;
    }

    static String name(Context c, boolean customer, String id) {
        return trimOrEmpty(new Page(c, null, null, "", "").one(customer ? "SELECT customername FROM tbl_customers_mst WHERE customerid=?" : "SELECT suppliername FROM tbl_supplier_mst WHERE supplierid=?", id));
    }

    static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (Exception e) {
            return 0;
        }
    }

    static String[] joinArgs(String[]... parts) {
        List<String> l = new ArrayList<>();
        for (String[] x : parts) l.addAll(Arrays.asList(x));
        return l.toArray(new String[0]);
    }

    static BaseFont font(Context c) throws IOException, DocumentException {
        if (baseFont == null) {
            try (InputStream in = c.getAssets().open("fonts/arial.ttf")) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                baseFont = BaseFont.createFont("arial.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, true, b.toByteArray(), null);
            }
        }
        return baseFont;
    }

    /** One report being written: the document, its fonts, the period and the database reads. */
    static final class Page {
        final Context ctx;
        final Document doc;
        final PdfWriter writer;
        String from, to;
        int[] aligns;
        Font font, bold;
        String shop = MPOSStatic.shopname;

        Page(Context ctx, Document doc, PdfWriter writer, String from, String to) {
            this.ctx = ctx;
            this.doc = doc;
            this.writer = writer;
            this.from = from;
            this.to = to;
        }

        /** Period condition on a date column; an empty from or to leaves that side open. Its arguments come from rangeArgs(). */
        String rng(String col) {
            return " (?='' or strftime('%Y/%m/%d', " + col + ")>=?) and (?='' or strftime('%Y/%m/%d', " + col + ")<=?) ";
        }

        String[] rangeArgs() {
            return new String[]{from, from, to, to};
        }

        List<Object[]> query(String sql, String... args) {
            List<Object[]> rows = new ArrayList<>();
            DatabaseHelper helper = new DatabaseHelper(ctx);
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor c = db.rawQuery(sql, args)) {
                while (c.moveToNext()) {
                    Object[] r = new Object[c.getColumnCount()];
                    for (int i = 0; i < r.length; i++) {
                        int type = c.getType(i);
                        r[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : type == Cursor.FIELD_TYPE_FLOAT ? (Object) c.getDouble(i) : c.getString(i);
                    }
                    rows.add(r);
                }
            } finally {
                helper.close();
            }
            return rows;
        }

        String one(String sql, String... args) {
            List<Object[]> r = query(sql, args);
            return r.isEmpty() || r.get(0)[0] == null ? "" : String.valueOf(r.get(0)[0]);
        }

        void fonts() throws DocumentException {
            if (font != null) return;
            try {
                font = new Font(pdftools.font(ctx), 9);
                bold = new Font(pdftools.font(ctx), 11, Font.BOLD);
            } catch (IOException e) {
                throw new DocumentException(e);
            }
        }

        PdfPCell cell(String text, Font f, int align) {
            PdfPCell c = new PdfPCell(new Phrase(text, f));
            c.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            c.setHorizontalAlignment(align);
            c.setPadding(3);
            return c;
        }

        /** Shop name, title, period and print date. */
        void header(String title) throws DocumentException {
            fonts();
            PdfPTable t = new PdfPTable(1);
            t.setWidthPercentage(100);
            t.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            for (String s : new String[]{trimOrEmpty(shop), title,
                    from.isEmpty() && to.isEmpty() ? "" : "من \u202a" + from + "\u202c الى \u202a" + to + "\u202c",
                    new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date())}) {
                if (s.isEmpty()) continue;
                PdfPCell c = cell(s, s.equals(title) ? bold : font, Element.ALIGN_CENTER);
                c.setBorder(0);
                t.addCell(c);
            }
            t.setSpacingAfter(6);
            doc.add(t);
        }

        void line(String label, String value) throws DocumentException {
            fonts();
            PdfPTable t = new PdfPTable(new float[]{3, 6});
            t.setWidthPercentage(60);
            t.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            t.addCell(cell(label, bold, Element.ALIGN_RIGHT));
            t.addCell(cell(value, font, Element.ALIGN_RIGHT));
            doc.add(t);
        }

        void note(String text) throws DocumentException {
            fonts();
            PdfPTable t = new PdfPTable(1);
            t.setWidthPercentage(100);
            t.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            PdfPCell c = cell(text, font, Element.ALIGN_CENTER);
            c.setBorder(0);
            t.addCell(c);
            doc.add(t);
        }

        /** Rows under a shaded heading row; the columns in sums are totalled in a last row. */
        void table(String[] heads, float[] widths, List<Object[]> rows, int[] sums) throws DocumentException {
            fonts();
            PdfPTable t = new PdfPTable(widths);
            t.setWidthPercentage(100);
            t.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            t.setHeaderRows(1);
            for (String h : heads) {
                PdfPCell c = cell(h, bold, Element.ALIGN_CENTER);
                c.setBackgroundColor(new BaseColor(0xE0, 0xE0, 0xE0));
                t.addCell(c);
            }
            double[] total = new double[heads.length];
            for (Object[] r : rows) {
                for (int i = 0; i < heads.length; i++) {
                    Object v = i < r.length ? r[i] : null;
                    String s = v instanceof Double ? formatDecimal((Double) v) : v == null ? "" : String.valueOf(v);
                    t.addCell(cell(s, font, aligns != null && i < aligns.length ? aligns[i] : Element.ALIGN_RIGHT));
                    total[i] += num(v);
                }
            }
            if (sums.length > 0) {
                for (int i = 0; i < heads.length; i++) {
                    boolean sum = false;
                    for (int s : sums) sum |= s == i;
                    t.addCell(cell(i == 0 ? "الإجمالي" : sum ? formatDecimal(total[i]) : "", bold, Element.ALIGN_RIGHT));
                }
            }
            doc.add(t);
            if (rows.isEmpty()) note("لا توجد بيانات");
        }

        void report(String title, String[] heads, float[] widths, int[] sums, String sql, String... args) throws DocumentException {
            List<Object[]> rows = query(sql, args);
            header(title);
            table(heads, widths, rows, sums);
        }
    }
}
