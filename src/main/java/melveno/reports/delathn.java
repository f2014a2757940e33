/*
 * Screen for cancelling a stock receipt or issue voucher by its number. onCreate wires a show
 * button and a delete button to DeleteClickListener. delpu looks the typed number up in
 * tbl_purchasesexstore_mst and delsale looks it up in tbl_payorder_mst, both through
 * queryFirstValue, before asking for confirmation in an AlertDialog. returnvalue and returnvaluep
 * walk the rows that dbTools.returndata1 gives for a number and raise or lower product_quantity in
 * tbl_products_trn for each row. invoiceNoField is shared state that the checks use for error tips
 * and focus.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class delathn extends AppCompatActivity {

    /**
     * Set in onCreate and used by delpu and delsale for error tips and focus, so those methods
     * need onCreate to have run first.
     */
    public EditText invoiceNoField;
    public final pdftools pdfHelper = new pdftools();
    public final mpostools dbTools = new mpostools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_delathn);

        invoiceNoField = (EditText)findViewById(R.id.txtinvno);

        Button insalebtn = (Button)findViewById(R.id.butdelinv);
        Button butshowinvof = (Button)findViewById(R.id.butshow);
        RadioButton rb1 =(RadioButton) findViewById(R.id.rb2);
        RadioButton rb2 =(RadioButton) findViewById(R.id.rb1);
        // Both buttons share DeleteClickListener and differ only in the last argument. The local
        // rb1 holds the view with id rb2 and rb2 holds the view with id rb1, and they are passed
        // in that order.
        butshowinvof.setOnClickListener(new DeleteClickListener(this, rb1, rb2, 0));
                 insalebtn.setOnClickListener(new DeleteClickListener(this, rb1, rb2, 1));

    }

    @Override
    public void onBackPressed() {

        try {
            delathn.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void returnvalue(String decn) {
        // adds each row's quantity (column 1) back to the product (column 0)
        Cursor c1;
        try {
            c1 = dbTools.returndata1(getApplicationContext(), decn);
            // An empty result skips the loop, and the cursor is still closed below.
            if (c1.getCount() > 0) {
                if (c1.moveToFirst()) {
                    do {
                        try {
                            String pid = c1.getString(0);
                            // For a row ("P7", "3") this builds UPDATE tbl_products_trn SET
                            // product_quantity = product_quantity+3 WHERE products_id = 'P7'. The
                            // quantity text goes into the statement unquoted and the id goes
                            // inside single quotes.
                            String afternewd = "UPDATE tbl_products_trn   SET product_quantity = product_quantity+"
                                    + c1.getString(1)
                                    + "   WHERE products_id = '"
                                    + pid
                                    + "'";
                            dbTools.execSQL(getApplicationContext(), afternewd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (c1.moveToNext());

                }
            }


            c1.close();

        } catch (SQLException mSQLException) {

        }

    }


    public void returnvaluep(String decn) {
        // subtracts each row's quantity (column 1) from the product (column 0)
        Cursor c1;
        try {
            c1 = dbTools.returndata1(getApplicationContext(), decn);
            if (c1.getCount() > 0) {
                if (c1.moveToFirst()) {
                    do {
                        try {
                            String pid = c1.getString(0);
                            // Same statement as in returnvalue but with a minus sign, so the row
                            // ("P7", "3") lowers that product's quantity by 3.
                            String afternewd = "UPDATE tbl_products_trn   SET product_quantity = product_quantity-"
                                    + c1.getString(1)
                                    + "   WHERE products_id = '"
                                    + pid
                                    + "'";
                            dbTools.execSQL(getApplicationContext(), afternewd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (c1.moveToNext());

                }
            }


            c1.close();

        } catch (SQLException mSQLException) {

        }

    }


    public void delpu(String decn) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // queryFirstValue returns null both when no voucher has this number and when the query
        // fails.
        String invchk = queryFirstValue("select cast( invoice_no as int) from tbl_purchasesexstore_mst where   invoice_no= ?", decn);
        // a null result is treated as empty
        try {
            invchk.isEmpty();
        } catch (Exception e) {
            invchk = "";
        }

        // A blank result only shows the error tip and refocuses the field. Otherwise a
        // confirmation dialog opens, and its positive button hands decn to
        // DeleteInvoiceConfirmListener with 1.
        if (invchk.length() < 1) {

            ErrorTip.show(invoiceNoField, "رقم إذن الاستلام غير صحيح");
            invoiceNoField.requestFocus();
        } else {
            String msg = "سيتم إلغاء إذن الاستلام رقم: " + decn;
            dialog.setTitle("MPOS");
            dialog.setMessage(msg);
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.setPositiveButton("متابعة", new DeleteInvoiceConfirmListener(this, decn, 1));
            dialog.setNegativeButton("تراجع", new DialogActionListener(27));
            dialog.show();
        }

    }
    public void delsale(String decn) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Same check as delpu, against tbl_payorder_mst. This dialog takes its button labels from
        // string resources and passes 0 rather than 1 to DeleteInvoiceConfirmListener.
        String invchk = queryFirstValue("select cast( invoice_no as int) from tbl_payorder_mst where   invoice_no= ?", decn);
        // a null result is treated as empty
        try {
            invchk.isEmpty();
        } catch (Exception e) {
            invchk = "";
        }

        if (invchk.length() < 1) {

            ErrorTip.show(invoiceNoField,"رقم إذن الصرف غير صحيح");
            invoiceNoField.requestFocus();
        } else {

            String msg = "سيتم إلغاء إذن الصرف رقم: " + decn;
            dialog.setTitle("MPOS");
            dialog.setMessage(msg);
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.setPositiveButton(R.string.txtresume, new DeleteInvoiceConfirmListener(this, decn, 0));
            dialog.setNegativeButton(R.string.txtback, new DialogActionListener(26));
            dialog.show();
        }

    }

    /**
     * Opens a fresh DatabaseHelper on each call and binds arg as the single parameter. It returns
     * column 0 of the first row as text. The cursor closes through try-with-resources before
     * finally closes the helper.
     */
    private String queryFirstValue(String sql, String arg) {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[]{arg})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (SQLException e) {
            return null;
        } finally {
            dbHelper.close();
        }
    }



}
