/*
 * Builds a customer or supplier account statement from the local SQLite tables and paints it into
 * an iText PDF, but only when the rows model is saved in shared preferences. render and
 * renderSupplier check that setting and call buildStatement, which reads the schema names from a
 * SchemaNames object. For customers, render can also call fillStatementDetails to attach item
 * lines; it then hands the InvoiceData to StatementPainter and starts a new page. buildStatement
 * sorts invoices, balance entries, payments and returns into a date-keyed TreeMap of four buckets,
 * then walks it in date order to compute running balances and totals. If building fails, an error
 * note goes into the document and false is returned, so the caller can draw its classic layout
 * instead.
 */
package melveno.reports;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public final class CusStatement {

    /**
     * Values stored under the preference keys; any other stored number reads back as
     * MODEL_CLASSIC.
     */
    public static final int MODEL_CLASSIC = 1;
    public static final int MODEL_ROWS    = 2;

    /**
     * Set after every index statement has been tried, even failed ones, so the DDL is not retried
     * in this process. Two threads may both run it before the flag flips; IF NOT EXISTS makes a
     * repeated run harmless.
     */
    public static volatile boolean indexesCreated;

    /** Customer model; returns false when the classic model is selected or building fails. */
    public static boolean render(Context ctx, Document doc, PdfWriter writer,
                                 String dFrom, String dTo, String cusno) {
        // Same as the detailed overload with withDetails=false, so no item lines, QR flag or tax
        // labels are added.
        return render(ctx, doc, writer, dFrom, dTo, cusno, false);
    }

    /** Customer model. withDetails=true adds item-level lines under each invoice row. */
    public static boolean render(Context ctx, Document doc, PdfWriter writer,
                                 String dFrom, String dTo, String cusno, boolean withDetails) {
        // Returns before touching the document, so the caller's classic report is the only output.
        if (getModel(ctx) != MODEL_ROWS) return false;

        InvoiceData inv;
        try {
            // Strips an "exprpt" marker from the id before building. A null id or a non-numeric
            // remainder throws inside this try and is turned into an error note.
            inv = buildCustomerStatement(ctx, dFrom, dTo, cusno.replace("exprpt", "").trim());
            if (withDetails) {
                inv.showQr = true;
                // Must run after buildStatement, because it reads inv.email for the id and walks
                // inv.lines to attach items.
                fillStatementDetails(ctx, inv, dFrom, dTo);
            }
        } catch (Throwable t) {
            // The note is already in the document when false is returned, so it appears above
            // whatever the caller draws next.
            addErrorNote(doc, t);
            return false;
        }

        // A painting error is only logged; render still returns true, so the caller will not draw
        // the classic report.
        try {
            new StatementPainter(writer, doc).paint(inv);
        } catch (Throwable t) {
            Log.e("CusStatement", "paint failed", t);
        }
        // Each statement ends on its own page; a failure here is ignored and does not change the
        // result.
        try { doc.newPage(); } catch (Throwable ignore) { }
        return true;
    }

    /**
     * Converts one row of the detail queries into an InvoiceRow and appends it to the list stored
     * under that row's invoice number. It expects this column order: 0 invoice no, 1 name, 2
     * price, 3 quantity, 4 tax, 5 discount, 6 product id, 7 note, 8 expiry, 9 description, 10 paid
     * amount.
     */
    public static void addInvoiceRow(HashMap map, Cursor c) {
        String inv = c.getString(0);
        // A null invoice number groups under the empty string. Such rows never match a statement
        // line, because those numbers come from cast(... as int).
        inv = inv!=null ? inv: "";
        InvoiceRow r = new InvoiceRow();
        r.productId = "";
        r.itemName = "";
        r.note = "";
        r.expireDate = "";
        String itemName = c.getString(1);
        itemName = itemName!=null ? itemName: "";
        r.itemName = itemName.trim();
        r.price = c.getDouble(2);
        r.quantity = c.getDouble(3);
        r.tax = c.getDouble(4);
        r.discount = c.getDouble(5);
        String pid = c.getString(6);
        pid = pid!=null ? pid: "";
        r.productId = pid.trim();
        String note = c.getString(7);
        note = note!=null ? note: "";
        note = note.trim();
        String expd = c.getString(8);
        expd = expd!=null ? expd: "";
        r.expireDate = expd.trim();

        String description = c.getString(9);
        description = description!=null ? description: "";
        description = description.trim();

        // A note is kept only if it is longer than two characters, and a description only if it is
        // longer than one. They are joined by a newline only when both are kept. Example: note
        // "ok" and description "Red box" give just "Red box".
        String s=note.length()>2?note:"";
        if(description.length()>1){
            s+=(note.length()>2?"\n":"");
            s+=description;
        }

        r.note = s;
        r.paidAmount = c.getDouble(10);
        // Unchecked cast: callers must store only List<InvoiceRow> values in the map.
        List<InvoiceRow> lst = (List<InvoiceRow>) map.get(inv);
        if (lst == null) {
            lst = new ArrayList<InvoiceRow>();
            map.put(inv, lst);
        }
        lst.add(r);
    }

    @SuppressWarnings("unchecked")
    public static List getOrCreateList(TreeMap sections, String date, int type) {
        List[] arr = (List[]) sections.get(date);
        if (arr == null) {
            arr = new List[4];
            sections.put(date, arr);
        }
        if (arr[type] == null) arr[type] = new ArrayList();
        return arr[type];
    }

    /**
     * Creates lookup indexes used by the statement queries. It only does work on the first call
     * after the flag is cleared.
     */
    public static void createIndexes(Context ctx, mpostools dbo) {
        if (indexesCreated) return;
        String[] ddl = {
                "CREATE INDEX IF NOT EXISTS idx_invextra_invoice_no ON tbl_invoiceExtra_mst(invoice_no)",
                "CREATE INDEX IF NOT EXISTS idx_purextra_invoice_no ON tbl_purchasesExtra_mst(invoice_no)",
                "CREATE INDEX IF NOT EXISTS idx_purchases_supplier ON tbl_purchases_mst(supplierid, invoice_type)",
                "CREATE INDEX IF NOT EXISTS idx_retp_supplier ON tbl_returninvoicep_mst(supplierid, invoice_type)",
                "CREATE INDEX IF NOT EXISTS idx_supbal_supplier ON tbl_supplier_Balance_mst(supplierid)",
                "CREATE INDEX IF NOT EXISTS idx_supcredit_supplier ON tbl_supplier_credit_mst(supplierid)"
        };
        for (String q : ddl) {
            // Each statement is isolated, so an error on one index, such as a missing table, does
            // not stop the others.
            try { dbo.execSQL(ctx, q); } catch (Throwable ignored) { }
        }
        indexesCreated = true;
    }

    /**
     * Logs the failure and adds a single borderless right-to-left cell in dark red 8pt text. The
     * message holds the exception class, its message if any, and the top stack frame as file:line.
     */
    public static void addErrorNote(Document doc, Throwable t) {
        Log.e("CusStatement", "model 2 failed, classic used", t);
        try {
            StackTraceElement[] stk = t.getStackTrace();
            // An empty stack trace yields no location suffix instead of an index error.
            StackTraceElement top = stk.length > 0 ? stk[0] : null;
            String msg = "تعذر إنشاء نموذج 2 (تم عرض النموذج الكلاسيكي): "
                    + t.getClass().getSimpleName()
                    + (t.getMessage() == null ? "" : " - " + t.getMessage())
                    + (top == null ? "" : "  @" + top.getFileName() + ":" + top.getLineNumber());
            // The Identity-H encoding and embedding (true) let the Arabic text render with the
            // bundled font.
            com.itextpdf.text.Font mono = com.itextpdf.text.FontFactory.getFont(
                    "assets/fonts/arial.ttf", com.itextpdf.text.pdf.BaseFont.IDENTITY_H, true, 8f,
                    com.itextpdf.text.Font.NORMAL, new com.itextpdf.text.BaseColor(0xB0, 0x30, 0x30));
            com.itextpdf.text.pdf.PdfPTable note = new com.itextpdf.text.pdf.PdfPTable(1);
            note.setWidthPercentage(100);
            note.setRunDirection(com.itextpdf.text.pdf.PdfWriter.RUN_DIRECTION_RTL);
            com.itextpdf.text.pdf.PdfPCell nc = new com.itextpdf.text.pdf.PdfPCell(new com.itextpdf.text.Phrase(msg, mono));
            nc.setBorder(com.itextpdf.text.pdf.PdfPCell.NO_BORDER);
            nc.setRunDirection(com.itextpdf.text.pdf.PdfWriter.RUN_DIRECTION_RTL);
            note.addCell(nc);
            // Every error, including font loading, is swallowed, so building the note never throws
            // back into render.
            doc.add(note);
        } catch (Throwable ignore) { }
    }

    // ==================================================================
    // Model setting
    // ==================================================================
    private static final String PREF = "cus_statement";
    /**
     * Preference key for the customer model, stored in the "cus_statement" file alongside KEY_SUP.
     */
    private static final String KEY  = "model";

    // ==================================================================
    // Customer statement: customer schema names for the shared backend.
    // ==================================================================
    public static InvoiceData buildCustomerStatement(Context ctx, String dateF, String dateT, String cusno) {
        SchemaNames s = new SchemaNames();
        // isSupplier=false makes buildStatement post invoices to debit and payments and returns to
        // credit, the reverse of supplier mode.
        s.isSupplier                  = false;               // customer mode
        s.supplierTable               = "tbl_customers_mst";
        s.supplierIdColumn            = "customerid";
        s.supplierNameColumn          = "customername";
        s.supplierMobileColumn        = "customermobile";
        s.supplierAddressColumn       = "customeraddress";
        s.purchasesTable              = "tbl_invoice_mst";
        s.returnPurchaseTable         = "tbl_returninvoice_mst";
        s.purchasesExtraTable         = "tbl_invoiceExtra_mst";
        s.supplierBalanceTable        = "tbl_customers_Balance_mst";
        s.balanceStatusColumn         = "cb_status";
        s.balanceDateColumn           = "cb_date";
        s.balanceTimeColumn           = "cb_time";
        s.supplierCreditTable         = "tbl_customers_credit_mst";
        s.cashPurchaseInvoicePrefix   = "فاتورة مبيعات نقداً رقم ";
        s.creditPurchaseInvoicePrefix = "فاتورة مبيعات آجل رقم ";
        s.cashReturnPrefix            = "مرتجع مبيعات نقداً رقم ";
        s.returnPrefix                = "مرتجع مبيعات آجل رقم ";
        s.settlementLabel             = "سداد من شاشة البيع فاتورة رقم: ";
        s.receiptVoucherLabel         = "سند قبض: ";
        // Used as the voucherType of payment rows that carry a receipt number.
        // fillStatementDetails treats every voucherType except "P" as a credit amount when writing
        // it in words.
        s.voucherPrefix               = "R";
        return buildStatement(ctx, dateF, dateT, cusno, s);
    }

    public static InvoiceData buildStatement(Context ctx, String dateF, String dateT, String cusno, SchemaNames s) {
        mpostools dbo = new mpostools();
        // Indexes are created before the first query so the per-invoice subquery and filters can
        // use them.
        createIndexes(ctx, dbo);
        InvoiceData inv = new InvoiceData();
        inv.storeHeader = s.isSupplier;
        // The raw id is kept in inv.email; fillStatementDetails reads it back from there, not from
        // a parameter.
        inv.email       = cusno;
        // Throws NumberFormatException unless the trimmed id is a decimal number. The id is placed
        // unquoted into every WHERE clause below.
        cusno           = numericLiteral(cusno);
        inv.dateFrom    = InvoiceA4.toEnglishDigits(dateF);
        inv.dateTo      = InvoiceA4.toEnglishDigits(dateT);
        // The logo is shown when the matching "old" flag is off. supBody below skips the opening
        // balance, and supCash adds cash invoices to the period.
        inv.showLogo    = s.isSupplier ? !MPOSStatic.showsupold : !MPOSStatic.showcusold;
        boolean supBody = s.isSupplier ? MPOSStatic.showsupbold : MPOSStatic.showcusbold;
        boolean supCash = s.isSupplier ? MPOSStatic.showsupcash : MPOSStatic.showcuscash;
        // Generation timestamp shown in the header, with digits forced to ASCII.
        inv.invoiceDate = InvoiceA4.toEnglishDigits(new SimpleDateFormat("yyyy/MM/dd  HH:mm", Locale.ENGLISH).format(new Date()));

        String q = "SELECT COALESCE(" + s.supplierNameColumn + ",''), "
                 + "COALESCE(" + s.supplierMobileColumn + ",''), "
                 + "COALESCE(" + s.supplierAddressColumn + ",'') FROM " + s.supplierTable
                 + " WHERE " + s.supplierIdColumn + "=" + cusno;
        // Only the first matching party row is read. If none matches, the name and contact fields
        // keep their InvoiceData defaults.
        Cursor c = dbo.returndata1(ctx, q);
        try {
            if (c.moveToFirst()) {
                String s0 = c.getString(0); inv.companyName = (s0 != null ? s0 : "").trim();
                String s1 = c.getString(1); inv.address     = (s1 != null ? s1 : "").trim();
                String s2 = c.getString(2); inv.phone       = (s2 != null ? s2 : "").trim();
            }
        } finally { c.close(); dbo.closedb(); }

        if (MPOSStatic.sysact) {
            String s0 = MPOSStatic.shopname0; inv.country      = (s0 != null ? s0 : "").trim();
            String s1 = MPOSStatic.shopname1; inv.postCode     = (s1 != null ? s1 : "").trim();
            String s2 = MPOSStatic.shopname2; inv.customerCode = (s2 != null ? s2 : "").trim();
        }
        // The plain shop name is used when the activated-shop name is missing or blank.
        if (inv.country.isEmpty()) {
            String s0 = MPOSStatic.shopname; inv.country = (s0 != null ? s0 : "").trim();
        }
        // Arrays of 30 bytes or fewer are treated as having no logo. The same threshold gates the
        // stamp image below.
        if (MPOSStatic.logo != null && MPOSStatic.logo.length > 30) inv.imageBytes = MPOSStatic.logo;

        String s3 = MPOSStatic.syspbnoyea4; inv.invoiceNumber = (s3 != null ? s3 : "").trim();
        inv.posA4Mode = MPOSStatic.syspa4npos;
        if (MPOSStatic.logostmp != null && MPOSStatic.logostmp.length > 30) {
            inv.logoBytes    = MPOSStatic.logostmp;
            inv.textSize     = MPOSStatic.stmpw;
            inv.marginLeft   = MPOSStatic.stmph;
            inv.marginTop    = MPOSStatic.stmpx;
            inv.marginRight  = MPOSStatic.stmpy;
        }

        InvoiceSummary sum = null;
        inv.extraText = InvoiceA4.getLabel(26);
        inv.bankInfo = InvoiceA4.getLabel(27);
        // Invoice type filter: with supCash both '1' and '0' match, otherwise only '1' (credit)
        // invoices are listed.
        String invoiceType = supCash ? " in ('1','0')" : "='1'";
        String nc0    = s.supplierIdColumn;
        String nc1    = "credit_amount";
        String nc2    = "debt_amount";
        // The range bounds are embedded as SQL string literals, so quotes are doubled. They are
        // compared as text against strftime('%Y/%m/%d', ...), so they must use the same yyyy/MM/dd
        // form to filter correctly.
        String df     = escapeQuotes(InvoiceA4.toEnglishDigits(dateF));
        String dt     = escapeQuotes(InvoiceA4.toEnglishDigits(dateT));
        String dtf    = "strftime('%Y/%m/%d', invoice_date)";

        // Opening balance up to the day before the start date
        if (!supBody) {

            // Falls back to the raw start date if parsing fails. Otherwise it is the day before,
            // so the first of a month becomes the last day of the previous month.
            String ldate = dateF;
            try {
                SimpleDateFormat iso = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                cal.setTime(iso.parse(InvoiceA4.toEnglishDigits(dateF)));
                cal.add(Calendar.DAY_OF_MONTH, -1);
                ldate = iso.format(cal.getTime());
            } catch (Exception ignore) { }

            // t1: value of credit invoices before the period, computed as sum of price times
            // quantity, plus tax, minus discount.
            q = "select COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0) from "
                    + s.purchasesTable + " where " + nc0 + "=" + cusno + " and " + dtf + " < ('" + df + "') and invoice_type='1' ";

            // For customers with Switchtaxin and country code "6", the stored tax is replaced by a
            // flat 15 percent of the gross. Example: gross 200 and discount 10 give 200 + 30 - 10
            // = 220.
            if (!s.isSupplier && MPOSStatic.Switchtaxin && MPOSStatic.sysccode.trim().equals("6")) {
                q = "select (((sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity ))" +
                        "+((sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity ))/100)*15))-" +
                        "(COALESCE(sum(discount),0)) as invtot from tbl_invoice_mst where tbl_invoice_mst.customerid=" + cusno +
                        " and " + dtf + " < ('" + df + "') and invoice_type='1' ";
            }

            // Rows with status 'sd' are excluded. The explicit IS NULL keeps rows with no status,
            // which a plain <> comparison would drop.
            String w2 = " where (" + s.balanceStatusColumn + "<>'sd' or " + s.balanceStatusColumn + " is null ) and "
                      + nc0 + "=" + cusno + " and " + dtf.replace("invoice_date", s.balanceDateColumn)
                      + " < ('" + df + "') ";
            // t1 invoices, t2 balance debts, t3 balance credits, t4 credit-table payments, t5
            // credit returns; all are taken before the start date.
            double t1 = dbo.returnnumber2(ctx, q);
            double t2 = dbo.returnnumber2(ctx, "select COALESCE(sum(" + nc2 + "),0) from " + s.supplierBalanceTable + w2);
            double t3 = dbo.returnnumber2(ctx, "select COALESCE(sum(" + nc1 + "),0) from " + s.supplierBalanceTable + w2);
            double t4 = dbo.returnnumber2(ctx, "select COALESCE(sum(credit_amount),0) from " + s.supplierCreditTable
                    + " where " + nc0 + "=" + cusno + " and strftime('%Y/%m/%d', credit_date) < ('" + df + "') ");
            double t5 = dbo.returnnumber2(ctx, "select COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0) from "
                    + s.returnPurchaseTable + " where " + nc0 + "=" + cusno + " and " + dtf + " < ('" + df + "') and invoice_type='1' ");

            // Customer: debit = invoices + debts; credit = payments + balance credits + returns.
            // Supplier: the sides are swapped. Example customer: t1=1000, t2=50, t3=20, t4=300,
            // t5=80 give debit 1050, credit 400, opening balance 650.
            double t7 = 0, t8 = 0;
            if (s.isSupplier) {
                t7 = t4 + t2 + t5;
                t8 = t1 + t3;
            } else {
                t8 = t4 + t3 + t5;
                t7 = t1 + t2;
            }

            sum = new InvoiceSummary();
            sum.type = "OPEN";
            sum.date = InvoiceA4.toEnglishDigits(ldate);
            sum.description = "رصيد سابق حتى تاريخ " + "\u202a" + InvoiceA4.toEnglishDigits(ldate) + "\u202c"; // LRE…PDF wrap
            sum.debit = t7;
            sum.credit = t8;
            // Each side is passed through NumberFormatx3 before subtracting, so the opening
            // balance uses the formatted values and not the raw sums.
            sum.balance = MPOSStatic.NumberFormatx3(t7) - MPOSStatic.NumberFormatx3(t8);
            // The opening row is kept in inv.layout, not in lines; fullPayment=true marks that it
            // exists, and the running balance below seeds from it.
            inv.layout = sum;
            inv.fullPayment = true;
        }

        // Shared lower-bound fragment; each period query appends its own upper bound after the
        // AND.
        String w = " >= ('" + df + "') AND ";
        TreeMap<String, Object> sections = new TreeMap<String, Object>();

        // One row per invoice number: date, net total, type, integer number, and the first note
        // from the extra table. The integer cast makes the numbers match the keys used by
        // fillStatementDetails.
        q = "select " + dtf + " as d, ((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0), "
          + "invoice_type, cast(" + s.purchasesTable + ".invoice_no as int), "
          + "(select e.invoice_note from " + s.purchasesExtraTable + " e where e.invoice_no = cast(" + s.purchasesTable + ".invoice_no as int) limit 1) from " + s.purchasesTable
          + " where " + s.purchasesTable + "." + nc0 + "=" + cusno + " and " + dtf + w + dtf + " <= ('" + dt + "') "
          + "and invoice_type " + invoiceType + " group by " + s.purchasesTable + ".invoice_no ORDER by " + s.purchasesTable + ".invoice_date";
        c = dbo.returndata1(ctx, q);
        try {
            if (c.moveToFirst()) {
                do {
                    String billno = c.getString(3); billno = (billno != null ? billno : "");
                    String invoicetype = c.getString(2); invoicetype = (invoicetype != null ? invoicetype : "");
                    sum = new InvoiceSummary();
                    sum.invoiceNo = billno;
                    sum.date = InvoiceA4.toEnglishDigits(c.getString(0));
                    String s4 = c.getString(4); sum.note = (s4 != null ? s4 : "").trim();
                    double ta = c.getDouble(1);
                    // A cash invoice posts the same amount to debit and credit, so it is listed
                    // without moving the balance.
                    if (invoicetype.equals("0")) {
                        sum.type = "INV_CASH";
                        sum.description = s.cashPurchaseInvoicePrefix + billno;
                        sum.debit = ta;
                        sum.credit = ta;
                    } else {
                        sum.type = "INV_CREDIT";
                        sum.description = s.creditPurchaseInvoicePrefix + billno;
                        if (s.isSupplier) sum.credit = ta;
                        else sum.debit = ta;
                    }
                    // Invoices go into bucket 0, so within a day they come before entries,
                    // payments and returns.
                    getOrCreateList(sections, sum.date, 0).add(sum);
                } while (c.moveToNext());
            }
        } finally { c.close(); dbo.closedb(); }

        // Manual balance entries in the period, ordered by date and then time, with the same 'sd'
        // exclusion as the opening balance.
        q = "select " + nc1 + ",strftime('%Y/%m/%d', " + s.balanceDateColumn + "),"
          + nc2 + ",notes," + s.balanceStatusColumn + ",receiptno,rectype from " + s.supplierBalanceTable
          + " where (" + s.balanceStatusColumn + "<>'sd' or " + s.balanceStatusColumn + " is null ) and "
          + nc0 + "=" + cusno + " and strftime('%Y/%m/%d', " + s.balanceDateColumn + ")" + w
          + "strftime('%Y/%m/%d', " + s.balanceDateColumn + ") <= ('" + dt + "') ORDER by "
          + s.balanceDateColumn + "," + s.balanceTimeColumn;
        c = dbo.returndata1(ctx, q);
        try {
            if (c.moveToFirst()) {
                do {
                    double e    = c.getDouble(2);
                    double f    = c.getDouble(0);
                    String ballbl = "";
                    String pmt    = "";
                    String vno    = "";
                    try {
                        String s7 = c.getString(5); s7 = (s7 != null ? s7 : "");
                        String rt = c.getString(6); rt = (rt != null ? rt : "");
                        String ss = c.getString(4); ss = (ss != null ? ss : "");
                        // rectype "0" with a receipt number is a receipt, marked voucher "R"
                        // unless the status is "rs". rectype "1" is a payment voucher "P". Any
                        // other rectype leaves both voucher fields empty.
                        if (s7.length() > 0 && rt.equals("0")) {
                            ballbl = "سند قبض: " + s7;
                            if (!ss.equals("rs")) {
                                pmt = "R";
                                vno = s7;
                            }
                        }
                        if (s7.length() > 0 && rt.equals("1")) {
                            ballbl = "سند صرف: " + s7;
                            pmt = "P";
                            vno = s7;
                        }
                    } catch (Exception ex) { }
                    sum = new InvoiceSummary();
                    sum.voucherType = pmt;
                    sum.voucherNo = vno;
                    sum.type = "ENTRY";
                    sum.date = InvoiceA4.toEnglishDigits(c.getString(1));
                    String s5 = c.getString(3); s5 = (s5 != null ? s5 : ""); sum.description = s5.trim();
                    // When there are no notes, a default label is chosen: the credit-entry label
                    // when the credit amount is positive, otherwise the debit one.
                    if (sum.description.isEmpty()) sum.description = f > 0 ? "قيد دائن" : "قيد مدين";
                    sum.note = ballbl;
                    sum.voucherNote = sum.description;
                    // debt_amount is always debit and credit_amount is always credit here,
                    // whatever isSupplier is.
                    sum.debit = e;
                    sum.credit = f;
                    getOrCreateList(sections, sum.date, 1).add(sum);
                } while (c.moveToNext());
            }
        } finally { c.close(); dbo.closedb(); }

        // Amounts are summed per credit date and receipt number, so split payments on one receipt
        // show as one row, ordered by credit_time.
        q = "select sum(credit_amount),strftime('%Y/%m/%d', credit_date),invoice_no,credittype,receiptnotes,receiptno from "
          + s.supplierCreditTable + " where " + nc0 + "=" + cusno + " and strftime('%Y/%m/%d', credit_date)" + w
          + "strftime('%Y/%m/%d', credit_date) <= ('" + dt + "') group by credit_date,receiptno ORDER by credit_time";
        c = dbo.returndata1(ctx, q);
        try {
            if (c.moveToFirst()) {
                do {
                    String ttc2 = "X";
                    // "X" remains only if reading the column throws; a null credittype becomes an
                    // empty string.
                    try { String t = c.getString(3); ttc2 = (t != null ? t : ""); } catch (Exception ex) { }
                    String pay2 = normalizeNumber(c.getString(2));
                    // Customer with a non-zero invoice number: settlement label plus that number.
                    // Other customers: a fixed label. Supplier: the settlement label alone.
                    // normalizeNumber turns "0.00" into "0", so it counts as no invoice.
                    pay2 = (!s.isSupplier && !pay2.isEmpty() && !pay2.equals("0")) ? (s.settlementLabel + pay2)
                         : (s.isSupplier ? s.settlementLabel : "سداد من العميل");
                    String noN2 = "";
                    String noP2 = "";
                    String noC2 = "";
                    try {
                        String nA = c.getString(4); noC2 = (nA != null ? nA : "");
                        // Receipt notes longer than one character replace the description. The
                        // receipt number is read only in that case, so a voucher needs both notes
                        // and a number.
                        if (noC2.length() > 1) {
                            String nB = c.getString(5); noN2 = (nB != null ? nB : "");
                            // For customers, a credit type of "rs" suppresses the receipt label;
                            // suppliers always get it when a number exists.
                            noP2 = (s.isSupplier || !ttc2.equals("rs")) && !noN2.isEmpty() ? (s.receiptVoucherLabel + noN2) : "";
                            // receipt notes replace the default description
                            pay2 = noC2;
                        } else { noC2 = ""; }
                    } catch (Exception ex) { }
                    sum = new InvoiceSummary();
                    if (!noN2.isEmpty()) {
                        sum.voucherType = s.voucherPrefix;
                        sum.voucherNo = noN2;
                        sum.voucherNote = noC2;
                    }
                    sum.type = "PAY";
                    sum.date = InvoiceA4.toEnglishDigits(c.getString(1));
                    sum.description = pay2.trim();
                    sum.note = noP2;
                    double ca = c.getDouble(0);
                    // Payments reduce the balance: credit for customers, debit for suppliers.
                    if (s.isSupplier) sum.debit = ca;
                    else sum.credit = ca;
                    getOrCreateList(sections, sum.date, 2).add(sum);
                } while (c.moveToNext());
            }
        } finally { c.close(); dbo.closedb(); }

        // Credit-type returns in the period, one row per return number, with the original invoice
        // number in the last column.
        q = "select strftime('%Y/%m/%d', invoice_date) as d ,((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),invoice_type,"
          + "cast(" + s.returnPurchaseTable + ".invoice_no as int)," + s.returnPurchaseTable + ".invoiceold_no from " + s.returnPurchaseTable
          + " where " + s.returnPurchaseTable + "." + nc0 + "=" + cusno + " and strftime('%Y/%m/%d', invoice_date)" + w
          + "strftime('%Y/%m/%d', invoice_date) <= ('" + dt + "') and invoice_type='1' group by " + s.returnPurchaseTable
          + ".invoice_no ORDER by " + s.returnPurchaseTable + ".invoice_date";
        c = dbo.returndata1(ctx, q);
        try {
            if (c.moveToFirst()) {
                do {
                    String billno = c.getString(3); billno = (billno != null ? billno : "");
                    String oldno  = InvoiceA4.nullToEmpty(c.getString(4));
                    String invoicetype = InvoiceA4.nullToEmpty(c.getString(2));
                    sum = new InvoiceSummary();
                    sum.invoiceNo = billno;
                    sum.type = "RET";
                    sum.date = InvoiceA4.toEnglishDigits(c.getString(0));
                    sum.description = invoicetype.equals("0") ? s.cashReturnPrefix + billno : s.returnPrefix + billno;
                    // The original invoice number is normalized, so "15.0" appears as "15".
                    sum.note = oldno.isEmpty() ? "" : "رقم الفاتورة الأصلية: " + normalizeNumber(oldno);
                    double ta = c.getDouble(1);
                    // Returns are credit for customers and debit for suppliers, mirroring how
                    // invoices are posted.
                    if (s.isSupplier) sum.debit = ta;
                    else sum.credit = ta;
                    getOrCreateList(sections, sum.date, 3).add(sum);
                } while (c.moveToNext());
            }
        } finally { c.close(); dbo.closedb(); }

        // running balance starts from the opening row
        double e  = inv.fullPayment ? inv.layout.debit : 0;
        // e and f build up the total debit and credit, and bl the running balance; with no opening
        // row all three start at zero.
        double f  = inv.fullPayment ? inv.layout.credit : 0;
        double bl = inv.fullPayment ? inv.layout.balance : 0;
        // Dates come in ascending order; within a date the order is invoices, entries, payments,
        // returns. Each balance is debit - credit + previous. Example: opening 650, invoice debit
        // 200 gives 850, then a payment credit 300 gives 550.
        for (Object lObj : sections.values()) {
            List[] arr = (List[]) lObj;
            for (List lst : arr) {
                if (lst == null) continue;
                for (Object soObj : lst) {
                    InvoiceSummary so = (InvoiceSummary) soObj;
                    e += so.debit;
                    f += so.credit;
                    so.balance = so.debit - so.credit + bl;
                    bl = so.balance;
                    // The order of inv.lines is the order the painter and fillStatementDetails
                    // see.
                    inv.lines.add(so);
                }
            }
        }

        // subtotal and discountTotal hold the total debit and credit, including the opening row.
        // grandTotal is their difference after NumberFormatx3.
        inv.subtotal      = e;
        inv.discountTotal = f;
        inv.grandTotal    = MPOSStatic.NumberFormatx3(e) - MPOSStatic.NumberFormatx3(f);
        try {
            // The amount is spelled in Arabic words from the absolute value, so the sign is
            // dropped; any failure leaves the footer empty.
            inv.footer = InvoiceA4.nullToEmpty(
                    NtoW.convertToArabic(BigDecimal.valueOf(Math.abs(inv.grandTotal)), "SAR")).trim();
        } catch (Throwable ignore) { inv.footer = ""; }
        return inv;
    }

    /** Detailed customer model: item-level lines under each invoice and return row. */
    public static void fillStatementDetails(Context ctx, InvoiceData inv, String dateF, String dateT) {
        mpostools dbo = new mpostools();
        // Revalidates the id stored in inv.email; a non-numeric value throws back to render's
        // catch.
        String cusno2 = numericLiteral(inv.email);
        String df2 = escapeQuotes(InvoiceA4.toEnglishDigits(dateF));
        String dt2 = escapeQuotes(InvoiceA4.toEnglishDigits(dateT));
        // Uses the customer cash setting only; it must match the filter buildStatement used for
        // the same lines.
        String invType = MPOSStatic.showcuscash ? " in ('1','0')" : "='1'";
        HashMap<String, List<InvoiceRow>> bi = new HashMap<String, List<InvoiceRow>>();
        HashMap<String, List<InvoiceRow>> br = new HashMap<String, List<InvoiceRow>>();
        // Chained assignment: showDate takes syspshowdate, and showTotals is true if either the
        // date or the pno flag is on.
        inv.showTotals    = (inv.showDate = MPOSStatic.syspshowdate) || MPOSStatic.syspshowpno;
        inv.showHeader    = MPOSStatic.mtax;
        inv.printDuplicate= MPOSStatic.Switchtaxin;
        try {
            // The tax name and code of tax id 1 replace the default label only when non-blank; any
            // failure keeps the default.
            String t = dbo.returnvalue(ctx, "SELECT taxname ||' '|| taxcode FROM tbl_tax_cod where taxid=1");
            t = (t != null ? t : "").trim();
            if (!t.isEmpty()) inv.taxLabel = t;
        } catch (Throwable ignore) { }
        // The tax percentage of tax id 1 is stored in inv.discount.
        try { inv.discount = dbo.returnnumber2(ctx, "SELECT COALESCE(taxper,0) FROM tbl_tax_cod where taxid=1"); }
        catch (Throwable ignore) { }
        // column headers override the defaults when configured
        String[] hr = { InvoiceA4.getLabel(13), InvoiceA4.getLabel(11), InvoiceA4.getLabel(12),
                InvoiceA4.getLabel(10), InvoiceA4.getLabel(16), InvoiceA4.getLabel(17),
                InvoiceA4.getLabel(18) };
        // Each configured header, after stripColons, replaces its default; an empty label keeps
        // the default.
        if (!InvoiceA4.stripColons(hr[0]).isEmpty()) inv.totalLabel = InvoiceA4.stripColons(hr[0]);
        if (!InvoiceA4.stripColons(hr[1]).isEmpty()) inv.qtyLabel = InvoiceA4.stripColons(hr[1]);
        if (!InvoiceA4.stripColons(hr[2]).isEmpty()) inv.priceLabel = InvoiceA4.stripColons(hr[2]);
        if (!InvoiceA4.stripColons(hr[3]).isEmpty()) inv.itemNameLabel = InvoiceA4.stripColons(hr[3]);
        if (!InvoiceA4.stripColons(hr[4]).isEmpty()) inv.discountLabel = InvoiceA4.stripColons(hr[4]);
        if (!InvoiceA4.stripColons(hr[5]).isEmpty()) inv.netLabel = InvoiceA4.stripColons(hr[5]);
        if (!InvoiceA4.stripColons(hr[6]).isEmpty()) inv.paidLabel = InvoiceA4.stripColons(hr[6]);

        // product id, note, expiry date and (optionally) product description columns
        String c7 = ", COALESCE(i.products_id,'')";
        c7 += ", COALESCE(i.pnote,''), COALESCE(i.expire_date,'')";
        // When notes are off, an empty column is still selected so that the paid amount stays at
        // index 10 for addInvoiceRow.
        String c8 = MPOSStatic.syspshownotes ? ", COALESCE(p.product_desc,'')" : ", ''";
        // Name plus unit, with the unit left out for the service unit. The product id is used when
        // no product row joins. Rows are ordered by invoice_seq so items keep entry order.
        String qb = "SELECT cast(i.invoice_no as int), "
                  + "COALESCE(p.product_name, i.products_id) ||' '|| (case when p.productunit='خدمة' then '' else COALESCE(p.productunit,'') end), i.product_price, "
                  + "i.product_quantity, COALESCE(i.tax,0), COALESCE(i.discount,0)" + c7 + c8
                  + ", COALESCE(i.paid_amount,0) FROM tbl_invoice_mst i "
                  + "LEFT JOIN tbl_products_trn p ON i.products_id=p.products_id "
                  + "WHERE i.customerid=" + cusno2 + " AND strftime('%Y/%m/%d', i.invoice_date) >= ('" + df2 + "') "
                  + "AND strftime('%Y/%m/%d', i.invoice_date) <= ('" + dt2 + "') AND i.invoice_type " + invType
                  + " ORDER BY i.invoice_seq";
        Cursor c = dbo.returndata1(ctx, qb);
        try {
            if (c.moveToFirst()) {
                do {
                    addInvoiceRow(bi, c);
                } while (c.moveToNext());
            }
        } finally { c.close(); dbo.closedb(); }

        // Same column layout for returns, with paid amount fixed at 0 and rows in insertion order.
        String qb1 = "SELECT cast(i.invoice_no as int), "
                  + "COALESCE(p.product_name, i.products_id) ||' '|| (case when p.productunit='خدمة' then '' else COALESCE(p.productunit,'') end), i.product_price, "
                  + "i.product_quantity, COALESCE(i.tax,0), COALESCE(i.discount,0)" + c7 + c8
                  + ", 0 FROM tbl_returninvoice_mst i "
                  + "LEFT JOIN tbl_products_trn p ON i.products_id=p.products_id "
                  + "WHERE i.customerid=" + cusno2 + " AND strftime('%Y/%m/%d', i.invoice_date) >= ('" + df2 + "') "
                  + "AND strftime('%Y/%m/%d', i.invoice_date) <= ('" + dt2 + "') AND i.invoice_type='1' "
                  + "ORDER BY i.rowid";
        c = dbo.returndata1(ctx, qb1);
        try {
            if (c.moveToFirst()) {
                do {
                    addInvoiceRow(br, c);
                } while (c.moveToNext());
            }
        } finally { c.close(); dbo.closedb(); }

        for (InvoiceSummary so : inv.lines) {
            List<InvoiceRow> d1 = null;
            // Lines are matched by invoice number string: INV_ lines use the invoice map, RET
            // lines the return map, and other types get no items.
            if (so.type.startsWith("INV_")) d1 = bi.get(so.invoiceNo);
            else if ("RET".equals(so.type)) d1 = br.get(so.invoiceNo);
            if (d1 != null) {
                so.items.addAll(d1);
                // paidTotal adds up the per-item paid amounts of the attached rows.
                for (InvoiceRow r : d1) so.paidTotal += r.paidAmount;
            }
            if (!so.voucherType.isEmpty()) {
                // "P" vouchers take the debit amount and all others the credit amount; the amount
                // is written in words from its absolute value.
                double pa = so.voucherType.equals("P") ? so.debit : so.credit;
                try {
                    String w1 = NtoW.convertToArabic(BigDecimal.valueOf(Math.abs(pa)), "SAR");
                    so.amountWords = (w1 != null ? w1 : "").trim();
                } catch (Throwable ignore) { }
            }
        }

        // The currency string is placed in inv.notes.
        String s = MPOSStatic.scur;
        inv.notes = (s != null ? s : "").trim();
    }

    public static int getModel(Context ctx) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Missing or unknown stored values read as MODEL_CLASSIC, so the rows model is used only
        // after setModel(MODEL_ROWS).
        return sp.getInt(KEY, MODEL_CLASSIC) == MODEL_ROWS ? MODEL_ROWS : MODEL_CLASSIC;
    }

    public static void setModel(Context ctx, int model) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Unknown values are saved as classic; apply() writes asynchronously, and the in-memory
        // preferences reflect the change right away.
        sp.edit().putInt(KEY, model == MODEL_ROWS ? MODEL_ROWS : MODEL_CLASSIC).apply();
    }

    // -------------------------------------------------------------
    // Supplier model — separate toggle from the customer one.
    // Off by default → the classic supplier report stays.
    // -------------------------------------------------------------
    private static final String KEY_SUP = "model_sup";

    public static int getSupplierModel(Context ctx) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Supplier counterpart of getModel, stored under its own key so each report is toggled
        // separately.
        return sp.getInt(KEY_SUP, MODEL_CLASSIC) == MODEL_ROWS ? MODEL_ROWS : MODEL_CLASSIC;
    }

    public static void setSupplierModel(Context ctx, int model) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Same normalization as setModel, under KEY_SUP.
        sp.edit().putInt(KEY_SUP, model == MODEL_ROWS ? MODEL_ROWS : MODEL_CLASSIC).apply();
    }

    // ==================================================================
    // Supplier statement: the shared backend with the supplier schema
    // names; returns false when the classic model is selected or building
    // fails.
    // ==================================================================
    public static boolean renderSupplier(Context ctx, Document doc, PdfWriter writer,
                                         String dFrom, String dTo, String suppno) {
        // Unlike render, there is no details pass; the supplier statement has only summary lines.
        if (getSupplierModel(ctx) != MODEL_ROWS) return false;
        InvoiceData inv;
        try {
            // Strips a "views" marker from the id and builds with the default schema names, which
            // is the supplier mode.
            inv = buildStatement(ctx, dFrom, dTo, suppno.replace("views", "").trim(), SchemaNames.createDefaults());
        } catch (Throwable t) {
            addErrorNote(doc, t);
            return false;
        }
        try {
            // As in render, a painting error is logged and true is still returned.
            new StatementPainter(writer, doc).paint(inv);
        } catch (Throwable t) {
            Log.e("CusStatement", "paint supplier failed", t);
        }
        try { doc.newPage(); } catch (Throwable ignore) { }
        return true;
    }


    /**
     * Doubles single quotes for use inside an SQL string literal; null becomes empty. Example: a'b
     * becomes a''b.
     */
    public static String escapeQuotes(String v) {
        return v == null ? "" : v.replace("'", "''");
    }

    /**
     * Checks the value only by parsing it with BigDecimal and discarding the result. It throws on
     * empty or non-numeric text and returns the trimmed original, so " 42 " gives "42" and "1e3"
     * passes unchanged.
     */
    private static String numericLiteral(String v) {
        String s = v == null ? "" : v.trim();
        new BigDecimal(s);
        return s;
    }

    /**
     * Gives a plain canonical form: "12.50" becomes "12.5", "1E+2" becomes "100" through
     * setScale(0), and "0.000" becomes "0". Text that does not parse comes back trimmed but
     * otherwise unchanged.
     */
    public static String normalizeNumber(String v) {
        String s = v == null ? "" : v.trim();
        try {
            BigDecimal d = new BigDecimal(s);
            // Zero is rebuilt at scale 0 directly, so the result does not depend on how
            // stripTrailingZeros handles zero values.
            if (d.signum() == 0) d = new BigDecimal(BigInteger.ZERO, 0);
            else d = d.stripTrailingZeros();
            if (d.scale() < 0) d = d.setScale(0);
            return d.toPlainString();
        } catch (Exception ignore) {
            return s;
        }
    }
}
