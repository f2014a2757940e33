/*
 * Compares a customer's stored balances with totals recomputed from invoices, returns, credits and
 * balance rows. Where they differ, it moves amounts between invoice_amount and credit_amount on
 * debit rows and inserts 'sd' adjustment rows. autofixcusbalnc drives the work: it fills the
 * static totalBalance, invoiceTotal and unpaidBalance, then calls allocatePayment to pay invoices
 * down in ascending invoice_no order, or walks credited invoices in descending order to take
 * credit back. Both paths write each row through updateInvoice, which builds its SQL with sqlValue
 * quoting. The static fields are shared by all callers and keep the figures of the last customer
 * processed, and MPOSStatic.sysdataupdate is set whenever an allocation ends.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;

import java.math.BigDecimal;

import melveno.reports.CurrencyFormatter.DbUtil;

public class cussupfix {
    /**
     * Set by autofixcusbalnc to recomputed sales plus non-'sd' balance debts, minus credits,
     * non-'sd' balance credits and returns. Being static, it keeps the last customer's value
     * between calls.
     */
    public static  double unpaidBalance=0;
    /**
     * Net of the balance table (debt minus credit) plus the sum of invoice_amount on debit rows;
     * recomputed after each adjustment that changes those tables.
     */
    public static  double totalBalance=0;
    /**
     * Sum of invoice_amount on the customer's debit rows, the amount the invoices still record as
     * owed.
     */
    public static  double invoiceTotal=0;
    public static final mpostools tools = new mpostools();

    /**
     * Produces a SQL literal: null becomes the keyword NULL and single quotes are doubled, so
     * O'Neil becomes 'O''Neil'. Every customer id in this class goes through it.
     */
    private static String sqlValue(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Overwrites both amounts of one debit row. invno is concatenated without quotes, so it must
     * be numeric text; callers pass the cast( invoice_no as int) column, which meets that. The
     * Double values are written through their toString form, so 12.5 appears as 12.5.
     */
    public static void updateInvoice(Context context, String invno, Double dbamount, Double cramount, String cusid) {
        String sql = "UPDATE tbl_customers_debit_mst set invoice_amount = " + dbamount +
                ",credit_amount=" + cramount + " WHERE customerid=" + sqlValue(cusid) + " and invoice_no = " + invno;
        tools.execSQL(context, sql);
    }



    // Spreads the amount over the customer's invoices that still have an amount due, in invoice order
    public static void allocatePayment(Context context, String cusid, Double amount) {
        // camount is the part of the amount not yet applied, and it shrinks row by row.
        Double camount=amount;
        // Only rows with invoice_amount>0 come back, in ascending invoice_no order. That excludes
        // NULL amounts, so Double.valueOf(dbamount) below needs no fallback.
        Cursor cur = tools.returndata1(context, "SELECT      cast( invoice_no as int), invoice_amount, credit_amount,customerid,debitid" +
                "  FROM tbl_customers_debit_mst where   customerid=" + sqlValue(cusid) + " and invoice_amount>0 order by invoice_no");
        if (cur.getCount() > 0 ){
            if( cur.moveToFirst()) {
                do {

                    String invno = cur.getString(0);
                    String dbamount = cur.getString(1);
                    String cramount = cur.getString(2);
                    String xcusid = cur.getString(3);
                    cur.getString(4);
                    Double wdb=Double.valueOf(dbamount);
                    Double wcr;
                    // A NULL or unparseable credit_amount counts as 0.
                    try {
                        wcr=Double.valueOf( cramount);
                    } catch (Exception e)
                    {
                        wcr=0.0;
                    }

                    // Stops as soon as nothing remains to apply. The check runs before each row,
                    // so an amount of zero or less passed in changes no row.
                    if (camount <= 0) {
                        cur.close();
                        MPOSStatic.sysdataupdate=true;
                        return;}
                    // The invoice is at least as large as what remains. The invoice keeps a
                    // rounded DbUtil.difference of the two, and its credit becomes
                    // DbUtil.sum(camount, wcr). For example, 150 left against an invoice of 200
                    // takes this branch.
                    if (wdb >= camount) {
                        Double gamount = DbUtil.round(MPOSStatic.curnumber, DbUtil.difference(camount, wdb), 4);
                        updateInvoice(context, invno, gamount, DbUtil.sum(camount, wcr), xcusid);
                        camount = DbUtil.round(MPOSStatic.curnumber, DbUtil.difference(wdb, camount), 4);
                    }

                    else {
                        // The invoice is smaller than what remains. It is closed with
                        // invoice_amount 0 and credit_amount DbUtil.sum(wdb, wcr), and camount is
                        // recomputed from the invoice and the remaining amount before the next
                        // row. For example, 150 left against an invoice of 100 lands here.
                        updateInvoice(context, invno, 0.0, DbUtil.sum(wdb, wcr), xcusid);
                        camount = DbUtil.round(MPOSStatic.curnumber, DbUtil.difference(wdb, camount), 4);
                    }


                } while (cur.moveToNext());

            }
        }
        cur.close();
        // Reached when the rows run out before the amount does; the flag is set on both exits.
        MPOSStatic.sysdataupdate=true;

            }




    /**
     * An instance method, but it reads and writes only static state, so its results land in the
     * static fields shared with other callers.
     */
    public void autofixcusbalnc(Context context,String cusid  ){


        // Net of the balance table for this customer, debt_amount minus credit_amount, with each
        // sum defaulting to 0.
        double amount=tools.returnnumber(context,"select "+	"" +
                "  (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0)) " +
                "    from tbl_customers_Balance_mst"+" where   customerid="+sqlValue(cusid));

        double amount1=tools.returnnumber(context,"SELECT  COALESCE(sum(invoice_amount),0)  as b1"+
                " from tbl_customers_debit_mst where   customerid="+sqlValue(cusid));

        totalBalance=amount+amount1;
        invoiceTotal=amount1;
        // Sales total for invoice_type '1': the sum of price times quantity, plus tax, minus
        // discount. COALESCE makes a customer with no invoices give 0.
        String query = "select   " +

                "  COALESCE(((sum(product_price * product_quantity))" +
                "+COALESCE(sum(tax),0))" +
                "-COALESCE(sum(discount),0),0)" +

                "  from tbl_invoice_mst  where tbl_invoice_mst.customerid=";
        query=query+sqlValue(cusid)+"     and invoice_type='1' ";
        Double invoiceamount=tools.returnnumber2(context,query);
        // Balance debts are added to the sales total, skipping rows with cb_status 'sd', which are
        // the adjustment rows this method inserts, so earlier adjustments do not feed back into
        // the recomputation. The IS NULL test keeps rows with no status, which the <> test alone
        // would drop.
        query=  "select  COALESCE(sum(debt_amount),0)"+  " from tbl_customers_Balance_mst   where (cb_status<>'sd' or cb_status is null )  "+ "and customerid="+sqlValue(cusid)+"      ";
        Double invoiceamount1=tools.returnnumber2(context,query);
        invoiceamount=invoiceamount+invoiceamount1;

        // Payments recorded in the credit table; the query is built in pieces but ends up as a
        // single SUM filtered by customerid.
        query= "select COALESCE(sum(credit_amount),0)   from  tbl_customers_credit_mst "+"  ";
        query= query + "  where customerid=";
        query= query+sqlValue(cusid);
        Double invoiceamount2=tools.returnnumber2(context,query);

        // Balance credits, with the same exclusion of 'sd' adjustment rows as the debts above.
        query=  "select  COALESCE(sum(credit_amount),0)"+  " from tbl_customers_Balance_mst   where (cb_status<>'sd' or cb_status is null ) "+ "and customerid="+sqlValue(cusid)+"      ";
        Double invoiceamount3=tools.returnnumber2(context,query);
        // Return invoices of type '1' are totalled the same way as sales and reduce what is owed.
        query= "select    " +
                "  COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0)";

        query= query+" from tbl_returninvoice_mst  where tbl_returninvoice_mst.customerid=";
        query=query+sqlValue(cusid);
        query=query+"    and invoice_type='1'   ";
        Double invoiceamount4=tools.returnnumber2(context,query);
        String sysccode = MPOSStatic.sysccode;
        // Example: sales 1000, balance debts 200, credits 300, balance credits 100 and returns 50
        // give 750.
        unpaidBalance = invoiceamount - (invoiceamount2+invoiceamount3+invoiceamount4);

        // When the recomputed figure is below what the debit rows still show as owed, the
        // difference is paid down across invoices and recorded as an 'sd' debt row. With
        // invoiceTotal 500 and unpaidBalance 300, 200 is allocated and a row with debt_amount 200
        // is inserted.
        if (unpaidBalance<invoiceTotal){
            double xamount=invoiceTotal-unpaidBalance;
            allocatePayment(context,cusid, xamount);
            // open_amount and credit_amount are 0, and the row carries a fixed date, status 'sd'
            // and trnsstatuspc 'Y'. This branch does not refresh totalBalance, so the block below
            // compares against the value from before the insert.
            if ( unpaidBalance>0){
                query="INSERT INTO tbl_customers_Balance_mst (";
                query= query+		"                             customerid,";
                query= query+		"                             open_amount,";
                query= query+		"                             debt_amount,";
                query= query+		"                             credit_amount,";
                query= query+		"                             cb_date,";
                query= query+		"                             cb_status,";
                query= query+		"                             trnsstatuspc,";
                query= query+		"                             notes";
                query= query+		"                         )";
                query= query+		"                         VALUES (";
                query= query+		"                             ";
                query= query +		  sqlValue(cusid)  ;
                query= query+		"                             ,0  ";
                query= query+		",";
                query= query+		"                             ";
                query= query+BigDecimal.valueOf(xamount).abs();
                query= query+		"                             ,0";
                query= query+",";
                query= query+		"                             '1970-01-01',";
                query= query+		"                             'sd',";
                query= query+		"                             'Y'," ;
                query= query+ "'تسويه' ";
                query= query+		"                                                     )";

                try {
                    tools.execSQL(context, query);
                } catch (Exception e) {
                    e.printStackTrace();}
            }

            // unpaidBalance has not changed since the outer test, so only one of the two inserts
            // runs. When it is 0 or less, the inserted debt is the whole invoiceTotal:
            // unpaidBalance -50 with invoiceTotal 500 allocates 550 and inserts 500. The totals
            // are then recomputed because both tables changed.
            if (unpaidBalance<=0){
                query="INSERT INTO tbl_customers_Balance_mst (";
                query= query+		"                             customerid,";
                query= query+		"                             open_amount,";
                query= query+		"                             debt_amount,";
                query= query+		"                             credit_amount,";
                query= query+		"                             cb_date,";
                query= query+		"                             cb_status,";
                query= query+		"                             trnsstatuspc,";
                query= query+		"                             notes";
                query= query+		"                         )";
                query= query+		"                         VALUES (";
                query= query+		"                             ";
                query= query +		  sqlValue(cusid)  ;
                query= query+		"                             ,0  ";
                query= query+		",";
                query= query+		"                             ";
                query= query+BigDecimal.valueOf(invoiceTotal).abs();
                query= query+		"                             ,0";
                query= query+",";
                query= query+		"                             '1970-01-01',";
                query= query+		"                             'sd',";
                query= query+		"                             'Y'," ;
                query= query+ "'تسويه' ";
                query= query+		"                                                     )";

                try {
                    tools.execSQL(context, query);
                } catch (Exception e) {
                    e.printStackTrace();	}

                amount=tools.returnnumber(context,"select "+	"" +
                        "  (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0)) " +
                        "    from tbl_customers_Balance_mst"+" where   customerid="+sqlValue(cusid));

                amount1=tools.returnnumber(context,"SELECT  COALESCE(sum(invoice_amount),0)  as b1"+
                        " from tbl_customers_debit_mst where   customerid="+sqlValue(cusid));

                totalBalance=amount+amount1;
                invoiceTotal=amount1;

            }


        }
        {

            // This block is not an else and always runs after the check above. Its two tests are
            // sequential, and the first refreshes totalBalance, so both can fire in one call.
            if (unpaidBalance<totalBalance) {


                // Example: totalBalance 800 with unpaidBalance 600 allocates 200 across invoices.
                double xamount=totalBalance-unpaidBalance;
                allocatePayment(context,cusid, xamount);
                // A row for the allocated amount is written only while the balance table's net is
                // still positive. Its amount goes into credit_amount with debt_amount 0, the
                // reverse of the rows above, and xamount is written as is rather than through abs.
                double rpamount=tools.returnnumber(context,"select "+	"" +
                        "  (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0)) " +
                        "    from tbl_customers_Balance_mst"+" where   customerid="+sqlValue(cusid));

                if ( rpamount>0){												query="INSERT INTO tbl_customers_Balance_mst (";

                    query= query+		"                             customerid,";
                    query= query+		"                             open_amount,";
                    query= query+		"                             debt_amount,";
                    query= query+		"                             credit_amount,";
                    query= query+		"                             cb_date,";
                    query= query+		"                             cb_status,";
                    query= query+		"                             trnsstatuspc,";
                    query= query+		"                             notes";
                    query= query+		"                         )";
                    query= query+		"                         VALUES (";
                    query= query+		"                             ";
                    query= query +		  sqlValue(cusid)  ;
                    query= query+		"                             ,0  ";
                    query= query+		",";
                    query= query+		"                             0";
                    query= query+		",";
                    query= query+		"                             ";
                    query= query+xamount;
                    query= query+",";
                    query= query+		"                             '1970-01-01',";
                    query= query+		"                             'sd',";
                    query= query+		"                             'Y'," ;
                    query= query+ "'تسويه' ";
                    query= query+		"                                                     )";

                    tools.execSQL(context,query);
                }

                // Both tables may have changed, so the static totals are read again before the
                // surplus test.
                amount=tools.returnnumber(context,"select "+	"" +
                        "  (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0)) " +
                        "    from tbl_customers_Balance_mst"+" where   customerid="+sqlValue(cusid));

                amount1=tools.returnnumber(context,"SELECT  COALESCE(sum(invoice_amount),0)  as b1"+
                        " from tbl_customers_debit_mst where   customerid="+sqlValue(cusid));

                totalBalance=amount+amount1;
                invoiceTotal=amount1;
            }
            // Takes the surplus back from credited invoices, newest first
            if (unpaidBalance>totalBalance){
                // xamount is the surplus still to be taken back from credited rows.
                Double xamount=unpaidBalance-totalBalance;
                // COALESCE together with credit_amount>0 guarantees a numeric credit, so
                // Double.valueOf(cramount) needs no guard, while a NULL invoice_amount falls back
                // to 0. Rows with the highest invoice_no are handled first.
                String sql="SELECT      cast( invoice_no as int), invoice_amount, COALESCE(credit_amount, 0),customerid,debitid" +
                        "  FROM tbl_customers_debit_mst where COALESCE(credit_amount, 0)>0 and  customerid="+sqlValue(cusid)+"   order by invoice_no desc";
                Cursor crd = tools.returndata1(context,sql);
                if (crd.getCount() > 0) {
                    if (crd.moveToFirst()) {
                        do {
                            String ginvno = crd.getString(0);

                            String dbamount = crd.getString(1);
                            String cramount = crd.getString(2);

                            String gcusid = crd.getString(3);
                            crd.getString(4);
                            Double wcra = Double.valueOf(cramount);

                            Double wdba;
                            try {
                                wdba = Double.valueOf(dbamount);
                            } catch (Exception e) {
                                wdba = 0.0;
                            }


                            // Returns once the surplus is used up, leaving later rows untouched.
                            if (xamount <= 0) {
                                crd.close();
                                MPOSStatic.sysdataupdate = true;
                                return;
                            } else if (wcra >= xamount) {
                                Double cg = 0.0;
                                Double cmm = DbUtil.roundValue(MPOSStatic.curnumber, DbUtil.difference(xamount, wcra), 4);
                                cg = DbUtil.sum(xamount, wdba);

                                updateInvoice(context, ginvno, cg, cmm, gcusid);
                                Double cr = wcra;
                                cr = DbUtil.round(MPOSStatic.curnumber, DbUtil.difference(cr, xamount), 4);

                                xamount = cr;


                            } else {

                                // The credit is smaller than the surplus. All of it moves back
                                // into invoice_amount, credit_amount becomes 0, and xamount is
                                // recomputed from the credit and the surplus for the next row. For
                                // example, a surplus of 150 against a credit of 100 lands here.
                                Double cg = 0.0;
                                cg = DbUtil.sum(wcra, wdba);
                                updateInvoice(context, ginvno, cg, 0.0, gcusid);
                                Double db = wcra;

                                xamount = DbUtil.round(MPOSStatic.curnumber, DbUtil.difference(db, xamount), 4);

                            }

                        } while (crd.moveToNext());
                    }
                }


                crd.close();
                // Reached when every row is processed without the surplus reaching 0; the early
                // return sets the flag too.
                MPOSStatic.sysdataupdate=true;

            }



        }
    }
}
