/*
 * Row callback that checks each account's stored balance against the debit plus credit totals
 * gathered beforehand, keeping only accounts that disagree. The maps are keyed by normalized
 * account number and shared with the caller, who reads the filled lists afterward. counter is a
 * one-element array so the number of rows seen stays visible outside the callback.
 */
package melveno.reports;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BalanceRowReader implements CursorCallback {
    public final int[] counter;
    public final HashMap debitTotals;
    public final HashMap creditTotals;
    public final HashMap accountNames;
    public final List rows;
    public final List differences;

    public BalanceRowReader(int[] counter, HashMap debitTotals, HashMap creditTotals, HashMap accountNames, ArrayList rows, ArrayList differences) {
        this.counter = counter;
        this.debitTotals = debitTotals;
        this.creditTotals = creditTotals;
        this.accountNames = accountNames;
        this.rows = rows;
        this.differences = differences;
    }

    @Override
    public final void consume(Cursor cursor) {
        counter[0]++;
        // Column 0 is normalized so it matches the map keys; column 1 is the display name and
        // column 2 the stored balance.
        String account = pdftools.normalizeDigits(cursor.getString(0));
        double balance = cursor.getDouble(2);
        Double debit = (Double) debitTotals.get(account);
        Double credit = (Double) creditTotals.get(account);
        double total = (debit == null ? 0.0 : debit.doubleValue()) + (credit == null ? 0.0 : credit.doubleValue());
        double diff = balance - total;
        // Differences under 0.0001 count as equal. Balance 150.00005 against a total of 150 is
        // skipped; 150.5 against 150 records a difference of 0.5.
        if (!(Math.abs(diff) < 0.0001)) {
            // With no debit total the row gets a fixed label; otherwise it gets the account's name
            // from accountNames.
            String label = debit == null ? "\u0628\u062f\u0627\u064a\u0629 \u0627\u0644\u062d\u0631\u0643\u0627\u062a" : pdftools.trimOrEmpty((String) accountNames.get(account));
            String[] row = {account + "\n" + pdftools.trimOrEmpty(cursor.getString(1)), label, pdftools.formatDecimal(total), pdftools.formatDecimal(balance)};
            rows.add(row);
            Double d = Double.valueOf(diff);
            // differences grows in step with rows, so index i in both lists describes the same
            // account.
            differences.add(d);
        }
    }
}
