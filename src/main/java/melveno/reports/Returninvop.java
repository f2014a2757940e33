/*
 * Activity screen for returning a purchase invoice to its supplier. onCreate loads product and
 * supplier lists into autocomplete adapters. When started with stype "RPUS" and an invoice number
 * in sinvno, it validates that invoice and fills the invoice total, paid amount and supplier
 * balances into the form. The static helpers act on the tables behind a return: applyDebitPayments
 * spreads an amount over the supplier's other open debit rows through updateDebitAmounts,
 * insertSafeEntry adds a tbl_safe_mst row, and checkSupplierBalance compares two separately
 * computed supplier balances. All SQL runs through the shared mposTools instance, and rounding
 * uses the decimal count parsed from MPOSStatic.curnumber.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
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

/**
 * Methods that touch cash, card, chaq, txtcount or the layout fields rely on onCreate having
 * assigned them, so insertSafeEntry and similar calls are only valid after onCreate has run.
 */
public class Returninvop extends AppCompatActivity{
    /**
     * Filled by finddata in step with productIds: index i of both arrays comes from the same
     * cursor row, and slots after the last row read without error stay null.
     */
    public String[] productNames;

    /**
     * Filled by finddatacus with supplierid values from tbl_supplier_mst, index-aligned with
     * customerNames, which holds the matching suppliername.
     */
    public String[] customerIds;
    public String[] customerNames;

    public final pdftools pdfTools = new pdftools();
    /**
     * Single helper through which every query and update here runs; the lookup methods
     * returnvalue, returnvaluepro, finddata and finddatacus call closedb on it once their cursor
     * is closed.
     */
    public final mpostools mposTools = new mpostools();

    public String[] productIds;

    /**
     * Stays empty until onCreate's RPUS path reads the supplier of the entered invoice;
     * checkSupplierBalance does nothing when handed an empty id.
     */
    public String supplierId="";

    public EditText txtcount;


    public LinearLayout layoutselect;
    public LinearLayout layoutselectinv;
    public LinearLayout layoutcusb;
    public LinearLayout cuslaycusbln;

    /**
     * Written into the WalletID column of every row insertSafeEntry adds; it is 0 unless
     * reassigned.
     */
    public int walletid = 0;
    public double totalq=0;
    public int selectitem=-1;
    public String lastsear="";

    /**
     * Payment-type buttons bound in onCreate; insertSafeEntry maps them to paidtype "0", "4" and
     * "5".
     */
    public RadioButton cash,card,chaq;
    public static final int zeroValue = 0;

    /**
     * Walks the supplier's debit rows and uses remainingAmount to lower each row's invoice_amount
     * while raising its credit_amount by the same part. Example with 150 to apply and rows of 100
     * then 80: the first row becomes 0 with credit +100, leaving 50; the second becomes 30 with
     * credit +50, and remaining turns -30. Amounts are rounded to curnumber decimals after each
     * step. With no matching rows nothing is written.
     */
    public static void applyDebitPayments(Returninvop returninvop, String supplierId, Double remainingAmount,String invoice_no) {
        // Skips the invoice being processed and rows already at zero, and orders by invoice_no so
        // the amount is used up from the lowest invoice number upward.
        String SQL = "SELECT      invoice_no, invoice_amount, credit_amount,supplierid,debitid  FROM tbl_supplier_debit_mst where invoice_no<>" +invoice_no +" and  supplierid=" + supplierId + " and invoice_amount>0 order by invoice_no";
        Cursor cursor = returninvop.mposTools.returndata1(returninvop, SQL);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                double InvoiceNo = cursor.getDouble(0);
                String InvoiceAmount = cursor.getString(1);
                String CreditAmount = cursor.getString(2);
                String SupplierId = cursor.getString(3);
                String DebitId = cursor.getString(4);
                Double remainingAmountInvoiceTem = Double.valueOf(InvoiceAmount);
                Double creditAmount;
                try {
                    // A null or non-numeric credit_amount counts as 0 instead of ending the loop.
                    creditAmount = Double.valueOf(CreditAmount);
                } catch (Exception UM) {
                    creditAmount = 0.0;
                }
                // Checked at the top of each row: once the amount is used up, the next row shows
                // the saved toast, sets sysdataupdate and returns. If the last row is the one that
                // uses it up, the loop just ends, with no toast and no flag.
                if (remainingAmount <= 0) {
                    Toast.makeText(returninvop, "تم حفظ البيانات " , Toast.LENGTH_SHORT).show();
                    MPOSStatic.sysdataupdate = true;
                    cursor.close();
                    return;
                } else if (remainingAmountInvoiceTem >= remainingAmount) {
                    BigDecimal invoiceAmountNew = BigDecimal.valueOf(remainingAmountInvoiceTem - remainingAmount);
                    returninvop.updateDebitAmounts(invoiceAmountNew.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue(), creditAmount + remainingAmount, DebitId);
                    // Remaining minus invoice is zero or negative here, so any further row hits
                    // the return branch above.
                    remainingAmount = BigDecimal.valueOf(remainingAmount - remainingAmountInvoiceTem).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                } else {
                    // The row is smaller than what is left: it is cleared to 0, its whole amount
                    // moves to credit, and the rest carries on to the next row.
                    returninvop.updateDebitAmounts(0.0, creditAmount + remainingAmountInvoiceTem, DebitId);
                    remainingAmount = BigDecimal.valueOf(remainingAmount - remainingAmountInvoiceTem).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Overwrites both amounts of the single tbl_supplier_debit_mst row with this debitid. The
     * Double values go into the SQL text through their string form.
     */
    public final void updateDebitAmounts(Double invoiceAmount, Double creditAmount, String debitId) {
        String updateSQL = "UPDATE tbl_supplier_debit_mst set invoice_amount = " + invoiceAmount + ",credit_amount=" + creditAmount + " WHERE debitid = " + debitId;
        mposTools.execSQL(this, updateSQL);
    }

    /**
     * Computes the supplier balance two ways and shows a dialog with invoiceStatus and both
     * figures when they differ. Statement balance: purchases plus balance-table credits, minus
     * supplier credits, balance-table debts and return invoices. Ledger balance: balance-table
     * credit minus debt, floored at 0, plus the open invoice_amount total of the debit table.
     * Example: purchases 1000 and additions 200 minus credits 300, debts 100 and returns 150 gives
     * 650; ledger 100 plus 550 also gives 650, so no dialog.
     */
    public static void checkSupplierBalance(Returninvop returnobject, String supplierId, String invoiceStatus) {
        if (supplierId.length() > 0) {
            // Only invoice_type '1' purchases count: price times quantity, plus tax, minus
            // discount, with COALESCE turning an empty sum into 0.
            String SQL1 = "select   COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0)  from tbl_purchases_mst  where tbl_purchases_mst.supplierid=" + supplierId + "     and invoice_type='1' ";
            // With Switchtaxin set, the tax term is dropped from the purchase total, and the
            // return total below is computed the same way.
            if (MPOSStatic.Switchtaxin == true) {

                SQL1 = "select   COALESCE((sum(product_price * product_quantity))-COALESCE(sum(discount),0),0)  from tbl_purchases_mst  where tbl_purchases_mst.supplierid=" + supplierId + "     and invoice_type='1' ";
            }

            double purchases = returnobject.mposTools.returnnumber2(returnobject.getApplicationContext(), SQL1);

            // Rows marked 'sd' are left out; the IS NULL test keeps rows with no status, which the
            // <> comparison alone would drop.
            String SQL7 = "select  COALESCE(sum(credit_amount),0) from tbl_supplier_Balance_mst   where (sb_status<>'sd' or sb_status is null ) and supplierid=" + supplierId + "      ";
            double totalAddition = returnobject.mposTools.returnnumber2(returnobject.getApplicationContext(), SQL7) + purchases;

            String SQL2 = "select COALESCE(sum(credit_amount),0) from tbl_supplier_credit_mst   where supplierid=" + supplierId ;
            double totalCredits = returnobject.mposTools.returnnumber2(returnobject.getApplicationContext(), SQL2);

            String SQL6 = "select  COALESCE(sum(debt_amount),0) from tbl_supplier_Balance_mst   where (sb_status<>'sd' or sb_status is null ) and supplierid=" + supplierId + "      ";
            double totalDebits = returnobject.mposTools.returnnumber2(returnobject.getApplicationContext(), SQL6);

            String SQL3 = "select  COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0) from tbl_returninvoicep_mst  where tbl_returninvoicep_mst.supplierid=" + supplierId + "    and invoice_type='1'   ";
            if (MPOSStatic.Switchtaxin == true) {

                SQL3 = "select  COALESCE((sum(product_price * product_quantity))-COALESCE(sum(discount),0),0) from tbl_returninvoicep_mst  where tbl_returninvoicep_mst.supplierid=" + supplierId + "    and invoice_type='1'   ";
            }

            double returnInvoices = returnobject.mposTools.returnnumber2(returnobject.getApplicationContext(), SQL3).doubleValue();

            //final balance of supplier

            double supplierFinalBalance = BigDecimal.valueOf(totalAddition - (totalCredits + totalDebits + returnInvoices)).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();

            // supplier balance, negative values count as zero

            String SQL4 = "select       (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))  from tbl_supplier_Balance_mst where   supplierid=" + supplierId;
            Double supplierBalance = returnobject.mposTools.returnnumber (returnobject.getApplicationContext(), SQL4);
            if (supplierBalance < 0)
                supplierBalance = 0.0;

            // total amount of supplier invoices

            String SQL10 = "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_supplier_debit_mst where supplierid=" + supplierId ;
            Double supplierDebits = returnobject.mposTools.returnnumber (returnobject.getApplicationContext(), SQL10);

            BigDecimal debitSupplierBalance = BigDecimal.valueOf (supplierDebits + supplierBalance);

            double debitSupplierFinalBalance = debitSupplierBalance.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();

            // Both balances are rounded to the same scale before this test, and the dialog appears
            // only when both are zero or more and they differ.
            if ((supplierFinalBalance >= 0) & (debitSupplierFinalBalance >= 0)) {
                if (supplierFinalBalance != debitSupplierFinalBalance) {
                    AlertDialog.Builder builderInstance = new AlertDialog.Builder(returnobject);
                    builderInstance.setMessage(invoiceStatus + "\n" + " الرصيد في الكشف = " + supplierFinalBalance + "\n" + " الرصيد في الذمم = " + debitSupplierFinalBalance);
                    builderInstance.setNeutralButton("OK", null);
                    builderInstance.create().show();
                }
            }
        }
    }

    /**
     * Inserts one safe row with total_paid as debt_amount, zero credit, today's date, the
     * returninv text as notes, and the current wallet and shift.
     */
    public static void insertSafeEntry(Returninvop returninvop, double total_paid, String returninv) {

        String paidtype="0";

        // Checked in order cash, card, chaq, so when several are checked the last one wins; with
        // none checked paidtype stays "0".
        if (returninvop.cash.isChecked()){
            paidtype="0";}
        if (returninvop.card.isChecked()){
            paidtype="4";}
        if (returninvop.chaq.isChecked()){
            paidtype="5";}

        String SQL1="INSERT INTO tbl_safe_mst (" +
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
                "                             "+total_paid+"," +
                "                             0," +
                "" +
                "\t\t\t\t\t\t\t  '"+SysCalender.curdate()+"'," +
                "                             '"+returninv+"'," +
                "                             '"+paidtype+"'," +
                "                             "+returninvop.walletid+"," +
                "                             "+ MPOSStatic.shiftid +"," +
                "                             'A'" +
                "                         )";

        returninvop.mposTools.execSQL(returninvop.getApplicationContext(), SQL1);
    }


    /**
     * Runs tSQL and stores column 0 of each row in firstValue, so after the loop it holds the last
     * row's value. With no rows, or on SQLException, firstValue keeps whatever it held before.
     */
    public void returnvalue(String tSQL){
            Cursor cursor;

            try {
                cursor = mposTools.returndata1(getApplicationContext(), tSQL);
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            try {
                                firstValue=cursor.getString(0);

                            }
                            catch (Exception e3) {
                                // A row whose column cannot be read is logged and skipped without
                                // stopping the loop.
                                e3.printStackTrace();
                            }
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();

                mposTools.closedb();
            }
            catch (SQLException e4) {
            }


    }

    /**
     * For each row of tSQL, reads the product id from column 2 and the quantity from column 3, and
     * lowers that product's stock by the quantity. Stock changes only when shimse equals "0"; any
     * other value leaves every row untouched.
     */
    public void returnvaluepro(String tSQL,String shimse,Boolean aux,String classid,String user,double qun){
        Cursor cursor;


        try {
            cursor = mposTools.returndata1(getApplicationContext(), tSQL);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        try {
                            String productIdit = cursor.getString(2);
                            String pquantity = cursor.getString(3);

                            if(shimse.equals("0")) {
                                // Products whose unit is 'خدمة' keep their quantity. A null unit
                                // becomes '' through COALESCE, so those products are still
                                // reduced.
                                String updateQuery = "UPDATE tbl_products_trn " +  "  SET product_quantity = product_quantity-" + pquantity +
                                        "   WHERE products_id = '" + productIdit + "'" + " and (COALESCE(productunit,'')) <>'خدمة'";
                                mposTools.execSQL(getApplicationContext(), updateQuery);

                            }

                        }
                        catch (Exception e3) {
                            // A failing row is logged and the loop goes on with the next one, so
                            // earlier updates stay applied.
                            e3.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();

            mposTools.closedb();
        }
        catch (SQLException e4) {
        }


    }
    /**
     * Replaces productIds and productNames with new arrays sized to the row count, then fills them
     * from columns 0 and 1.
     */
    public void finddata(String tSQL){
        Cursor cursor;
        try {
            cursor = mposTools.returndata1(getApplicationContext(), tSQL);
            productIds = new String[cursor.getCount()];
            productNames = new String[cursor.getCount()];

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    int nl=0;
                    do {
                        try {

                            // nl advances only after both reads succeed, so a failing row leaves
                            // no gap in the middle; the unused slots collect at the end as nulls.
                            productIds[nl]=cursor.getString(0);
                            productNames[nl]=cursor.getString(1);
                            nl++;
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
            }

            cursor.close();

            mposTools.closedb();
        }
        catch (SQLException e4) {
        }


    }
    /**
     * Same filling scheme as finddata, writing to customerIds and customerNames. A third column in
     * the query, such as suppliermobile in onCreate, is ignored.
     */
    public void finddatacus(String tSQL){
        Cursor cursor;
        try {
            cursor = mposTools.returndata1(getApplicationContext(), tSQL);
            customerIds = new String[cursor.getCount()];
            customerNames = new String[cursor.getCount()];

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    int nl=0;
                    do {
                        try {

                            customerIds[nl]=cursor.getString(0);
                            customerNames[nl]=cursor.getString(1);
                            nl++;

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
            }

            cursor.close();

            mposTools.closedb();
        }
        catch (SQLException e4) {
        }


    }

    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built when the activity object is created, so the date is fixed at that moment, while the
     * time comes from SQLite when the statement runs. Each copied row gets status 'R' and keeps
     * its purchase number in invoiceold_no. The string ends at the FROM clause, so as it stands it
     * selects every row of tbl_purchases_mst.
     */
    public String copySQL="INSERT INTO tbl_returninvoicep_mst (  invoice_no,supplierid, products_id, product_price, product_quantity,invoice_date,  invoice_time,  invoice_type, paid_amount,  remaining_amount, invoice_status,tax,discount,invoiceold_no  )   select  invoice_no,  supplierid,  products_id,  product_price,   product_quantity, '"+ SysCalender.curdate() +"' , time(CURRENT_TIME, 'localtime') ,  invoice_type,paid_amount,remaining_amount,'R',tax,discount,invoice_no from tbl_purchases_mst ";
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(Returninvop.this, MPOSStatic.syslang);
        setContentView(R.layout.activity_returninvop);

        EditText txtinvno = findViewById(R.id.txtinvno);
        txtcount = findViewById(R.id.txtcount);
        txtcountv = findViewById(R.id.txtcountv);

        Button butshow = findViewById(R.id.butshow);
        Button butinvck = findViewById(R.id.butinvck);
        layoutselect = findViewById(R.id.layoutselect);
        layoutselectinv = findViewById(R.id.layoutselectinv);
        layoutcusb = findViewById(R.id.layoutcusb);
        cuslaycusbln = findViewById(R.id.cuslaycusbln);
        RadioButton rb2c = findViewById(R.id.rb2c);
        RadioButton rb1c = findViewById(R.id.rb1c);
        RadioButton rb1cbln = findViewById(R.id.rb1cbln);
        RadioButton rb2cbln = findViewById(R.id.rb2cbln);
        TextView txttotalcb = findViewById(R.id.txttotalcb);
        TextView txttotalinv = findViewById(R.id.txttotalinv);
        TextView txttotalinvpiad = findViewById(R.id.txttotalinvpiad);
        TextView txtcusbln = findViewById(R.id.txtcusbln);
        TextView txtcusname = findViewById(R.id.txtcusname);

        RadioButton rbnoord = findViewById(R.id.rb2);
        RadioButton rbordno = findViewById(R.id.rb1);
        RadioButton rb2s = findViewById(R.id.rb2s);
        RadioButton rb1s = findViewById(R.id.rb1s);

        String tsql1="SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn order by product_name";
        // Must run before the adapter below is created, since the adapter is given the
        // productNames array this call fills.
        finddata(tsql1);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Returninvop.this, android.R.layout.simple_dropdown_item_1line, productNames);

        AutoCompleteTextView productsn = findViewById(R.id.txtsearch);

        txtcount.setText("0");

        Button butretinv = findViewById(R.id.butretinv);


        LinearLayout lyptype = findViewById(R.id.lyptype);
        cash = findViewById(R.id.rb2cash);
        card = findViewById(R.id.rb4card);
        chaq = findViewById(R.id.rb5chaq);
        cash.setOnClickListener(new ReturnInvoiceClickListener3(this, 0));
        chaq.setOnClickListener(new ReturnInvoiceClickListener3(this, 1));
        card.setOnClickListener(new ReturnInvoiceClickListener3(this, 2));

        Intent intent = getIntent();
        totalq=0;
        try {
            // A missing stype makes equals throw; the outer catch absorbs it and skips the RPUS
            // setup, and the rest of onCreate still runs.
            String xtype=intent.getStringExtra("stype");
            String xidinv=intent.getStringExtra("sinvno");

            // Labeled block: break rpus leaves the form with the return button hidden and totals
            // at 0 when the invoice number fails validation.
            rpus:
            if(xtype.equals("RPUS")){

                layoutselect.setVisibility(View.GONE);
                layoutselectinv.setVisibility(View.VISIBLE);
                butretinv.setVisibility(View.INVISIBLE);
                txttotalinv.setText("0");
                txttotalinvpiad.setText("0");
                layoutcusb.setVisibility(View.GONE);

                rbnoord.setChecked(true);
                txtinvno.setText(xidinv);
              // Always true here: rbnoord was just checked, and its listener is attached only at
              // the end of onCreate, so the setChecked call fires nothing.
              if  (rbnoord.isChecked() == true) {
                 if (txtinvno.getText().length()<1) {
                     ErrorTip.show(txtinvno, "يجب ادخال رقم الفاتورة");
                     Toast.makeText(getApplicationContext(),"يجب ادخال رقم الفاتورة" , Toast.LENGTH_SHORT).show();
                     break rpus;
                 }
                 else
                 {

                     if (!isNumericText(txtinvno.getText().toString().trim()) || mposTools.isexesst(getApplicationContext(),"Select  invoice_no from  tbl_purchases_mst where (invoice_status = 'I' or invoice_status = 'U') and  invoice_no="+txtinvno.getText()) == false) {
                         ErrorTip.show(txtinvno, " رقم الفاتورة غير صحيح");
                         break rpus;
                     }
                 }
                }

                // The return button becomes visible only once the invoice has passed both checks.
                butretinv.setVisibility(View.VISIBLE);
                String invoice_no = txtinvno.getText().toString().trim();
                String selinvoice="Select  supplierid  from  tbl_purchases_mst where invoice_no="+invoice_no;
                supplierId =mposTools.returnvalue(getApplicationContext(),selinvoice);


                // Sum of the supplier's open debit amounts on all other invoices, the same rows
                // applyDebitPayments would work through.
                String totalbdebit=mposTools.returnvalue(getApplicationContext(),"select  (COALESCE(sum(invoice_amount),0)) from tbl_supplier_debit_mst where invoice_no<>"+invoice_no+" and supplierid="+supplierId);

                Double cusbln=mposTools.returnnumber(getApplicationContext(),"select  (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))    from tbl_supplier_Balance_mst where   supplierid="+supplierId);
                double cubln=cusbln;
                // A negative balance-table result counts as 0 when forming the supplier balance.
                if (cubln<0){cubln=0;}


                layoutcusb.setVisibility(View.GONE);
                rb1c.setChecked(true);

                try {
                    // rb2c is checked before the parse, so if totalbdebit is not a number it stays
                    // checked while cubln falls back to 0 and layoutcusb stays hidden.
                    rb2c.setChecked(true);
                    cubln=Double.parseDouble(totalbdebit)+cubln;
                    layoutcusb.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    cubln =0.0;
                }

                try {
                    txttotalcb.setText(cubln+"");
                    // A null subtotal makes parseDouble throw below, and the surrounding catch
                    // then skips every remaining display step.
                    String safetotal=mposTools.returnvalue(getApplicationContext(),"select (sum(product_price*product_quantity))-COALESCE(sum(discount),0) from tbl_purchases_mst where invoice_no="+invoice_no);
                    String safetotaltax=mposTools.returnvalue(getApplicationContext(),"select  COALESCE(sum(tax),0) from tbl_purchases_mst where invoice_no="+invoice_no);
                    try {
                        Double.valueOf(safetotaltax);
                    } catch (Exception UM){
                        safetotaltax="0";
                    }
                    txttotalinv.setText(Double.parseDouble(safetotal)+Double.parseDouble(safetotaltax)+"");
                    String invoice_type = mposTools.returnvalue(getApplicationContext(),"select invoice_type from tbl_purchases_mst where invoice_no="+invoice_no);
                    String creditamount;
                   try {

                       // Reads the credit_amount already recorded against this invoice's debit
                       // row, and falls back to "0" when the result is empty or the lookup fails.
                       String grtPaidAmount = "SELECT  COALESCE((credit_amount),'0')   FROM tbl_supplier_debit_mst   where    invoice_no='" + invoice_no + "'";
                       creditamount = mposTools.returnvalue(getApplicationContext(), grtPaidAmount);
                       if (creditamount.length() < 1)
                           creditamount = "0";
                   } catch (Exception e) {
                        creditamount ="0";
                   }

                    // The paid field shows the invoice total by default.
                    txttotalinvpiad.setText(txttotalinv.getText().toString());

                    // For invoice_type "1" the paid field shows the debit row's credit amount
                    // instead of the total.
                    if(invoice_type.equals("1")) {
                        txttotalinvpiad.setText(""+Double.parseDouble(creditamount));
                    }

                    // Example: paid 200 with cubln 350 gives -150, so rb1cbln is checked and
                    // txtcusbln shows 0. Paid 500 with cubln 300 gives 200, which is shown as is.
                    Double cuslbalance=Double.parseDouble(txttotalinvpiad.getText().toString())-cubln;

                    // rb1c replaces rb2c when there is nothing paid or no supplier balance to work
                    // with.
                    if (Double.parseDouble(txttotalinvpiad.getText().toString())<=0||cubln<=0){
                        rb1c.setChecked(true);
                    }

                    rb2cbln.setChecked(true);
                    txtcusbln.setText(cuslbalance+"");
                    if (cuslbalance<=0){
                        rb1cbln.setChecked(true);
                        txtcusbln.setText("0");
                    }
                    rb1s.setChecked(true);
                    String cusname = mposTools.returnvalue(getApplicationContext(),"select suppliername from tbl_supplier_mst where supplierid="+supplierId);
                    txtcusname.setText(cusname);
                } catch (Exception e) {}


            }

        } catch (Exception e) {

        }
        // Attached after the RPUS block, so it runs on every launch, including when that block was
        // skipped or left early.
        productsn.setAdapter(adapter);

        // customerNames must be filled before adapter3 is created from it on the next line.
        finddatacus("SELECT supplierid,suppliername,suppliermobile FROM tbl_supplier_mst order by suppliername");
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(Returninvop.this, android.R.layout.simple_dropdown_item_1line, customerNames);
        AutoCompleteTextView suppliersn = findViewById(R.id.txtsearchcus);
        txtcount.setText("0");
        suppliersn.setAdapter(adapter3);

        // All listeners are attached last, so none of the setChecked and setText calls above
        // trigger them.
        rbnoord.setOnCheckedChangeListener(new CheckedChangeListener(this, butretinv, txttotalinv, txttotalinvpiad, 2));
        rb2s.setOnCheckedChangeListener(new CheckedChangeListener(this, rb1c, rb1cbln, lyptype, 3));
        rb1s.setOnCheckedChangeListener(new RadioToggleListener(this,rb2c,lyptype,1));
        rb2c.setOnCheckedChangeListener(new CheckedRadioListener(rb1s,9));
        rb1c.setOnCheckedChangeListener(new CheckedRadioListener(rb2s,10));
        rb2cbln.setOnCheckedChangeListener(new CheckedRadioListener(rb1s,11));
        rbordno.setOnCheckedChangeListener(new CheckChangeListener(this,butretinv,2));
        productsn.addTextChangedListener(new ProductNotFoundWatcher(productsn, 4));
        productsn.setOnItemClickListener(new ItemClickHandler(this,txtinvno,2));
        suppliersn.addTextChangedListener(new ProductNotFoundWatcher(suppliersn, 3));
        suppliersn.setOnItemClickListener(new ItemClickDispatcher(this,5));
        butshow.setOnClickListener(new MultiActionListener(this, txtinvno,13));
        butinvck.setOnClickListener(new ReturnInvoiceClickListener2(this, rbnoord, rbordno, txtinvno, butretinv, rb1c, rb2c, txttotalcb, txttotalinv, txttotalinvpiad, rb2cbln, txtcusbln, rb1cbln, rb1s, txtcusname, 1));
        butretinv.setOnClickListener(new ReturnSubmitListener(this, rbnoord, rbordno, txtinvno, txtcusname, rb2c, rb2cbln, rb2s, txttotalinv, txttotalinvpiad, txttotalcb, productsn, butretinv));

    }


    /**
     * Set by returnvalue to column 0 of the last row its query returned.
     */
    public String firstValue;

    public TextView txtcountv;

    /**
     * Accepts any text BigDecimal can parse, for example "12.5", "-3" or "1E3". Empty or other
     * text gives false instead of an exception.
     */
    private static boolean isNumericText(String value) {
        try {
            new BigDecimal(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
