/*
 * Recomputes invoice figures live as the user types, for three screens chosen by mode: purchases,
 * sales and a single sale line. The constructor that is used fixes the mode and maps its arguments
 * onto the shared view fields. The same field plays a different role in each mode, so read each
 * field against the constructor that filled it. Only onTextChanged does any work. Modes 0 and 1
 * write their results both into views and into the owner's invoiceTotal and related amounts. Money
 * is rounded half up to the number of decimals held in MPOSStatic.curnumber.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.math.BigDecimal;

public final class AmountWatcher implements TextWatcher {
    public final TextView amountView;
    public final TextView secondaryView;
    public final Object extra;
    public final TextView optionView;
    public final TextView resultView;
    public final TextView detailView;
    public final EditText inputField;
    /**
     * 0 for PurchasesList, 1 for SaleList and 2 for SaleItemEditor; only the matching constructor
     * sets it.
     */
    public final int mode;
    public final Object owner;

    /**
     * Mode 0: amountView holds the discount and inputField the covered amount. extra shows the
     * invoice total, resultView the balance and detailView the tax amount. optionView decides
     * whether the covered amount follows the total.
     */
    public AmountWatcher(PurchasesList owner, TextView amountView, TextView secondaryView, TextView extra, RadioButton optionView, EditText inputField, TextView resultView, TextView detailView) {
        this.mode = 0;
        this.owner = owner;
        this.amountView = amountView;
        this.secondaryView = secondaryView;
        this.extra = extra;
        this.optionView = optionView;
        this.inputField = inputField;
        this.resultView = resultView;
        this.detailView = detailView;
    }

    /**
     * Mode 1: inputField holds a discount percentage and extra the invoice total as text.
     * resultView receives the discount amount, detailView holds the covered amount, amountView
     * gets the recomputed total and secondaryView the balance.
     */
    public AmountWatcher(SaleList owner, EditText inputField, String extra, EditText resultView, TextView amountView, RadioButton optionView, EditText detailView, TextView secondaryView) {
        this.mode = 1;
        this.owner = owner;
        this.inputField = inputField;
        this.extra = extra;
        this.resultView = resultView;
        this.amountView = amountView;
        this.optionView = optionView;
        this.detailView = detailView;
        this.secondaryView = secondaryView;
    }

    /**
     * Mode 2: the total written to optionView is detailView's value times inputField's value.
     * amountView, secondaryView, extra and the resultView button are used only when the edited
     * line already carries a product discount.
     */
    public AmountWatcher(SaleItemEditor owner, EditText inputField, EditText amountView, EditText secondaryView, EditText extra, Button resultView, EditText detailView, EditText optionView) {
        this.mode = 2;
        this.owner = owner;
        this.inputField = inputField;
        this.amountView = amountView;
        this.secondaryView = secondaryView;
        this.extra = extra;
        this.resultView = resultView;
        this.detailView = detailView;
        this.optionView = optionView;
    }

    private final void onEditAfter(Editable editable) {
    }

    private final void onEditBefore(Editable editable) {
    }

    private final void onEditSettled(Editable editable) {
    }

    private final void onTextAfter(CharSequence text, int start, int before, int count) {
    }

    private final void onTextBefore(CharSequence text, int start, int before, int count) {
    }

    private final void onTextEdited(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = this.mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        int i = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.mode) {
            case 0: {
                PurchasesList purchasesList = (PurchasesList) this.owner;
                try {
                    // A non-numeric discount is reset to "0"; if even that fails, the balance
                    // figures are zeroed and nothing else runs.
                    Double.parseDouble(amountView.getText().toString());
                } catch (Exception unused) {
                    try {
                        amountView.setText("0");
                    } catch (Exception unused2) {
                        purchasesList.paidAmount = 0.0d;
                        purchasesList.extraValue = 0.0d;
                        resultView.setText("0");
                        return;
                    }
                }
                double taxPercent;
                try {
                    // Takes the plain path when tax is off, that is, when Switchtax is false or
                    // when taxactive and Switchtaxin are both false.
                    if (!MPOSStatic.taxactive && !MPOSStatic.Switchtaxin || !MPOSStatic.Switchtax) {
                        // covered is paid plus discount, and balance is covered minus the current
                        // invoiceTotal; with curnumber "2", paid 100, discount 5 and total 90 give
                        // covered 105 and balance 15.0.
                        purchasesList.extraValue = BigDecimal.valueOf((purchasesList.paidAmount = Double.parseDouble(inputField.getText().toString()) + Double.parseDouble(amountView.getText().toString())) - purchasesList.totalValue).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                        detailView.setText("0");
                        resultView.setText("" + purchasesList.extraValue);
                        return;
                    }
                    // With tax on, only typing in the discount field itself recomputes, so text
                    // set on it from code while it lacks focus leaves the totals alone.
                    if (!amountView.isFocused()) {
                        return;
                    }
                    secondaryView.setText("0");
                    taxPercent = 0.0d;
                } catch (Exception unused3) {
                    purchasesList.paidAmount = 0.0d;
                    purchasesList.extraValue = 0.0d;
                    resultView.setText("0");
                    return;
                }
                try {
                    // A missing or failing tax row leaves the percentage at 0, and the invoice is
                    // then computed without tax.
                    taxPercent = purchasesList.sh.returnnumber(purchasesList.getApplicationContext(), "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
                } catch (Exception unused4) {
                }
                double total = 0.0d;
                try {
                    // Sums cost times quantity over as many rows as the adapter reports, reading
                    // them from the static arraylist, so the two must hold the same rows.
                    for (int i3 = 0; i3 < PurchasesList.adapter.getCount(); i3++) {
                        total = Double.parseDouble(PurchasesList.arraylist.get(i3).getProductC().toString()) * Double.parseDouble(PurchasesList.arraylist.get(i3).getProductQ().toString()) + total;
                    }
                    double discount;
                    // When prices include tax, the sum is first divided by the factor from
                    // taxFactor to reach the pre-tax amount, and the discount is subtracted from
                    // that.
                    if (MPOSStatic.Switchtaxin) {
                        total /= Double.parseDouble(PurchasesList.taxFactor(taxPercent));
                        discount = Double.parseDouble(amountView.getText().toString());
                    } else {
                        discount = Double.parseDouble(amountView.getText().toString());
                    }
                    // Example: sum 200, discount 20 and tax 15 percent give net 180, tax 27 and
                    // invoiceTotal 207.0.
                    double net = total - discount;
                    double tax = net / 100.0d * taxPercent;
                    purchasesList.totalValue = BigDecimal.valueOf(net + tax).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                    ((TextView) extra).setText("" + purchasesList.totalValue);
                    // With the option unchecked, the paid field is overwritten with the new total,
                    // so the balance below comes out 0.
                    if (!((RadioButton) optionView).isChecked()) {
                        inputField.setText("" + purchasesList.totalValue);
                    }
                    purchasesList.paidAmount = 0.0d;
                    // Unlike the plain path, covered here is the paid field alone, without the
                    // discount added.
                    purchasesList.extraValue = BigDecimal.valueOf((purchasesList.paidAmount = Double.parseDouble(inputField.getText().toString())) - purchasesList.totalValue).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                    resultView.setText("" + purchasesList.extraValue);
                    // The tax amount is shown unrounded.
                    detailView.setText("" + tax);
                    return;
                } catch (Exception unused5) {
                    return;
                }
            }
            case 1: {
                try {
                    // A non-numeric percentage is replaced by "0" before either path reads it.
                    Double.parseDouble(inputField.getText().toString());
                } catch (Exception unused) {
                    inputField.setText("0");
                }
                String totalText = (String) extra;
                EditText paidField = (EditText) detailView;
                EditText discountField = (EditText) resultView;
                SaleList saleList = (SaleList) this.owner;
                if (!MPOSStatic.taxactive && !MPOSStatic.Switchtaxin || !MPOSStatic.Switchtax) {
                    try {
                        if (inputField.isFocused()) {
                            // The discount is the given percent of the total text: total 200 and
                            // 10 percent give 20.0, and paid 180 then yields covered 200 and
                            // balance 0.0.
                            discountField.setText("" + BigDecimal.valueOf((saleList.invoiceTotal = Double.valueOf(totalText).doubleValue()) / 100.0d * Double.valueOf(inputField.getText().toString()).doubleValue()).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue());
                            saleList.balanceAmount = BigDecimal.valueOf((saleList.coveredAmount = Double.parseDouble(paidField.getText().toString()) + Double.parseDouble(discountField.getText().toString())) - saleList.invoiceTotal).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                            secondaryView.setText("" + saleList.balanceAmount);
                        }
                    } catch (Exception unused2) {
                        // Any parse failure zeroes covered and balance and shows 0.
                        saleList.coveredAmount = 0.0d;
                        saleList.balanceAmount = 0.0d;
                        secondaryView.setText("0");
                    }
                } else if (inputField.isFocused()) {
                    // Tax path, run only while the percentage field has focus.
                    saleList.invoiceTotal = Double.valueOf(totalText);
                    double taxPercent = 0.0d;
                    try {
                        taxPercent = saleList.dbTools.returnnumber(saleList.getApplicationContext(), "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
                    } catch (Exception unused3) {
                    }
                    try {
                        double taxRate = taxPercent / 100.0d;
                        // The percentage applies to the pre-tax total: 115 with 15 percent tax
                        // gives 100, so 10 percent gives 10.0.
                        discountField.setText("" + BigDecimal.valueOf(saleList.invoiceTotal / (taxRate + 1.0d) / 100.0d * Double.valueOf(inputField.getText().toString()).doubleValue()).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue());
                        double total = 0.0d;
                        // Rebuilds the total from price times quantity of every row, then
                        // subtracts the discount just written into discountField.
                        for (int i3 = 0; i3 < SaleList.adapter.getCount(); i3++) {
                            total += Double.parseDouble(SaleList.arraylist.get(i3).getProductPrice().toString()) * Double.parseDouble(SaleList.arraylist.get(i3).getProductQ().toString());
                        }
                        double discount;
                        if (MPOSStatic.Switchtaxin) {
                            total /= Double.parseDouble(SaleList.taxFactor(taxPercent));
                            discount = Double.parseDouble(discountField.getText().toString());
                        } else {
                            discount = Double.parseDouble(discountField.getText().toString());
                        }
                        double net = total - discount;
                        // Tax is added to the discounted net: net 90 at 15 percent gives 103.5.
                        saleList.netTotal = BigDecimal.valueOf(net / 100.0d * taxPercent + net).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                        amountView.setText("" + saleList.netTotal);
                        if (!((RadioButton) optionView).isChecked()) {
                            paidField.setText("" + saleList.netTotal);
                        }
                        try {
                            // The balance is paid minus the new total, written only to
                            // secondaryView.
                            secondaryView.setText("" + BigDecimal.valueOf(Double.parseDouble(paidField.getText().toString()) - saleList.netTotal).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue());
                        } catch (Exception unused4) {
                            saleList.coveredAmount = 0.0d;
                            saleList.balanceAmount = 0.0d;
                            secondaryView.setText("0");
                        }
                    } catch (Exception unused5) {
                    }
                }
                return;
            }
            default: {
                // In mode 2, optionView is the total field and extra the percentage field.
                TextView totalField = (EditText) optionView;
                EditText percentField = (EditText) extra;
                try {
                    // Only typing in inputField triggers the product; text set on it while another
                    // view has focus changes nothing.
                    if (inputField.isFocused()) {
                        try {
                            // For system code 12, or when sulink is set, a line whose stored
                            // product discount is above 0 gets amountView and secondaryView set to
                            // 0. The percentage field is cleared when it contains the fixed Arabic
                            // word. The resultView button is clicked, and the total is not
                            // recomputed.
                            if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sulink) {
                                SaleItemEditor saleItemEditor = (SaleItemEditor) this.owner;
                                if (saleItemEditor.adapter.items.get(saleItemEditor.position).getProductdisc() > 0.0d) {
                                    ((EditText) amountView).setText("0");
                                    ((EditText) secondaryView).setText("0");
                                    if (percentField.getText().toString().contains("بنسبة")) {
                                        percentField.setText("");
                                    }
                                    ((Button) resultView).callOnClick();
                                    return;
                                }
                            }
                        } catch (Exception unused) {
                        }
                        // The product is rounded half up; 3 times 2.5 with curnumber "2" gives
                        // 7.5.
                        totalField.setText("" + BigDecimal.valueOf(Double.valueOf(((EditText) detailView).getText().toString()).doubleValue() * Double.valueOf(inputField.getText().toString()).doubleValue()).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue());
                    }
                } catch (Exception unused2) {
                    // An unparsable value shows 0 as the total.
                    totalField.setText("0");
                }
                return;
            }
        }
    }
}
