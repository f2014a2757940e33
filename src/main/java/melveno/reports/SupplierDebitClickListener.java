/*
 * Opens the supplier payment dialog on supplier_list. It inflates cus_debit_layout, proposes the
 * next receipt number and shows the remaining total rounded to MPOSStatic.curnumber decimals. It
 * also wires listeners for the currency icon, the date button, the amount field and radio button
 * rb4. The positive button has a null listener, and DialogShowListener4 with code 2 receives all
 * the input views when the dialog is shown. The date button is stored on
 * supplierScreen.dateButton, so the screen keeps a reference to this dialog's button.
 */
package melveno.reports;

import android.view.View;
import java.math.BigDecimal;

public final class SupplierDebitClickListener implements android.view.View.OnClickListener {
    
    public final supplier_list supplierScreen;

    public SupplierDebitClickListener(supplier_list supplierScreen) {
        this.supplierScreen = supplierScreen;
    }

    @Override
    public final void onClick(android.view.View view) {
        supplier_list supplierScreen = this.supplierScreen;
        android.view.View promptView = supplierScreen.inflater.inflate(R.layout.cus_debit_layout, null);
        android.widget.TextView textView = (android.widget.TextView) promptView.findViewById(R.id.txttotal);
        android.widget.EditText editText = (android.widget.EditText) promptView.findViewById(R.id.txtpay);
        android.widget.Button button = (android.widget.Button) promptView.findViewById(R.id.butinvdet);
        android.widget.EditText editText2 = (android.widget.EditText) promptView.findViewById(R.id.txtpaynote);
        android.widget.TextView textView2 = (android.widget.TextView) promptView.findViewById(R.id.txtntow);
        android.widget.CheckBox checkBox = (android.widget.CheckBox) promptView.findViewById(R.id.chkdiscont);
        android.widget.CheckBox checkBox2 = (android.widget.CheckBox) promptView.findViewById(R.id.chkamontbinv);
        android.widget.RadioButton radioButton = (android.widget.RadioButton) promptView.findViewById(R.id.rb2);
        android.widget.RadioButton radioButton2 = (android.widget.RadioButton) promptView.findViewById(R.id.rb4);
        android.widget.RadioButton radioButton3 = (android.widget.RadioButton) promptView.findViewById(R.id.rb5);
        android.widget.EditText editText3 = (android.widget.EditText) promptView.findViewById(R.id.txtsandno);
        StringBuilder stringBuilder = new StringBuilder();
        // Starts at 1, so if the first query fails the proposed receipt number is still 1.
        Double valueOf = Double.valueOf(1.0d);
        mpostools mpostools = supplierScreen.db;
        try {
            // The query returns max plus one, and COALESCE turns an empty table into 0, so an
            // empty tbl_supplier_credit_mst gives 1.
            valueOf = Double.valueOf(mpostools.returnnumber(supplierScreen, "SELECT COALESCE(max(receiptno),0)+1   FROM tbl_supplier_credit_mst"));
        } catch (Exception unused) {
        }
        double d;
        try {
            // Receipt numbers also come from tbl_supplier_Balance_mst rows with rectype '1'; a
            // failure here falls back to 1.
            d = mpostools.returnnumber(supplierScreen, "SELECT COALESCE(max(receiptno),0)+1   FROM tbl_supplier_Balance_mst where rectype='1' ");
        } catch (Exception unused2) {
            d = 1.0d;
        }
        // The larger candidate wins: with max 7 in the credit table and 12 in the balance table, 8
        // and 13 are compared and 13 is proposed.
        if (d > valueOf.doubleValue()) {
            valueOf = Double.valueOf(d);
        }
        // longValue drops the fraction, so the field shows 13 and not 13.0.
        editText3.setText(stringBuilder.append(valueOf.longValue()).append("").toString());
        editText.requestFocus();
        radioButton2.setOnClickListener(new MultiActionClickListener2(this, radioButton2, 11));
        checkBox2.setText("اضافه باقي المدفوع لرصيدي عند المورد");
        checkBox.setChecked(false);
        // The remaining total goes through a string into BigDecimal and is scaled to the number of
        // decimals in MPOSStatic.curnumber. A non-numeric curnumber makes parseInt throw
        // NumberFormatException out of onClick, because this line is outside any try.
        textView.setText("" + BigDecimal.valueOf(Double.parseDouble("" + supplierScreen.remainingTotal)).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP));
        android.widget.ImageView imageView = (android.widget.ImageView) promptView.findViewById(R.id.buchowcurr);
        // The currency icon is made visible only when MPOSStatic.chgcurr is true, but its click
        // listener is attached either way.
        if (MPOSStatic.chgcurr) {
            imageView.setVisibility(View.VISIBLE);
        }
        imageView.setOnClickListener(new CurrencyClickListener(this, textView, 0));
        checkBox.setText("خصم:اضافه المبلغ خصم من المورد[الخصم لاينقص المبلغ من الصندوق]");
        checkBox.setVisibility(View.GONE);
        supplierScreen.dateButton = (android.widget.Button) promptView.findViewById(R.id.butcadate);
        supplierScreen.dateButton.setText("" + SysCalender.curdate());
        supplierScreen.dateButton.setOnClickListener(new ButtonClickHandler(this, 11));
        button.setVisibility(View.INVISIBLE);
        // The amount starts at 0 and is fully selected, so the first keystroke replaces it.
        editText.setText("0");
        editText.selectAll();
        editText.addTextChangedListener(new ArabicAmountWatcher(textView2, editText, 7));
        try {
            // Any exception while building or showing the dialog is only printed, and no dialog
            // appears.
            android.app.Dialog create = new android.app.AlertDialog.Builder(supplierScreen).setView(promptView).setMessage("يمكنك تسديد المبلغ كاملا أو جزء منه").setPositiveButton("تسديد", null).setNegativeButton(R.string.txtback, null).create();
            create.setOnShowListener(new DialogShowListener4(this, editText3, editText, textView, checkBox2, editText2, radioButton2, radioButton3, checkBox, 2));
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
