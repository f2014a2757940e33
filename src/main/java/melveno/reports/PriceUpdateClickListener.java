/*
 * Turns the screen's chosen options into an SQL SET clause for the price columns, stores it in the
 * screen's priceClause, and then asks the user to confirm. Three modes are tried in turn: a fixed
 * amount added or subtracted, a conversion from an old exchange rate to a new one, and a
 * percentage change. Each mode targets either the product_price columns or price_cost. For product
 * prices, later checks of price2Check and price3Check overwrite earlier strings, so the last true
 * test decides whether product_price2 and product_price3 are included. If a group is picked,
 * groupFilter gets a WHERE on grouping_id before the confirmation dialog appears.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

// Builds the price update clause from the chosen options and asks for confirmation
public final class PriceUpdateClickListener implements View.OnClickListener {
    /**
     * Screen that owns priceClause, groupFilter, price2Check, price3Check, protype,
     * newvaluen and converter, all of which onClick reads or writes.
     */
    public final propricechange screen;
    public final RadioButton applyRadio;
    /**
     * Holds the fixed amount, the new exchange rate or the percentage, depending on which mode
     * radio is checked.
     */
    public final EditText amountText;
    public final RadioButton productPriceRadio;
    public final RadioButton priceCostRadio;
    public final RadioButton addRadio;
    public final RadioButton subtractRadio;
    public final RadioButton exchangeRateRadio;
    /**
     * Old exchange rate; it must be above zero before a conversion clause is built.
     */
    public final EditText oldRateText;
    public final RadioButton percentRadio;

    public PriceUpdateClickListener(propricechange screen, RadioButton applyRadio, EditText amountText, RadioButton productPriceRadio, RadioButton priceCostRadio, RadioButton addRadio, RadioButton subtractRadio, RadioButton exchangeRateRadio, EditText oldRateText, RadioButton percentRadio) {
        this.screen = screen;
        this.applyRadio = applyRadio;
        this.amountText = amountText;
        this.productPriceRadio = productPriceRadio;
        this.priceCostRadio = priceCostRadio;
        this.addRadio = addRadio;
        this.subtractRadio = subtractRadio;
        this.exchangeRateRadio = exchangeRateRadio;
        this.oldRateText = oldRateText;
        this.percentRadio = percentRadio;
    }

    @Override
    public void onClick(View view) {
        Double newRate;
        try {
            if (this.applyRadio.isChecked()) {
                // parseDouble throws on empty or non-numeric text; that is handled by the catch,
                // which resets the field to "0".
                if (Double.parseDouble(this.amountText.getText().toString().trim()) <= 0.0) {
                    ErrorTip.show(this.amountText, "ادخل المبلغ");
                    this.amountText.requestFocus();
                    return;
                }
                Double valueOf1 = Double.valueOf(this.amountText.getText().toString());
                // These base clauses change nothing; they stand only if neither add nor subtract
                // is checked.
                if (this.productPriceRadio.isChecked()) {
                    this.screen.priceClause = "product_price=product_price";
                }
                if (this.priceCostRadio.isChecked()) {
                    this.screen.priceClause = "price_cost=price_cost";
                }
                // Example: amount 5 with price2Check off and price3Check on yields
                // "product_price=product_price+ 5.0,product_price3=product_price3+ 5.0 ", because
                // a Double concatenates as 5.0.
                if (this.addRadio.isChecked() && this.productPriceRadio.isChecked()) {
                    this.screen.priceClause += "+" + valueOf1;
                    // Starts from all three price columns; the tests below replace the whole
                    // string rather than trimming it.
                    this.screen.priceClause = "product_price=product_price+ " + valueOf1 + " ,product_price2=product_price2+ " + valueOf1 + ",product_price3=product_price3+ " + valueOf1 + " ";
                    if (!this.screen.price2Check.isChecked()) {
                        this.screen.priceClause = "product_price=product_price+ " + valueOf1 + ",product_price3=product_price3+ " + valueOf1 + " ";
                    }
                    if (!this.screen.price3Check.isChecked()) {
                        this.screen.priceClause = "product_price=product_price+ " + valueOf1 + ",product_price2=product_price2+ " + valueOf1 + "  ";
                    }
                    // This test must come last: when both boxes are off, both earlier tests also
                    // match, and only this overwrite leaves product_price alone.
                    if (!this.screen.price2Check.isChecked() && !this.screen.price3Check.isChecked()) {
                        this.screen.priceClause = "product_price=product_price+ " + valueOf1 + "  ";
                    }
                }
                if (this.subtractRadio.isChecked() && this.productPriceRadio.isChecked()) {
                    this.screen.priceClause = "product_price=product_price- " + valueOf1 + ",product_price2=product_price2- " + valueOf1 + ",product_price3=product_price3- " + valueOf1 + "  ";
                    if (!this.screen.price2Check.isChecked()) {
                        this.screen.priceClause = "product_price=product_price- " + valueOf1 + ",product_price3=product_price3- " + valueOf1 + "  ";
                    }
                    if (!this.screen.price3Check.isChecked()) {
                        this.screen.priceClause = "product_price=product_price- " + valueOf1 + ",product_price2=product_price2- " + valueOf1 + "  ";
                    }
                    if (!this.screen.price2Check.isChecked() && !this.screen.price3Check.isChecked()) {
                        this.screen.priceClause = "product_price=product_price- " + valueOf1 + "  ";
                    }
                }
                // Cost has a single column, so price2Check and price3Check play no part here.
                if (this.priceCostRadio.isChecked()) {
                    this.screen.priceClause = "price_cost=price_cost";
                    if (this.addRadio.isChecked()) {
                        this.screen.priceClause = "price_cost=price_cost+ " + valueOf1 + "  ";
                    }
                    if (this.subtractRadio.isChecked()) {
                        this.screen.priceClause = "price_cost=price_cost- " + valueOf1 + "  ";
                    }
                }
            }
            if (this.exchangeRateRadio.isChecked()) {
                // The old rate is checked before the new rate, so only one tip shows at a time.
                if (Double.parseDouble(this.oldRateText.getText().toString().trim()) <= 0.0) {
                    ErrorTip.show(this.oldRateText, "سعر الصرف القديم غير مسجل يجب تسجيله اولا");
                    this.oldRateText.requestFocus();
                    return;
                } else if (Double.parseDouble(this.amountText.getText().toString().trim()) <= 0.0) {
                    ErrorTip.show(this.amountText, "ادخل سعر الصرف الجديد");
                    this.amountText.requestFocus();
                    return;
                } else {
                    Double oldRate = Double.valueOf(this.oldRateText.getText().toString());
                    newRate = Double.valueOf(this.amountText.getText().toString());
                    if (this.productPriceRadio.isChecked()) {
                        // Each price is divided by the old rate, multiplied by the new rate, and
                        // rounded to MPOSStatic.curnumber places. Example: old 1500, new 1600 and
                        // curnumber 2 turn a price of 3000 into round(((3000/1500.0)*1600.0),2) =
                        // 3200.
                        this.screen.priceClause = "product_price=round(((product_price/" + oldRate + ")*" + newRate + ")," + MPOSStatic.curnumber + ") ,product_price2=round(((product_price2/" + oldRate + ")*" + newRate + ")," + MPOSStatic.curnumber + ") ,product_price3= round(((product_price3/" + oldRate + ")*" + newRate + ")," + MPOSStatic.curnumber + ")  ";
                        if (!this.screen.price2Check.isChecked()) {
                            this.screen.priceClause = "product_price= round(((product_price/" + oldRate + ")*" + newRate + ")," + MPOSStatic.curnumber + ") ,product_price3=round(((product_price3/" + oldRate + ")*" + newRate + ")," + MPOSStatic.curnumber + ") ";
                        }
                        if (!this.screen.price3Check.isChecked()) {
                            this.screen.priceClause = "product_price=round(((product_price/" + oldRate + ")*" + newRate + ")," + MPOSStatic.curnumber + ") ,product_price2=round(((product_price2/" + oldRate + ")*" + newRate + ")," + MPOSStatic.curnumber + ") ";
                        }
                        if (!this.screen.price2Check.isChecked() && !this.screen.price3Check.isChecked()) {
                            this.screen.priceClause = "product_price=round(((product_price/" + oldRate + ")*" + newRate + ")," + MPOSStatic.curnumber + ") ";
                        }
                    }
                    if (this.priceCostRadio.isChecked()) {
                        this.screen.priceClause = "price_cost=round(((price_cost/" + oldRate + ")*" + newRate + ")," + MPOSStatic.curnumber + ")  ";
                    }
                    // When savedExchangeRate is below 1.0, the old rate as typed is inserted into
                    // tbl_invexchangerate_log while the clause is built, before the user confirms.
                    if (this.screen.newvaluen < 1.0) {
                        this.screen.converter.execSQL(this.screen.getApplicationContext(), "INSERT INTO tbl_invexchangerate_log ( exchangerate)VALUES (" + this.oldRateText.getText().toString() + ")");
                    }
                }
            }
            if (this.percentRadio.isChecked()) {
                // The percentage must lie in the range (0, 100], so 100 is accepted and 0 is not.
                if (Double.parseDouble(this.amountText.getText().toString().trim()) <= 0.0 || Double.parseDouble(this.amountText.getText().toString().trim()) > 100.0) {
                    ErrorTip.show(this.amountText, "النسبه غير صحيحه");
                    this.amountText.requestFocus();
                    return;
                }
                Double valueOf2 = Double.valueOf(this.amountText.getText().toString());
                if (this.productPriceRadio.isChecked()) {
                    this.screen.priceClause = "product_price=product_price";
                    if (this.addRadio.isChecked()) {
                        // CAST to FLOAT keeps integer columns from being divided as integers.
                        // Example: price 200 and 10 percent give 200 + (200.0/100.0)*10.0 = 220.
                        this.screen.priceClause = "product_price=product_price+ ((CAST(product_price AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT),product_price2=product_price2+ ((CAST(product_price2 AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT),product_price3=product_price3+ ((CAST(product_price3 AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT) ";
                        if (!this.screen.price2Check.isChecked()) {
                            this.screen.priceClause = "product_price=product_price+ ((CAST(product_price AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT),product_price3=product_price3+ ((CAST(product_price3 AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT) ";
                        }
                        if (!this.screen.price3Check.isChecked()) {
                            this.screen.priceClause = "product_price=product_price+ ((CAST(product_price AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT),product_price2=product_price2+ ((CAST(product_price2 AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT)  ";
                        }
                        if (!this.screen.price2Check.isChecked() && !this.screen.price3Check.isChecked()) {
                            this.screen.priceClause = "product_price=product_price+ ((CAST(product_price AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT)   ";
                        }
                    }
                    if (this.subtractRadio.isChecked()) {
                        // Same column selection as the add branch, with each column reduced by its
                        // percentage share, so 10 percent of 200 leaves 180.
                        this.screen.priceClause = "product_price=product_price- ((CAST(product_price AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT),product_price2=product_price2- ((CAST(product_price2 AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT),product_price3=product_price3- ((CAST(product_price3 AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT)  ";
                        if (!this.screen.price2Check.isChecked()) {
                            this.screen.priceClause = "product_price=product_price- ((CAST(product_price AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT),product_price3=product_price3- ((CAST(product_price3 AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT)  ";
                        }
                        if (!this.screen.price3Check.isChecked()) {
                            this.screen.priceClause = "product_price=product_price- ((CAST(product_price AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT),product_price2=product_price2- ((CAST(product_price2 AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT)  ";
                        }
                        if (!this.screen.price2Check.isChecked() && !this.screen.price3Check.isChecked()) {
                            this.screen.priceClause = "product_price=product_price- ((CAST(product_price AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT)  ";
                        }
                    }
                }
                if (this.priceCostRadio.isChecked()) {
                    this.screen.priceClause = "price_cost=price_cost";
                    if (this.addRadio.isChecked()) {
                        this.screen.priceClause = "price_cost=price_cost+ ((CAST(price_cost AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT) ";
                    }
                    if (this.subtractRadio.isChecked()) {
                        this.screen.priceClause = "price_cost=price_cost- ((CAST(price_cost AS FLOAT)  / CAST(100 AS FLOAT))) * CAST(" + valueOf2 + " AS FLOAT) ";
                    }
                }
            }
        } catch (Exception e) {
            // Only amountText is reset; priceClause keeps whatever value it held before this
            // click.
            this.amountText.setText("0");
            return;
        }
        // Position 0 in the spinner means no group, and groupFilter then keeps its earlier value.
        // If the lookup throws, the filter is cleared so the update covers all groups.
        if (this.screen.protype.getSelectedItemPosition() > 0) {
            try {
                // quotes in the group name are doubled so the literal stays intact
                this.screen.groupFilter = " where grouping_id=" + this.screen.converter.returnvalue(this.screen.getApplicationContext(), "select grouping_id from tbl_grouping_cod where grouping_name='" + this.screen.protype.getSelectedItem().toString().replace("'", "''") + "'");
            } catch (Exception e2) {
                this.screen.groupFilter = "";
            }
        }
        // The dialog appears even when no mode was checked, so confirmation acts on the current
        // priceClause.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.screen);
        builder.setTitle("MPOS");
        builder.setMessage("سيتم تعديل الاسعار هل تريد المتابعه ");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // The confirm listener receives this listener, so it can reach the screen's priceClause
        // and groupFilter.
        builder.setPositiveButton(R.string.txtresume, new ConfirmClickListener(this, 8));
        builder.setNegativeButton(R.string.txtback, new DialogDismissListener5(4));
        builder.show();
    }
}
