/*
 * Handles the apply buttons of price dialogs, with the behaviour chosen by mode. Modes 0 and 1
 * read a price, a base quantity and a rate from the fields. They combine these with a value
 * supplied at construction into a weighted average and write it, rounded, to the result field. The
 * two modes differ only in which adapter amount holds the price. Mode 2, built from the tax
 * screen, only asks for confirmation and hands this listener to ReportHolder2.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.math.BigDecimal;
import melveno.mis.melveno.ReportHolder2;

public final class TaxApplyClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * A PurchaseEditClickListener2 in modes 0 and 1 and a TaxActivity in mode 2; onClick casts it
     * by mode.
     */
    public final Object context;
    public final EditText priceField;
    public final EditText baseField;
    public final EditText taxField;
    public final EditText resultField;
    /**
     * The outer Double in modes 0 and 1 and the apply Button in mode 2.
     */
    public final Object extra;

    // Price calculation; mode is 0 or 1
    public TaxApplyClickListener(PurchaseEditClickListener2 listener, EditText priceField, EditText baseField, EditText taxField, Double outerValue, EditText resultField, int mode) {
        this.mode = mode;
        this.context = listener;
        this.priceField = priceField;
        this.baseField = baseField;
        this.taxField = taxField;
        this.extra = outerValue;
        this.resultField = resultField;
    }

    // Confirmation dialog for applying the tax to all products
    public TaxApplyClickListener(TaxActivity activity, EditText priceField, EditText baseField, EditText taxField, EditText resultField, Button applyButton) {
        this.mode = 2;
        this.context = activity;
        this.priceField = priceField;
        this.baseField = baseField;
        this.taxField = taxField;
        this.resultField = resultField;
        this.extra = applyButton;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                Double outerValue0 = (Double) this.extra;
                EditText priceField0 = this.priceField;
                PurchaseEditClickListener2 listener0 = (PurchaseEditClickListener2) this.context;
                try {
                    // A positive price replaces runningTotal, zero or a negative value keeps the
                    // previous one, and unparsable text resets it to 0.
                    if (Double.parseDouble(priceField0.getText().toString()) > 0.0) {
                        listener0.adapter.totalPurch = Double.parseDouble(priceField0.getText().toString());
                    }
                } catch (Exception e) {
                    listener0.adapter.totalPurch = 0.0;
                }
                double base1 = CurrencyFormatter.DbUtil.readAmount(this.baseField);
                double rate1 = CurrencyFormatter.DbUtil.readAmount(this.taxField);
                try {
                    // Weighted average: (runningTotal × base + outer × rate) / (outer + base). For
                    // example, runningTotal 10, base 4, outer 6 and rate 15 give (40 + 90) / 10 =
                    // 13, shown as "13.00" when curnumber is "2". A zero denominator gives a
                    // non-finite value that BigDecimal rejects, so the result field is left
                    // unchanged.
                    double product = outerValue0 * rate1;
                    double total = listener0.adapter.totalPurch * base1 + product;
                    BigDecimal price = BigDecimal.valueOf(total / (outerValue0 + base1));
                    this.resultField.setText(price.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());
                } catch (Exception e2) {
                    // ignore
                }
                break;
            case 1:
                Double outerValue1 = (Double) this.extra;
                EditText priceField1 = this.priceField;
                PurchaseEditClickListener2 listener1 = (PurchaseEditClickListener2) this.context;
                try {
                    // Same as mode 0, with the adapter's totalAmount in place of runningTotal.
                    if (Double.parseDouble(priceField1.getText().toString()) > 0.0) {
                        listener1.adapter.totalAmount = Double.parseDouble(priceField1.getText().toString());
                    }
                } catch (Exception e) {
                    listener1.adapter.totalAmount = 0.0;
                }
                double base2 = CurrencyFormatter.DbUtil.readAmount(this.baseField);
                double rate2 = CurrencyFormatter.DbUtil.readAmount(this.taxField);
                try {
                    double product = outerValue1 * rate2;
                    double total = listener1.adapter.totalAmount * base2 + product;
                    BigDecimal price = BigDecimal.valueOf(total / (outerValue1 + base2));
                    this.resultField.setText(price.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());
                } catch (Exception e2) {
                    // ignore
                }
                break;
            default:
                // Mode 2 only shows the confirmation; the work happens when its positive button
                // runs ReportHolder2.
                AlertDialog.Builder builder = new AlertDialog.Builder((TaxActivity) this.context);
                builder.setTitle("MPOS");
                builder.setMessage("سيتم اضافه هذه الضريبة لجميع المنتجات");
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton("متابعة", new ReportHolder2(this, 5));
                builder.setNegativeButton("تراجع", new DialogActionListener(7));
                builder.show();
                break;
        }
    }
}
