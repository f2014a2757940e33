/*
 * Posts sales ("1", tbl_invoiceExtra_mst) and returns ("2", credit notes, tbl_returninvoice_mst) to
 * ZATCA through the link set up in SUtaxlink. sudsaleconn sends one invoice (SaleSyncTask, on its own
 * thread; a caller off the UI thread waits for it), sudsaleconnall sends every one still marked 'N'
 * (PosTask 11, on the caller's thread). buildBill turns a saved invoice into a ZatcaBill: the seller
 * from tbl_sutaxlink_mst, the buyer from the invoice's customer, the lines with their tax rate, the
 * document discount and, for a return, the invoice it returns. invoiceType is the invtype ('S' or
 * 'R') under which the QR and hash rows are kept.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.UUID;

import nb.zatca.zatcalib.ZatcaBill;
import nb.zatca.zatcalib.ZatcaBillType;
import nb.zatca.zatcalib.ZatcaVatCategory;

public class sutaxtrns {

    public final mpostools tools = new mpostools();
    public String invoiceType = "S";

    /** "0" for a null or empty value, else the value. */
    public static String defaultIfEmptyZero(String v) {
        return v == null || v.length() < 1 ? "0" : v;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public void sudsaleconn(Context context, String invoiceNo, String customerId, String transtype) {
        invoiceType = transtype.equals("2") ? "R" : "S";
        Thread thread = new Thread(new SaleSyncTask(this, context, customerId, transtype, invoiceNo, 4));
        thread.start();
        // the UI thread does not wait for the gateway
        if (Looper.myLooper() == Looper.getMainLooper()) return;
        try {
            thread.join();
        } catch (InterruptedException e) {
        }
    }

    public void sudsaleconnall(Context context, String transtype) {
        invoiceType = transtype.equals("2") ? "R" : "S";
        new PosTask(this, context, transtype, 11).run();
    }

    public ZatcaBill buildBill(Context context, String invoiceNo, boolean simplified, ZatcaBillType billType, String transtype) {
        boolean isReturn = transtype.equals("2");
        String head = isReturn ? "tbl_returninvoice_mst" : "tbl_invoiceExtra_mst";
        String lines = isReturn ? "tbl_returninvoice_mst" : "tbl_invoice_mst";
        ZatcaBill bill = new ZatcaBill();
        bill.referenceNumber = invoiceNo;
        bill.isSimplified = simplified;
        bill.billType = billType;
        bill.currency = "SAR";
        bill.currencyToSAR = 1;
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ZatcaVatCategory category = ZatcaVatCategory.Standard;
            try (Cursor c = db.rawQuery("SELECT suvatid, suregistrationname, sustreetname, subuildingnumber, sucityname, supostalzone, subranch, COALESCE(ZatcaVatCategory,'S') FROM tbl_sutaxlink_mst", null)) {
                if (c.moveToFirst()) {
                    bill.sellerInfo.VatID = c.getString(0);
                    bill.sellerInfo.Name = c.getString(1);
                    bill.sellerInfo.Street = c.getString(2);
                    bill.sellerInfo.BuildingNumber = c.getString(3);
                    bill.sellerInfo.CityName = c.getString(4);
                    bill.sellerInfo.PostalZone = c.getString(5);
                    bill.sellerInfo.CitySubdivisionName = c.getString(6);
                    bill.sellerInfo.Country = "SA";
                    category = c.getString(7).equals("Z") ? ZatcaVatCategory.Zero : c.getString(7).equals("E") ? ZatcaVatCategory.Exempt
                            : c.getString(7).equals("O") ? ZatcaVatCategory.OutOfScope : ZatcaVatCategory.Standard;
                }
            }
            String customerId = null;
            String payType = "0";
            try (Cursor c = db.rawQuery("SELECT invuuid, invoice_date, invoice_time, customerid, invoice_type"
                    + (isReturn ? ", invoiceold_no, invoice_status" : "") + " FROM " + head + " WHERE invoice_no=? LIMIT 1", new String[]{invoiceNo})) {
                if (c.moveToFirst()) {
                    bill.uuid = c.getString(0);
                    bill.time = LocalDateTime.of(LocalDate.parse(c.getString(1).replace('/', '-')), LocalTime.parse(c.isNull(2) ? "00:00:00" : c.getString(2)));
                    customerId = c.getString(3);
                    payType = c.getString(4);
                    if (isReturn) {
                        bill.creditDebitOrgBillReferenceNum = Long.toString((long) c.getDouble(5));
                        bill.creditDebitReason = c.getString(6);
                    }
                }
            }
            // A resend keeps the UUID the invoice was first sent with.
            if (bill.uuid == null || bill.uuid.trim().length() < 10) {
                bill.uuid = UUID.randomUUID().toString();
                db.execSQL("UPDATE " + head + " SET invuuid=? WHERE invoice_no=?", new Object[]{bill.uuid, invoiceNo});
            }
            bill.paymentMeansCode = "1".equals(payType) ? "30" : "10";
            if (isReturn) {
                try (Cursor c = db.rawQuery("SELECT invoice_date FROM tbl_invoiceExtra_mst WHERE invoice_no=?", new String[]{bill.creditDebitOrgBillReferenceNum})) {
                    if (c.moveToFirst()) bill.creditDebitOrgBillDate = LocalDate.parse(c.getString(0).replace('/', '-'));
                }
            }
            if (customerId != null) {
                try (Cursor c = db.rawQuery("SELECT customername, customertaxno, buyerIDType, buyerID, buyerCity, buyerPostalZone, buyerstreetname, buyerbuildingnumber FROM tbl_customers_mst WHERE customerid=?", new String[]{customerId})) {
                    if (c.moveToFirst()) {
                        bill.buyerInfo.Name = c.getString(0);
                        bill.buyerInfo.VatID = c.getString(1);
                        bill.buyerInfo.IDType = c.getString(2);
                        bill.buyerInfo.ID = c.getString(3);
                        bill.buyerInfo.CityName = c.getString(4);
                        bill.buyerInfo.PostalZone = c.getString(5);
                        bill.buyerInfo.Street = c.getString(6);
                        bill.buyerInfo.BuildingNumber = c.getString(7);
                        bill.buyerInfo.Country = "SA";
                    }
                }
            }
            // The line price is after its discount (produc_disca, for the whole line), as the sale saved it.
            double firstRate = -1;
            try (Cursor c = db.rawQuery("SELECT tbl_products_trn.product_name, l.product_quantity, l.product_price, COALESCE(l.produc_disca,0), COALESCE(tbl_tax_cod.taxper,0)"
                    + " FROM " + lines + " l LEFT JOIN tbl_products_trn ON l.products_id = tbl_products_trn.products_id"
                    + " LEFT JOIN tbl_tax_cod ON tbl_products_trn.tax = tbl_tax_cod.taxid WHERE l.invoice_no=?", new String[]{invoiceNo})) {
                while (c.moveToNext()) {
                    double quantity = c.getDouble(1);
                    double rate = c.getDouble(4);
                    if (firstRate < 0) firstRate = rate;
                    bill.addItem(c.getString(0), "PCE", quantity, c.getDouble(2) + c.getDouble(3) / quantity, rate, c.getDouble(3), "95", "Discount", category);
                }
            }
            try (Cursor c = db.rawQuery("SELECT COALESCE(SUM(discount),0) FROM " + lines + " WHERE invoice_no=?", new String[]{invoiceNo})) {
                if (c.moveToFirst() && c.getDouble(0) > 0) bill.addDiscount(category, Math.max(firstRate, 0), c.getDouble(0), "95");
            }
        } finally {
            db.close();
            helper.close();
        }
        return bill;
    }
}
