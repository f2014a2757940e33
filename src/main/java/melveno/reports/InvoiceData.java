/*
 * Plain data holder collecting company, invoice, amount, label and footer values for a receipt or
 * voucher before layout or printing. Every String field starts as an empty string or a default
 * Arabic label, so readers need no null check for them. The byte arrays and model start null, and
 * numeric settings such as textSize, the margins and the amounts start at zero.
 */
package melveno.reports;

import java.util.ArrayList;

/**
 * حاوية تجميع بيانات الفاتورة/السند قبل التخطيط أو الطباعة.
 */
public final class InvoiceData {

    // ── بيانات الشركة ──────────────────────────────────────────────────────
    public String companyName  = "";
    public String address      = "";
    public String phone        = "";
    public String email        = "";
    public String vatNumber    = "";
    public String city         = "";
    public String country      = "";
    public String postCode     = "";

    // ── بيانات الفاتورة ─────────────────────────────────────────────────────
    public String customerCode  = "";
    public String invoiceNumber = "";
    public String invoiceDate   = "";

    // ── الصورتان الشعار والختم ─────────────────────────────────────────
    public byte[] logoBytes;
    public byte[] imageBytes;   // الختم/التوقيع

    // ── إعدادات الطباعة من المستخدم ─────────────────────────────────────────
    public float   textSize;
    public boolean showLogo      = true;
    public boolean showBarcode   = false;
    public boolean showQr        = false;
    public boolean showTotals    = false;
    public boolean showTax       = false;
    public boolean showHeader    = true;
    public boolean isDuplicate   = false;
    public double  discount      = 0.0;
    /**
     * All four margins start at 0 because they have no initializer.
     */
    public float   marginTop, marginBottom, marginLeft, marginRight;

    // ── المبالغ ─────────────────────────────────────────────────────────────
    public double subtotal;
    public double taxAmount;
    public double total;

    // ── تسميات مخصصة من الإعدادات ───────────────────────────────────────────
    public String taxLabel       = "الضريبة";
    public String totalLabel     = "الإجمالي";
    public String qtyLabel       = "الكمية";
    public String priceLabel     = "السعر";
    public String itemNameLabel     = "اسم المنتج";
    public String discountLabel     = "الخصم";
    public String netLabel          = "صافي الفاتورة";
    public String paidLabel         = "المدفوع";

    // ── تذييل الفاتورة ──────────────────────────────────────────────────────
    public String notes         = "";
    public boolean fullPayment  = false;   // تم الدفع بالكامل
    public String paymentNotice = "";
    public String footer        = "";
    public String bankInfo      = "";

    // ── بيانات البنود ───────────────────────────────────────────────────────
    public final ArrayList items = new ArrayList<>();

    // ── نموذج التخطيط الموحّد
    public InvoiceSummary model;

    // account statement (CusStatement): period, store-header flag, opening row and dated lines
    public boolean storeHeader;
    public String dateFrom = "", dateTo = "";
    public int posA4Mode;
    public String extraText = "";
    public InvoiceSummary layout;
    public final ArrayList<InvoiceSummary> lines = new ArrayList<>();
    public double discountTotal, grandTotal;
    public boolean showDate, printDuplicate;
}
