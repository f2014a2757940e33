/*
 * Shows one supplier's balances and repairs the supplier's stored debit rows. onCreate loads every
 * supplier into the parallel arrays SuppliersID and SuppliersName through finddatacus, feeds the
 * names to the auto-complete box, and picks the supplier whose ID came from the intent or the
 * saved state. Picking a supplier sets supID and supName and calls refreshBalances, which writes
 * two rounded totals into t1 and t2. fixSupplierDebits recomputes each debit row's invoice_amount
 * from the purchase lines through invoiceTotal inside one transaction. The finddatacus call must
 * come before the adapter and the ID search, and t1 and t2 must be bound before refreshBalances
 * runs.
 */
package melveno.reports;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class supfix extends AppCompatActivity {

    /**
     * Shared helper used for the balance sums and the supplier list; finddatacus closes its
     * database after reading.
     */
    public final mpostools dbTools = new mpostools();

    /**
     * Last net balance from the second half of refreshBalances, the value shown in t2.
     */
    public double netbalance = 0.0;
    /**
     * Last gross balance from the first half of refreshBalances, the value shown in t1.
     */
    public double balancenumber=0;
    public TextView t1,t2;
    /**
     * Parallel arrays filled by finddatacus: index i in SuppliersID belongs to the name at the
     * same index.
     */
    public  String[] SuppliersID,SuppliersName;
    public final pdftools pdfTools = new pdftools();
    public String supID="",supName="";
    /**
     * Computes two balances for supID with separate sum queries, saves them in balancenumber and
     * netbalance, and shows each in t1 and t2. Both values are rounded HALF_UP to the number of
     * decimals in MPOSStatic.curnumber, so with "2" a total of 12.345 shows as 12.35.
     */
    public final void refreshBalances() {

        double openingBalance;
        double paidInvoices;
        double returnInvoices;
        double total;
        String o1;
        java.math.BigDecimal bigDecimal;

        // حساب الرصيد الافتتاحي من التسويات
        String cs = "select       (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))  from tbl_supplier_Balance_mst where   supplierid="+supID;
        // Opening balance is the sum of credit_amount minus the sum of debt_amount in the balance
        // table; COALESCE makes a supplier with no rows give 0.
        openingBalance = dbTools.returnnumber(this,cs);

        // A negative opening balance is clamped to zero, so only a positive opening amount is
        // added to the gross total.
        if (openingBalance < 0) {
            openingBalance = 0;
        }
        // مجموع الفواتير المدفوعة
           String cs4 = "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_supplier_debit_mst where supplierid="+supID;
        paidInvoices = dbTools.returnnumber(this,cs4);

        // حساب إجمالي الذمم
        total = openingBalance + paidInvoices;
        // Example: credits 100 and debits 30 give an opening balance of 70, and debit invoices of
        // 50 make the total 120.
        balancenumber = total;
        if(total>0)
        {
            o1=MPOSStatic.invptxt[27];
        }
        if(total<0)
        {
            o1=MPOSStatic.invptxt[26];
        }
        bigDecimal  = java.math.BigDecimal.valueOf(total);
        t1.setText(bigDecimal.setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP).toString());

        // حساب فواتير المرتجع
        String s_r="select  COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0) from tbl_returninvoicep_mst  where tbl_returninvoicep_mst.supplierid="+supID+"    and invoice_type='1'   ";
        // Return lines are valued as price times quantity summed, plus summed tax, minus summed
        // discount, and only rows with invoice_type '1' are counted.
        returnInvoices =dbTools.returnnumber2(this,s_r);

        // حساب فواتير المشتريات
        String s_4="select   COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0)  from tbl_purchases_mst  where tbl_purchases_mst.supplierid="+supID+"     and invoice_type='1' ";
        // The variable paidInvoices is reused here and now holds purchase totals, valued the same
        // way as the returns.
        paidInvoices =dbTools.returnnumber2(this,s_4);
        // حساب الدفعات
        String  s_5=	"select  COALESCE(sum(credit_amount),0) from tbl_supplier_Balance_mst   where (sb_status<>'sd' or sb_status is null ) and supplierid="+supID+"      ";
        // p1 sums the separate supplier credit table; p2 sums debt_amount from balance rows whose
        // sb_status is not 'sd' or is null.
        double p1=dbTools.returnnumber2(this,"select COALESCE(sum(credit_amount),0) from tbl_supplier_credit_mst   where supplierid="+supID );
        double p2=dbTools.returnnumber2(this,"select  COALESCE(sum(debt_amount),0) from tbl_supplier_Balance_mst   where (sb_status<>'sd' or sb_status is null ) and supplierid="+supID+"      ");

        // openingBalance is reused and now holds the credit sum from the same sb_status filter,
        // not the clamped value used above.
        openingBalance =dbTools.returnnumber2(this,s_5);
        // حساب إجمالي الذمم النهائي
        total = paidInvoices + openingBalance - (p1 + p2 + returnInvoices);
        // Example: purchases 500 plus credits 200, minus p1 100, p2 50 and returns 30, gives a net
        // of 520.
        netbalance = total;
        if(total>0)
        {
            o1=MPOSStatic.invptxt[27];
        }
        if(total<0)
        {
            o1=MPOSStatic.invptxt[26];
        }
        bigDecimal  = java.math.BigDecimal.valueOf(total);

        t2.setText(bigDecimal.setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP).toString());
    }


    public static double invoiceTotal(SQLiteDatabase db,
                                      String[] key
                                      ) {

        Cursor c = null;

        try {
            String sql =
                    "SELECT COALESCE( " +
                            "((SUM(product_price * product_quantity)) " +
                            "   + COALESCE(SUM(tax), 0)) " +
                            "   - COALESCE(SUM(discount), 0), 0) " +
                            "FROM tbl_purchases_mst " +
                            "WHERE supplierid = ? " +   // parameter 1
                            "AND invoice_no = ? " +      // parameter 2
                            "AND invoice_type = '1'";

            c = db.rawQuery(sql, key);

            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getDouble(0);
            }
            return 0d;

        } finally {
            if (c != null) c.close();
        }

    }
   // تحديث  مدين
    public final void updateSupplierDebit(supfix  activity,String invno,Double invamount,Double credit,String supid) {

        // Delegates to writeSupplierDebit, the same write that saveSupplierDebit performs.
        writeSupplierDebit(activity, invno, invamount, credit, supid);
    }

    /**
     * Overwrites invoice_amount and credit_amount on the debit row matching both the supplier and
     * the invoice number. The bound values follow the placeholder order: amount, credit, supplier,
     * invoice. A separate helper is opened for the write and closed in finally.
     */
    private void writeSupplierDebit(supfix activity, String invno, Double invamount, Double credit, String supid) {
        String r = "UPDATE tbl_supplier_debit_mst set invoice_amount = ?,credit_amount=? WHERE supplierid=? and invoice_no = ?";
        DatabaseHelper helper = new DatabaseHelper(activity);
        try {
            helper.getWritableDatabase().execSQL(r, new Object[]{ invamount, credit, supid, invno });
        } finally {
            helper.close();
        }
    }

     // جلب البيانات
    public void finddatacus(String aa) {

        SQLException mSQLException;
        android.database.Cursor cs;
        try {

            cs= dbTools.returndata1(this,aa);
            SuppliersID=new String[cs.getCount()];
            SuppliersName=new String[cs.getCount()];
            if(cs.getCount()>0) {
                if (cs.moveToFirst()) {
                    int i = 0;
                    do {
                        try {
                            SuppliersID[i] = cs.getString(0);
                            SuppliersName[i] = cs.getString(1);
                            // i advances only after both reads succeed, so a failed row is
                            // overwritten by the next one and the last slots remain null.
                            i++;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    while (cs.moveToNext()) ;

                }
            }

            cs.close();
            dbTools.closedb();

        } catch (SQLException mSQLException2) {
            mSQLException = mSQLException2;
        }
    }

    // إصلاح ذمم الموردين
    public void fixSupplierDebits(long supplierId) {
        DatabaseHelper helper = new DatabaseHelper(this);
        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();

            String sql0 =
                    "SELECT debitid, supplierid, invoice_no, "
                            + "       invoice_amount, credit_amount "
                            + "FROM tbl_supplier_debit_mst "
                            + "WHERE supplierid = ? "
                            + "ORDER BY debitid ASC";

            c = db.rawQuery(sql0, new String[]{ String.valueOf(supplierId) });

            while (c.moveToNext()) {
                long debitId = c.getLong(c.getColumnIndexOrThrow("debitid"));
                String invoiceNo = c.getString(c.getColumnIndexOrThrow("invoice_no"));
                double invAmount = c.getDouble(c.getColumnIndexOrThrow("invoice_amount"));
                double creditAmount = c.getDouble(c.getColumnIndexOrThrow("credit_amount"));

                double invoiceTotalCalc = invoiceTotal(db, new String[]{ String.valueOf(supplierId), invoiceNo });

                // All three amounts are rounded to two decimals before comparing, so
                // floating-point noise such as 43.0000001 against 43 does not cause a rewrite.
                invoiceTotalCalc = Math.round(invoiceTotalCalc * 100.0) / 100.0;
                creditAmount = Math.round(creditAmount * 100.0) / 100.0;
                invAmount = Math.round(invAmount * 100.0) / 100.0;

                // The stored amount should equal the invoice total minus what was credited.
                // Example: total 43 and credit 10 require 33, so a stored 35 is replaced by 33.
                double requiredInvAmount = invoiceTotalCalc - creditAmount;
                requiredInvAmount = Math.round(requiredInvAmount * 100.0) / 100.0;

                // A credit larger than the invoice would give a negative amount; the row is logged
                // and left unchanged.
                if (requiredInvAmount < 0) {
                    Log.w("FIX_SUPPLIER", "تم تجاوز الفاتورة رقم " + invoiceNo +
                            " لأن credit_amount أكبر من إجمالي الفاتورة");
                    continue;
                }

                // إذا اختلف invoice_amount → تعديل
                if (invAmount != requiredInvAmount) {
                    ContentValues cv = new ContentValues();
                    cv.put("invoice_amount", requiredInvAmount);
                    db.update("tbl_supplier_debit_mst", cv, "debitid = ?",
                            new String[]{ String.valueOf(debitId) });
                }
            }

            db.setTransactionSuccessful();


        } catch (Exception e) {
            Log.e("FIX_SUPPLIER", "خطأ أثناء تصحيح ذمم الموردين", e);
            Toast.makeText(this, "حدث خطأ: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // The cursor is closed before the transaction ends and before the helper closes.
            if (c != null) c.close();
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
            helper.close();
        }
    }

    // تعديل
      public final void saveSupplierDebit(supfix  activity,String invno,Double invamount,Double credit,String supid) {

        writeSupplierDebit(activity, invno, invamount, credit, supid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supfix);
        // 22 is passed to NavigateBackCallback to go with this screen.
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 22));

        AutoCompleteTextView acTxt = findViewById(R.id.txtcusname);
        t1= findViewById(R.id.txtcusbl);
        t2= findViewById(R.id.txtcusk);
        EditText ed = findViewById(R.id.txtcuscl);
        RadioButton rbn1 = findViewById(R.id.rblah);
        RadioButton rbn2 = findViewById(R.id.rbalih);
        Button mesrif = findViewById(R.id.butretinv);
        Button butreport = findViewById(R.id.butreport);

        String que3 = "SELECT supplierid,suppliername,suppliermobile FROM tbl_supplier_mst order by suppliername";

        finddatacus(que3);

        // SuppliersName must already be filled by finddatacus here, or the adapter gets a null
        // array.
        ArrayAdapter<String> myAdapter = new ArrayAdapter<>(supfix.this, android.R.layout.simple_dropdown_item_1line, SuppliersName);
        acTxt.setAdapter(null);
        acTxt.setAdapter(myAdapter);

        //listener on suggestion
        acTxt.setOnItemClickListener(new ItemClickHandler(supfix.this, acTxt, 5));


        acTxt.addTextChangedListener(new FieldWatcher(supfix.this, acTxt, rbn1, rbn2,3));

        String key;

        // A fresh start reads the supplier ID from the intent; a recreated activity reads the ID
        // saved by onSaveInstanceState.
        if (savedInstanceState == null) {
            key = getIntent().getStringExtra("SupplierID");
        } else {
            key = savedInstanceState.getString("SupplierID");
        }
        if (key != null && !key.isEmpty()) {

            int index = 0;
            // Linear search of the loaded IDs; an ID that is not found leaves supID empty and
            // shows no balances.
            while (index < SuppliersID.length) {
                if (key.equals(SuppliersID[index])) {
                    supID=SuppliersID[index];
                    supName=SuppliersName[index];
                    refreshBalances();

                    // أظهر الاسم في الـ AutoComplete
                    acTxt.setText(supName, false);
                    break;
                }
                index++;
            }
        }

        mesrif.setOnClickListener(new SettlementClickListener(supfix.this,acTxt,rbn1,rbn2));
        butreport.setOnClickListener(new ButtonClickHandler(supfix.this, 10));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the current supplier so onCreate can select it again after the activity is
        // recreated.
        outState.putString("SupplierID" , supID);
    }
}
