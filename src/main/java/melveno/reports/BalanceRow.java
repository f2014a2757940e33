/*
 * Computes a customer or supplier balance two ways from local SQLite tables and compares them.
 * buildBalanceQuery emits one SQL string in which kshf combines invoice totals, balance entries,
 * credit payments and returns, while thamam combines balance entries and debit records. The
 * constructor turns a result row into amounts rounded to the currency scale, and
 * computeBalanceDifference returns the unrounded gap. checkBalance runs the single-party query and
 * shows a dialog when the rounded gap is at least one unit.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class BalanceRow
{
    public final BigDecimal kshfAmount;
    public final BigDecimal thamamAmount;
    public final BigDecimal difference;

    public BalanceRow(Cursor c)
    {
        int curscale = Integer.parseInt(MPOSStatic.curnumber);
        // The scale comes from MPOSStatic.curnumber, which must parse as an integer; with scale 2,
        // a stored 10.005 becomes 10.01 under HALF_UP.
        kshfAmount = BigDecimal.valueOf(c.getDouble(c.getColumnIndexOrThrow("kshf"))).setScale(curscale, RoundingMode.HALF_UP);
        thamamAmount = BigDecimal.valueOf(c.getDouble(c.getColumnIndexOrThrow("thamam"))).setScale(curscale, RoundingMode.HALF_UP);
        // Taken after rounding, so it has the same scale as both amounts.
        difference = kshfAmount.subtract(thamamAmount);
    }

    /**
     * Unlike the constructor, this applies no rounding, always includes tax, and returns zero when
     * the query yields no row.
     */
    public static BigDecimal computeBalanceDifference(SQLiteDatabase db, String partyId, boolean isSupplier)
    {
        String sql = buildBalanceQuery(partyId, isSupplier, true);
        try (Cursor c = db.rawQuery(sql, null))
        {
            if (!c.moveToFirst()) return BigDecimal.ZERO;
            return BigDecimal.valueOf(c.getDouble(c.getColumnIndexOrThrow("kshf")))
                    .subtract(BigDecimal.valueOf(c.getDouble(c.getColumnIndexOrThrow("thamam"))));
        }
    }

    public static String buildBalanceQuery(String partyId, boolean isSupplier, boolean hasTax)
    {
        String partyTable = isSupplier ? "tbl_supplier" : "tbl_customers";
        String partyIdCol = isSupplier ? "supplierid" : "customerid";
        String partyNameCol = isSupplier ? "suppliername" : "customername";
        String balanceStatus = isSupplier ? "sb_status" : "cb_status";
        // Swapped for suppliers, so the subqueries' "debt" reads credit_amount and their "credit"
        // reads debt_amount.
        String balanceDebit = isSupplier ? "credit_amount" : "debt_amount";
        String balanceCredit = isSupplier ? "debt_amount" : "credit_amount";
        String purchaseTable = isSupplier ? "tbl_purchases_mst" : "tbl_invoice_mst";
        String returnTable = isSupplier ? "tbl_returninvoicep_mst" : "tbl_returninvoice_mst";

        String filter = "";
        if (partyId != null) {
            // The id is quoted with sqlEscapeString, and the same filter goes into every subquery,
            // so each sum covers only that party.
            filter = " AND " + partyIdCol + " = " + DatabaseUtils.sqlEscapeString(partyId);
        }
        // Without an id, the query lists every party whose two totals are both non-negative and
        // differ, sorted by name ignoring case; with an id, it returns that party's row whatever
        // the values.
        String outerWhere = partyId == null
                ? " WHERE kshf >= 0 AND thamam >= 0 AND kshf <> thamam ORDER BY partyname COLLATE NOCASE"
                : " WHERE 1=1" + filter;

        String amountExpression = "SUM(IFNULL(product_price, 0) * IFNULL(product_quantity, 0))";
        if (hasTax) amountExpression += " + SUM(IFNULL(tax, 0))";
        amountExpression += " - SUM(IFNULL(discount, 0))";

        StringBuilder sql = new StringBuilder();
        // The party master table drives every LEFT JOIN, so each party appears once, with zero
        // sums when it has no records.
        sql.append("SELECT * FROM ( SELECT c.").append(partyIdCol).append(", c.").append(partyNameCol)
                .append(" AS partyname, ")
                .append("IFNULL(inv.sales, 0) + IFNULL(balk.debt, 0) - IFNULL(cred.credit, 0) - IFNULL(balk.credit, 0) - IFNULL(ret.returns, 0) AS kshf, ")
                .append("IFNULL(bala.debt, 0) - IFNULL(bala.credit, 0) + IFNULL(deb.invoice_amount, 0) AS thamam FROM ")
                .append(partyTable).append("_mst AS c ")
                .append("LEFT JOIN (SELECT ").append(partyIdCol).append(", ").append(amountExpression).append(" AS sales FROM ")
                .append(purchaseTable).append(" WHERE invoice_type = '1'").append(filter).append(" GROUP BY ").append(partyIdCol).append(") AS inv USING (").append(partyIdCol).append(") ")
                .append("LEFT JOIN (SELECT ").append(partyIdCol).append(", SUM(IFNULL(").append(balanceDebit).append(", 0)) AS debt, SUM(IFNULL(").append(balanceCredit).append(", 0)) AS credit FROM ")
                .append(partyTable).append("_Balance_mst WHERE (").append(balanceStatus).append(" <> 'sd' OR ").append(balanceStatus).append(" IS NULL)").append(filter).append(" GROUP BY ").append(partyIdCol).append(") AS balk USING (").append(partyIdCol).append(") ")
                .append("LEFT JOIN (SELECT ").append(partyIdCol).append(", SUM(IFNULL(credit_amount, 0)) AS credit FROM ")
                .append(partyTable).append("_credit_mst WHERE 1=1").append(filter).append(" GROUP BY ").append(partyIdCol).append(") AS cred USING (").append(partyIdCol).append(") ")
                .append("LEFT JOIN (SELECT ").append(partyIdCol).append(", ").append(amountExpression).append(" AS returns FROM ")
                .append(returnTable).append(" WHERE invoice_type = '1'").append(filter).append(" GROUP BY ").append(partyIdCol).append(") AS ret USING (").append(partyIdCol).append(") ")
                .append("LEFT JOIN (SELECT ").append(partyIdCol).append(", SUM(IFNULL(").append(balanceDebit).append(", 0)) AS debt, SUM(IFNULL(").append(balanceCredit).append(", 0)) AS credit FROM ")
                .append(partyTable).append("_Balance_mst WHERE 1=1").append(filter).append(" GROUP BY ").append(partyIdCol).append(") AS bala USING (").append(partyIdCol).append(") ")
                .append("LEFT JOIN (SELECT ").append(partyIdCol).append(", SUM(IFNULL(invoice_amount, 0)) AS invoice_amount FROM ")
                .append(partyTable).append("_debit_mst WHERE 1=1").append(filter).append(" GROUP BY ").append(partyIdCol).append(") AS deb USING (").append(partyIdCol).append("))")
                .append(outerWhere);
        return sql.toString();
    }

    /**
     * Checks a selected customer/supplier balance. When kshf and thamam differ
     * by at least one unit, a dialog offers to open the settlement screen.
     */
    public static void checkBalance(final AppCompatActivity activity,
                                    final String partyId,
                                    final String partyName,
                                    final boolean isSupplier,
                                    final Runnable openSettlement)
    {
        // A null or blank id returns before any database access.
        if (partyId == null || partyId.trim().isEmpty()) return;
        try
        {
            Cursor c;
            if (isSupplier) c = new mpostools().returndata1(activity, buildBalanceQuery(partyId, true, true));
            else c = new mpostools().returndata1(activity, buildBalanceQuery(partyId, false, true));
            try
            {
                // With no row there is no dialog; the finally block still closes the cursor on
                // this return.
                if (!c.moveToFirst()) return;
                BalanceRow row = new BalanceRow(c);
                // The threshold uses the rounded amounts: a difference of 0.75 shows nothing,
                // while 1.00 or −1.00 shows the dialog.
                if (row.difference.abs().compareTo(BigDecimal.ONE) >= 0)
                {
                    int title = isSupplier ? R.string.supplier_balance_difference_title : R.string.customer_balance_difference_title;
                    int message = isSupplier ? R.string.supplier_balance_difference_message : R.string.customer_balance_difference_message;
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(activity.getString(message, partyName, row.thamamAmount.toPlainString(),
                                    row.kshfAmount.toPlainString(), row.difference.toPlainString()))
                            .setPositiveButton(R.string.customer_balance_open_settlement,
                                    new SessionEndListener(openSettlement, 0))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            }
            finally
            {
                c.close();
            }
        }
        catch (RuntimeException ex)
        {
            // A runtime failure in the query or the dialog is logged and swallowed, so the caller
            // continues without a dialog.
            Log.e("BalanceCheck", "Balance check failed", ex);
        }
    }
}
