/*
 * Screen for cancelling a return. The two radio buttons drive DrawerRefundToggleListener over the
 * safe row, and the show and delete buttons share InvoiceClickListener, told apart by 0 or 1.
 * confirmReturnDelete reads the number and the safe switch and opens a confirmation dialog that
 * hands both, plus the type flag, to CancelReturnListener. swsafe is set in onCreate, so
 * confirmReturnDelete depends on it having run.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class deleteretinv extends AppCompatActivity {

    public static final int DEFAULT_TYPE = 0;
    public Switch swsafe;
    public EditText invoiceNoField;
    public final pdftools pdfHelper = new pdftools();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_deleteretinv);

        LinearLayout llsafe = (LinearLayout) findViewById(R.id.lyasafe);
        swsafe = (Switch)findViewById(R.id.safev1);
        TextView txsafe = (TextView) findViewById(R.id.txtsafe);

        invoiceNoField = (EditText)findViewById(R.id.txtinvno);
        Button butshowinvof = (Button)findViewById(R.id.butshow);
        Button insalebtn = (Button)findViewById(R.id.butdelinv);
        RadioButton rb1 =(RadioButton) findViewById(R.id.rb2);
        RadioButton rb2 =(RadioButton) findViewById(R.id.rb1);

        // rb1 (view id rb2) and rb2 (view id rb1) both get DrawerRefundToggleListener over txsafe
        // and llsafe. The two views are passed in reverse order, with a trailing 1 for rb2.
        rb1.setOnClickListener(new DrawerRefundToggleListener(llsafe,txsafe));
        rb2.setOnClickListener(new DrawerRefundToggleListener(txsafe,llsafe,1));
        butshowinvof.setOnClickListener(new InvoiceClickListener(this, rb1, rb2, 0));
        insalebtn.setOnClickListener(new InvoiceClickListener(this, rb1, rb2, 1));
    }

    @Override
    public void onBackPressed() {

        try {
            deleteretinv.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void confirmReturnDelete(String enteredValue, boolean checkPurchase) {
        String normalizedValue = enteredValue.trim();
        // The switch is read once here, so changing it while the dialog is open does not change
        // the value CancelReturnListener receives. Unlike deleteInvo, no database check runs
        // before the dialog.
        boolean backToSafe = swsafe.isChecked();
        new AlertDialog.Builder(this)
                .setTitle("إلغاء المرتجع")
                .setMessage("سيتم إلغاء المرتجع رقم " + normalizedValue + " وعكس القيود المرتبطة به.")
                .setPositiveButton(R.string.txtresume, new CancelReturnListener(this, checkPurchase, normalizedValue, backToSafe))
                .setNegativeButton(R.string.txtback, null)
                .show();
    }


}
