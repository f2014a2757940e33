/*
 * Keeps the local SQLite side of customer vouchers. saveVoucher writes one voucher into
 * tbl_customers_Balance_mst, and optionally a matching cash-box row into tbl_safe_mst, inside one
 * transaction. Before that it removes any earlier voucher with the same number and type, and it
 * uses findCustomerId to resolve the local customer id by name. loadWallets lists active wallets
 * for the picker. saveVoucher and loadWallets each open their own DatabaseHelper connection and
 * close it before returning, and failures are logged and turned into return values instead of
 * exceptions.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** محافظ + حفظ سند قبض/صرف محلي + حركة صندوق. */
public class CustomerVoucherLocal {

    /** @return رسالة خطأ عند الفشل، أو null عند النجاح */
    public static String saveVoucher(Context ctx, int customerId, String customerName, String receiptNoStr,
                              double amount, int sign, int paymentType, int walletId,
                              String notes, boolean alsoSafe) {
        SQLiteDatabase db = null;
        try {
            db = new DatabaseHelper(ctx).getWritableDatabase();
            // A local customer whose trimmed name matches takes precedence over the passed id.
            customerId = findCustomerId(db, customerName, customerId);
            // For example, "No 12" gives 12. With no digits, or on overflow, the receipt number is
            // 0, and the delete below is then skipped.
            String numOnly = receiptNoStr != null ? receiptNoStr.replaceAll("[^0-9]", "") : "";
            long receiptNo = 0;
            if (!numOnly.isEmpty()) {
                try {
                    receiptNo = Long.parseLong(numOnly);
                } catch (NumberFormatException ignored) {
                }
            }

            String voucherType = sign == 1 ? "سند قبض: " : "سند صرف: ";
            // For example, notes "x", sign +1 and receipt 12 give "x سند قبض: 12".
            String notesFinal = notes + " " + voucherType + receiptNo;
            // rectype "0" marks receipts and "1" payments. The delete matches on it, so a receipt
            // and a payment with the same number do not replace each other.
            String rectype = sign == 1 ? "0" : "1";

            db.beginTransaction();

            // عند إعادة الحفظ لنفس رقم السند يُحذف القيد القديم أولاً
            int deleted = receiptNo == 0 ? 0 : db.delete("tbl_customers_Balance_mst",
                    "receiptno=? AND rectype=?", new String[]{String.valueOf(receiptNo), rectype});
            // The safe row stores no receipt number, so it is found by pattern; "%سند قبض: 12
            // العميل %" matches the safe_status built below.
            if (deleted > 0) {
                db.delete("tbl_safe_mst", "safe_status LIKE ?",
                        new String[]{"%" + voucherType + receiptNo + " العميل %"});
                android.util.Log.w("CustomerVoucherLocal", "saveVoucher: replaced " + deleted
                        + " local voucher(s) no=" + receiptNo + " type=" + rectype);
            }

            android.content.ContentValues cv = new android.content.ContentValues();
            cv.put("customerid", customerId);
            cv.put("open_amount", 0);
            // In the balance row, the customer gets credit for a receipt and debt for a payment.
            cv.put("debt_amount", sign == -1 ? amount : 0);
            cv.put("credit_amount", sign == 1 ? amount : 0);
            cv.put("notes", notes);
            cv.put("cb_status", "rs");
            cv.put("receiptno", receiptNo);
            cv.put("paidtype", String.valueOf(paymentType));
            cv.put("rectype", rectype);
            cv.put("trnsstatuspc", "Y");
            cv.put("WalletID", walletId);
            cv.put("ShiftNo", 0);
            db.insertOrThrow("tbl_customers_Balance_mst", null, cv);

            if (alsoSafe) {
                android.content.ContentValues s = new android.content.ContentValues();
                s.put("open_amount", 0);
                // The cash-box row is mirrored: a receipt is a debt entry in the safe and a
                // payment a credit entry.
                s.put("debt_amount", sign == 1 ? amount : 0);
                s.put("credit_amount", sign == -1 ? amount : 0);
                s.put("notes", notesFinal + " العميل " + customerName);
                s.put("safe_status", notesFinal + " العميل " + customerName);
                s.put("paidtype", String.valueOf(paymentType));
                s.put("WalletID", walletId);
                s.put("ShiftNo", 0);
                db.insertOrThrow("tbl_safe_mst", null, s);
            }

            // This is reached only when both inserts succeed; otherwise endTransaction in finally
            // rolls back the deletes and inserts together.
            db.setTransactionSuccessful();
            return null;
        } catch (Exception e) {
            android.util.Log.e("CustomerVoucherLocal", "saveVoucher", e);
            // The caller receives the message instead of an exception; null always means success.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            if (db != null) {
                // finally also runs after the success return, so the transaction is ended and the
                // connection closed on both paths.
                if (db.inTransaction()) db.endTransaction();
                if (db.isOpen()) db.close();
            }
        }
    }

    public static int findCustomerId(SQLiteDatabase db, String customerName, int customerId) {
        // A blank name keeps the passed id unchanged.
        if (customerName == null || customerName.trim().isEmpty()) return customerId;
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT customerid FROM tbl_customers_mst WHERE TRIM(customername)=? LIMIT 1",
                    new String[]{customerName.trim()});
            // The first matching row wins; no match or a query error returns the passed id.
            if (c.moveToFirst()) return c.getInt(0);
        } catch (Exception e) {
            android.util.Log.e("CustomerVoucherLocal", "findLocalCustomerId", e);
        } finally {
            if (c != null) c.close();
        }
        return customerId;
    }

    /**
     * A null IsActive counts as active, and null number or name columns become "". On error the
     * rows read so far are returned, possibly none, and the result is never null.
     */
    public static List<VoucherWallet> loadWallets(Context ctx) {
        List<VoucherWallet> wallets = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = new DatabaseHelper(ctx).getWritableDatabase();
            c = db.rawQuery("SELECT WalletID, WalletNumber, WalletName FROM tbl_wallets "
                    + "WHERE IFNULL(IsActive,1)=1 ORDER BY WalletName", null);
            while (c.moveToNext()) {
                wallets.add(new VoucherWallet(c.getInt(0), c.isNull(1) ? "" : c.getString(1),
                        c.isNull(2) ? "" : c.getString(2)));
            }
        } catch (Exception e) {
            android.util.Log.e("CustomerVoucherLocal", "loadWallets", e);
        } finally {
            if (c != null) c.close();
            if (db != null && db.isOpen()) db.close();
        }
        return wallets;
    }

}
