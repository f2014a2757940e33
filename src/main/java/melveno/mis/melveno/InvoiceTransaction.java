/*
 * Keeps an undo journal for saving and cancelling sales or purchase returns. While a return is
 * saved, temporary SQLite triggers record each change to account, invoice, stock and safe tables
 * into tbl_return_changes and tbl_return_change_values. A save runs open (which begins the
 * transaction and installs the triggers), then the caller's writes, then commit, then close.
 * cancelReturn later replays that journal newest-first to undo the save. Returns with no journal
 * go through the stricter revertLegacyReturn path.
 */
package melveno.mis.melveno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import melveno.reports.BalanceRow;
import melveno.reports.DatabaseHelper;
import melveno.reports.MPOSStatic;
import melveno.reports.SysCalender;
import melveno.reports.deleteretinv;
import melveno.reports.mpostools;

/**
 * Records every change made while a return is being saved (through temporary triggers),
 * so that a saved return can later be cancelled by undoing those changes.
 */
public final class InvoiceTransaction implements AutoCloseable {
    /**
     * Its sharedDb and sqlError fields are set for the life of the transaction and cleared again
     * in close.
     */
    public final mpostools posTools;
    public final DatabaseHelper helper;
    /**
     * Syslog labels for a cancellation; the purchase label is used when isPurchase is true.
     */
    private static final String BUY_SALES_RETURN = "إلغاء مرتجع بيع";
    private static final String BUY_PURCHASES_RETURN = "إلغاء مرتجع شراء";
    /**
     * Writable connection whose transaction is begun in the constructor and ended only in close.
     */
    public final SQLiteDatabase db;
    /**
     * Names of temp triggers created so far; the list size also gives the next unique trigger
     * name.
     */
    public final ArrayList<String> triggerNames = new ArrayList<>();
    public final boolean isPurchase;
    /**
     * Purchase flag as "1"/"0" and the return number as text, used as query arguments and pasted
     * into the trigger SQL.
     */
    public final String[] bindArgs;
    /**
     * Holds the account id read from the original invoice (see setReturnNo), not the return number
     * in bindArgs.
     */
    public String returnNo;
    /**
     * Balance difference taken before the return's writes; commit compares it with the value after
     * them.
     */
    public BigDecimal expectedBalance;

    /**
     * Leaves returnNo and expectedBalance unset; initialize must run before the triggers exist.
     */
    public InvoiceTransaction(Context context, mpostools tools, boolean isPurchase, String returnNo) {
        posTools = tools;
        this.isPurchase = isPurchase;
        bindArgs = new String[]{isPurchase ? "1" : "0", returnNo};
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
        db.beginTransaction();
    }

    /**
     * String.valueOf on a double gives text like "12.0" for 12, and that text is what the journal
     * and lookups use. If initialize fails, close rolls back the transaction before the error is
     * rethrown.
     */
    public static InvoiceTransaction open(Context context, mpostools tools, boolean isPurchase, double returnNo, String originalInvoice) {
        var transaction = new InvoiceTransaction(context, tools, isPurchase, String.valueOf(returnNo));
        try {
            transaction.initialize(originalInvoice);
            return transaction;
        } catch (RuntimeException error) {
            transaction.close();
            throw error;
        }
    }

    /**
     * Reverses a saved return and deletes its rows in one transaction; any failure leaves the
     * database unchanged. postSafeReversal decides whether journaled safe entries get a reversing
     * entry.
     */
    public static void cancelReturn(deleteretinv context, boolean isPurchase, String returnNo, boolean postSafeReversal) {
        DatabaseHelper helper = new DatabaseHelper(context); try {
            // Nothing below commits unless setTransactionSuccessful is reached after the
            // cancellation has been written to the syslog.
            SQLiteDatabase db = helper.getWritableDatabase(); db.beginTransaction(); try {
                String[] reference = {isPurchase ? "1" : "0", returnNo};
                // Created here too, so a database that never saved a journaled return can still be
                // queried.
                db.execSQL("CREATE TABLE IF NOT EXISTS tbl_return_changes (id INTEGER PRIMARY KEY, purchase INTEGER NOT NULL, return_no NUMERIC NOT NULL,entity TEXT NOT NULL, operation TEXT NOT NULL, entity_row INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_return_changes_reference ON tbl_return_changes (purchase, return_no, id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS tbl_return_change_values (change_id INTEGER NOT NULL, field TEXT NOT NULL, before_value, after_value, PRIMARY KEY (change_id, field)) WITHOUT ROWID");
                // The 'SAVED' marker written by commit is what separates a fully journaled return
                // from a legacy one. When the marker is missing, the journal is never replayed,
                // even if it has rows.
                if (!hasRows(db, "SELECT 1 FROM " + returnTable(isPurchase) + " WHERE invoice_no = ?", returnNo))
                    throw new SQLException("Return is missing"); if (hasRows(db, "SELECT 1 FROM tbl_return_changes WHERE purchase = ? AND return_no = ? AND operation = 'SAVED'", reference)) {
                    // Newest first, so that each entry's after-image matches the state left by
                    // undoing the entries after it. The marker row itself is excluded.
                    try (var changes = db.rawQuery(
                            "SELECT id,entity,operation,entity_row FROM tbl_return_changes WHERE purchase = ? AND return_no = ? AND operation <> 'SAVED' ORDER BY id DESC", reference))
                    { while (changes.moveToNext()) undoChange(db, isPurchase, changes, returnNo, postSafeReversal); } db.execSQL(
                    "DELETE FROM tbl_return_change_values WHERE change_id IN (SELECT id FROM tbl_return_changes WHERE purchase = ? AND return_no = ?)",
                    reference); db.delete("tbl_return_changes", "purchase = ? AND return_no = ?", reference);
                } else revertLegacyReturn(db, returnNo, isPurchase); if (db.delete(returnTable(isPurchase), "invoice_no = ?", new String[]{returnNo}) == 0 || !new mpostools().execSQLsyslog2(db, 94, isPurchase ? BUY_PURCHASES_RETURN : BUY_SALES_RETURN, returnNo, "", SysCalender.curdate(), MPOSStatic.username, ""))
                    throw new SQLException("Return cancellation could not be recorded"); db.setTransactionSuccessful();
            } finally { db.endTransaction(); }
        } finally {helper.close();} }

    // Returns saved without a change journal are only reverted when nothing else has touched the original invoice.
    public static void revertLegacyReturn(SQLiteDatabase db, String returnNo, boolean isPurchase) { String invoice = isPurchase ? "tbl_purchases_mst" : "tbl_invoice_mst"; String returns = returnTable(isPurchase); String accountTable = isPurchase ? "tbl_supplier" : "tbl_customers"; String accountColumn = isPurchase ? "supplierid" : "customerid"; String originalInvoice; String accountId; try (var references = db.rawQuery("SELECT DISTINCT invoiceold_no," + accountColumn + " FROM " + returns + " WHERE invoice_no = ?", new String[]{returnNo}))
        { if (!references.moveToFirst()) throw new SQLException("Return is missing"); originalInvoice = references.getString(0); accountId = references.getString(1); if (originalInvoice == null || accountId == null || references.moveToNext()) throw new SQLException("Legacy return has no unique original invoice"); }
        // The return must name exactly one non-null original invoice and account pair; both are
        // bound, in that order, into every `where` below.
        String[] arguments = {originalInvoice, accountId};
        // The revert is refused if the original is not status 'R' type '1' or has a payment, or if
        // another return points at it. It is also refused if the return has a payment or another
        // type, or if any credit, debit, balance or active safe row refers to either invoice by
        // number or note.
        String where = " WHERE invoice_no = ? AND " + accountColumn + " = ?";
        // Per product, the quantity and amount totals of the original and the return must be equal
        // in both EXCEPT directions. The original's debit is then recreated: price 10, qty 3, tax
        // 2, discount 1 gives 31. Its status goes back to 'I'. Stock changes by +qty for purchases
        // and -qty for sales, skipping 'خدمة' units.
        if (!hasRows(db, "SELECT 1 FROM " + invoice + where + " AND invoice_status = 'R' AND invoice_type = '1'", arguments) || hasRows(db, "SELECT 1 FROM " + returns + " WHERE invoiceold_no = ? AND invoice_no <> ?", originalInvoice, returnNo) || hasRows(db, "SELECT 1 FROM " + invoice + where + " AND COALESCE(paid_amount,0) <> 0", arguments) || hasRows(db, "SELECT 1 FROM " + returns + " WHERE invoice_no = ? AND (COALESCE(paid_amount,0) <> 0 OR invoice_type <> '1')", returnNo) || hasRows(db, "SELECT 1 FROM " + accountTable + "_credit_mst" + where, arguments) || hasRows(db, "SELECT 1 FROM " + accountTable + "_debit_mst" + where, arguments) || hasRows(db, "SELECT 1 FROM " + accountTable + "_Balance_mst WHERE " + accountColumn + " = ? AND (invoice_no IN (?, ?) OR (notes LIKE ? AND (RTRIM(notes) LIKE ? OR RTRIM(notes) LIKE ?)))", accountId, originalInvoice, returnNo, "%فاتورة%", "%رقم " + originalInvoice, "%رقم " + returnNo) || hasRows(db, "SELECT 1 FROM tbl_safe_mst WHERE notes LIKE ? AND (RTRIM(notes) LIKE ? OR RTRIM(notes) LIKE ?) AND safe_status = 'A'", "%رج%فاتورة%", "%رقم " + originalInvoice, "%رقم " + returnNo)) throw new SQLException("Legacy return has no reliable history for its payment allocations"); String originalItems = "SELECT products_id,SUM(COALESCE(product_quantity,0)), SUM(COALESCE(product_price,0)*COALESCE(product_quantity,0)+COALESCE(tax,0)-COALESCE(discount,0)) FROM " + invoice + where + " GROUP BY products_id"; String returnItems = "SELECT products_id,SUM(COALESCE(product_quantity,0)), SUM(COALESCE(product_price,0)*COALESCE(product_quantity,0)+COALESCE(tax,0)-COALESCE(discount,0)) FROM " + returns + " WHERE invoice_no = ? GROUP BY products_id"; if (hasRows(db, originalItems + " EXCEPT " + returnItems, originalInvoice, accountId, returnNo) || hasRows(db, returnItems + " EXCEPT " + originalItems, returnNo, originalInvoice, accountId)) throw new SQLException("Legacy return does not match the original invoice"); db.execSQL("INSERT INTO " + accountTable + "_debit_mst (" + accountColumn + ",invoice_no,invoice_amount,credit_amount) SELECT ?,?,SUM(COALESCE(product_price,0)*COALESCE(product_quantity,0)+COALESCE(tax,0)-COALESCE(discount,0)),0 FROM " + invoice + where, new Object[]{accountId, originalInvoice, originalInvoice, accountId}); db.execSQL("UPDATE " + invoice + " SET invoice_status = 'I'" + where, arguments); try (var products = db.rawQuery("SELECT products_id,SUM(COALESCE(product_quantity,0)) FROM " + returns + " WHERE invoice_no = ? GROUP BY products_id", new String[]{returnNo}))
        { while (products.moveToNext()) db.execSQL("UPDATE tbl_products_trn SET product_quantity = COALESCE(product_quantity,0) + ? WHERE products_id = ? AND COALESCE(productunit,'') <> 'خدمة'", new Object[]{products.getDouble(1) * (isPurchase ? 1 : -1), products.getString(0)}); }
    }

    /**
     * Detail table holding return rows; invoice_no is the return number and invoiceold_no the
     * original.
     */
    public static String returnTable(boolean isPurchase) {
        return isPurchase ? "tbl_returninvoicep_mst" : "tbl_returninvoice_mst";
    }

    /**
     * Undoes one journal entry. Stock rows get a relative correction. Deleted rows are reinserted.
     * Other rows must still equal their after-image before an inserted row is deleted or an
     * updated row gets its before-image back. Safe inserts are never deleted; they only get a
     * swapped debt/credit reversal when postSafeReversal is set.
     */
    public static void undoChange(SQLiteDatabase db, boolean isPurchase, Cursor change, String returnNo, boolean postSafeReversal) {
        String entity = change.getString(1); String operation = change.getString(2); String customer = isPurchase ? "tbl_supplier" : "tbl_customers";
        // Entities outside this list are rejected, so only these fixed table names reach the SQL
        // built from entity.
        if (!java.util.Arrays.asList(customer + "_debit_mst", customer + "_credit_mst", customer + "_Balance_mst", isPurchase ? "tbl_purchases_mst" : "tbl_invoice_mst", "tbl_products_trn", "tbl_safe_mst").contains(entity)) throw new SQLException("Unrecognized return journal entry"); String[] row = {change.getString(3)}; var old = new LinkedHashMap<String, Object>();
        var after = new LinkedHashMap<String, Object>(); var columns = getColumnNames(entity, db);
        // Each journaled field must still be a column of the table, or restoring it could not be
        // done.
        try (var values = db.rawQuery("SELECT field,before_value,after_value FROM tbl_return_change_values WHERE change_id = ?", new String[]{change.getString(0)}))
        { while (values.moveToNext()) { var field = values.getString(0); if (!columns.contains(field)) throw new SQLException("Return journal schema changed"); old.put(field, readValue(values, 1)); after.put(field, readValue(values, 2)); } }
        // Every trigger journals at least one column, so an entry with no values cannot be undone.
        if (old.isEmpty()) throw new SQLException("Return journal entry is incomplete");
        if (entity.equals("tbl_products_trn"))
        { var oldQuantity = old.get("product_quantity"); var newQuantity = after.get("product_quantity");
            // Undoes only this return's own movement, keeping later ones. For example, before 10,
            // after 7 gives delta 3; if stock has since dropped to 5, it becomes 8.
            var delta = (oldQuantity == null ? 0.0 : ((Number) oldQuantity).doubleValue()) - (newQuantity != null ? ((Number) newQuantity).doubleValue() : 0.0);
            // Both rowid and products_id must match, so a reused rowid for another product fails
            // instead of changing the wrong row.
            try (var update = db.compileStatement("UPDATE tbl_products_trn SET product_quantity = COALESCE(product_quantity, 0) + ? WHERE rowid = ? AND products_id = ?"))
            { update.bindDouble(1, delta); update.bindLong(2, Long.parseLong(row[0])); update.bindString(3, String.valueOf(after.get("products_id"))); if (update.executeUpdateDelete() != 1) throw new SQLException("Return product is missing"); } return; }
        // A DELETE is undone by reinserting the old image. For debit tables, a debit already
        // present for the same account and invoice blocks this.
        if (operation.equals("DELETE")) { if (entity.endsWith("_debit_mst") && hasRows(db, "SELECT 1 FROM " + entity + " WHERE " + (isPurchase ? "supplierid" : "customerid") + " = ? AND invoice_no = ?", String.valueOf(old.get(isPurchase ? "supplierid" : "customerid")), String.valueOf(old.get("invoice_no")))) throw new SQLException("Another debit already exists for this invoice"); db.insertOrThrow(entity, null, toContentValues(old)); return; }
        // Any journaled column whose current value differs from the after-image aborts the cancel;
        // deepEquals compares blob values by content.
        try (var current = db.rawQuery("SELECT * FROM " + entity + " WHERE rowid = ?", row))
        { if (!current.moveToFirst()) throw new SQLException("A return entry is missing"); for (var value : after.entrySet()) if (!Objects.deepEquals(value.getValue(), readValue(current, current.getColumnIndexOrThrow(value.getKey()))))
        throw new SQLException("A return entry was changed by a later transaction"); } if (entity.equals("tbl_safe_mst"))
        { if (postSafeReversal) db.execSQL("INSERT INTO tbl_safe_mst (debt_amount,credit_amount,safe_date,notes,paidtype,WalletID,ShiftNo,safe_status) VALUES (?,?,?,?,?,?,?,'A')", new Object[]{after.get("credit_amount"), after.get("debt_amount"), SysCalender.curdate(), "إلغاء مرتجع رقم " + returnNo, after.get("paidtype"), after.get("WalletID"), MPOSStatic.shiftid}); } else if (operation.equals("INSERT"))
        db.delete(entity, "rowid = ?", row); else if (operation.equals("UPDATE"))
        db.update(entity, toContentValues(old), "rowid = ?", row); else throw new SQLException("Unrecognized return journal operation"); }

    public static ArrayList<String> getColumnNames(String table, SQLiteDatabase db) {
        var columns = new ArrayList<String>(); try (var tableInfo = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (tableInfo.moveToNext()) columns.add(tableInfo.getString(1));}
        return columns;}

    /**
     * Values come from readValue, which gives only null, Long, Double, String or byte[]; any other
     * type would fail the String cast.
     */
    public static ContentValues toContentValues(LinkedHashMap<String, Object> values) {
        var content = new ContentValues();        for (var entry : values.entrySet())
        { var name = entry.getKey(); var value = entry.getValue(); if (value == null) content.putNull(name); else if (value instanceof Long number) content.put(name, number); else if (value instanceof Double number) content.put(name, number); else if (value instanceof byte[] blob) content.put(name, blob); else content.put(name, (String) value); }
        return content; }

    /**
     * Maps the cell's SQLite storage class to the matching Java type, and a NULL cell to null.
     */
    public static Serializable readValue(Cursor cursor, int index) {
        return switch (cursor.getType(index)) { case Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(index); case Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(index); case Cursor.FIELD_TYPE_STRING -> cursor.getString(index); case Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(index); default -> null; };
    }

    /**
     * True when the query yields at least one row; the cursor is always closed.
     */
    public static boolean hasRows(SQLiteDatabase db, String query, String... args) {
        try (var cursor = db.rawQuery(query, args)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Logs the full error and shows the user a general long toast.
     */
    public static void showSaveError(Context context, RuntimeException error) {
        Log.e("ReturnChanges", "Return not saved", error);
        Toast.makeText(context, "تعذر حفظ المرتجع. تحقق من رقم الفاتورة والمرتجعات السابقة.", Toast.LENGTH_LONG).show();
    }

    /**
     * Always clears the shared connection. Ending the transaction rolls back every change,
     * triggers included, unless commit marked it successful first.
     */
    @Override
    public void close() {
        posTools.sharedDb = null;
        posTools.sqlError = false;
        try {
            db.endTransaction();
        } finally {
            helper.close();
        }
    }

    /**
     * Must be followed by close, which performs the actual commit.
     */
    public void commit() {
        // A flagged SQL error or a return with no saved rows aborts the save before anything is
        // made final.
        if (posTools.sqlError || !hasRows(db, "SELECT 1 FROM " + returnTable(isPurchase) + " WHERE invoice_no = ?", bindArgs[1]))
            throw new SQLException("Return save did not complete");
        if (expectedBalance != null)
        {
            // Example with curnumber "2": expected 100.00 and now 112.345 give an adjustment of
            // 12.35.
            var adjustment = BalanceRow.computeBalanceDifference(db, returnNo, isPurchase)
                    .subtract(expectedBalance)
                    .setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP);
            if (adjustment.signum() != 0) {
                var value = adjustment.doubleValue();
                // Written while the balance trigger still exists, so a later cancel also removes
                // this correction. Purchases invert the sign.
                insertBalance(returnNo, "sd", isPurchase ? -value : value, SysCalender.curdate());
            }
        }
        // The marker that lets cancelReturn trust and replay this return's journal.
        db.execSQL("INSERT INTO tbl_return_changes (purchase,return_no,entity,operation,entity_row) VALUES (?, ?, '', 'SAVED', 0)", bindArgs);
        // Dropped before the transaction ends, so writes after this are no longer journaled.
        for (var name : triggerNames) db.execSQL("DROP TRIGGER temp." + name);
        db.setTransactionSuccessful();
    }

    /**
     * The invoice argument goes into the supplierid/customerid column. A positive debit fills
     * debt_amount and a negative one fills credit_amount with its magnitude; the other amount is
     * 0.
     */
    public void insertBalance(String invoice, String status, double debit, String date) {
        db.execSQL("INSERT INTO " + (isPurchase ? "tbl_supplier" : "tbl_customers") + "_Balance_mst (" + (isPurchase ? "supplierid" : "customerid") + ",open_amount,debt_amount,credit_amount," + (isPurchase ? "sb_date,sb_status" : "cb_date,cb_status") + ",notes) VALUES (?,0,?,?,?,?,?)", new Object[]{invoice, Math.max(0.0, debit), Math.max(0.0, -debit), date, status, "رصيد من مرتجع رقم " + bindArgs[1]});
    }

    /**
     * Any throw here is handled by open, which rolls back and closes.
     */
    public void initialize(String originalInvoice) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_return_changes (id INTEGER PRIMARY KEY, purchase INTEGER NOT NULL, return_no NUMERIC NOT NULL,entity TEXT NOT NULL, operation TEXT NOT NULL, entity_row INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_return_changes_reference ON tbl_return_changes (purchase, return_no, id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_return_change_values (change_id INTEGER NOT NULL, field TEXT NOT NULL, before_value, after_value, PRIMARY KEY (change_id, field)) WITHOUT ROWID");
        // A number used by an existing return, or with any journal rows (even an old marker),
        // would mix two saves in one journal.
        if (hasRows(db, "SELECT 1 FROM " + returnTable(isPurchase) + " WHERE invoice_no = ?", bindArgs[1])
                || hasRows(db, "SELECT 1 FROM tbl_return_changes WHERE purchase = ? AND return_no = ?", bindArgs))
            throw new SQLException("Return number is already in use");
        // Only an original with status 'I' or 'U' and no return yet may be returned.
        if (originalInvoice != null) {
            if (!hasRows(db, "SELECT 1 FROM " + (isPurchase ? "tbl_purchases_mst" : "tbl_invoice_mst") + " WHERE invoice_no = ? AND invoice_status IN ('I','U')", originalInvoice)
                    || hasRows(db, "SELECT 1 FROM " + returnTable(isPurchase) + " WHERE invoiceold_no = ?", originalInvoice))
                throw new SQLException("Original invoice is unavailable or already has a return");
            // Reads the account id of the original, which seeds expectedBalance; an original with
            // several accounts is refused.
            try (var invoice = db.rawQuery("SELECT DISTINCT " + (isPurchase ? "supplierid" : "customerid") + " FROM " + (isPurchase ? "tbl_purchases_mst" : "tbl_invoice_mst") + " WHERE invoice_no = ?", new String[]{originalInvoice}))
            { if (invoice.moveToFirst()) {
                setReturnNo(invoice.getString(0));
                if (invoice.moveToNext()) throw new SQLException("Invoice has multiple accounts");
            }
            }
        }
        var accountTable = isPurchase ? "tbl_supplier" : "tbl_customers";
        // Account tables journal every column for all three operations, so any row can be deleted,
        // reinserted or restored in full.
        for (var table : Arrays.asList(accountTable + "_debit_mst", accountTable + "_credit_mst", accountTable + "_Balance_mst")) {
            var columns = getColumnNames(table, db);
            createTrigger(table, "INSERT", columns);
            createTrigger(table, "UPDATE", columns);
            createTrigger(table, "DELETE", columns);
        }
        // Other tables journal only what undoChange needs: invoice status, stock quantity with
        // product id, and the safe amounts posted on insert.
        createTrigger(isPurchase ? "tbl_purchases_mst" : "tbl_invoice_mst", "UPDATE", Arrays.asList("invoice_status"));
        createTrigger("tbl_products_trn", "UPDATE", Arrays.asList("products_id", "product_quantity"));
        createTrigger("tbl_safe_mst", "INSERT", Arrays.asList("debt_amount", "credit_amount", "paidtype", "WalletID"));
        // Hands the open transaction to posTools and resets its error flag, which commit checks
        // later.
        posTools.sharedDb = db;
        posTools.sqlError = false;
    }

    // Temporary trigger that journals the row id and the old/new values of the given columns.
    public void createTrigger(String table, String operation, List<String> columns) {
        // Names stay unique within this instance, as triggerNames only grows until the triggers
        // are dropped in commit.
        var name = "track_return_" + triggerNames.size();
        // A DELETE has no NEW row, so the deleted row's rowid comes from OLD.
        var row = operation.equals("DELETE") ? "OLD" : "NEW";
        // The trigger first adds the journal row with an auto id, holding the literal flag and
        // return number.
        var sql = new StringBuilder("CREATE TEMP TRIGGER ").append(name).append(" AFTER ").append(operation)
                .append(" ON main.").append(table)
                .append(" BEGIN INSERT INTO tbl_return_changes VALUES (NULL,").append(bindArgs[0]).append(',')
                .append(bindArgs[1]).append(",'").append(table).append("','").append(operation).append("',").append(row).append(".rowid);");
        for (var column : columns) {
            // Double quotes are doubled for the identifier and single quotes are doubled for the
            // field-name literal below.
            var quoted = '"' + column.replace("\"", "\"\"") + '"';
            // tbl_return_change_values is WITHOUT ROWID, so inserting into it does not change
            // last_insert_rowid(). Every value row therefore keeps the id of the journal row. The
            // before-value is NULL for INSERT and the after-value is NULL for DELETE.
            sql.append("INSERT INTO tbl_return_change_values VALUES (last_insert_rowid(),'")
                    .append(column.replace("'", "''")).append("',")
                    .append(operation.equals("INSERT") ? "NULL" : "OLD." + quoted).append(',')
                    .append(operation.equals("DELETE") ? "NULL" : "NEW." + quoted).append(");");
        }
        // Created inside the open transaction, so a rollback removes it as well.
        db.execSQL(sql.append(" END").toString());
        triggerNames.add(name);
    }

    public void setReturnNo(String value) {
        // Blank values and the literal text "null" are ignored, leaving expectedBalance null so
        // commit skips the balance check.
        if (value == null || value.isEmpty() || value.equals("null")) return;
        returnNo = value;
        expectedBalance = BalanceRow.computeBalanceDifference(db, returnNo, isPurchase);
    }
}
