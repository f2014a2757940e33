/*
 * Reacts to edits on several screens, with mode choosing the owner type and what first, second and
 * third hold. Mode 0 toggles a checkbox and two views on PurchasesList after each edit. Mode 1
 * runs in onTextChanged for SaleItemClickListener: it reads a product price from the database and
 * writes the net price and a discount line. Modes 2 and higher guard the customer and supplier
 * autocomplete fields against free text. The owner and view casts must match the mode.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * TextWatcher shared by several screens, selected by mode:
 * - mode 0: purchases list; shows or hides the balance checkbox and related views.
 * - mode 1: discount field; recomputes the remaining price and discount ratio.
 * - mode 2: customer name field; clears customer state when the text matches no selected customer.
 * - other modes: supplier name field; clears supplier state when the text matches no selected supplier.
 */
public final class FieldWatcher implements TextWatcher {
    public final int mode;
    public final Object owner;
    public final TextView first;
    public final TextView second;
    public final TextView third;

    public FieldWatcher(Object owner, TextView first, TextView second, TextView third, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Doubles single quotes so a value stays inside an SQL string literal
    private static String sqlText(String text) {
        // Example: a'b becomes a''b, so the quote is read as part of the value rather than ending
        // the literal.
        return text.replace("'", "''");
    }

    private final void ignoreEditable(Editable editable) {
    }

    private final void ignoreBeforePurchases(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void ignoreBeforeDiscount(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void ignoreBeforeCustomer(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void ignoreBeforeSupplier(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void ignoreChangePurchases(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void ignoreChangeCustomer(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void ignoreChangeSupplier(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * after Text Changed: for the name fields, on mismatch with the selected entry clear id/name/balance views and radios,
     * then hint that the name is unknown if the popup is closed and length > 2.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                PurchasesList outer = (PurchasesList) owner;
                // Any edit resets supplierIndex to -1, so a previously chosen supplier no
                // longer counts as selected.
                outer.supplierIndex = -1;
                // Show the balance checkbox only when the pending amount exceeds the subtotal
                // and the supplier input has at least 5 characters
                double pending = outer.paidAmount;
                double subtotal = outer.totalValue;
                CheckBox cashCheck = (CheckBox) first;
                boolean showPayPanel;
                // Example: pending 150, subtotal 100 and a supplier input of 5 characters show the
                // panel; pending 100 with subtotal 100 hides it, since the test is strictly
                // greater.
                if (pending > subtotal && outer.supplierTextView.length() >= 5) {
                    showPayPanel = true;
                } else {
                    showPayPanel = false;
                }
                if (showPayPanel) {
                    // Even when the condition holds, the checkbox becomes visible only if
                    // MPOSStatic.addtobln is set; second and third are left as they are in this
                    // branch.
                    if (MPOSStatic.addtobln) {
                        cashCheck.setVisibility(View.VISIBLE);
                    }
                } else {
                    second.setVisibility(View.GONE);
                    third.setVisibility(View.GONE);
                    cashCheck.setVisibility(View.GONE);
                    // Unchecking on hide keeps a hidden checkbox from still counting as checked.
                    cashCheck.setChecked(false);
                }
                return;
            case 1:
                return;
            case 2:
                AutoCompleteTextView nameField1 = (AutoCompleteTextView) first;
                // isPerformingCompletion is true while the dropdown writes the chosen entry into
                // the field; returning then keeps the selection's own update from being cleared
                // here.
                if (nameField1.isPerformingCompletion()) {
                    return;
                }
                String text1 = editable.toString();
                cusfix outerCus = (cusfix) owner;
                // Text equal to the remembered cusName means the field still holds the selected
                // customer; any other text, even one character off, clears the selection.
                if (text1.equals(outerCus.cusName)) {
                    return;
                }
                // no exact match: clear customer state and views
                outerCus.cusId = "";
                outerCus.cusName = "";
                outerCus.balanceView.setText("0");
                outerCus.netBalanceView.setText("0");
                ((RadioButton) second).setChecked(false);
                ((RadioButton) third).setChecked(false);
                // The hint appears only for more than 2 characters and with the dropdown closed,
                // so short input or visible suggestions raise no hint.
                if (editable.length() > 2 && !nameField1.isPopupShowing()) {
                    ErrorTip.hint(nameField1, "اسم العميل غير موجود");
                }
                return;
            default:
                AutoCompleteTextView nameField2 = (AutoCompleteTextView) first;
                if (nameField2.isPerformingCompletion()) {
                    return;
                }
                String text2 = editable.toString();
                supfix outerSup = (supfix) owner;
                // Same rule as the customer branch, applied to supfix: only text exactly equal to
                // supName keeps the supplier id.
                if (text2.equals(outerSup.supName)) {
                    return;
                }
                // no exact match: clear supplier state and views
                outerSup.supID = "";
                outerSup.supName = "";
                outerSup.t1.setText("0");
                outerSup.t2.setText("0");
                ((RadioButton) second).setChecked(false);
                ((RadioButton) third).setChecked(false);
                if (editable.length() > 2 && !nameField2.isPopupShowing()) {
                    ErrorTip.hint(nameField2, "اسم المورد غير موجود");
                }
                return;
        }
    }

    /**
     * before Text Changed: does nothing in any mode.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0: break;
            case 1: break;
            case 2: break;
            default: break;
        }
    }

    /**
     * on Text Changed: the discount watcher recomputes the remaining price and the discount ratio from the entered value (errors ignored).
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 1:
                final SaleItemClickListener saleItemClickListener = (SaleItemClickListener) this.owner;
                final TextView textView = (EditText) this.second;
                final EditText editText = (EditText) this.first;
                try {
                    // A zero or negative discount clears the description line; text that does not
                    // parse resets the field to "0" and clears the line as well.
                    if (Double.parseDouble(editText.getText().toString()) <= 0.0) {
                        textView.setText("");
                    }
                }
                catch (Exception ex) {
                    try {
                        editText.setText("0");
                        textView.setText("");
                    }
                    catch (Exception ex2) {
                        break;
                    }
                }
                try {
                    final RetSaleListAdapter rsla = saleItemClickListener.adapter;
                    String string;
                    // multiplier picks the price column: 3 gives product_price3, 2 gives
                    // product_price2, and any other value gives product_price.
                    if (rsla.multiplier == 3) {
                        string = "product_price3";
                    }
                    else if (rsla.multiplier == 2) {
                        string = "product_price2";
                    }
                    else {
                        string = "product_price";
                    }
                    // The product id comes from saleItems at the position the listener holds, with
                    // quotes doubled before it goes into the SQL literal.
                    final Double returnnumber = saleItemClickListener.adapter.tools.returnnumber(saleItemClickListener.adapter.context, "SELECT " + string + "  FROM tbl_products_trn where products_id='" + sqlText(String.valueOf(saleItemClickListener.adapter.saleItems.get(saleItemClickListener.position).getProductID())) + "'");
                    ((EditText)this.third).setText(BigDecimal.valueOf(returnnumber - Double.parseDouble(editText.getText().toString())).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());
                    // The ratio is discount divided by price times 100 at the same scale, so 20 on
                    // 100 gives 20.00%. A price of 0 gives an infinite or NaN ratio, which
                    // BigDecimal.valueOf rejects; the outer catch then leaves the description as
                    // it was.
                    textView.setText("خصم: مبلغ " + editText.getText().toString() + " بنسبة " + BigDecimal.valueOf(Double.parseDouble(editText.getText().toString()) / returnnumber * 100.0).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString() + "%");
                    try {
                        // After the description is written, a value of exactly 0 clears it again.
                        if (Double.parseDouble(editText.getText().toString()) == 0.0) {
                            textView.setText("");
                        }
                    }
                    catch (Exception ex3) {
                        textView.setText("");
                    }
                }
                catch (Exception ex4) {}
            // Mode 1 falls through to this return after its work; no mode does anything else in
            // onTextChanged.
            case 0:
                return;
            default:
        }
    }
}
