/*
 * Builds A4 invoice PDFs and a picker for the invoice model. The entry point `render` takes the
 * active model from a per-thread override or from stored preferences. It collects the matching
 * invoice numbers, turns each one into an `InvoiceA4Data` through `loadInvoice`, and hands each one
 * to a single `CellStyleConfig` that draws it onto its own page. `loadInvoice` combines the
 * invoice rows, the customer, tax and currency tables and the global `MPOSStatic` settings into
 * the derived totals. `showStyleDialog` runs `loadInvoice` again inside `renderPreview` on a
 * background thread to draw a preview bitmap, and writes the chosen model back through `setModel`.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumMap;

import melveno.reports.CurrencyFormatter.DbUtil;

/**
 * Draws A4 invoices into an iText {@link Document}. Five layout models exist;
 * model 1 is not drawn here ({@link #render} returns false for it). The model
 * is stored in preferences and can be picked with {@link #showStyleDialog}.
 */
public final class InvoiceA4 {

    /**
     * Number of invoice models (1..MODEL_COUNT). Used to clamp the stored
     * preference.
     */
    public static final int MODEL_COUNT = 5;

    // Per-thread model that takes precedence over the stored preference.
    public static final ThreadLocal<Integer> modelOverride = new ThreadLocal<>();

    /**
     * Returns the override without clamping, so a thread that sets 0 or 9 gets that value. The
     * stored preference is clamped instead: a stored 0 reads as 1 and a stored 9 reads as 5, and a
     * missing key gives model 1.
     */
    public static int getModel(@NonNull Context ctx) {
        Integer ov = modelOverride.get();
        if (ov != null) return ov;
        // The application context is used so that the picker and `render` read the same
        // `invoice_a4` preferences whatever context is passed in.
        Context app = ctx.getApplicationContext();
        return Math.max(1, Math.min(MODEL_COUNT,
                app.getSharedPreferences("invoice_a4", Context.MODE_PRIVATE)
                        .getInt("model", 1)));
    }

    /**
     * Clamps before storing, so `setModel(ctx, 7)` saves 5. `apply()` writes to disk
     * asynchronously, but later `getModel` calls in the same process already see the new value.
     */
    public static void setModel(@NonNull Context ctx, int model) {
        ctx.getApplicationContext().getSharedPreferences("invoice_a4", Context.MODE_PRIVATE)
                .edit().putInt("model", Math.max(1, Math.min(MODEL_COUNT, model))).apply();
    }

    // Converts a value with the given currency model, if any.
    public static double applyModel(double value, @Nullable CrnModel m) {
        // With no currency model the amount passes through unchanged. Every amount stored on the
        // invoice goes through this method, so one conversion applies to all of them.
        return (m != null) ? m.convert(value) : value;
    }

    // Strip colons and surrounding whitespace from label text.
    public static String stripColons(String s) {
        if (s == null) s = "";
        // Removes every colon, not only a trailing one: "Total :" becomes "Total" and "a:b"
        // becomes "ab". Null input gives "".
        return s.replace(":", "").trim();
    }

    // Density-aware pixel conversion.
    public static int dpToPx(Context ctx, int dp) {
        float densityScale = ctx.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 20 dp at density 2.0 gives 40 px, and 7 dp at density 1.5
        // gives 10.5, which rounds to 11 px.
        return Math.round(dp * densityScale);
    }

    // Convert digits to Latin and normalize Arabic separators
    // (U+066B decimal, U+066C thousands).
    public static String toEnglishDigits(String s) {
        if (s == null) s = "";
        // The digit conversion happens in `SaleList`; the separator replacement below runs after
        // it on the converted string.
        s = SaleList.convertNumbersToEnglish(s);
        return s.replace('٫', '.').replace('٬', ',');
    }

    /**
     * The argument must not be null, because `length()` is called on it directly. Only the main
     * Arabic block and Presentation Forms A and B count, and the loop returns on the first
     * character that matches.
     */
    public static boolean containsArabic(String s) {
        for (int i = 0; i < s.length(); i++) {
            Character.UnicodeBlock b = Character.UnicodeBlock.of(s.charAt(i));
            if (b == Character.UnicodeBlock.ARABIC
                    || b == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
                    || b == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static String getLabel(int index) {
        String s = null;
        // An index outside `invptxt`, or a missing array, throws here and is swallowed, which
        // leaves `s` null so the default table is tried next.
        try { s = MPOSStatic.invptxt[index]; } catch (Exception ignored) {}
        // A label that is blank or only whitespace also falls back to `invptxtdef`. The method
        // returns "" when neither table has the entry, never null.
        if (s == null || s.trim().isEmpty()) {
            try { s = MPOSStatic.invptxtdef[index]; } catch (Exception ignored) {}
        }
        return (s == null) ? "" : s;
    }

    /**
     * Render the invoices matching {@code whereClause} into {@code document}.
     * Returns true if anything was rendered. Returns false when the active
     * model is model 1, loading fails, or no matching invoices were found.
     */
    public static boolean render(Context ctx, Document document,
                                 PdfWriter writer,
                                 String whereClause,
                                 @Nullable CrnModel cm) {
        int model = getModel(ctx);
        // Model 1, the clamped minimum, has no drawing here, so the caller gets false and nothing
        // is written to the document.
        if (model < 2) return false;

        ArrayList<InvoiceA4Data> prepared = new ArrayList<>();
        try {
            ArrayList<String> invNos = new ArrayList<>();
            mpostools db = new mpostools();
            // GROUP BY gives one number per invoice even though `tbl_invoice_mst` holds one row
            // per line item. Ordering by date keeps the pages in chronological order.
            Cursor c = db.returndata1(ctx,
                    "SELECT cast(invoice_no as int) FROM tbl_invoice_mst WHERE "
                            + (whereClause == null ? "" : whereClause.trim())
                            + " GROUP BY invoice_no ORDER BY invoice_date");
            try {
                if (c.moveToFirst()) {
                    do { invNos.add(c.getString(0)); } while (c.moveToNext());
                }
            } finally { c.close(); }

            // Invoices that have no header row or no line rows come back as null and are skipped
            // without a page.
            for (String invNo : invNos) {
                InvoiceA4Data data = loadInvoice(ctx, invNo, cm);
                if (data != null) prepared.add(data);
            }
        } catch (Throwable th) {
            android.util.Log.e("InvoiceA4", "load failed", th);
            return false;
        }
        if (prepared.isEmpty()) return false;

        // One layout engine for all invoices of this call.
        CellStyleConfig engine = new CellStyleConfig(writer, document);
        for (InvoiceA4Data data : prepared) {
            try {
                engine.drawInvoice(data, model);
            } catch (Throwable th) {
                android.util.Log.e("InvoiceA4", "draw failed " + data.invoiceNumber, th);
            }
            // Called even after a failed draw, so each following invoice still starts on a fresh
            // page.
            document.newPage();
        }
        return true;
    }

    /**
     * Indexed by model − 1, so the order must follow the model numbers 1 to 5.
     */
    private static final int[] MODEL_NAME_RES = {
            R.string.receipt_m1, R.string.receipt_m2, R.string.receipt_m3,
            R.string.receipt_m4, R.string.a4_m5
    };

    public static String modelName(@NonNull Context ctx, int model) {
        // Out-of-range input is clamped rather than rejected: `modelName(ctx, 0)` gives the model
        // 1 name and `modelName(ctx, 8)` gives the model 5 name.
        int clamped = Math.max(1, Math.min(MODEL_COUNT, model));
        return ctx.getString(MODEL_NAME_RES[clamped - 1]);
    }

    /** Load one invoice. Returns null when the invoice has no rows. */
    @Nullable
    public static InvoiceA4Data loadInvoice(Context ctx, String invNo,
                                           @Nullable CrnModel cm) {
        // Throws `NumberFormatException` for a number that is not numeric, so loading stops before
        // any query text is built from `invNo`.
        Double.parseDouble(invNo); // quick validity guard
        mpostools db = new mpostools();
        InvoiceA4Data inv = new InvoiceA4Data();
        // Set to true when label 13 or label 0 contains Arabic characters. The amount-in-words
        // step further down runs only when this is true.
        inv.arabicCaptions = containsArabic(getLabel(13)) || containsArabic(getLabel(0));
        String ccode = nullToEmpty(MPOSStatic.sysccode).trim();
        // Both country-code flags are read once here. They control the titles, the tax flag and
        // the per-unit price formula below.
        boolean ccode6 = ccode.equals("6");
        boolean ccode12 = ccode.equals("12");

        String typeStr; String cusId;
        {
            // Takes date, time, type and customer from the first line item by `invoice_seq`, on
            // the assumption that every row of the invoice carries the same header values.
            Cursor c = db.returndata1(ctx,
                    "SELECT invoice_date, invoice_time, invoice_type, COALESCE(customerid,'')"
                            + " FROM tbl_invoice_mst WHERE invoice_no=" + invNo
                            + " ORDER BY invoice_seq LIMIT 1");
            try {
                // An invoice number with no rows returns null before any other query runs. The
                // `finally` block still closes the cursor.
                if (!c.moveToFirst()) return null;
                String v0 = c.getString(0);
                inv.invoiceDate = toEnglishDigits(v0 == null ? "" : v0);
                String v1 = c.getString(1);
                inv.invoiceTime = toEnglishDigits(v1 == null ? "" : v1);
                String v2 = c.getString(2);
                typeStr = v2 == null ? "" : v2;
                String v3 = c.getString(3);
                cusId = (v3 == null ? "" : v3).trim();
            } finally { c.close(); }
        }
        inv.invoiceNumber = ReceiptPro.plainNo(invNo);

        // Only the first enabled flag counts, in the order image, expiry date, product number.
        // When none of them is set, `extraColumn` and `extraColumnCaption` keep their defaults and no extra column value is
        // filled.
        if (MPOSStatic.syspshowimg)  { inv.extraColumn = 3; inv.extraColumnCaption = "صورة المنتج"; }
        else if (MPOSStatic.syspshowdate) { inv.extraColumn = 2; inv.extraColumnCaption = "تاريخ الانتهاء"; }
        else if (MPOSStatic.syspshowpno)  { inv.extraColumn = 1; inv.extraColumnCaption = "رقم المنتج"; }

        // Column order matters to the reads below: 0 id, 1 name, 2 price, 3 quantity, 4 tax, 5
        // note, 6 expiry, 7 price × quantity, 8 discount, 9 unit. A unit equal to 'خدمة' is
        // returned blank.
        String cur = "SELECT tbl_invoice_mst.products_id" +
                ", COALESCE(tbl_products_trn.product_name,'')" +
                ", tbl_invoice_mst.product_price" +
                ", tbl_invoice_mst.product_quantity" +
                ", COALESCE(tbl_invoice_mst.tax,0)" +
                ", COALESCE(tbl_invoice_mst.pnote,'')" +
                ", COALESCE(tbl_invoice_mst.expire_date,'')" +
                ", (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity)" +
                ", COALESCE(tbl_invoice_mst.produc_disca,0)" +
                ", (case when tbl_products_trn.productunit='خدمة' then '' else COALESCE(tbl_products_trn.productunit,'') end)" +
                " FROM tbl_invoice_mst" +
                " LEFT JOIN tbl_products_trn ON tbl_invoice_mst.products_id=tbl_products_trn.products_id" +
                " WHERE tbl_invoice_mst.invoice_no=" + invNo +
                " ORDER BY tbl_invoice_mst.invoice_seq";

        // `a` adds up the line totals (column 7) and `b` adds up the tax column (column 4), which
        // is read into the variable named `disc`.
        double a = 0, b = 0; boolean enabletax = false;
        {
            Cursor c = db.returndata1(ctx, cur);
            try {
                if (c.moveToFirst()) {
                    do {
                        RecordData r = new RecordData();
                        // Every text field starts as "", so the renderer never sees null in fields
                        // that the optional steps below leave unset.
                        r.productCode = ""; r.productName = ""; r.notes = ""; r.extraColumnText = ""; r.unit = "";
                        String s0 = c.getString(0); r.productCode = (s0 == null ? "" : s0);
                        String s1 = c.getString(1); r.productName = (s1 == null ? "" : s1).trim();
                        double p    = c.getDouble(2); r.quantity = c.getDouble(3);
                        double disc = c.getDouble(4);
                        String notes = c.getString(5);
                        notes = (notes == null ? "" : notes).trim();
                        // Column 8 is the per-line discount, read into `dis`. The names `disc` and
                        // `dis` are easy to mix up, so check the column index before changing
                        // either one.
                        double tot  = c.getDouble(7);
                        double dis  = c.getDouble(8);
                        String c9 = c.getString(9); c9 = (c9 == null ? "" : c9);
                        // Square brackets are removed from the unit, so "[kg]" becomes "kg". A
                        // single non-empty unit on any line sets `inv.showUnit` for the whole invoice.
                        r.unit = c9.replace("[", "").replace("]", "").trim();
                        if (!r.unit.isEmpty()) inv.showUnit = true;

                        // Notes of two characters or fewer are dropped, so "ok" is not printed but
                        // "new" is.
                        if (notes.length() > 2) r.notes = notes;
                        if (MPOSStatic.syspshownotes) {
                            String npnotes = db.returnvalue(ctx,
                                    "SELECT product_desc FROM tbl_products_trn WHERE products_id='"
                                            + r.productCode.replace("'", "''") + "'");
                            npnotes = (npnotes == null ? "" : npnotes).trim();
                            // A product description longer than one character is added under the
                            // line note on a new line, or replaces the empty note.
                            if (npnotes.length() > 1) {
                                if (!r.notes.isEmpty()) npnotes = r.notes + "\n" + npnotes;
                                r.notes = npnotes;
                            }
                        }
                        if (inv.extraColumn == 1) r.extraColumnText = r.productCode;
                        if (inv.extraColumn == 2) {
                            String exp = c.getString(6); exp = (exp == null ? "" : exp);
                            r.extraColumnText = toEnglishDigits(exp);
                        }
                        // Reads the image file for every line when the image column is on, so the
                        // cost grows with the number of lines. A missing file leaves `r.image` null.
                        if (inv.extraColumn == 3) r.image = loadProductImage(ctx, r.productCode);

                        double price = p + dis;
                        // Example: price 10, discount 6, quantity 3. The default formula gives 16,
                        // treating the discount as per unit. With country code 12 or `sulink` it
                        // gives 10 + 6/3 = 12. A zero quantity adds nothing, which avoids dividing
                        // by zero.
                        if (ccode12 || MPOSStatic.sulink) price = p + (r.quantity != 0 ? dis / r.quantity : 0);
                        r.unitPrice = applyModel(price, cm);
                        r.discount = applyModel(dis, cm);
                        r.tax = applyModel(disc, cm);
                        r.lineTotal = applyModel(tot, cm);
                        // The tolerance of 0.00001 keeps floating-point leftovers from switching
                        // on the discount column or the tax flag.
                        if (dis > 0.00001) inv.hasDiscount = true;
                        if (Math.abs(disc) > 0.00001) enabletax = true;
                        inv.lines.add(r); a += tot; b += disc;

                        // `inv.totalQuantity` sums the quantities, so fractional quantities add up as
                        // decimals, for example 1.5 + 2 = 3.5.
                        inv.totalQuantity += r.quantity;
                    } while (c.moveToNext());
                }
            } finally { c.close(); }
        }
        if (inv.lines.isEmpty()) return null;

        // The tax flag turns on for country code 6 or when any line has tax, but never while
        // `Switchtax` is set.
        inv.showTax = !MPOSStatic.Switchtax && (ccode6 || enabletax);

        double entdisc;
        {
            String q = "SELECT COALESCE(sum(discount),0) FROM tbl_invoice_mst WHERE invoice_no=" + invNo;
            // Sums the discount column across all rows of the invoice. A null result becomes 0
            // through `formatAmountValue`.
            entdisc = formatAmountValue(db.returnnumber(ctx, q));
        }

        double netamo = 0;
        {
            String q = "SELECT COALESCE(sum(paid_amount),0) FROM tbl_invoice_mst WHERE invoice_no=" + invNo;
            netamo = formatAmountValue(db.returnnumber(ctx, q));
        }

        // Only for tax-inclusive pricing with a whole-invoice discount. `taxfvalue` turns the tax
        // percentage into a divisor: 15 becomes 1.15, 7.5 becomes 1.075 and 100 becomes 2. The
        // subtotal `a` is then rebuilt from the result of `DbUtil.fmt` divided by that value, plus
        // the discount again.
        if (MPOSStatic.Switchtaxin && entdisc > 0) {
            double taxper = 0;
            {
                String q = "SELECT COALESCE(taxper,0) FROM tbl_tax_cod WHERE taxid=1";
                taxper = formatAmountValue(db.returnnumber(ctx, q));
                double taxamtsims = DbUtil.fmt(taxper, 100.0, 1.0, ((a - entdisc)));
                double taxfvalue = taxper / 100.0 + 1.0;
                a = (taxamtsims / taxfvalue) + entdisc;
            }
        }
        // Grand total = line totals + tax − invoice discount. For example, 100 + 15 − 10 = 105.
        double s = a + b - entdisc;

        inv.subtotal = applyModel(a, cm);
        inv.invoiceDiscount = applyModel(entdisc, cm);
        inv.taxTotal = applyModel(b, cm);
        inv.grandTotal = applyModel(s, cm);
        inv.paid = applyModel(netamo, cm);
        // Amount still due = grand total − paid. With 105 total and 50 paid, `remaining` holds 55,
        // converted by the currency model.
        inv.remaining = applyModel(s - netamo, cm);
        // `showTaxRow` is true only when the `mtax` setting is on and the invoice actually carries tax.
        inv.showTaxRow = MPOSStatic.mtax && (b > 0);

        if (cm != null) inv.currencyName = nullToEmpty(cm.name);

        {
            String q = "SELECT taxname ||' '|| taxcode FROM tbl_tax_cod WHERE taxid=1";
            inv.taxCaption = nullToEmpty(db.returnvalue(ctx, q)).trim();
            // When the tax table has no row with id 1, the title falls back to label 15 with its
            // colons removed.
            if (inv.taxCaption.isEmpty()) inv.taxCaption = stripColons(getLabel(15));
        }

        if (MPOSStatic.sysact) {
            inv.b = nullToEmpty(MPOSStatic.shopname0).trim();
            inv.c = nullToEmpty(MPOSStatic.shopname1).trim();
            inv.d = nullToEmpty(MPOSStatic.shopname2).trim();
        } else { inv.b = "AYA POS"; inv.c = "البرنامج غير مفعل"; }
        // Runs in both branches, so an empty first shop name from settings is replaced by
        // `shopname`.
        if (inv.b.isEmpty()) inv.b = nullToEmpty(MPOSStatic.shopname).trim();

        inv.shopVatNumber = nullToEmpty(MPOSStatic.taxno).trim();
        inv.shopCrNumber = nullToEmpty(MPOSStatic.comrnumbr).trim();
        // Logos of 30 bytes or fewer are ignored and `inv.shopLogo` keeps its default.
        if (MPOSStatic.logo != null && MPOSStatic.logo.length > 30)
            inv.shopLogo = MPOSStatic.logo;

        if (MPOSStatic.isuser) inv.cashier = nullToEmpty(MPOSStatic.username);

        // Type codes 0, 1, 4 and 5 each pick a label. Any other type leaves `inv.paymentCaption` at its
        // default.
        if (typeStr.equals("0")) inv.paymentCaption = getLabel(22);
        else if (typeStr.equals("1")) inv.paymentCaption = getLabel(23);
        else if (typeStr.equals("4")) {
            // Wallet invoices add the wallet name from the first line's `WalletID` after the
            // label, for example "label - name". Without a name, only the label is shown.
            String qw = "SELECT WalletName FROM tbl_wallets WHERE WalletID = (SELECT WalletID FROM tbl_invoice_mst WHERE invoice_no = " + invNo + " ORDER BY invoice_seq ASC LIMIT 1)";
            String wn = nullToEmpty(db.returnvalue(ctx, qw)).trim();
            inv.paymentCaption = wn.isEmpty() ? getLabel(24) : getLabel(24) + " - " + wn;
        }
        else if (typeStr.equals("5")) inv.paymentCaption = getLabel(25);

        // Label 0 is the default title. Country code 6 replaces it further down, depending on
        // whether a customer tax number exists.
        inv.title = stripColons(getLabel(0));
        if (cusId.length() > 0) {
            inv.hasCustomer = true;
            // The customer id is quoted as a string literal, with single quotes doubled, before it
            // goes into the customer queries.
            final String cusLit = sqlLiteral(cusId);
            {
                String qcn = "SELECT customername FROM tbl_customers_mst WHERE customerid=" + cusLit;
                inv.customerName = nullToEmpty(db.returnvalue(ctx, qcn)).trim();
            }
            String vsx1;
            {
                String qcn = "SELECT customertaxno FROM tbl_customers_mst WHERE customerid=" + cusLit;
                vsx1 = nullToEmpty(db.returnvalue(ctx, qcn)).trim();
            }
            // Mobile, address, tax number and branch id are filled only when `syscusprint` equals
            // 1. Tax and branch values of one character or fewer are blanked.
            if (MPOSStatic.syscusprint == 1) {
                String qcn = "SELECT COALESCE(customermobile,'') FROM tbl_customers_mst WHERE customerid=" + cusLit;
                inv.customerMobile = nullToEmpty(db.returnvalue(ctx, qcn)).trim();
                {
                    qcn = "SELECT COALESCE(customeraddress,'') FROM tbl_customers_mst WHERE customerid=" + cusLit;
                    inv.customerAddress = nullToEmpty(db.returnvalue(ctx, qcn)).trim();
                }
                inv.customerVatNumber = vsx1.length() > 1 ? vsx1 : "";
                {
                    qcn = "SELECT customerbrid FROM tbl_customers_mst WHERE customerid=" + cusLit;
                    String bid = nullToEmpty(db.returnvalue(ctx, qcn)).trim();
                    inv.customerBranchId = bid.length() > 1 ? bid : "";
                }
            }
            if (ccode6) {
                // A customer tax number longer than one character gives the full tax invoice
                // title; otherwise the simplified title is used. The Arabic and English titles are
                // set together.
                inv.title = vsx1.length() > 1 ? "فاتورة ضريبية" : "فاتورة ضريبية مبسطة";
                inv.titleEnglish = vsx1.length() > 1 ? "Tax Invoice" : "Simplified Tax Invoice";
            }
            if (MPOSStatic.sysoldcusdeb && ReceiptPro.showBalance(ctx, cusId, invNo)) {
                double cbalnce, oldbln;
                {
                    // The ledger balance is debts minus credits. For example, debts of 500 and
                    // credits of 200 give 300.
                    String cqx1 = "SELECT (COALESCE(sum(debt_amount),0))-(COALESCE(sum(credit_amount),0)) FROM tbl_customers_Balance_mst WHERE customerid=" + cusLit;
                    cbalnce = formatAmountValue(db.returnnumber(ctx, cqx1));
                }
                double totpay;
                {
                    String cqx1 = "SELECT COALESCE(sum(invoice_amount),0) FROM tbl_customers_debit_mst WHERE customerid=" + cusLit;
                    double dsum = formatAmountValue(db.returnnumber(ctx, cqx1));
                    // `totpay` = ledger balance + sum of debit invoices, rounded by
                    // `DbUtil.roundAmount` using the currency's decimal setting, with 4 passed as
                    // its last argument.
                    totpay = DbUtil.roundAmount(MPOSStatic.curnumber,
                            BigDecimal.valueOf(cbalnce + dsum), 4);
                }
                {
                    String cqxx = "SELECT COALESCE(cusoldbln,0) FROM tbl_invoiceExtra_mst WHERE invoice_no=" + invNo + " AND customerid=" + cusLit;
                    oldbln = formatAmountValue(db.returnnumber(ctx, cqxx));
                }
                // Server balances, when available, replace the local figures.
                double[] srv = ReceiptPro.serverBalances(ctx, cusId, invNo);
                // When the server returns balances, element 0 replaces the stored old balance and
                // element 1 replaces the computed total. A null result keeps the local values.
                if (srv != null) { oldbln = srv[0]; totpay = srv[1]; }
                inv.showBalanceRows = true;
                inv.balanceBefore = applyModel(oldbln, cm);
                inv.balanceAfter = applyModel(totpay, cm);
            }
        } else if (ccode6) {
            inv.title = "فاتورة ضريبية مبسطة";
            inv.titleEnglish = "Simplified Tax Invoice";
        }
        // `inv.showRemainingRow` is true for walk-in invoices with no customer, or whenever the old-debt setting
        // is off.
        inv.showRemainingRow = cusId.length() < 1 || !MPOSStatic.sysoldcusdeb;

        {
            inv.note = nullToEmpty(DbUtil.queryNote(
                    "SELECT COALESCE(invoice_note,'') FROM tbl_invoiceExtra_mst WHERE invoice_no=",
                    invNo, db, ctx)).trim();
        }

        inv.receiptFooter = nullToEmpty(MPOSStatic.syspbnoye).trim();
        inv.a4Footer = nullToEmpty(MPOSStatic.syspbnoyea4).trim();

        // The grand total is formatted by `NumberFormatx2` and parsed back before it is converted
        // to words. A failure leaves `inv.grandTotalInWords` unset and does not stop the invoice.
        if (inv.arabicCaptions) {
            try {
                inv.grandTotalInWords = NtoW.convertToArabic(BigDecimal.valueOf(
                        Double.parseDouble(MPOSStatic.NumberFormatx2(inv.grandTotal + "")) ),
                        (cm == null ? "SAR" : "XXX") );
            } catch (Throwable th) {}
        }

        // The second-currency line is built only when no currency model was passed.
        // `chgcurrency_V1` selects division (true) or multiplication (false): with a total of 100
        // and a price of 4, that gives 25 or 400. Any parse failure skips the line.
        if (cm == null) {
            try {
                String cqx1 = "SELECT chgcurrency_name FROM tbl_invoiceExtra_mst WHERE invoice_no=" + invNo;
                String chgcu = nullToEmpty(db.returnvalue(ctx, cqx1)).trim();
                if (chgcu.length() > 1) {
                    String chgcp, chgcv;
                    {
                        cqx1 = "SELECT chgcurrency_price FROM tbl_invoiceExtra_mst WHERE invoice_no=" + invNo;
                        chgcp = nullToEmpty(db.returnvalue(ctx, cqx1));
                    }
                    {
                        cqx1 = "SELECT chgcurrency_V1 FROM tbl_invoiceExtra_mst WHERE invoice_no=" + invNo;
                        chgcv = nullToEmpty(db.returnvalue(ctx, cqx1));
                    }
                    double ch1sr;
                    double grndto1 = Double.parseDouble(chgcp);
                    if (Boolean.parseBoolean(chgcv)) ch1sr = MPOSStatic.NumberFormatx3(s / grndto1).doubleValue();
                    else ch1sr = s * grndto1;
                    inv.grandTotalInSecondCurrency = formatAmount(ch1sr) + " " + chgcu;
                }
            } catch (Throwable th) {}
        }
        // The QR code uses the grand total rounded half-up to `curnumber` decimals and the tax
        // total `b`. If building it fails, `inv.taxQrPayload` is set to "" rather than null.
        if (MPOSStatic.showtaxqr) {
            try {
                String dat = inv.invoiceDate + " " + inv.invoiceTime;
                String t  = BigDecimal.valueOf(s)
                        .setScale(Integer.parseInt(MPOSStatic.curnumber) , BigDecimal.ROUND_HALF_UP)
                        .doubleValue() + "";
                inv.taxQrPayload = ReceiptPro.buildTaxQr(ctx, new mpostools(), invNo, dat, t, b);
            } catch (Throwable th) { inv.taxQrPayload = ""; }
        }

        return inv;
    }

    public static double formatAmountValue(@Nullable Double v) {
        // Turns a missing query result into 0 so the sums above never unbox null.
        return v == null ? 0d : v;
    }

    public static String formatAmount(double v) {
        // Rounds half-up to `curnumber` places before calling `NumberFormatx`. With "2" decimals,
        // 12.345 becomes 12.35. A non-numeric `curnumber` throws.
        return toEnglishDigits(MPOSStatic.NumberFormatx(
                BigDecimal.valueOf(v).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                        .doubleValue() + ""));
    }

    public static String formatDecimal(double v) {
        try {
            // Going through `String.valueOf` avoids binary leftovers: 0.1 scales to 0.1000 and not
            // 0.1000000000000000055…, and rounding is half-up at 4 places.
            BigDecimal c = new BigDecimal(String.valueOf(v)).setScale(4, BigDecimal.ROUND_HALF_UP);
            // Zero is handled separately so that it prints "0" and not a form like "0.0000".
            // `toPlainString` keeps 100 as "100" after trailing zeros are stripped, instead of
            // 1E+2.
            BigDecimal s = c.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : c.stripTrailingZeros();
            return toEnglishDigits(s.toPlainString());
        } catch (Exception e) { return toEnglishDigits(String.valueOf(v)); }
    }

    public static byte[] loadProductImage(Context ctx, String id) {
        try {
            File f;
            // From API 29 the app-specific external directory is used; older versions read from
            // the shared external storage root. The product id is the file name.
            if (Build.VERSION.SDK_INT >= 29)
                f = new File(ctx.getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/" + id);
            else
                f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/MicroPOS/MPOSIMGS/" + id);
            // Files shorter than 10 bytes count as missing. Any read error also returns null.
            if (f.exists() && f.length() >= 10) return Files.readAllBytes(f.toPath());
        } catch (Throwable ignored) {}
        return null;
    }

    public static byte[] makeQrCode(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            EnumMap<EncodeHintType, String> h = new EnumMap<>(EncodeHintType.class);
            h.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            com.journeyapps.barcodescanner.BarcodeEncoder enc = new com.journeyapps.barcodescanner.BarcodeEncoder();
            // Encodes as UTF-8 so Arabic text survives, at a fixed 260×260 size. Empty text
            // returns null before any encoding happens.
            android.graphics.Bitmap bm = enc.createBitmap(enc.encode(text,
                    BarcodeFormat.QR_CODE, 260, 260, h));
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bo);
            // The bitmap is recycled only after `compress` has copied it into the PNG bytes, so
            // the returned array stays valid.
            bm.recycle();
            return bo.toByteArray();
        } catch (Throwable t) { return null; }
    }

    public static String nullToEmpty(String s) { return s == null ? "" : s; }

    // Quote a value as an SQL string literal.
    private static String sqlLiteral(String s) {
        // Doubles embedded single quotes, so O'Neil becomes 'O''Neil'. Null becomes ''.
        return "'" + nullToEmpty(s).replace("'", "''") + "'";
    }

    // ---------------------------------------------------------------------
    // Model picker. Shows a dialog with a row of radio buttons numbered
    // 1..MODEL_COUNT and, beneath them, a preview of the selected model
    // rendered off the UI thread. The chosen model is persisted via
    // setModel() and {@code onSaved} runs once on Save.
    // ---------------------------------------------------------------------

    public static void showStyleDialog(@NonNull final Activity activity,
                                       @Nullable final Runnable onSaved) {
        // Background rendering uses the application context, while views and sizing use the
        // activity.
        final Context app = activity.getApplicationContext();
        final int padding = dpToPx(activity, 20);
        final int current = getModel(activity);
        final boolean night = ThemeManager.isNightActive(activity);

        final int panel = night ? 0xFF1E1E1E : 0xFFFFFFFF;
        final int txtColor = night ? 0xFFE8EAED : 0xFF212121;
        final int mutedColor = night ? 0xFF9AA0A6 : 0xFF616161;

        // Selected-model tint follows the active app theme.
        int selColor;
        try {
            // Any failure to resolve the palette colour, such as a missing resource, falls back to
            // a fixed tint.
            selColor = ContextCompat.getColor(activity,
                    ThemeManager.getPalette(activity).colorRes);
        } catch (Exception e) { selColor = 0xFF3F51B5; }
        final int colorChecked = selColor;
        final int colorUnchecked = mutedColor;
        // State lists take the first matching entry, so the checked state must come before the
        // empty catch-all set.
        final android.content.res.ColorStateList check = new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{colorChecked, colorUnchecked});

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, dpToPx(activity,8), padding, dpToPx(activity,8));
        root.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);

        // Row of model buttons labelled 1..MODEL_COUNT, no per-model titles.
        android.widget.RadioGroup btnRow = new android.widget.RadioGroup(activity);
        btnRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int m = 1; m <= MODEL_COUNT; m++) {
            android.widget.RadioButton b = new android.widget.RadioButton(activity);
            b.setId(View.generateViewId());
            // The tag holds the model number. The change listener reads it back because the ids
            // are generated and say nothing about the model.
            b.setTag(Integer.valueOf(m));
            b.setText(String.valueOf(m));
            b.setTypeface(Typeface.DEFAULT_BOLD);
            b.setTextColor(txtColor);
            b.setButtonTintList(check);
            b.setLayoutParams(
                    new android.widget.RadioGroup.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            btnRow.addView(b);
            // This is checked before the listener is attached, so it triggers no render; the first
            // render is started explicitly once the listener is set.
            if (m == current) b.setChecked(true);
        }
        root.addView(btnRow);

        // Caption with the model name above the preview.
        final TextView caption = new TextView(activity);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        caption.setTextColor(mutedColor);
        caption.setPadding(0, dpToPx(activity,8), 0, dpToPx(activity,8));
        root.addView(caption);

        // Indeterminate spinner shown centered where the preview will be drawn.
        final ProgressBar spinner = new ProgressBar(activity);
        LinearLayout.LayoutParams spinLp = new LinearLayout.LayoutParams(
                dpToPx(activity,40), dpToPx(activity,40));
        spinLp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        root.addView(spinner, spinLp);

        final ImageView preview = new ImageView(activity);
        preview.setAdjustViewBounds(true);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final int imgPad = dpToPx(activity, 6);
        preview.setPadding(imgPad, imgPad, imgPad, imgPad);
        GradientDrawable border = new GradientDrawable();
        border.setColor(0xFFFFFFFF);
        border.setCornerRadius(dpToPx(activity, 8));
        border.setStroke(dpToPx(activity, 1), 0x50808080);
        preview.setBackground(border);
        root.addView(preview, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Latest invoice number, used as the preview sample.
        String invNoTmp = null;
        try {
            mpostools db = new mpostools();
            // The highest invoice number serves as the sample. When there are no invoices, or the
            // query fails, `invNo` stays null and the preview shows "-".
            String mx = db.returnvalue(app,
                    "SELECT CAST(max(invoice_no) AS INTEGER) FROM tbl_invoice_mst");
            mx = (mx == null ? "" : mx.trim());
            if (!mx.isEmpty()) invNoTmp = ReceiptPro.plainNo(mx);
        } catch (Exception ignored) {}
        final String invNo = invNoTmp;

        // Single-element arrays let the anonymous listeners update this state. They are touched
        // only on the main thread, except that the background task reads `model` through a
        // captured copy.
        final int[] active = new int[]{current};
        // Render generation: a render task only publishes its bitmap if it
        // is still the newest one.
        final int[] genRef = new int[]{0};

        final java.util.concurrent.ExecutorService exec =
                java.util.concurrent.Executors.newSingleThreadExecutor();
        final android.os.Handler main =
                new android.os.Handler(android.os.Looper.getMainLooper());

        // Runs on the main thread, both from the change listener and from the first call below, so
        // it may change views directly.
        final Runnable preparedRun = new Runnable() {
            @Override public void run() {
                final int model = active[0];
                // Show the spinner and hide the previous preview while this
                // model loads.
                final int myGen = ++genRef[0];
                spinner.setVisibility(View.VISIBLE);
                caption.setText(modelName(app, model));
                preview.setVisibility(View.GONE);

                if (invNo == null) {
                    // No sales yet → nothing to render, so no spinner at all.
                    genRef[0]++;
                    spinner.setVisibility(View.GONE);
                    caption.setText("-");
                    preview.setImageBitmap(null);
                    preview.setAlpha(1f);
                    preview.setColorFilter(null);
                    preview.setVisibility(View.VISIBLE);
                    return;
                }

                // The single-thread executor runs renders one after another. Only the bitmap goes
                // back to the main thread through `main.post`.
                exec.execute(new Runnable() { @Override public void run() {
                    final Bitmap bm = (model < 2) ? null : renderPreview(app, invNo, model);
                    main.post(new Runnable() { @Override public void run() {
                        if (genRef[0] != myGen) return; // superseded → stay spinning
                        spinner.setVisibility(View.GONE);
                        if (bm != null) {
                            preview.setImageBitmap(bm);
                            preview.setAlpha(1f);
                            preview.setColorFilter(null);
                        } else {
                            preview.setImageBitmap(null); // model 1 or render failed
                        }
                        preview.setVisibility(View.VISIBLE);
                    }});
                }});
            }
        };

        btnRow.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(android.widget.RadioGroup gr, int checkedId) {
                // `NO_ID` arrives when the group is cleared, and then there is no button to read.
                if (checkedId == View.NO_ID) return;
                Object tag = gr.findViewById(checkedId).getTag();
                // If the tag is missing or of another type, the current model is kept, then
                // clamped to 1 to 5 before re-rendering.
                int val = (tag instanceof Integer) ? (Integer) tag : active[0];
                active[0] = Math.max(1, Math.min(MODEL_COUNT, val));
                preparedRun.run();
            }
        });
        preparedRun.run();

        android.widget.ScrollView sv = new android.widget.ScrollView(activity);
        sv.addView(root);

        TextView title = new TextView(activity);
        title.setText(R.string.a4_title);
        title.setTextColor(txtColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(padding, padding, padding, dpToPx(activity, 4));
        title.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        Dialog dlg = new AlertDialog.Builder(activity)
                .setCustomTitle(title)
                .setView(sv)
                .setPositiveButton(R.string.receipt_save, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dv, int i) {
                        setModel(activity, active[0]);
                        if (onSaved != null) onSaved.run();
                    }
                })
                .setNegativeButton(R.string.theme_close, null)
                .create();
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface d) {
                Window w = ((AlertDialog) d).getWindow();
                if (w != null) {
                    // The dialog is sized to 92% of the screen width, so a 1080 px screen gives
                    // 993 px. The background uses the theme panel colour.
                    int wd = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.92);
                    w.setLayout(wd, ViewGroup.LayoutParams.WRAP_CONTENT);
                    w.setBackgroundDrawable(new ColorDrawable(panel));
                }
                Button pos = ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
                if (pos != null) pos.setTextColor(colorChecked);
                Button neg = ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE);
                if (neg != null) neg.setTextColor(colorUnchecked);
            }
        });
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface d) {
                // Bumping the generation drops results still in flight. `shutdownNow` interrupts
                // the running render and discards queued ones, so the thread ends with the dialog.
                genRef[0]++;
                exec.shutdownNow();
            }
        });
        dlg.show();
    }

    /** Render the first invoice for {@code invNo} with the given model into a
     *  small width-fixed bitmap. Called off the UI thread. Never throws:
     *  returns null for model 1 or on any failure. */
    @Nullable
    private static Bitmap renderPreview(@NonNull Context ctx, @NonNull String invNo,
                                        int model) {
        // Model 1 has no preview, which matches `render` returning false for it.
        if (model < 2) return null;
        try {
            ArrayList<String> invNos = new ArrayList<>();
            mpostools db = new mpostools();
            // Goes through the same number query and `loadInvoice` path as `render`, so the
            // preview reflects real data with no currency model.
            Cursor c = db.returndata1(ctx,
                    "SELECT cast(invoice_no as int) FROM tbl_invoice_mst WHERE invoice_no=" + invNo
                            + " GROUP BY invoice_no ORDER BY invoice_date");
            try {
                if (c.moveToFirst()) {
                    do { invNos.add(c.getString(0)); } while (c.moveToNext());
                }
            } finally { c.close(); }

            ArrayList<InvoiceA4Data> prepared = new ArrayList<>();
            for (String n : invNos) {
                InvoiceA4Data d = loadInvoice(ctx, n, null);
                if (d != null) prepared.add(d);
            }
            if (prepared.isEmpty()) return null;

            // One sample invoice, rendered at the preview's width.
            final int pxW = 320;
            // Draws only the first loaded invoice at a fixed width of 320 px. The bitmap's size
            // and scaling are decided inside `CellStyleConfig.PagePreview`.
            CellStyleConfig.PagePreview pv = new CellStyleConfig.PagePreview(pxW, -1);
            pv.render(prepared.get(0), model);
            return pv.bitmap();
        } catch (Throwable th) {
            android.util.Log.e("InvoiceA4", "preview render failed", th);
            return null;
        }
    }

}
