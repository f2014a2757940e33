/*
 * Recomputes a sale line's price, discount and total, or a whole sale's net total and change, each
 * time watched text changes, by reading and rewriting a set of Android text widgets. The
 * constructor used sets the owner and the mode. The SaleList form always gives mode 3, the
 * SaleItemEditor form takes its mode as an argument, and onTextChanged dispatches on that mode.
 * Results go back into the same widgets and into shared state on the editor's adapter or on
 * SaleList. Amounts are rounded half-up to the number of decimal places in MPOSStatic.curnumber,
 * and parse or query failures are caught inside each branch.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * مستمع نصوص مشترك لحقول النسبة والسعر والخصم والإجمالي في شاشات البيع.
 * يحدد {@code mode} طريقة إعادة الحساب عند تغيّر النص.
 */
public final class SaleFieldWatcher implements TextWatcher {

    /**
     * Selects the branch of onTextChanged. Mode 0 prices a line from a typed unit price, mode 1
     * from a typed discount amount, mode 2 delegates to recalculate for a discount percentage, and
     * any other value works on the whole SaleList.
     */
    public final int mode;
    /**
     * Either a SaleList or a SaleItemEditor. Each branch casts it outside its try blocks, so a
     * mode that does not match the stored owner type throws ClassCastException out of the watcher.
     */
    public final Object owner;
    /**
     * The field whose text drives every recalculation. Its meaning differs by mode: a unit price
     * in mode 0, a discount amount in mode 1, a percentage in mode 2, and an amount added to or
     * subtracted from the sale total in the SaleList mode.
     */
    public final EditText percentField;
    /**
     * Which widget each of these fields holds depends on the constructor and the mode, as the
     * branches below write different results into them.
     */
    public final TextView priceField;
    /**
     * In the SaleList constructor this holds a RadioButton, which the SaleList branch casts back
     * to read its checked state.
     */
    public final TextView discountField;
    public final EditText qtyField;
    public final EditText totalField;
    public final TextView discountLabel;

    public SaleFieldWatcher(SaleList saleList, EditText perText, EditText whatEditText,
                            TextView priceLabel, RadioButton typeBtn,
                            EditText discountEdit, TextView taxLabel) {
        // The SaleList form is fixed to mode 3, which falls to the default branch of
        // onTextChanged.
        this.mode = 3;
        this.owner = saleList;
        this.percentField = perText;
        this.qtyField = whatEditText;
        this.priceField = priceLabel;
        this.discountField = typeBtn;
        this.totalField = discountEdit;
        this.discountLabel = taxLabel;
    }

    public SaleFieldWatcher(SaleItemEditor saleItemEditor, EditText percentEditText, EditText qtyEditText,
                            EditText totalEditText, EditText unitPriceEditText, EditText discountEditText,
                            EditText discountLabelTextView, int mode) {
        // Stored as given. Values other than 0, 1 and 2 reach the SaleList branch, whose cast of
        // this editor owner fails.
        this.mode = mode;
        this.owner = saleItemEditor;
        this.percentField = percentEditText;
        this.qtyField = qtyEditText;
        this.totalField = totalEditText;
        this.priceField = unitPriceEditText;
        this.discountField = discountEditText;
        this.discountLabel = discountLabelTextView;
    }

    private void onPercentChanged(Editable s) {
    }

    private void onQuantityChanged(Editable s) {
    }

    private void onTotalChanged(Editable s) {
    }

    private void onPriceTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void onDiscountFieldChanged(CharSequence s, int start, int before, int count) {
    }

    private void onDiscountTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void onTotalTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void onAmountChanged(Editable s) {
    }

    /**
     * Mode 2 treats percentField as a discount percentage of the unit price, or of the line total
     * when the trimmed system code is 12 or 6. It writes the discounted price, the discount
     * amount, a label and the new total. For example, at scale 2 with quantity 3, a price of 50 at
     * 10% gives discount 5.00, price 45.00, the label خصم: مبلغ 5.00 بنسبة 10% and a total of
     * 135.0. The four parameters are not read.
     */
    private void recalculate(CharSequence s, int start, int before, int count) {
        SaleItemEditor e = (SaleItemEditor) owner;
        try {
            // Nothing is recalculated unless percentField has focus.
            if (percentField.isFocused()) {
                try {
                    // For system code 12 or 6 the total is first reset to the undiscounted adapter
                    // price times quantity, because the discount below is taken from that total.
                    if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                        totalField.setText(e.adapter.price * Double.parseDouble(qtyField.getText().toString()) + "");
                    }
                    try {
                        // An empty percentage is replaced by 0, and the unit price is reloaded
                        // from tbl_products_trn for the adapter's price level. Levels 3 and 2 pick
                        // product_price3 and product_price2, and any other level picks
                        // product_price. The method returns once the undiscounted price is
                        // restored.
                        if (percentField.getText().toString().length() < 1) {
                            percentField.setText("0");
                            String sel = "product_price";
                            if (e.adapter.priceLevel == 3) sel = "product_price3";
                            else if (e.adapter.priceLevel == 2) sel = "product_price2";
                            // The product is the adapter row at the editor's position.
                            Double x = e.adapter.tools.returnnumber(e.adapter.context, "SELECT " + sel
                                    + "  FROM tbl_products_trn where products_id='"
                                    + e.adapter.items.get(e.position).getProductID() + "'");
                            // The reloaded price is stored back on the adapter, so later
                            // recalculations start from the undiscounted price.
                            e.adapter.price = x;
                            priceField.setText(e.adapter.price.toString());
                            if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                                totalField.setText(BigDecimal.valueOf(e.adapter.price * Double.parseDouble(qtyField.getText().toString()))
                                        .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue() + "");
                            }
                            return;
                        }
                    } catch (Exception ex) {
                        // Any failure in the emptiness check takes the same reset-and-return path.
                        percentField.setText("0");
                        String sel = "product_price";
                        if (e.adapter.priceLevel == 3) sel = "product_price3";
                        else if (e.adapter.priceLevel == 2) sel = "product_price2";
                        Double x = e.adapter.tools.returnnumber(e.adapter.context, "SELECT " + sel
                                + "  FROM tbl_products_trn where products_id='"
                                + e.adapter.items.get(e.position).getProductID() + "'");
                        e.adapter.price = x;
                        priceField.setText(e.adapter.price.toString());
                        if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                            totalField.setText(e.adapter.price * Double.parseDouble(qtyField.getText().toString()) + "");
                        }
                        return;
                    }

                    // y is the base the discount is taken from: the adapter price, or for codes 12
                    // and 6 the line total.
                    Double y = e.adapter.price;
                    if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                        y = Double.parseDouble(totalField.getText().toString());
                        // With tax-inclusive pricing, the total is divided by the string
                        // taxDivisor returns for the product's tax percentage. That percentage
                        // stays 0 when the lookup fails. The discount then applies to the pre-tax
                        // amount.
                        if (MPOSStatic.Switchtaxin) {
                            double x = 0;
                            try {
                                x = Double.parseDouble(e.adapter.tools.returnvalue(
                                        e.adapter.context,
                                        "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                                                + e.adapter.items.get(e.position).getProductID() + "'"));
                            } catch (Exception ex) {
                            }
                            y = Double.parseDouble(totalField.getText().toString())
                                    / Double.parseDouble(SaleListAdapter.taxDivisor(e.adapter, x));
                        }
                    }
                    // x is the discount amount, y × percent / 100, and z is what remains. For
                    // example, y 200 with percent 15 gives x 30 and z 170.
                    BigDecimal x = BigDecimal.valueOf(y / 100 * Double.valueOf(percentField.getText().toString()));
                    double z = y - (y / 100 * Double.valueOf(percentField.getText().toString()));
                    if ((MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6"))
                            && MPOSStatic.Switchtaxin) {
                        try {
                            double taxper = Double.parseDouble(e.adapter.tools.returnvalue(
                                    e.adapter.context,
                                    "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                                            + e.adapter.items.get(e.position).getProductID() + "'"));
                        } catch (Exception ex) {
                        }
                    }
                    BigDecimal discountValue = BigDecimal.valueOf(z);
                    // setScale with half-up rounding keeps MPOSStatic.curnumber decimal
                    // places. A non-numeric curnumber throws, and the outer catch silently stops
                    // the rest of the recalculation.
                    priceField.setText(discountValue.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString() + "");
                    if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                        // For codes 12 or 6, z is the discounted line total. The unit price is
                        // recovered as total / quantity and, with tax-inclusive pricing, grossed
                        // up by the product tax percent. For example, 170 over quantity 2 at 15%
                        // gives 85, then 97.75.
                        totalField.setText(discountValue.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString() + "");
                        try {
                            double pp = BigDecimal.valueOf(
                                    Double.valueOf(totalField.getText().toString()) / Double.valueOf(qtyField.getText().toString()))
                                    .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                            if (MPOSStatic.Switchtaxin) {
                                double taxhold = 0;
                                try {
                                    taxhold = Double.parseDouble(e.adapter.tools.returnvalue(
                                            e.adapter.context,
                                            "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                                                    + e.adapter.items.get(e.position).getProductID() + "'"));
                                } catch (Exception ex) {
                                }
                                pp = pp + ((pp / 100) * taxhold);
                            }
                            priceField.setText(BigDecimal.valueOf(pp).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue() + "");
                        } catch (Exception e1) {
                        }
                    }
                    discountField.setText(""
                            + x.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());
                    // The label is built after discountField is set, so it shows the rounded
                    // amount.
                    discountLabel.setText("خصم: مبلغ " + discountField.getText().toString() + " بنسبة "
                            + percentField.getText().toString() + "%");
                    try {
                        // The total is rebuilt from the price just written times the quantity. If
                        // either is not numeric, the total shows 0.
                        BigDecimal total = BigDecimal.valueOf(Double.valueOf(priceField.getText().toString())
                                * Double.valueOf(qtyField.getText().toString()));
                        totalField.setText(total.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                                .doubleValue() + "");
                    } catch (Exception ex1) {
                        totalField.setText("0");
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * All recalculation happens in onTextChanged; the before and after callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Dispatches on mode, and every branch returns after its own work.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                SaleItemEditor editor = (SaleItemEditor) owner;
                double total;
                try {
                    // Mode 0 treats percentField as a unit price. The price is stored on the
                    // adapter, with a non-number replaced by 0, and multiplied by the quantity
                    // into the total. For example, 2.5 × 4 at scale 2 shows 10.0, because
                    // doubleValue drops trailing zeros.
                    if (percentField.isFocused()) {
                        try {
                            editor.adapter.price = Double.parseDouble(percentField.getText().toString());
                            Double.parseDouble(percentField.getText().toString());
                        } catch (Exception ex) {
                            percentField.setText("0");
                        }
                        total = Double.valueOf(percentField.getText().toString())
                                * Double.valueOf(qtyField.getText().toString());
                        BigDecimal totalV = BigDecimal.valueOf(total);
                        totalField.setText(totalV.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                                .doubleValue() + "");
                        // The price and discount fields are zeroed, since a typed price replaces
                        // any discount.
                        priceField.setText("0");
                        discountField.setText("0");
                        // A leftover discount label, recognised by the word بنسبة, is cleared.
                        if (discountLabel.getText().toString().contains("بنسبة")) {
                            discountLabel.setText("");
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a non-numeric quantity or curnumber, shows a total of
                    // 0.
                    totalField.setText("0");
                }
                return;
            }
            // Mode 1 treats percentField as a discount amount. Here discountField receives the
            // discounted unit price, priceField the label text and discountLabel the percentage.
            case 1: {
                SaleItemEditor editor = (SaleItemEditor) owner;
                try {
                    if (percentField.isFocused()) {
                        try {
                            // For codes 12 or 6 the total is reset to the undiscounted price times
                            // quantity, which becomes the base below.
                            if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                                totalField.setText(editor.adapter.price * Double.parseDouble(qtyField.getText().toString()) + "");
                            }
                            try {
                                // A zero, negative or unparsable amount clears the label, reloads
                                // the list price for the price level into discountField and
                                // returns. An unparsable amount is also reset to 0.
                                if (Double.parseDouble(percentField.getText().toString()) <= 0) {
                                    priceField.setText("");
                                    String sel = "product_price";
                                    if (editor.adapter.priceLevel == 3) sel = "product_price3";
                                    else if (editor.adapter.priceLevel == 2) sel = "product_price2";
                                    Double x = editor.adapter.tools.returnnumber(editor.adapter.context, "SELECT " + sel
                                            + "  FROM tbl_products_trn where products_id='"
                                            + editor.adapter.items.get(editor.position).getProductID() + "'");
                                    editor.adapter.price = x;
                                    discountField.setText(editor.adapter.price.toString());
                                    if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                                        totalField.setText(BigDecimal.valueOf(editor.adapter.price * Double.parseDouble(qtyField.getText().toString()))
                                                .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue() + "");
                                    }
                                    return;
                                }
                            } catch (Exception ex) {
                                percentField.setText("0");
                                priceField.setText("");
                                String sel = "product_price";
                                if (editor.adapter.priceLevel == 3) sel = "product_price3";
                                else if (editor.adapter.priceLevel == 2) sel = "product_price2";
                                Double x = editor.adapter.tools.returnnumber(editor.adapter.context, "SELECT " + sel
                                        + "  FROM tbl_products_trn where products_id='"
                                        + editor.adapter.items.get(editor.position).getProductID() + "'");
                                editor.adapter.price = x;
                                discountField.setText(editor.adapter.price.toString());
                                if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                                    totalField.setText(editor.adapter.price * Double.parseDouble(qtyField.getText().toString()) + "");
                                }
                                return;
                            }

                            // w is the base price. tax starts as the typed amount and, with
                            // tax-inclusive pricing, is divided by taxDivisor(adapter, 0.0) so it
                            // can be subtracted from a pre-tax base.
                            Double w = editor.adapter.price;
                            double tax = Double.parseDouble(percentField.getText().toString());
                            if (MPOSStatic.Switchtaxin) {
                                tax = tax / Double.parseDouble(SaleListAdapter.taxDivisor(editor.adapter, 0.0));
                            }
                            if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                                w = Double.parseDouble(totalField.getText().toString());
                                if (MPOSStatic.Switchtaxin) {
                                    double x = 0;
                                    try {
                                        x = Double.parseDouble(editor.adapter.tools.returnvalue(
                                                editor.adapter.context,
                                                "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                                                        + editor.adapter.items.get(editor.position).getProductID() + "'"));
                                    } catch (Exception ex) {
                                    }
                                    w = Double.parseDouble(totalField.getText().toString())
                                            / Double.parseDouble(SaleListAdapter.taxDivisor(editor.adapter, x));
                                }
                            }
                            // z is the new unit price, and xx is the raw typed amount as a percent
                            // of w. For example, w 80 and amount 8 give z 72 and xx 10, and with
                            // quantity 2 the total becomes 144.0. If w is 0, xx is infinite,
                            // BigDecimal.valueOf throws, and the branch stops before writing
                            // anything further.
                            BigDecimal z = BigDecimal.valueOf(w - tax);
                            BigDecimal xx = BigDecimal.valueOf(
                                    Double.parseDouble(percentField.getText().toString()) / w * 100);
                            if ((MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6"))
                                    && MPOSStatic.Switchtaxin) {
                                try {
                                    double taxhold = Double.parseDouble(editor.adapter.tools.returnvalue(
                                            editor.adapter.context,
                                            "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                                                    + editor.adapter.items.get(editor.position).getProductID() + "'"));
                                } catch (Exception ex) {
                                }
                            }
                            discountField.setText(z.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString() + "");
                            // For codes 12 or 6, z is a line total. The unit price written to
                            // discountField becomes total / quantity, grossed up by the product
                            // tax percent when prices include tax.
                            if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                                totalField.setText(z.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString() + "");
                                try {
                                    double pp = BigDecimal.valueOf(
                                            Double.valueOf(totalField.getText().toString()) / Double.valueOf(qtyField.getText().toString()))
                                            .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                                    if (MPOSStatic.Switchtaxin) {
                                        double taxhold = 0;
                                        try {
                                            taxhold = Double.parseDouble(editor.adapter.tools.returnvalue(
                                                    editor.adapter.context,
                                                    "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                                                            + editor.adapter.items.get(editor.position).getProductID() + "'"));
                                        } catch (Exception ex) {
                                        }
                                        pp = pp + ((pp / 100) * taxhold);
                                    }
                                    discountField.setText(BigDecimal.valueOf(pp).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue() + "");
                                } catch (Exception e1) {
                                }
                            }
                            priceField.setText("خصم: مبلغ " + percentField.getText().toString() + " بنسبة "
                                    + xx.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString() + "%");
                            discountLabel.setText(xx.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());
                            try {
                                // The total is rebuilt from the unit price just written to
                                // discountField times the quantity, and falls back to 0 on a parse
                                // failure.
                                BigDecimal total = BigDecimal.valueOf(Double.valueOf(discountField.getText().toString())
                                        * Double.valueOf(qtyField.getText().toString()));
                                totalField.setText(total.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                                        .doubleValue() + "");
                            } catch (Exception ex) {
                                totalField.setText("0");
                            }
                            try {
                                if (Double.parseDouble(percentField.getText().toString()) == 0) {
                                    priceField.setText("");
                                }
                            } catch (Exception ex) {
                                priceField.setText("");
                            }
                        } catch (Exception ex) {
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 2: {
                recalculate(s, start, before, count);
                return;
            }
            default: {
                // The SaleList branch also runs without focus when tax handling is off.
                SaleList sl = (SaleList) owner;
                try {
                    try {
                        // A non-numeric percentField is reset to 0 before use.
                        Double.parseDouble(percentField.getText().toString());
                    } catch (Exception ex) {
                        percentField.setText("0");
                    }
                    boolean rdb = MPOSStatic.taxactive;
                    // Java groups this condition as (!taxactive && !Switchtaxin) || !Switchtax.
                    // Without tax handling, the amount paid is totalField plus percentField, and
                    // the change is paid minus the stored netTotal. For example, 100 + 20 against
                    // a net of 115 gives change 5.0.
                    if (!rdb && !MPOSStatic.Switchtaxin || !MPOSStatic.Switchtax) {
                        sl.paidAmount = Double.parseDouble(totalField.getText().toString())
                                + Double.parseDouble(percentField.getText().toString());
                        BigDecimal totalV = BigDecimal.valueOf(sl.paidAmount - sl.netTotal);
                        sl.changeAmount = totalV.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                        discountLabel.setText(String.valueOf(sl.changeAmount));
                    } else {
                        // With tax handling, the sale total is rebuilt only while percentField has
                        // focus, and qtyField is set to 0 first.
                        if (percentField.isFocused()) {
                            qtyField.setText("0");
                            double TaxPer = 0.0;
                            try {
                                // The tax percent comes from tax code 1 and stays 0 if the lookup
                                // fails.
                                TaxPer = sl.tools.returnnumber(sl.getApplicationContext(),
                                        "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
                            } catch (Exception ex) {
                            }
                            double val = 0;
                            try {
                                // Sums price × quantity over the first adapter.getCount() entries
                                // of SaleList.arraylist, so that list must hold at least that many
                                // entries. Any parse or index failure skips the rest of this block
                                // and leaves netTotal unchanged.
                                for (int i = 0; i < SaleList.adapter.getCount(); i++) {
                                    double k = Double.parseDouble(SaleList.arraylist.get(i).getProductPrice().toString());
                                    double q = Double.parseDouble(SaleList.arraylist.get(i).getProductQ().toString());
                                    double p = k * q;
                                    val += p;
                                }
                                double taxhold;
                                // With tax-inclusive prices, the sum is first reduced to its
                                // pre-tax value through SaleList.taxDivisor.
                                if (MPOSStatic.Switchtaxin) {
                                    val = val / Double.parseDouble(SaleList.taxDivisor(TaxPer));
                                    taxhold = Double.parseDouble(percentField.getText().toString());
                                } else {
                                    taxhold = Double.parseDouble(percentField.getText().toString());
                                }
                                // The typed amount is a discount taken before tax is added. For
                                // example, items 2 × 30 and 1 × 40 give 100; less 10 is 90, and
                                // 15% tax gives a netTotal of 103.5.
                                val = val - taxhold;
                                val = val + ((val / 100) * TaxPer);
                                sl.netTotal = BigDecimal.valueOf(val).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                                priceField.setText(sl.netTotal + "");
                                // The paid field is overwritten with the new net only while the
                                // RadioButton is unchecked. When it is checked, the typed paid
                                // amount stays and the change below reflects it.
                                if (!((RadioButton) discountField).isChecked()) {
                                    totalField.setText(sl.netTotal + "");
                                }
                                sl.paidAmount = 0;
                                // The change is whatever totalField now holds minus the new net,
                                // shown in discountLabel.
                                sl.paidAmount = Double.parseDouble(totalField.getText().toString());
                                BigDecimal totalV = BigDecimal.valueOf(sl.paidAmount - sl.netTotal);
                                sl.changeAmount = totalV.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                                discountLabel.setText(String.valueOf(sl.changeAmount));
                            } catch (Exception ex) {
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure not caught inside, such as a non-numeric total in the first
                    // case, zeroes the paid and change amounts.
                    sl.paidAmount = 0;
                    sl.changeAmount = 0;
                    discountLabel.setText("0");
                }
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
