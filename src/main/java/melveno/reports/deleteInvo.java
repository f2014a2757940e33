/*
 * Screen for cancelling a sale or purchase invoice. onCreate can preselect the type and number
 * from the launching Intent, then wires the show button to MultiActionClickListener3 and the
 * delete button to InvoiceDeleteClickListener. checkAndDeleteInvoice verifies that the number
 * exists with an allowed status in the chosen master table. Only then does it open a confirmation
 * dialog, whose positive button passes the trimmed number and the type flag to
 * InvoiceCancelClickListener. The static helpers read a single double from a query and two values
 * from the MPOS_PREFS preferences.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class deleteInvo extends AppCompatActivity {

    public static final int DEFAULT_TYPE = 0;
    public EditText invoiceNoField;
    public final pdftools pdfHelper = new pdftools();
    public final mpostools dbTools = new mpostools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_invo);

        invoiceNoField = (EditText)findViewById(R.id.txtinvno);
        Button butshowinvof = (Button)findViewById(R.id.butshow);
        Button insalebtn = (Button)findViewById(R.id.butdelinv);
        RadioButton rb1 =(RadioButton) findViewById(R.id.rb2);
        RadioButton rb2 =(RadioButton) findViewById(R.id.rb1);
        // The extras stype and sinvno preselect a type. SAL checks rb1 (view id rb2) and PUS
        // checks rb2 (view id rb1), and both copy sinvno into the field. A missing stype leaves tp
        // null, so the equals call throws and the catch leaves the screen unset.
        Intent ij = getIntent();
        try {
            String tp = ij.getStringExtra("stype");
            String csr = ij.getStringExtra("sinvno");
            if (tp.equals("SAL")) {
                rb1.setChecked(true);
                invoiceNoField.setText(csr);
            }
            if (tp.equals("PUS")) {
                rb2.setChecked(true);
                invoiceNoField.setText(csr);
            }
        } catch (Exception e) {
        }
        butshowinvof.setOnClickListener(new MultiActionClickListener3(this, rb1, rb2, 7));


        insalebtn.setOnClickListener(new InvoiceDeleteClickListener(this, rb1, rb2));


    }

    @Override
    public void onBackPressed() {

        try {
            deleteInvo.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public final void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    public final void checkAndDeleteInvoice(String enteredValue, boolean checkPurchase) {
        // For " 105 " the trimmed "105" is what the query binds and what
        // InvoiceCancelClickListener later receives.
        String normalizedValue = enteredValue.trim();
        String targetTable = checkPurchase ? "tbl_purchases_mst" : "tbl_invoice_mst";

        DatabaseHelper dbHelper = new DatabaseHelper(this);
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = "SELECT 1 FROM " + targetTable
                    + " WHERE invoice_no = ? AND invoice_status IN ('I','U') LIMIT 1";

            try (Cursor cursor = db.rawQuery(sql, new String[]{normalizedValue})) {
                if (!cursor.moveToFirst()) {
                    ErrorTip.show(invoiceNoField, "رقم الفاتورة غير صحيح او سبق إرجاعها");
                    invoiceNoField.requestFocus();
                    return;
                }
            }
        } catch (SQLException e) {
            Log.e("DeleteInvoice", "Could not load invoice", e);
            showMessage("تعذر قراءة الفاتورة.");
            return;
        } finally {
            // The helper is closed before the dialog is built, so the listener receives only the
            // number and the flag, not an open database.
            dbHelper.close();
        }

        new AlertDialog.Builder(this)
                .setTitle("MPOS")
                .setMessage("سيتم إلغاء الفاتورة رقم " + normalizedValue + " وعكس القيود المرتبطة بها.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.txtresume, new InvoiceCancelClickListener(this, normalizedValue, checkPurchase))
                .setNegativeButton(R.string.txtback, null)
                .show();
    }

    /**
     * Returns 0.0 when the query yields no row, so a caller cannot tell a missing row from a
     * stored zero. The caller keeps ownership of db, and only the cursor is closed here.
     */
    public static double queryDouble(SQLiteDatabase db, String sql, String[] args) {
        try (Cursor cursor = db.rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0.0;
        }
    }

    /**
     * Both preference readers use the private MPOS_PREFS file. sysccode defaults to "0" and sulink
     * defaults to false when they were never stored.
     */
    public static String getsyscode(Context ctx) {
        return ctx.getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE)
                .getString("sysccode", "0");
    }

    public static boolean getsulink(Context ctx) {
        return ctx.getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE)
                .getBoolean("sulink", false);
    }

}
