/*
 * Runs the checks and set-up behind the pay button of the return-sale screen, then opens the
 * return-payment dialog. When sysccode is "12" or "6", the note and invoice-number fields must
 * both be filled. For "12", the referenced sale invoice must also have a QR row in
 * tbl_jdtaxlinkqr_mst. The cart must not be empty, and when an invoice number is given every cart
 * product must appear in that invoice. Each step stops at its first failure with a toast or alert.
 * The dialog view is inflated before these checks finish, so retSaleList's radio, search view and
 * amount fields are reassigned even when a later check returns early.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

public final class PayClickListener implements View.OnClickListener {
    /**
     * Shared screen state: it supplies the edit fields, posTools, inflater and customerAdapter,
     * and receives cashRadio, cardRadio, chequeRadio, searchView, amount and subtotal.
     */
    public final RetSaleList retSaleList;

    public PayClickListener(RetSaleList retSaleList) {
        this.retSaleList = retSaleList;
    }

    // Invoice numbers are plain unsigned integers.
    private static boolean isInvoiceNumber(String value) {
        // A null, empty or non-digit value gives false. Both callers append the value unquoted
        // into a WHERE clause, so a value that fails this test skips the query entirely.
        return value != null && value.matches("[0-9]+");
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String toststr = this.retSaleList.getResources().getString(R.string.txt19);
        // The note field is checked before the invoice number, so when both are blank only the
        // note gets the error tip and focus.
        if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
            if (CurrencyFormatter.DbUtil.isBlank(this.retSaleList.noteEdit, this.retSaleList.posTools)) {
                Toast.makeText(this.retSaleList.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                ErrorTip.show(this.retSaleList.noteEdit, toststr);
                this.retSaleList.noteEdit.requestFocus();
                return;
            } else if (CurrencyFormatter.DbUtil.isBlank(this.retSaleList.invoiceNoEdit, this.retSaleList.posTools)) {
                Toast.makeText(this.retSaleList.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                ErrorTip.show(this.retSaleList.invoiceNoEdit, toststr);
                this.retSaleList.invoiceNoEdit.requestFocus();
                return;
            }
        }
        if (MPOSStatic.sysccode.trim().equals("12")) {
            String invoiceNo = this.retSaleList.invoiceNoEdit.getText().toString().trim();
            // A non-numeric invoice number yields an empty string, which fails the length check
            // below. That gives the same message as an invoice with no stored QR.
            String qrx = isInvoiceNumber(invoiceNo) ? this.retSaleList.posTools.returnvalue(this.retSaleList.getApplicationContext(), "SELECT  jdqr  FROM tbl_jdtaxlinkqr_mst where invtype='S' and  invno=" + invoiceNo) : "";
            // If returnvalue gives null, qrx.length() throws and the catch shows the same message,
            // so null and a too-short result are handled alike.
            try {
                if (qrx.length() < 2) {
                    Toast.makeText(this.retSaleList.getApplicationContext(), "يجب ترحيل فاتورة البيع اولا للموقع", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(this.retSaleList.getApplicationContext(), "يجب ترحيل فاتورة البيع اولا للموقع", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // This static text is parsed with Double.parseDouble further down, so a non-numeric total
        // throws there, outside any catch.
        String number = RetSaleList.totalamount.getText().toString();
        View resumv = this.retSaleList.inflater.inflate(R.layout.retpaylayout, null);
        TextView txtitemna = (TextView) resumv.findViewById(R.id.txttotal);
        TextView txtitembarcodedsc = (TextView) resumv.findViewById(R.id.txttotalcb);
        TextView txtitemqoh = (TextView) resumv.findViewById(R.id.txtcusbln);
        // Declared as a TextView but cast to EditText; it is cleared below so every opening of the
        // dialog starts with an empty payment.
        final TextView txtitemqty = (EditText) resumv.findViewById(R.id.txtpay);
        TextView txtitemdsc = (TextView) resumv.findViewById(R.id.txtreturn);
        TextView txttotalqty = (TextView) resumv.findViewById(R.id.txtdiscont);
        RadioButton rb1 = (RadioButton) resumv.findViewById(R.id.rb2);
        RadioButton rb2 = (RadioButton) resumv.findViewById(R.id.rb1);
        RadioButton rb3 = (RadioButton) resumv.findViewById(R.id.rb2c);
        RadioButton rb12 = (RadioButton) resumv.findViewById(R.id.rb1c);
        RadioButton rb10 = (RadioButton) resumv.findViewById(R.id.rb1cbln);
        RadioButton rb99 = (RadioButton) resumv.findViewById(R.id.rb2cbln);
        RadioButton rb4 = (RadioButton) resumv.findViewById(R.id.rb2s);
        RadioButton rb5 = (RadioButton) resumv.findViewById(R.id.rb1s);
        LinearLayout loyt = (LinearLayout) resumv.findViewById(R.id.cuslay1);
        final LinearLayout loyb = (LinearLayout) resumv.findViewById(R.id.cuslay22);
        final LinearLayout lobal = (LinearLayout) resumv.findViewById(R.id.cuslay2);
        final LinearLayout loycb = (LinearLayout) resumv.findViewById(R.id.cuslaycusbln2);
        final LinearLayout lyptype = (LinearLayout) resumv.findViewById(R.id.lyptype);
        this.retSaleList.cashRadio = (RadioButton) resumv.findViewById(R.id.rb2cash);
        this.retSaleList.cardRadio = (RadioButton) resumv.findViewById(R.id.rb4card);
        this.retSaleList.chequeRadio = (RadioButton) resumv.findViewById(R.id.rb5chaq);
        // The integer passed to each RetSaleClickListener2 distinguishes the buttons: 0 for cash,
        // 1 for cheque, 2 for card.
        this.retSaleList.cashRadio.setOnClickListener(new RetSaleClickListener2(this.retSaleList, 0));
        this.retSaleList.chequeRadio.setOnClickListener(new RetSaleClickListener2(this.retSaleList, 1));
        this.retSaleList.cardRadio.setOnClickListener(new RetSaleClickListener2(this.retSaleList, 2));
        this.retSaleList.searchView = (AutoCompleteTextView) resumv.findViewById(R.id.txtfindcus);
        this.retSaleList.searchView.setAdapter(this.retSaleList.customerAdapter);
        DiscountTextWatcher discountTextWatcher = new DiscountTextWatcher(this.retSaleList, txtitembarcodedsc, txtitemqoh, loyt, lobal, loyb, 2);
        this.retSaleList.searchView.addTextChangedListener(discountTextWatcher);
        rb4.setOnCheckedChangeListener(new CashCheckListener(rb12, rb10, lyptype, 1));
        rb5.setOnCheckedChangeListener(new CardCheckListener(rb3, lyptype, 1));
        rb3.setOnCheckedChangeListener(new CheckedRadioListener(rb5, 3));
        rb12.setOnCheckedChangeListener(new CheckedRadioListener(rb4, 4));
        rb99.setOnCheckedChangeListener(new CheckedRadioListener(rb5, 5));
        // Reset each time the dialog is built, so no amount carries over from an earlier opening.
        this.retSaleList.amount = 0.0d;
        this.retSaleList.searchView.setOnItemClickListener(new PartyPickItemClickListener(this.retSaleList, rb12, rb3, txtitembarcodedsc, txtitemna, rb5, rb99, txtitemqoh, rb10, loyt, loyb, 1));
        // rb2 is only selectable when the opt2 flag is on.
        if (MPOSStatic.opt2) {
            rb2.setEnabled(true);
        } else {
            rb2.setEnabled(false);
        }
        // For example, a total of "12.345" with
        // curnumber "2" becomes 12.35.
        txtitemna.setText(BigDecimal.valueOf(Double.parseDouble(number)).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());
        txtitemqty.setText((CharSequence) null);
        try {
            // A null adapter throws on getCount and lands in the catch, which shows the same
            // add-products-first message as an empty cart.
            if (RetSaleList.adapter.getCount() < 1) {
                Toast.makeText(this.retSaleList, "اضف منتجات أولا للمتابعة", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(this.retSaleList, "اضف منتجات أولا للمتابعة", Toast.LENGTH_LONG).show();
            return;
        }
        // Runs only when an invoice number is entered; for system codes other than "12" and "6"
        // the field may be blank, and then this check is skipped.
        if (this.retSaleList.invoiceNoEdit.getText().toString().trim().length() >= 1) {
            String esc16 = CurrencyFormatter.DbUtil.getTrimmedText(this.retSaleList.invoiceNoEdit);
            String pkids1 = "";
            for (int x = 0; x < RetSaleList.adapter.getCount(); x++) {
                String mqty = RetSaleList.arraylist.get(x).getProductID().toString();
                String mqtynx = RetSaleList.arraylist.get(x).getProductName().toString();
                try {
                    // Single quotes in the product id are doubled for the SQL literal. A product
                    // is listed as missing when the lookup returns an empty string, when the
                    // invoice number is not numeric, or when the lookup throws.
                    if (!isInvoiceNumber(esc16) || this.retSaleList.posTools.returnvalue(this.retSaleList.getApplicationContext(), "SELECT  products_id  FROM tbl_invoice_mst where products_id='" + mqty.replace("'", "''") + "' and invoice_no=" + esc16).length() < 1) {
                        pkids1 = pkids1 + " [" + mqtynx + "]\n";
                    }
                } catch (Exception e) {
                    pkids1 = pkids1 + " [" + mqtynx + "]\n";
                }
            }
            // Every listed entry adds at least four characters (" [", "]" and a newline), so a
            // length over 2 means at least one product was not found in the invoice.
            if (pkids1.length() > 2) {
                String hsids = "هذه الأصناف غير موجودة في فاتورة البيع:\n\n".concat(pkids1);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.retSaleList);
                builder.setMessage(hsids);
                builder.setNeutralButton("OK", (DialogInterface.OnClickListener) null);
                builder.show();
                return;
            }
        }
        // Taken from the rounded text set above, so subtotal carries the currency scale rather
        // than the raw total.
        this.retSaleList.subtotal = CurrencyFormatter.DbUtil.parseAmount(txtitemna);
        try {
            // Both buttons are created with null listeners. DialogShowListener12 is given the
            // discount view and rb3, rb4 and rb99 once the dialog appears, and any exception while
            // building or showing the dialog is swallowed.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.retSaleList).setView(resumv).setPositiveButton(R.string.txtresume, (DialogInterface.OnClickListener) null).setNegativeButton(R.string.txtback, (DialogInterface.OnClickListener) null);
            AlertDialog dialog = dialogBuilder.create();
            dialog.setOnShowListener(new DialogShowListener12(this.retSaleList, txttotalqty, rb3, rb4, rb99));
            dialog.show();
        } catch (Exception e) {
        }
    }
}
