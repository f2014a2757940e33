/*
 * Builds a read-only financial summary screen for the date range passed in the intent extras
 * "xdatafrom" and "xdatato". onCreate runs one SQL aggregate after another through the shared
 * mpostools helper and writes each formatted result into its own TextView. Dates are escaped with
 * sqlText and compared as text against strftime('%Y/%m/%d') of each row's date column. The order
 * of the blocks matters: some reuse the running double returnprice, net sales subtracts the
 * returns total, and the final net figure reads back the text of two earlier views. getcusb and
 * getsupb write into view fields that onCreate assigns, so they can only run after it.
 */
package melveno.reports;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.WorkerThread;

/**
 * Holds no report figures in fields; every number is recomputed from the database each time
 * onCreate runs.
 */
public class syschartActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate. getcusb and getsupb call setText on the two balance views outside any
     * try, so calling them before those assignments throws NullPointerException.
     */
    public TextView customerOpenBalanceView, supplierOpenBalanceView, salesView;
    /**
     * One helper instance serves every query: returndata1 yields a Cursor, returnvalue a String
     * and returnnumber a double.
     */
    public final mpostools tools = new mpostools();

    /**
     * Adds up each customer's outstanding balance (debt minus credit) and counts a negative
     * balance as zero. It shows the total in customerOpenBalanceView and returns it. Example:
     * customers at 100, -30 and 50 give 150, not 120. Any failure outside the per-row try reports
     * 0.
     */
    public Double getcusb() {

        double x = 0.0;
        try {
            // Grouped by customerid, so it yields one row per customer rather than a single total,
            // which lets the clamp below work per customer before summing.
            Cursor c = tools.returndata1(getApplicationContext(), " select   (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst      group by tbl_customers_Balance_mst.customerid ");

            if (c.getCount() > 0) {

                x = 0.0;

                if (c.moveToFirst()) {

                    do {
                        String r = "0";

                        try {
                            // A value that does not parse, or that is negative, becomes "0", so a
                            // single bad or credit-heavy row can neither abort the loop nor reduce
                            // the total.
                            r = c.getString(0);

                            if (Double.valueOf(r) < 0)
                                r = "0";
                        } catch (Exception ex) {
                            r = "0";
                        }

                        x = x + Double.valueOf(r.replace(",", ""));
                    } while (c.moveToNext());
                }

            }

            c.close();


        } catch (Exception ex) {
            // A null cursor or any exception outside the inner try lands here, and the whole
            // result becomes 0 rather than a partial sum.
            x = 0.0;
        }

        // The double is concatenated to a string before NumberFormatx formats it for display.
        customerOpenBalanceView.setText(MPOSStatic.NumberFormatx("" + x));
        return x;

    }

    /**
     * Selects invoice_type '1' invoices dated within the range, then runs one lookup per invoice
     * in tbl_customers_debit_mst and adds up invoice_amount. Empty or failing lookups count as 0.
     * It has no outer try and touches no view, so a failing cursor query propagates to the caller.
     */
    public Double getcuspaid(String datefrom, String dateto) {

        Double x = 0.0;

        // The range test is a text comparison, so datefrom and dateto must be zero-padded
        // year/month/day strings with slashes for it to select the right rows. The group by yields
        // each invoice number once.
        String invoceids = "select cast( invoice_no as int) from tbl_invoice_mst where invoice_type='1' and  strftime('%Y/%m/%d', invoice_date)  >=  ('" + sqlText(datefrom) + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + sqlText(dateto) + "') group by invoice_no";
        Cursor c = tools.returndata1(this, invoceids);


        if (c.getCount() > 0) {


            if (c.moveToFirst()) {

                do {

                    String r = "0";

                    try {
                        // The invoice number comes from the integer CAST above and is appended
                        // without quotes.
                        r = tools.returnvalue(this, "select (COALESCE((invoice_amount),0)) as sum  from tbl_customers_debit_mst where invoice_no=" + c.getString(0));

                        // An empty string result counts as 0, so an invoice with no debit row adds
                        // nothing.
                        if (r.length() < 1) {


                            r = "0";

                        }

                    } catch (Exception ex) {

                        r = "0";


                    }

                    x = x + Double.valueOf(r);

                } while (c.moveToNext());
            }

        }

        c.close();


        return x;

    }

    /**
     * Supplier counterpart of getcusb with the sign reversed: each supplier's credit minus debt,
     * negatives clamped to zero, then summed, shown in supplierOpenBalanceView and returned.
     * Example: suppliers at 200 and -50 give 200.
     */
    public Double getsupb() {

        double x = 0.0;
        try {
            // Grouped by supplierid, so the clamp applies to each supplier separately.
            Cursor c = tools.returndata1(getApplicationContext(), " select    (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))    from tbl_supplier_Balance_mst    group by tbl_supplier_Balance_mst.supplierid ");

            if (c.getCount() > 0) {

                x = 0.0;

                if (c.moveToFirst()) {

                    do {
                        String r = "0";

                        try {
                            r = c.getString(0);

                            if (Double.valueOf(r) < 0)
                                r = "0";
                        } catch (Exception ex) {
                            r = "0";
                        }

                        x = x + Double.valueOf(r.replace(",", ""));
                    } while (c.moveToNext());
                }

            }

            c.close();


        } catch (Exception ex) {
            x = 0.0;
        }

        // Like getcusb, this needs supplierOpenBalanceView to have been assigned in onCreate
        // first.
        supplierOpenBalanceView.setText(MPOSStatic.NumberFormatx("" + x));
        return x;

    }

    /**
     * Supplier counterpart of getcuspaid. It looks up each invoice_type '1' purchase in the range
     * in tbl_supplier_debit_mst and sums invoice_amount, counting empty or failing lookups as 0.
     */
    public Double getsuppaid(String datefrom, String dateto) {

        Double x = 0.0;

        String invoceids = "select cast( invoice_no as int) from tbl_purchases_mst where invoice_type='1' and strftime('%Y/%m/%d', invoice_date)  >=  ('" + sqlText(datefrom) + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + sqlText(dateto) + "') group by invoice_no";
        Cursor c = tools.returndata1(this, invoceids);


        if (c.getCount() > 0) {


            if (c.moveToFirst()) {

                do {

                    String r = "0";

                    try {
                        r = tools.returnvalue(this, "select (COALESCE((invoice_amount),0)) as sum  from tbl_supplier_debit_mst where invoice_no=" + c.getString(0));

                        if (r.length() < 1) {


                            r = "0";

                        }

                    } catch (Exception ex) {

                        r = "0";


                    }

                    x = x + Double.valueOf(r);

                } while (c.moveToNext());
            }

        }

        c.close();


        return x;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();


    }

    /**
     * Starts a new WorkerThread with this activity and the argument 3 on every resume. Any failure
     * to construct or start it is swallowed, so the report still shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            new WorkerThread(this, 3).start();

        } catch (Exception ex) {

        }
    }


    /**
     * Computes every figure synchronously on the UI thread. Each block has its own try, so one
     * failing query shows "0" in its view without stopping the others.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Called before setContentView, so whatever locale it sets is already in place when the
        // layout is inflated.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_syschart);

        Intent intent = getIntent();

        String from = intent.getStringExtra("xdatafrom");
        String to = intent.getStringExtra("xdatato");

        TextView butbfrom = findViewById(R.id.butfrom);
        butbfrom.setText(from);
        TextView butbto = findViewById(R.id.butto);
        butbto.setText(to);

        // Only the copies used in SQL are escaped. The buttons above show the raw extras.
        from = sqlText(from);
        to = sqlText(to);

        TextView viewl = findViewById(R.id.txttotalsafecu);
        try {
            // All-time safe balance: debits minus credits for paidtype '0' and '1', with no date
            // filter.
            double x = tools.returnnumber(this, "select (COALESCE(sum(debt_amount),0))-(COALESCE(sum(credit_amount),0))    from tbl_safe_mst  where paidtype in('0','1') ");
            viewl.setText(MPOSStatic.NumberFormatx("" + x));

        } catch (Exception ex) {
            viewl.setText("0");
        }

        viewl = findViewById(R.id.txttotalsafe);


        try {

            // The same safe balance, limited to safe_date within the range.
            double x = tools.returnnumber(this, "select (COALESCE(sum(debt_amount),0))-(COALESCE(sum(credit_amount),0))    from tbl_safe_mst  where  paidtype in('0','1') and  strftime('%Y/%m/%d', safe_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', safe_date)<= ('" + to + "')");
            viewl.setText(MPOSStatic.NumberFormatx("" + x));

        } catch (Exception ex) {
            viewl.setText("0");
        }


        TextView viewsalesr = findViewById(R.id.txtsalesumr);

        double returnprice = 0.0;
        try {
            // Value of returns tied to an earlier invoice (invoiceold_no not null): price times
            // quantity plus tax minus discount. It is kept in returnprice because net sales below
            // subtracts it. If the query fails, it silently stays 0.
            String ids = "SELECT   ((sum (tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity ))+COALESCE(sum(tax),0)) - (COALESCE(sum(discount),0)) as rcost    FROM tbl_returninvoice_mst    where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "') and invoiceold_no not null";
            returnprice = tools.returnnumber(this, ids);
        } catch (Exception ex) {

        }


        try {
            viewsalesr.setText(MPOSStatic.NumberFormatx("" + returnprice));

        } catch (Exception ex) {

            viewsalesr.setText("0");
        }


        // Sales
        salesView = findViewById(R.id.txtsales);

        double salesprice = 0.0;
        try {

            String ids = "select (sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))   FROM tbl_invoice_mst  where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            // Gross sales use the same formula as the returns query, minus the returns total.
            // Example: 1000 gross and 150 returns give 850. salesprice also feeds the tax estimate
            // below.
            salesprice = tools.returnnumber(this, ids) - returnprice;

            salesView.setText(MPOSStatic.NumberFormatx("" + salesprice));


        } catch (Exception e) {
            salesView.setText("0");
        }

        viewl = findViewById(R.id.txttaxs);

        try {

            String ids = "select (COALESCE(sum(tax),0)) as sum    from tbl_invoice_mst  where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            // returnprice is overwritten with the tax total here, so the returns figure is no
            // longer available after this point.
            returnprice = tools.returnnumber(this, ids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));

            // For sysccode "6" or "12" the displayed tax is replaced by an estimate: net sales
            // times the percentage in tbl_tax_cod row taxid=1. Example: sales 850 at taxper 15
            // give 850/100*15 = 127.5, formatted with NumberFormatx3.
            if (MPOSStatic.sysccode.trim().equals("6") || MPOSStatic.sysccode.trim().equals("12")) {


                ids = "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1";

                returnprice = tools.returnnumber(this, ids);

                Double svalx = salesprice / 100.0 * returnprice;


                viewl.setText("" + MPOSStatic.NumberFormatx3(svalx));


            }


        } catch (Exception e) {
            viewl.setText("0");

        }


        // This block and the three after it split the sales formula by invoice_type '0', '1', '4'
        // and '5'. Unlike txtsales, none of them subtracts returns.
        viewl = findViewById(R.id.txtsalescash);

        try {


            String ids = " select (sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0)))  -(COALESCE(sum(discount),0)) FROM tbl_invoice_mst  where invoice_type='0' and strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            returnprice = tools.returnnumber(this, ids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));

        } catch (Exception e) {
            viewl.setText("0");
        }


        viewl = findViewById(R.id.txtsalesncash);

        try {


            String ids = " select (sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0)))-(COALESCE(sum(discount),0))  as price FROM tbl_invoice_mst  where invoice_type='1' and strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            returnprice = tools.returnnumber(this, ids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));

        } catch (Exception e) {
            viewl.setText("0");


        }

        viewl = findViewById(R.id.txtsalescard);
        try {


            String ids = " select (sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0)))-(COALESCE(sum(discount),0))  as price FROM tbl_invoice_mst  where invoice_type='4' and strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            returnprice = tools.returnnumber(this, ids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));
        } catch (Exception e) {
            viewl.setText("0");

        }


        viewl = findViewById(R.id.txtsalescheck);
        try {


            String ids = " select (sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0)))-(COALESCE(sum(discount),0))  as price FROM tbl_invoice_mst  where invoice_type='5' and strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            returnprice = tools.returnnumber(this, ids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));
        } catch (Exception e) {
            viewl.setText("0");

        }


        //discount

        viewl = findViewById(R.id.txtdisc);

        try {


            // The discount total adds three parts: the discount column of the invoices, per-line
            // produc_disca times quantity, and customer credits with credittype 'S'.
            String ids = "select ((COALESCE(sum(discount),0))) as sum FROM tbl_invoice_mst  where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            returnprice = tools.returnnumber(this, ids);

            // The inner query sums per product and invoice, and the outer COALESCE turns an empty
            // set into 0 so the addition below still works.
            ids = "select ((COALESCE(sum(sumx),0)))  from   (select  sum(produc_disca*product_quantity) as sumx FROM tbl_invoice_mst  where   strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "') and produc_disca>0 group by  products_id,invoice_no)  ";

            returnprice = returnprice + tools.returnnumber(this, ids);

            ids = "select (COALESCE(sum(credit_amount),0)) FROM tbl_customers_credit_mst    where credittype='S' and strftime('%Y/%m/%d', credit_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', credit_date)<= ('" + to + "') ";

            returnprice = returnprice + tools.returnnumber(this, ids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));
        } catch (Exception e) {
            viewl.setText("0");
        }

        //customer balance out

        viewl = findViewById(R.id.txtcustout);

        try {

            // Outgoing customer amounts: credits in the range plus credit_amount from balance rows
            // with rectype '0'.
            String ids = "select (COALESCE(sum(credit_amount),0)) as sum    from tbl_customers_credit_mst  where ((credittype<>'r' and credittype<>'S') or credittype is null ) and strftime('%Y/%m/%d', credit_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', credit_date)<= ('" + to + "')";
            returnprice = tools.returnnumber(this, ids);

            ids = "select  (COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst    where rectype='0' and strftime('%Y/%m/%d', cb_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', cb_date)<= ('" + to + "')";
            returnprice = returnprice + tools.returnnumber(this, ids);


            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));
        } catch (Exception e) {
            viewl.setText("0");
        }

        //customer balance in

        viewl = findViewById(R.id.txtcustin);

        try {


            // Sums positive debit amounts whose invoice_no matches an invoice_type '1' sale in the
            // range. This is the single-query form of the per-invoice loop in getcuspaid.
            String invoceids = "select (COALESCE(sum(invoice_amount),0)) as sum  from tbl_customers_debit_mst where invoice_amount>0 and invoice_no in (select cast( invoice_no as int) from tbl_invoice_mst where invoice_type='1' and  strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "') group by invoice_no)";
            returnprice = tools.returnnumber(this, invoceids);


            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));
        } catch (Exception e) {
            viewl.setText("0");
        }

        // Assigned here so that getcusb can write the open customer balance into it.
        customerOpenBalanceView = findViewById(R.id.txtcustopenb);


        //total bones

        TextView viewbones = findViewById(R.id.txtbones);

        Double returnprice2 = 0.0;

        try {

            // Margin: revenue minus cost (price_cost times quantity) minus discount. The 'S'
            // credits and the margin on returns are taken off below.
            String ids = " select (((sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity ) -sum(tbl_invoice_mst.price_cost * tbl_invoice_mst.product_quantity ) ))-  (COALESCE(sum(discount),0))) as sum FROM tbl_invoice_mst  where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";
            returnprice = tools.returnnumber(this, ids);

            ids = "select (COALESCE(sum(credit_amount),0)) FROM tbl_customers_credit_mst    where credittype='S' and strftime('%Y/%m/%d', credit_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', credit_date)<= ('" + to + "') ";

            // Example: margin 400 and 'S' credits 30, then returns margin 50 below, give 320.
            returnprice2 = returnprice - tools.returnnumber(this, ids);

            ids = "SELECT   (sum (tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity )- sum(tbl_returninvoice_mst.price_cost * tbl_returninvoice_mst.product_quantity )) - (COALESCE(sum(discount),0)) as rcost    FROM tbl_returninvoice_mst    where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "') and invoiceold_no not null";


            // The nested try means a failing returns query leaves the figure without the returns
            // part instead of blanking it.
            try {
                returnprice2 = returnprice2 - tools.returnnumber(this, ids);

            } catch (Exception ex) {

            }

            viewbones.setText(MPOSStatic.NumberFormatx("" + returnprice2));


            // For users, the figure is hidden when character index 23 of userrightsx is "1". A
            // rights string shorter than 24 characters throws, and the catch then also shows "0".
            if (MPOSStatic.isuser) {

                String y = MPOSStatic.userrightsx.substring(23, 24);

                if (y.equals("1")) {

                    viewbones.setText("0");
                }


            }

            // When issynctopc is set, the figure is always replaced with "0".
            if (MPOSStatic.issynctopc) {

                viewbones.setText("0");


            }

        } catch (Exception ex) {

            viewbones.setText("0");
        }


        //supplier
        viewl = findViewById(R.id.txtpursumr);

        returnprice = 0.0;
        try {
            // Purchase returns in the range, valued at price times quantity only, with no tax or
            // discount. The next block subtracts them from purchases.
            String ids = "SELECT   (sum (tbl_returninvoicep_mst.product_price * tbl_returninvoicep_mst.product_quantity )) as rcost    FROM tbl_returninvoicep_mst    where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "') and invoiceold_no not null";
            returnprice = tools.returnnumber(this, ids);
        } catch (Exception ex) {

        }


        try {
            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));

        } catch (Exception ex) {

            viewl.setText("0");
        }


        viewl = findViewById(R.id.txtpurches);

        try {

            String ids = " select (sum (tbl_purchases_mst.product_price * tbl_purchases_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))   as price FROM tbl_purchases_mst  where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            double purchaseprice = tools.returnnumber(this, ids);

            // Net purchases are purchases minus purchase returns. Example: 2000 minus 120 gives
            // 1880.
            viewl.setText(MPOSStatic.NumberFormatx("" + (purchaseprice - returnprice)));

        } catch (Exception e) {
            viewl.setText("0");
        }

        // Purchases are split by invoice_type as the sales are, and these splits do not subtract
        // returns.
        viewl = findViewById(R.id.txtpurchescash);
        try {


            String ids = " select (sum (tbl_purchases_mst.product_price * tbl_purchases_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))   as price FROM tbl_purchases_mst  where invoice_type='0' and strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            returnprice = tools.returnnumber(this, ids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));
        } catch (Exception e) {
            viewl.setText("0");
        }


        viewl = findViewById(R.id.txtpurchesncash);
        try {


            String ids = " select (sum (tbl_purchases_mst.product_price * tbl_purchases_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))   as price FROM tbl_purchases_mst  where invoice_type='1' and strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            returnprice = tools.returnnumber(this, ids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));
        } catch (Exception e) {
            viewl.setText("0");

        }

        viewl = findViewById(R.id.txtpurchescard);


        try {


            String ids = " select (sum (tbl_purchases_mst.product_price * tbl_purchases_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))   as price FROM tbl_purchases_mst  where invoice_type='4' and strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            returnprice = tools.returnnumber(this, ids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));
        } catch (Exception e) {
            viewl.setText("0");
        }


        viewl = findViewById(R.id.txtpurchescheck);
        try {
            String ids = " select (sum (tbl_purchases_mst.product_price * tbl_purchases_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))   as price FROM tbl_purchases_mst  where invoice_type='5' and strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "')";

            returnprice = tools.returnnumber(this, ids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));
        } catch (Exception e) {
            viewl.setText("0");
        }


        viewl = findViewById(R.id.txtsupout);
        try {

            // Supplier payments out: credits whose credittype is not 'S', plus debt_amount from
            // balance rows with rectype '1'.
            String ids = "select (COALESCE(sum(credit_amount),0)) as sum    from tbl_supplier_credit_mst  where  credittype<>'S' and strftime('%Y/%m/%d', credit_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', credit_date)<= ('" + to + "')";
            returnprice = tools.returnnumber(this, ids);

            ids = "select  (COALESCE(sum(debt_amount),0))    from tbl_supplier_Balance_mst    where  rectype='1' and  strftime('%Y/%m/%d', sb_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', sb_date)<= ('" + to + "')";

            returnprice = returnprice + tools.returnnumber(this, ids);
            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));
        } catch (Exception e) {
            viewl.setText("0");
        }

        viewl = findViewById(R.id.txtsuptin);

        try {

            // Supplier counterpart of txtcustin, built over tbl_purchases_mst and
            // tbl_supplier_debit_mst.
            String invoceids = "select (COALESCE(sum(invoice_amount),0)) as sum  from tbl_supplier_debit_mst where invoice_amount>0 and  invoice_no in (select cast( invoice_no as int) from tbl_purchases_mst where invoice_type='1' and strftime('%Y/%m/%d', invoice_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + to + "') group by invoice_no)";

            returnprice = tools.returnnumber(this, invoceids);

            viewl.setText(MPOSStatic.NumberFormatx("" + returnprice));

        } catch (Exception ex) {
            viewl.setText("0");
        }

        // Assigned here so that getsupb can write the open supplier balance into it.
        supplierOpenBalanceView = findViewById(R.id.txtsupopenb);


        TextView viewpayed = findViewById(R.id.txtpaid);

        try {
            // Expenditures paid in the range. The text this block displays is read back by the
            // next block.
            String ids = "select (COALESCE(sum(paid_amount),0)) as sum    from tbl_expenditure_mst  where  strftime('%Y/%m/%d', expenditure_date)  >=  ('" + from + "') and strftime('%Y/%m/%d', expenditure_date)<= ('" + to + "')";

            returnprice = tools.returnnumber(this, ids);

            viewpayed.setText(MPOSStatic.NumberFormatx("" + returnprice));

        } catch (Exception ex) {

            ex.printStackTrace();

            viewpayed.setText("0");
        }


        TextView viewr = findViewById(R.id.txtbones2);
        try {
            // Parses the displayed texts of txtbones and txtpaid after removing commas and
            // subtracts them. Example: 320 and 70 give 250. If txtbones was hidden as "0", the
            // result is just minus the expenditures. Text that still fails to parse falls to the
            // catch, which shows "0".
            viewr.setText(MPOSStatic.NumberFormatx("" + (Double.valueOf(viewbones.getText().toString().replace(",", "")) - Double.valueOf(viewpayed.getText().toString().replace(",", "")))));

            // Uses the same rights check and sync check as txtbones, so this figure is hidden
            // under the same conditions.
            if (MPOSStatic.isuser) {

                if (MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
                    viewr.setText("0");
                    return;
                }


            }


            if (MPOSStatic.issynctopc) {

                viewr.setText("0");
                return;

            }


        } catch (Exception ex) {
            viewr.setText("0");
        }


    }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in.
    private static String sqlText(String value) {
        // Example: a'b becomes a''b. A null value comes back as null.
        return value == null ? null : value.replace("'", "''");
    }


}
