/*
 * Opens the customer payment dialog for a CusList screen: it inflates cus_debit_layout, fills in
 * the receipt number, the outstanding total and today's date, and attaches input listeners. All
 * input views go to DialogShowListener4 once the dialog is shown. The list's dateButton field is
 * replaced with this dialog's date button, so MultiActionClickListener4 and later code act on it.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.math.BigDecimal;

public final class CusDebitClickListener implements View.OnClickListener {
    public final CusList list;

    public CusDebitClickListener(CusList cusList) {
        this.list = cusList;

    }

    @Override
    public final void onClick(View v) {
        CusList cusList = this.list;
        View view1 = cusList.inflater.inflate(R.layout.cus_debit_layout, null);
        TextView txttotal = (TextView) view1.findViewById(R.id.txttotal);
        EditText txtpay = (EditText) view1.findViewById(R.id.txtpay);
        EditText txtpaynote = (EditText) view1.findViewById(R.id.txtpaynote);
        TextView txtntow = (TextView) view1.findViewById(R.id.txtntow);
        RadioButton rb2 = (RadioButton) view1.findViewById(R.id.rb2);
        RadioButton rb4 = (RadioButton) view1.findViewById(R.id.rb4);
        RadioButton rb5 = (RadioButton) view1.findViewById(R.id.rb5);

        CheckBox chkmb = (CheckBox) view1.findViewById(R.id.chkamontbinv);
        CheckBox chkdec = (CheckBox) view1.findViewById(R.id.chkdiscont);
        EditText txtsandno = (EditText)view1.findViewById(R.id.txtsandno);
        // The receipt number starts from cusList.nextReceiptNumber and stays editable unless the
        // sync-to-PC mode below overrides it.
        txtsandno.setText(""+cusList.nextReceiptNumber());
        txtpay.requestFocus();
        if (MPOSStatic.issynctopc){
            txtsandno.setEnabled(false);
            // In sync mode the field is locked and takes the larger next number from the two
            // receipt tables, where COALESCE yields 1 for an empty table; maxima 41 and 50 give 42
            // and 51, so 51 goes to nextReceiptNo.
            double mn=cusList.dbTools2.returnnumber(cusList.getApplicationContext(),"SELECT COALESCE(max(receiptno)+1,1)   " +
                    "FROM tbl_customers_credit_mst");
            Double bb =cusList.dbTools2.returnnumber(cusList.getApplicationContext()," SELECT COALESCE(max(receiptno)+1,1)   FROM tbl_customers_Balance_mst ");
            Double gg =(bb>mn?bb:mn);
            gg = cusList.nextReceiptNo(gg);
            txtsandno.setText(""+Double.valueOf(gg).longValue());
            if (MPOSStatic.issynctopc) {
                // The latest serial counter cb, 0 when the table is empty, can push the number
                // further: cb 60 against 51 gives 61.
                long ltx = Long.parseLong(cusList.dbTools2.returnvalue(cusList.getApplicationContext(), "SELECT COALESCE(\n    " +
                        "(SELECT cb\n     " +
                        "FROM tbl_serials_mst\n     " +
                        "ORDER BY id DESC\n     " +
                        "LIMIT 1),\n    " +
                        "0\n" +
                        ") AS cb"));
                if (ltx >= gg.longValue()) {
                    txtsandno.setText("" + Double.valueOf(ltx + 1.0).longValue());
                }
            }
        }
        rb4.setOnClickListener(new MultiActionClickListener2(this,rb4,3));
        // The total is rounded half up to MPOSStatic.curnumber decimals, so 12.345 with "2" shows
        // 12.35.
        txttotal.setText("" + BigDecimal.valueOf(Double.parseDouble("" + cusList.totalDue)).setScale(Integer.parseInt(MPOSStatic.curnumber),BigDecimal.ROUND_HALF_UP));
        chkdec.setVisibility(View.GONE);
        chkdec.setChecked(false);
        ImageView chgcur = (ImageView) view1.findViewById(R.id.buchowcurr);
        if (MPOSStatic.chgcurr) {
            chgcur.setVisibility(View.VISIBLE);
        }
        chgcur.setOnClickListener(new ClickDispatcher(this,txttotal,8));
        Button butshowinv = (Button) view1.findViewById(R.id.butinvdet);
        cusList.dateButton = (Button) view1.findViewById(R.id.butcadate);
        cusList.dateButton.setText("" + SysCalender.curdate());
        cusList.dateButton.setOnClickListener(new MultiActionClickListener4(this,8));
        txtpay.addTextChangedListener(new ArabicAmountWatcher(txtntow, txtpay,2));
        butshowinv.setVisibility(View.INVISIBLE);
        // The zero is selected so that the first keystroke replaces it.
        txtpay.setText("0");
        txtpay.selectAll();

        try {
            // The positive button gets no listener here; the show listener receives every input
            // view instead. Failures while building or showing the dialog are only printed.
            Dialog alertDialog = new AlertDialog.Builder(cusList)
                    .setView(view1)
                    .setMessage("يمكنك تسديد المبلغ كاملا أو جزء منه")
                    .setPositiveButton("تسديد", null)
                    .setNegativeButton(R.string.txtback, null)
                    .create();

            alertDialog.setOnShowListener(new DialogShowListener4(this,txtsandno, txtpay, txttotal, chkmb, txtpaynote, rb4, rb5, chkdec,1));
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
