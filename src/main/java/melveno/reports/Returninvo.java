/*
 * Runs the return screen for a sales invoice. onCreate fills two product and customer autocomplete
 * lists through finddata and finddatacus, which write shared array fields. When the intent carries
 * stype "RSAL", it checks the invoice in sinvno, then computes the customer's prior balance, the
 * invoice total, the paid amount and the remainder, and writes them into the views. The listeners
 * receive those local views in their constructors. The static helpers take the activity as their
 * first argument and use its activityLauncher, radio buttons and walletId to restock products,
 * post safe entries, pick return numbers and spread an amount over open debit rows.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.util.Calendar;

public class Returninvo extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public EditText noteField,returnQtyView;
    public TextView availableView;
    public String availableQty;
    public int selectedIndex=-1;
    /**
     * Boxed running amount; onCreate resets it to 0.0 before the invoice is loaded.
     */
    public Double invoiceNumber = Double.valueOf(0.000);
    public RadioButton  reminderParties,walletNameView,totalAmountView;
    public Button dateButton, dateField;
    /**
     * Hold year, zero-based month and day of month in that order; onCreate sets them from the
     * current calendar and onCreateDialog opens the picker on them.
     */
    public int year,month,day;
    public LinearLayout values1;
    public LinearLayout infoview,values2,lch;
    public TextView paidField, dueField;
    public LinearLayout paymentLayout, accountLayout, selectInvoiceLayout, firstPanel, remainLayout, balanceTable, secondPanel, optionsLayout, tableView, extraView;
    public String customerId="";
    /**
     * Parallel arrays filled in pairs: listView/syncProducts by finddata and adapter/searchField
     * by finddatacus, each pair index-aligned so an id and its display name share a position.
     */
    public String[] listView,syncProducts,searchField,adapter,productIds,productNames,customerNames,customerIds;
    /**
     * Written into the WalletID column of every safe row that recordSafeTransaction inserts.
     */
    public int walletId=0;

    // date picker dialog return listener
    public final DateSetListener ZERO = new DateSetListener(this, 7);

    /**
     * Adds back stock for each row returned by the invpos query. Column 2 is read as the product
     * id and column 3 as the quantity. Only invpos and postodel affect what happens.
     */
    public void returnvaluepro(String invpos, String postodel, Boolean postitive,String ppid,String ppsal,double creditamont) {

        String sqls=invpos;
        // The instance initializer for activityLauncher runs before any method can be called, so
        // the field is already set here even though it is declared further down.
        mpostools dblist = activityLauncher;
        Cursor c;
        try {
            c = dblist.returndata1(getApplicationContext(), sqls);
            // getCount is tested first so that an empty result skips the do-while, which would
            // otherwise read a row before any move.
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    try {
                        String temtp=   c.getString(2);
                        final String  quantityinvoice=  c.getString(3);
                        // The quantity text goes straight into the arithmetic. A row with product
                        // 15 and quantity 3 gives product_quantity =
                        // COALESCE(product_quantity,0)+3 for products_id '15', so a null stock
                        // counts as 0. Rows whose productunit equals the fixed literal are not
                        // changed.
                        String sqlsiu="UPDATE tbl_products_trn   SET product_quantity = (COALESCE(product_quantity,0))+" + quantityinvoice + "   WHERE products_id = '" +  temtp 	+ "' and (COALESCE(productunit,'')) <>'خدمة'"  ;
                        // Only a postodel of exactly "0" writes anything; any other value walks
                        // the cursor without updating.
                        if (postodel.equals("0"))
                            dblist.execSQL(getApplicationContext(), sqlsiu);

                    } catch (Exception ex) {
                        // A failure on one row is printed and the loop moves on to the next row.
                        ex.printStackTrace();
                    }

                } while (c.moveToNext());
            }

            // The cursor is closed before the database. An SQLException thrown earlier skips both
            // closes and is swallowed by the empty catch.
            c.close();
            dblist.closedb();

        } catch (SQLException mSQLException) {
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so that the inflated layout picks up strings in
        // the chosen language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_returninvo);

        // Call OnBackPressed When BackPressed dispatcher is called.
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 13));

        EditText invnoretvalue=findViewById(R.id.txtinvno);
        returnQtyView=findViewById(R.id.txtcount);
        availableView=findViewById(R.id.txtcountv);
        final Button invno=findViewById(R.id.butshow);
        final Button invnog=findViewById(R.id.butinvck);
        paymentLayout=infoview=findViewById(R.id.layoutselect);
        firstPanel=selectInvoiceLayout=accountLayout=values1=findViewById(R.id.layoutselectinv);
        secondPanel=balanceTable=remainLayout=values2=findViewById(R.id.layoutcusb);
        dateField=dateButton=findViewById(R.id.butinvdate);
        noteField=findViewById(R.id.butinvnote);
        extraView=tableView=optionsLayout=lch=findViewById(R.id.cuslaycusbln);
        LinearLayout lch2=findViewById(R.id.lyptype);


        totalAmountView=findViewById(R.id.rb2cash);
        walletNameView=findViewById(R.id.rb4card);
        reminderParties=findViewById(R.id.rb5chaq);
        // Each payment-type radio shares one listener class with a different index. recordSafeTransaction
        // later reads these same three buttons to choose the paidtype code.
        totalAmountView.setOnClickListener(new ReturnInvoiceClickListener(this, 0));
        reminderParties.setOnClickListener(new ReturnInvoiceClickListener(this, 1));
        walletNameView.setOnClickListener(new ReturnInvoiceClickListener(this, 2));

        dateButton.setOnClickListener(new MultiActionClickListener4(this, 24));
        Calendar cal = Calendar.getInstance();
        // The date text below adds 1 to the zero-based month. For example, MONTH 2 is shown as
        // padTwoDigits(3) = "03".
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        // display the current date on the date button
        dateButton.setText(new StringBuilder()
                // month is 0-based so add 1
                .append(year).append("-")
                .append(Returninvo.padTwoDigits(month+1)).append("-")
                .append(Returninvo.padTwoDigits(day)).append(""));


        //نوع الشراء
        RadioButton totalAmount=   findViewById(R.id.rb2c);
        RadioButton creditAmount=  findViewById(R.id.rb1c);
        RadioButton totalBalance =  findViewById(R.id.rb1cbln);
        RadioButton oldBalance = 	 findViewById(R.id.rb2cbln);
        TextView totalAmountSubtotal = findViewById(R.id.txttotalcb);
        TextView totalAmountTotal = findViewById(R.id.txttotalinv);
        TextView totalAmountPaid=	   dueField=findViewById(R.id.txttotalinvpiad);
        TextView totalBalanceValue=	   paidField=findViewById(R.id.txtcusbln);
        TextView userValue= findViewById(R.id.txtcusname);
        final RadioButton totalCash ,creditCash,oldCash,newCash;
        //نوع الدفع
        totalCash = 	(RadioButton) findViewById(R.id.rb2);
        creditCash=  (RadioButton) findViewById(R.id.rb1);
        oldCash=  (RadioButton) findViewById(R.id.rb2s);
        newCash=  (RadioButton) findViewById(R.id.rb1s);



        // The second column joins the product name and its unit, and leaves the unit out when it
        // equals the fixed literal. Only that text reaches the dropdown.
        String invoicepro="SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn order by product_name";
        finddata(invoicepro);
        // Only the display names go to the adapter. The matching ids stay in listView at the same
        // index.
        String[] productsd=syncProducts;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,productsd);
        AutoCompleteTextView productSearch=(AutoCompleteTextView)findViewById(R.id.txtsearch);
        returnQtyView.setText("0"); //SetTextI18n

        final Button bcount=   (Button)findViewById(R.id.butretinv);

        invoiceNumber=0.0;
        final Intent intentl= getIntent();

        // Any exception in this block, including a missing stype extra or a non-numeric total,
        // ends the block early. The catch then falls through, so the adapters and listeners below
        // are still attached.
        try
        {
            final String typesale2=intentl.getStringExtra("stype");
            final String invnosale=intentl.getStringExtra("sinvno");
            // The invoice fields are filled in ahead only in "RSAL" mode; any other mode leaves
            // the screen empty.
            rsal:
            if (typesale2.equals("RSAL")){
                infoview.setVisibility(View.GONE);
                values1.setVisibility(View.VISIBLE);
                bcount.setVisibility(View.INVISIBLE);
                totalAmountTotal.setText("0");//SetTextI18n
                totalAmountPaid.setText("0");//SetTextI18n
                values2.setVisibility(View.GONE);
                totalCash.setChecked(true);
                invnoretvalue.setText(invnosale);
                // totalCash was checked just above, so this branch always runs in this mode.
                if (totalCash.isChecked())
                {
                    // Breaking out here skips the rest of the invoice loading; the adapters and
                    // click listeners further down are still set.
                    if(invnoretvalue.getText().length()<1)
                    {
                        ErrorTip.show(invnoretvalue,"يجب ادخال رقم الفاتورة");
                        Toast.makeText(getApplicationContext(), "يجب ادخال رقم الفاتورة", Toast.LENGTH_SHORT).show();
                        break rsal;
                    }
                    String sqlss ="Select  invoice_no from  tbl_invoice_mst where (invoice_status = 'I' or invoice_status = 'U') and  invoice_no="+DatabaseUtils.sqlEscapeString(invnoretvalue.getText().toString());
                    if(!activityLauncher.isexesst(getApplicationContext(), sqlss))
                    {ErrorTip.show(invnoretvalue," رقم الفاتورة غير صحيح");

                        break rsal;}
                } bcount.setVisibility(View.VISIBLE);

                String invcid= invnoretvalue.getText().toString().trim();
                String invcidq= DatabaseUtils.sqlEscapeString(invcid);
                customerId= activityLauncher.returnvalue(getApplicationContext(), "Select  customerid  from  tbl_invoice_mst where invoice_no="+invcidq);
                // Sums invoice_amount over this customer's debit rows for every other invoice, so
                // the invoice being returned is left out of the prior balance.
                String alpcust=activityLauncher.returnvalue(getApplicationContext(),"select  (COALESCE(sum(invoice_amount),0)) from tbl_customers_debit_mst where invoice_no<>"+invcidq+" and customerid="+customerId);

                double totbalances=0.000;


                //add balance to cutomer
                Double forbal=activityLauncher.returnnumber(getApplicationContext(),"select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid="+customerId);
                // A customer in credit is shown as owing nothing. For example, debts of 100 and
                // credits of 150 give -50, which becomes 0.
                if (forbal< 0)
                    forbal= 0.000;
                totbalances=  forbal.doubleValue();

                values2.setVisibility(View.GONE);creditAmount.setChecked(true);
                double forSubTotalBalance=0;
                try
                {
                    totalAmount.setChecked(true);
                    // Prior balance is the other invoices' debits plus the clamped balance. For
                    // example, "40" and 25 give 65. A non-numeric alpcust jumps to the catch, so
                    // the subtotal becomes 0 and values2 stays hidden.
                    forSubTotalBalance=Double.parseDouble(alpcust)+totbalances;
                    values2.setVisibility(View.VISIBLE);
                }
                catch(Exception ex){
                    forSubTotalBalance=0;
                }
                finally{
                    // Runs on both paths, so the subtotal view always shows either the computed
                    // value or 0.
                    totalAmountSubtotal.setText(""+forSubTotalBalance);
                }
//اجمالي
                String q02="select (sum(product_price*product_quantity))-COALESCE(sum(discount),0) from tbl_invoice_mst where invoice_no="+invcidq;
                String alpcust02=activityLauncher.returnvalue(getApplicationContext(),q02);//SetTextI18n

                //add tax to invoice
                String salestax=activityLauncher.returnvalue(getApplicationContext(),"select  COALESCE(sum(tax),0) from tbl_invoice_mst where invoice_no="+invcidq);

                try
                {
                    // Only checks that the tax text parses; a failure falls back to "0".
                    double newtax= Double.valueOf(salestax).doubleValue();
                }
                catch(Exception ex)
                {
                    salestax ="0";
                }
                // Total is net plus tax. For example, 90 and 4.5 give 94.5. A non-numeric net
                // throws here, and the outer catch then skips everything that follows.
                alpcust02=""+( Double.parseDouble(alpcust02)+Double.parseDouble(salestax));

                // المدفوع
                totalAmountTotal.setText(""+alpcust02);
                String invoicetype=activityLauncher.returnvalue(getApplicationContext(),"select invoice_type from tbl_invoice_mst where invoice_no="+invcidq);
                String err="0";
                String sqls1="";
                try
                {
                    sqls1="SELECT  COALESCE((credit_amount),'0')   FROM tbl_customers_debit_mst   where    invoice_no=" + invcidq;
                    err=activityLauncher.returnvalue(getApplicationContext(),sqls1);
                    if (err.length()<0)
                    {
                        err="0";
                    }

                }
                catch(Exception ex){
                    err="0";
                }

                // The paid amount defaults to the full total. For invoice_type "1", the
                // credit_amount stored on this invoice's debit row is used instead.
                totalAmountPaid.setText(totalAmountTotal.getText().toString());
                if (invoicetype.equals("1"))
                    totalAmountPaid.setText(""+Double.parseDouble(err)+"");

                //باقي
                double diff=Double.parseDouble(totalAmountPaid.getText().toString())-forSubTotalBalance;

                // Checks creditAmount again when either the paid amount or the prior balance is
                // not positive.
                if (Double.parseDouble(totalAmountPaid.getText().toString())<=0||forSubTotalBalance<=0 )
                {
                    creditAmount.setChecked(true);
                }

                oldBalance.setChecked(true);
                totalBalanceValue.setText(""+diff);

                if (diff<=0)//باقي<0
                {
                    totalBalance.setChecked(true);
                    totalBalanceValue.setText("0");
                }

                newCash.setChecked(true);

                //عميل
                userValue.setText(activityLauncher.returnvalue(getApplicationContext(),"select customername from tbl_customers_mst where customerid="+customerId)); //اسم العميل

            }
        }
        catch(Exception ex)
        {
        }

        // This and the following setup run for every mode, once the RSAL block has finished or
        // been aborted by an exception.
        productSearch.setAdapter(adapter);
        String invoicecsus="SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername";
        // finddatacus keeps only columns 0 and 1. Customer names go to the dropdown, their ids
        // stay in adapter at the same index, and the mobile column is never read.
        finddatacus(invoicecsus);
        String[] productscu=searchField;
        ArrayAdapter<String> adaptercu = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,productscu);
        AutoCompleteTextView ac=(AutoCompleteTextView)findViewById(R.id.txtsearchcus);

        // Resets the customer id view to "0", replacing any value written during invoice loading.
        returnQtyView.setText("0"); //
        ac.setAdapter(adaptercu); //

        // The views are locals of onCreate, so each listener receives the ones it needs in its
        // constructor.
        totalCash.setOnCheckedChangeListener(new CheckedChangeListener(this, bcount, totalAmountTotal, totalAmountPaid, 0));
        oldCash.setOnCheckedChangeListener(new CheckedChangeListener(this, creditAmount, totalBalance, lch2, 1));
        newCash.setOnCheckedChangeListener(new RadioToggleListener(this, totalAmount, lch2, 0));
        totalAmount.setOnCheckedChangeListener(new CheckedRadioListener(newCash, 6));
        creditAmount.setOnCheckedChangeListener(new CheckedRadioListener(oldCash, 7));
        oldBalance.setOnCheckedChangeListener(new CheckedRadioListener(newCash, 8));
        creditCash.setOnCheckedChangeListener(new CheckChangeListener(this, bcount, 1));

        productSearch.addTextChangedListener(new ProductNotFoundWatcher(productSearch, 1));
        productSearch.setOnItemClickListener(new ItemClickHandler(this, invnoretvalue, 1));

        ac.addTextChangedListener(new ProductNotFoundWatcher(ac, 2));
        ac.setOnItemClickListener(new ItemClickDispatcher(this, 4));
        invno.setOnClickListener(new MultiActionListener(this, invnoretvalue, 12));

// click event listeners
        invnog.setOnClickListener(new ReturnInvoiceClickListener2(this, totalCash, creditCash, invnoretvalue, bcount, creditAmount, totalAmount, totalAmountSubtotal, totalAmountTotal, totalAmountPaid, oldBalance, totalBalanceValue, totalBalance, newCash, userValue, 0));
        // The confirm listener receives the same views as the check listener, plus the product
        // search box and the button itself.
        bcount.setOnClickListener(new ReturnConfirmListener(this, totalCash, creditCash, invnoretvalue, userValue, newCash, oldCash, totalAmount, oldBalance, totalAmountTotal, totalAmountPaid, totalAmountSubtotal, productSearch, bcount));

    }

    @Override
    public Dialog onCreateDialog(int id) {
        // The id is ignored; every call returns a date picker that opens on the stored year, month
        // and day and reports back through ZERO.
        return new DatePickerDialog(this,ZERO, year, month, day);
    }
    /**
     * Pads by text length only. For example, 7 becomes "07" and 12 stays "12". A value such as -5
     * already has two characters and is returned unchanged.
     */
    public static String padTwoDigits(int c) {
        if (String.valueOf(c ).length()<2)
            return "0"+c;
        else
            return (c + "");
    }

    //-----------------------------find data & show data in fildes----------------------//
    public void finddata(String sqls)
    {

        mpostools dblist = activityLauncher;
        Cursor c;
        try {
            c = dblist.returndata1(getApplicationContext(), sqls);
            // Both arrays are sized from the row count before filling, so an empty result leaves
            // them as zero-length arrays.
            productIds = listView = new String[ c.getCount()];
            productNames = syncProducts = new String[ c.getCount()];

            int i=0;
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    try {
                        // i only advances when both reads succeed. A failing row is therefore
                        // skipped, later rows move up, and the last slots stay null.
                        listView[i]= c.getString(0);
                        syncProducts[i]= c.getString(1);
                        i++;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } while (c.moveToNext());
            }

            // On SQLException the arrays keep whatever they held before, which is null on the
            // first call.
            c.close();
            dblist.closedb();

        } catch (SQLException mSQLException) {

        }

    }

    public void finddatacus(String sqls)
    {

        mpostools dblist = activityLauncher;
        Cursor c;
        try {
            c = dblist.returndata1(getApplicationContext(), sqls);
            // Same scheme as finddata. Column 0 (customerid) goes to adapter and column 1
            // (customername) goes to searchField.
            customerIds = adapter = new String[ c.getCount()];
            customerNames = searchField = new String[ c.getCount()];

            int i=0;
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    try {
                        adapter[i]= c.getString(0);
                        searchField[i]= c.getString(1);
                        i++;

                    } catch (Exception ex) {
                        ex.printStackTrace();}

                } while (c.moveToNext());
            }

            c.close();
            dblist.closedb();

        } catch (SQLException mSQLException) {

        }

    }

    /**
     * Every row overwrites walletId, so it ends up holding column 0 of the last row. An empty
     * result leaves walletId as it was.
     */
    public void returnvalue(String sqls)
    {

        mpostools dblist = activityLauncher;
        Cursor c;
        try {
            c = dblist.returndata1(getApplicationContext(), sqls);
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    try { availableQty= c.getString(0);}
                    catch (Exception ex) {
                        ex.printStackTrace();}
                } while (c.moveToNext());
            }
            c.close();
            dblist.closedb();

        } catch (SQLException mSQLException) {

        }

    }



    //-----------------------------find data & show data in fildes----------------------//
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // True only when an active network exists and reports connected. Any exception, such
            // as a missing service, returns false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final pdftools permissionLauncher = new pdftools();
    /**
     * This single helper instance is shared by all instance methods and by the static helpers
     * through the returninvo argument.
     */
    public final mpostools activityLauncher = new mpostools(), helper = activityLauncher, dbTools = activityLauncher, db = activityLauncher, mposTools = activityLauncher;
    /**
     * An INSERT-SELECT that copies invoice rows into the return table with status 'R' and
     * invoiceold_no set from invoice_no. It has no WHERE clause, so it copies every row unless
     * text is appended. curdate() is evaluated once when the activity is constructed.
     */
    public String insertSql= "INSERT INTO tbl_returninvoice_mst (  invoice_no,customerid, products_id, product_price, product_quantity,invoice_date,  invoice_time,  invoice_type, paid_amount,  remaining_amount, invoice_status, price_cost, discount,tax,pnote,invoiceold_no,produc_disca  ) " +

            "  select  invoice_no,  customerid,  products_id,  product_price,   product_quantity, '"+SysCalender.curdate()+"' , time(CURRENT_TIME, 'localtime') ,  invoice_type,paid_amount,remaining_amount,'R',price_cost, discount,tax,pnote,invoice_no,produc_disca from tbl_invoice_mst ";

    /**
     * Compares two views of a customer's balance and shows a dialog when they disagree. The
     * statement side is credit invoices (type '1') plus balance debts, minus credits, balance
     * credits and returned credit invoices. The ledger side is the clamped balance-table net plus
     * all debit invoice_amount values.
     */
    public static void checkCustomerBalance(Returninvo returninvo, String customerId, String msg) {
        // An empty id skips every query, but a non-empty id is placed in the SQL unquoted.
        if (customerId.length()>0){
            mpostools activityLauncher = returninvo.activityLauncher;
            double st=activityLauncher.returnnumber2(returninvo.getApplicationContext(), "select   COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0)  from tbl_invoice_mst  where tbl_invoice_mst.customerid="+customerId+"     and invoice_type='1' ");
            // Rows with cb_status 'sd' are excluded, but a null cb_status is kept because
            // NULL<>'sd' alone would drop it.
            st=st+ activityLauncher.returnnumber2(returninvo.getApplicationContext(),"select  COALESCE(sum(debt_amount),0) from tbl_customers_Balance_mst   where (cb_status<>'sd' or cb_status is null ) and customerid="+customerId+"      ");
            double credits=activityLauncher.returnnumber2(returninvo.getApplicationContext(), "select COALESCE(sum(credit_amount),0) from tbl_customers_credit_mst   where customerid="+customerId);
            credits=credits+activityLauncher.returnnumber2(returninvo.getApplicationContext(),"select  COALESCE(sum(credit_amount),0) from tbl_customers_Balance_mst   where (cb_status<>'sd' or cb_status is null ) and customerid="+customerId+"      ");
            credits=credits+activityLauncher.returnnumber2(returninvo.getApplicationContext(),"select  COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0) from tbl_returninvoice_mst  where tbl_returninvoice_mst.customerid="+customerId+"    and invoice_type='1'   ");
            st=st-credits;
            BigDecimal occamont= BigDecimal.valueOf(st);
            double occanumber= CurrencyFormatter.DbUtil.roundToDouble(MPOSStatic.curnumber,occamont,4);

            //حساب الذمم
            st=0.000;
            // This net does not filter on cb_status, unlike the statement queries above, and a
            // negative result is treated as 0.
            Double    vaaa=activityLauncher.returnnumber(returninvo.getApplicationContext(),"select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid="+customerId);
            if (vaaa< 0)
            { st=0.000;}
            else
            {
                st=  vaaa.doubleValue();
            }
            Double     vaaadebit=activityLauncher.returnnumber(returninvo.getApplicationContext(),
                    "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst " +
                            "where " +
                            "customerid="+customerId);
            st=st+vaaadebit.doubleValue();

            occamont= BigDecimal.valueOf(st);
            double occanumber1=occanumber;
            occanumber= CurrencyFormatter.DbUtil.roundToDouble(MPOSStatic.curnumber,occamont,4);

            // The single & evaluates both comparisons, which gives the same result as && for these
            // booleans. No dialog appears when either side is negative.
            if (occanumber>=0 & occanumber1>=0)
            {
                // The two values are compared exactly after both are rounded the same way. For
                // example, a statement of 120 and a ledger of 100 shows a dialog with both
                // numbers.
                if (occanumber!= occanumber1)
                {
                    AlertDialog.Builder alertDialogBuilder7 = new AlertDialog.Builder(returninvo);
// set dialog message
                    alertDialogBuilder7.setMessage(msg+"\n الرصيد في الكشف = "+occanumber1 +"\n الرصيد في الذمم = "+occanumber);
                    alertDialogBuilder7.setNeutralButton("OK", null );
                    AlertDialog alertDialog7 = alertDialogBuilder7.create();

                    alertDialog7.show();

                }
            }

        }

    }
    /**
     * Inserts a single safe row crediting currencyDisplay with debt 0, status 'A', the current
     * date, the activity's walletId as wallet and the current shift. msg is placed inside single
     * quotes as is.
     */
    public static void recordSafeTransaction(final Returninvo returninvo, double currencyDisplay, String msg) {
        String f1;
        // Both branches give "0", and the next if/else overwrites f1 in every case.
        if (returninvo.totalAmountView.  isChecked())
            f1="0";
        else
            f1="0";

        // The card button gives "4"; otherwise f1 is reset to "0". The button checked below then
        // overrides either value with "5", so the last matching check wins.
        if (returninvo.walletNameView.isChecked())
            f1="4";
        else
            f1="0";

        if (returninvo.reminderParties.isChecked())

            f1="5";

        String sqls="INSERT INTO tbl_safe_mst (" +
                "                             debt_amount," +
                "                             credit_amount," +
                "                             safe_date," +
                "                             notes," +
                "                             paidtype," +
                "                             WalletID," +
                "                             ShiftNo," +
                "                             safe_status" +
                "                         )" +
                "                         VALUES (" +
                "                             0," +
                "                             "+currencyDisplay+"," +
                "\t\t\t\t\t\t\t  '"+SysCalender.curdate()+"'," +
                "                             '"+msg.replace("'", "''")+"'," +
                "                             '"+f1+"'," +
                "                             "+returninvo.walletId+"," +
                "                             "+MPOSStatic.shiftid+"," +
                "                             'A'" +
                "                         )";
        returninvo.activityLauncher.execSQL(returninvo.getApplicationContext(),sqls);
    }

    /**
     * Picks a starting return-invoice number from a year-plus-prefix scheme and otherwise returns
     * invoiceno unchanged. Any exception returns invoiceno as it stood at that point.
     */
    public static Double resolveInvoiceNo(final Returninvo returninvo, Double invoiceno) {
        String invoicepro="SELECT suaddphone   FROM tbl_sutaxlink_mst";
        mpostools dblistt = returninvo.activityLauncher;
        String span=dblistt.returnvalue(returninvo.getApplicationContext(),invoicepro);
        // Only tests that the prefix parses; anything non-numeric becomes "0", which sends control
        // to the sys_setting_mst branch.
        try { double nusel= Double.parseDouble(span);}
        catch(Exception ex)
        {
            span ="0";
        }
        try {
            double invp= Double.parseDouble(span);
            if (invp> 0) {
                // The candidate is the two-digit year, then the prefix, then "000001". For
                // example, a year part of 7 and a prefix of 12 give "712000001".
                String sno=((Calendar.getInstance().get(Calendar.YEAR))%100)+span+"000001";
                invoicepro="SELECT cast(  invoice_no as int)   FROM tbl_returninvoice_mst where invoice_no="+sno;
                Double invin =dblistt.returnnumber(returninvo.getApplicationContext(),invoicepro);
                // A stored match greater than 10 means the series has already started, so the
                // caller's number is kept. Otherwise the first number of the series is used.
                if (invin > 10) {
                    return invoiceno;

                }
                else{
                    invoiceno=Double.parseDouble(sno);

                }}
            else
            {
                invoicepro="SELECT value3   FROM sys_setting_mst";
                span=dblistt.returnvalue(returninvo.getApplicationContext(),invoicepro);
                try { double nusel= Double.parseDouble(span);}
                catch(Exception ex)
                {
                    span ="0";
                }
                invp= Double.parseDouble(span);
                if (invp> 0) {
                    invoicepro=((Calendar.getInstance().get(Calendar.YEAR))%100)+span;
                    // The next number after the current maximum is only used for its length check.
                    // When it has more than 8 digits, invoiceno is returned unchanged.
                    Double   invin =dblistt.returnnumber(returninvo.getApplicationContext(),"SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_returninvoice_mst ");

                    try
                    {
                        String sno=String.valueOf(invin.longValue() );
                        if (sno.length()>8)
                        { return invoiceno; }
                    } catch(Exception ex)
                    {

                    }

                    // Here invoicepro holds the year-plus-value3 prefix, not SQL, and "000001" is
                    // appended to it.
                    String sno=String.valueOf(invoicepro);
                    sno+="000001";
                    invoiceno=Double.parseDouble(sno);
                }
            }

        } catch(Exception ex)
        {
        }

        return invoiceno;
    }

    /**
     * Walks this customer's open debit rows in invoice_no order, skipping the oldPayId invoice and
     * zero amounts, and applies remainingAmount to each row in turn. The success toast and the
     * sysdataupdate flag are only set when a row is reached after the amount is used up. If the
     * rows run out first, neither happens.
     */
    public static void settleDebts(final Returninvo returninvo, String customerId, Double remainingAmount, String oldPayId) {
        //تحديث الذمم


        String sqlsdebit="SELECT      invoice_no, invoice_amount, credit_amount,customerid,debitid  FROM tbl_customers_debit_mst where invoice_no<>"+oldPayId +" and  customerid="+customerId+" and invoice_amount>0 order by invoice_no";
        Cursor cd=returninvo.activityLauncher.returndata1(returninvo,sqlsdebit);
        if (cd.getCount() > 0 && cd.moveToFirst()) {
            do {
                double invicerrow=cd.getDouble(0);
                String t1=cd.getString(1);
                String t2=cd.getString(2);
                String t3=cd.getString(3);
                String t4=cd.getString(4);

                // The invoice amount is parsed without a guard, so a null or non-numeric value
                // throws out of the method. A bad credit value falls back to 0.
                Double num1 = Double.valueOf(t1);
                Double num2=0.000;
                try{
                    num2 = Double.valueOf(t2);}
                catch(Exception ex)
                {
                    num2=0.000;
                }

                // This check runs before each row is changed, so once the amount reaches 0 or
                // less, no further row is touched.
                if (remainingAmount<=0)
                {
                    cd.close();
                    Toast.makeText(returninvo, "تم حفظ البيانات ", DEFAULT_VALUE).show();
                    MPOSStatic.sysdataupdate=true;
                    return;
                }
                BigDecimal get;

                if ( num1 >=remainingAmount)
                {
                    get =CurrencyFormatter.DbUtil.difference(remainingAmount,num1);
                    // When the row covers the remaining amount, the row keeps the rounded
                    // difference of the two as its invoice_amount. Its credit_amount becomes the
                    // prior credit plus the amount applied; for example, 10 and 30 give 40.
                    returninvo.updateDebit(CurrencyFormatter.DbUtil.roundToBoxed(MPOSStatic.curnumber,get ,4),CurrencyFormatter.DbUtil.sum(remainingAmount,num2 ),t4);
                    get=   CurrencyFormatter.DbUtil.difference(num1,remainingAmount );
                    remainingAmount=  CurrencyFormatter.DbUtil.roundToBoxed(MPOSStatic.curnumber,get,4) ;
                }

                else
                {
                    // When the row is smaller than the remaining amount, it is fully settled:
                    // invoice_amount goes to 0 and credit_amount becomes the old credit plus the
                    // row amount.
                    returninvo.updateDebit(0.000,CurrencyFormatter.DbUtil.sum(num1,num2 ),t4);

                    String sysccode=MPOSStatic.sysccode;
                    get=   CurrencyFormatter.DbUtil.difference(num1,remainingAmount );
                    remainingAmount=  CurrencyFormatter.DbUtil.roundToBoxed(MPOSStatic.curnumber,get,4) ;
                }

            } while (cd.moveToNext());
        }    cd.close();
// نهاية تحديث الذمم
    }

    public final void updateDebit( Double amount, Double credit, String debitid)
    {
        String invpo;

        // debitid is concatenated unquoted, so it must be a numeric id. The amount and credit are
        // written as Java's Double text.
        invpo= "UPDATE tbl_customers_debit_mst set invoice_amount = " +  amount
                +  ",credit_amount=" +  credit
                + " WHERE debitid = "+ debitid;
        activityLauncher.execSQL(Returninvo.this, invpo);
    }

}
