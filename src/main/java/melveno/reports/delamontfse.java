/*
 * Screen for deleting a single expenditure or safe (cash box) transaction by its number. The
 * delete button passes both radio buttons to MultiActionClickListener3 with mode 6, which is
 * expected to call `dele` or `dels` with the typed number. Each of those looks up a text summary;
 * an empty summary shows an error on the number field. Otherwise a confirmation dialog shows the
 * summary, and on confirm the looked-up details go to PayFollowListener or
 * SafeDeleteClickListener. Every query embeds the number through `quoteLiteral`.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class delamontfse extends AppCompatActivity {

    public EditText txtins;
    public final mpostools dbTools;

    public delamontfse() {
        new pdftools();
        dbTools = new mpostools();
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LocaleHelper.setLocale(delamontfse.this,MPOSStatic.syslang);

        setContentView(R.layout.activity_delamontfse);




        // Transaction number input; `dele`/`dels` anchor their error tips here and return focus to
        // it.
        txtins = (EditText)findViewById(R.id.txtinvno);

        final RadioButton n_radio_opt2 = (RadioButton) findViewById(R.id.rb2);

        final RadioButton n_radio_opt1 = (RadioButton) findViewById(R.id.rb1);





        Button nremBut = (Button)findViewById(R.id.butdelinv);

        nremBut.setOnClickListener(new MultiActionClickListener3( this,n_radio_opt2, n_radio_opt1, 6
        ));


    }


    /**
     * Runs four single-value queries keyed by the same quoted number: a display summary, the paid
     * amount, the status and the wallet id. The summary joins the amount, the expenditure text
     * from the code table (left join, so a missing code still yields a row) and the extra note.
     */
    public void dele(String ins){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String quotedIns = quoteLiteral(ins);
        String query = "select ' المبلغ: '|| coalesce(paid_amount,'') ||' البيان: '|| coalesce(tbl_expenditure_cod.expendituretxt,'') || ' : ' || coalesce(extranote,'') from tbl_expenditure_mst left join tbl_expenditure_cod on tbl_expenditure_mst.expenditureid=tbl_expenditure_cod.expenditure_seq where tbl_expenditure_mst.expenditure_seq=" + quotedIns;
        String deleop = dbTools.returnvalue(this.getApplicationContext(), query);
        query="select paid_amount from tbl_expenditure_mst where expenditure_seq="+quotedIns;
        String tamo = dbTools.returnvalue(this.getApplicationContext(), query);
        query="select expenditure_status from tbl_expenditure_mst where expenditure_seq="+quotedIns;
        String draft = dbTools.returnvalue(this.getApplicationContext(), query);
        query="select WalletID from tbl_expenditure_mst where expenditure_seq="+quotedIns;
        String walet = dbTools.returnvalue(this.getApplicationContext(), query);

        try{
            deleop.getClass();
        }catch (Exception e){}
        // An empty summary is taken as an unknown transaction number, and no dialog is shown.
        if (deleop.length() < 1) {

            ErrorTip.show(txtins, "رقم الحركه غير صحيح");
            txtins.requestFocus();
        } else {
            builder.setTitle("MPOS");
            builder.setMessage(deleop);
            builder.setIcon(android.R.drawable.ic_dialog_alert);

            // Mode 2 receives the number, amount, status, wallet and summary, so the confirm
            // handler needs no further lookups.
            builder.setPositiveButton("متابعة", new PayFollowListener(this,
                    ins,tamo,draft,walet,deleop,2
            ));
            builder.setNegativeButton("تراجع", new DialogActionListener(25));
            builder.show();

        }


    }

    /**
     * Same flow as `dele` for safe entries; the displayed amount is credit plus debt, e.g. 0 + 150
     * shows 150.
     */
    public void dels(String ins){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String query = "select ' المبلغ: '|| (coalesce(credit_amount,0)+coalesce(debt_amount,0)) ||' البيان: '|| coalesce(notes,'') from tbl_safe_mst where safe_seq=" + quoteLiteral(ins);
        String safeop = dbTools.returnvalue(this.getApplicationContext(), query);

        try{
            safeop.getClass();
        }catch (Exception e){}
        if (safeop.length() < 1) {

            ErrorTip.show(txtins, "رقم الحركه غير صحيح");
            txtins.requestFocus();
        } else {
            builder.setTitle("MPOS");
            builder.setMessage(safeop);
            builder.setIcon(android.R.drawable.ic_dialog_alert);

            // Unlike `dele`, the button labels here come from string resources.
            builder.setPositiveButton(R.string.txtresume, new SafeDeleteClickListener(this,
                    ins,safeop
            ));
            builder.setNegativeButton(R.string.txtback, new DialogActionListener(24));
            builder.show();

        }


    }

    /**
     * Wraps the value in single quotes and doubles any embedded quotes, e.g. 12'3 becomes '12''3'.
     * `String.valueOf` turns null into the text null, so a null input yields 'null'.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }


}
