/*
 * Click handler for the three price-level buttons of a sale-item editor; mode 0, 1 or any other
 * value reads product_price, product_price2 or product_price3. It looks up the chosen price of the
 * item at owner.position and writes it into the price field and the adapter. It records the level
 * in the adapter and clears discount and tax. It then recomputes the line total as price times
 * quantity, rounded to the currency decimal count. Any failure is swallowed, leaving the fields as
 * far as they got.
 */
package melveno.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.math.BigDecimal;

public final class PriceTypeClickListener implements View.OnClickListener {
    public final EditText priceField;
    public final SaleItemEditor owner;
    public final EditText quantityField;
    public final EditText totalField;
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final EditText discountField;
    public final EditText taxField;
    public final EditText percentField;
    /**
     * Selects which price column and level this listener applies: 0, 1, or anything else for the
     * third.
     */
    public final int mode;

    public PriceTypeClickListener(SaleItemEditor owner, EditText priceField, EditText quantityField, EditText totalField,
                           Button button1, Button button2, Button button3, EditText discountField,
                           EditText taxField, EditText percentField, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.priceField = priceField;
        this.quantityField = quantityField;
        this.totalField = totalField;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.discountField = discountField;
        this.taxField = taxField;
        this.percentField = percentField;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                try {
                    // The product id is quoted as text; returnnumber's result is turned into a
                    // string so the same text can go into the price field.
                    String query = "SELECT product_price  FROM tbl_products_trn where products_id='" + this.owner.adapter.items.get(this.owner.position).getProductID() + "'";
                    String priceText = "" + this.owner.adapter.dbTools.returnnumber(this.owner.adapter.context, query);
                    double newPrice = Double.parseDouble(priceText);
                    // These parses only check the quantity and decimal count. If either is not a
                    // number, the exception fires before any field is changed, so nothing on
                    // screen is modified.
                    Double.parseDouble(this.quantityField.getText().toString());
                    Integer.parseInt(MPOSStatic.curnumber);
                    this.priceField.setText(priceText);
                    this.owner.adapter.price = newPrice;
                    if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                        this.totalField.setText((this.owner.adapter.price * Double.parseDouble(this.quantityField.getText().toString())) + "");
                    }
                    // Both the level and the multiplier get the same value, 1 for this mode.
                    this.owner.adapter.priceLevel = this.owner.adapter.multiplier = 1;
                    this.button1.setTextColor(Color.RED);
                    this.button2.setTextColor(Color.BLACK);
                    this.button3.setTextColor(Color.BLACK);
                    // A new price level resets discount and tax to zero; the percent field is
                    // cleared only when it still shows its percentage label.
                    this.discountField.setText("0");
                    this.taxField.setText("0");
                    if (this.percentField.getText().toString().contains("بنسبة")) {
                        this.percentField.setText("");
                    }
                    // Rounds HALF_UP to curnumber decimals. For example, price 3.333, quantity 3
                    // and curnumber "2" give 9.999, which becomes 10.00 and is shown as "10.0".
                    BigDecimal bigdtotal = BigDecimal.valueOf(Double.valueOf(this.priceField.getText().toString()) * Double.valueOf(this.quantityField.getText().toString()));
                    bigdtotal = bigdtotal.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
                    this.totalField.setText(bigdtotal.doubleValue() + "");
                } catch (Exception e) {
                }
                break;
            }
            case 1: {
                try {
                    // Same steps as mode 0, but reads product_price2 and stores level 2.
                    String query = "SELECT product_price2  FROM tbl_products_trn where products_id='" + this.owner.adapter.items.get(this.owner.position).getProductID() + "'";
                    String priceText = "" + this.owner.adapter.dbTools.returnnumber(this.owner.adapter.context, query);
                    double newPrice = Double.parseDouble(priceText);
                    Double.parseDouble(this.quantityField.getText().toString());
                    Integer.parseInt(MPOSStatic.curnumber);
                    this.priceField.setText(priceText);
                    this.owner.adapter.price = newPrice;
                    if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                        this.totalField.setText((this.owner.adapter.price * Double.parseDouble(this.quantityField.getText().toString())) + "");
                    }
                    this.owner.adapter.priceLevel = this.owner.adapter.multiplier = 2;
                    this.button1.setTextColor(Color.RED);
                    this.button2.setTextColor(Color.BLACK);
                    this.button3.setTextColor(Color.BLACK);
                    this.discountField.setText("0");
                    this.taxField.setText("0");
                    if (this.percentField.getText().toString().contains("بنسبة")) {
                        this.percentField.setText("");
                    }
                    BigDecimal bigdtotal = BigDecimal.valueOf(Double.valueOf(this.priceField.getText().toString()) * Double.valueOf(this.quantityField.getText().toString()));
                    bigdtotal = bigdtotal.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
                    this.totalField.setText(bigdtotal.doubleValue() + "");
                } catch (Exception e) {
                }
                break;
            }
            default: {
                try {
                    // Same steps as mode 0, but reads product_price3 and stores level 3.
                    String query = "SELECT product_price3  FROM tbl_products_trn where products_id='" + this.owner.adapter.items.get(this.owner.position).getProductID() + "'";
                    String priceText = "" + this.owner.adapter.dbTools.returnnumber(this.owner.adapter.context, query);
                    double newPrice = Double.parseDouble(priceText);
                    Double.parseDouble(this.quantityField.getText().toString());
                    Integer.parseInt(MPOSStatic.curnumber);
                    this.priceField.setText(priceText);
                    this.owner.adapter.price = newPrice;
                    if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
                        this.totalField.setText((this.owner.adapter.price * Double.parseDouble(this.quantityField.getText().toString())) + "");
                    }
                    this.owner.adapter.priceLevel = this.owner.adapter.multiplier = 3;
                    this.button1.setTextColor(Color.RED);
                    this.button2.setTextColor(Color.BLACK);
                    this.button3.setTextColor(Color.BLACK);
                    this.discountField.setText("0");
                    this.taxField.setText("0");
                    if (this.percentField.getText().toString().contains("بنسبة")) {
                        this.percentField.setText("");
                    }
                    BigDecimal bigdtotal = BigDecimal.valueOf(Double.valueOf(this.priceField.getText().toString()) * Double.valueOf(this.quantityField.getText().toString()));
                    bigdtotal = bigdtotal.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
                    this.totalField.setText(bigdtotal.doubleValue() + "");
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
