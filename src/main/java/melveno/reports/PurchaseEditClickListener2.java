/*
 * Opens an edit dialog for one purchase line and fills it from two sources: the line item held in
 * adapter.items and the stored quantity, cost and price read from tbl_products_trn for the same
 * product. The old and new values sit side by side, and each field gets a listener that recomputes
 * its related fields. The dialog shares state with other handlers through the adapter:
 * actionButton is stored there, and totalAmount is reset there. The positive button hands every
 * edited field to PurchaseEditConfirmListener, and the negative button goes to DialogClickListener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public final class PurchaseEditClickListener2 implements View.OnClickListener {
    public final PurchaseslistAdapter adapter;
    /**
     * Index into adapter.items that is read again for every field below, so the list must still
     * hold this index when the click happens.
     */
    public final int position;

    public PurchaseEditClickListener2(PurchaseslistAdapter adapter, int paramInt) {
        this.adapter = adapter;
        this.position = paramInt;
    }

    @Override   // android.view.View$OnClickListener
    public final void onClick(View paramView) {
        // Inflated with a null parent because the AlertDialog built below supplies the container
        // through setView.
        View editText = adapter.inflater.inflate(R.layout.purchasesdialglayout, null);
        EditText amount = (EditText) editText.findViewById(R.id.txtamount);
        EditText amountold = (EditText) editText.findViewById(R.id.txtamountold);
        EditText price = (EditText) editText.findViewById(R.id.txtprice);
        EditText price2 = (EditText) editText.findViewById(R.id.txtprice2);
        EditText price3 = (EditText) editText.findViewById(R.id.txtprice3);
        EditText calc = (EditText) editText.findViewById(R.id.txtpricecalc);
        EditText sale = (EditText) editText.findViewById(R.id.txtsale);
        EditText priceold = (EditText) editText.findViewById(R.id.txtpriceo);
        EditText saleold = (EditText) editText.findViewById(R.id.txtsaleo);
        EditText salecala = (EditText) editText.findViewById(R.id.txtsalecalc);
        EditText amountcost = (EditText) editText.findViewById(R.id.txtamountcost);
        TextView txtnewsalep = (TextView) editText.findViewById(R.id.txtnewsalep);
        TextView txtnewcostp = (TextView) editText.findViewById(R.id.txtnewcostp);
        // Kept on the adapter rather than in a local, so the expiry handler wired below and other
        // adapter code can reach the same button.
        adapter.actionButton = (Button) editText.findViewById(R.id.butexpiredate);
        // Each of these three queries reads one column for the line's product id, giving the
        // stored values the dialog shows as old quantity, old price and old cost.
        Double productQ = adapter.dbHelper.returnnumber(adapter.context,  "SELECT product_quantity " + " FROM tbl_products_trn where products_id='" + adapter.items.get(position).getProductID() + "'");
        Double costv = adapter.dbHelper.returnnumber(adapter.context,     "SELECT price_cost " + " FROM tbl_products_trn where products_id='" + adapter.items.get(position).getProductID() + "'");
        Double pricev = adapter.dbHelper.returnnumber(adapter.context,    "SELECT product_price " + " FROM tbl_products_trn where products_id='" + adapter.items.get(position).getProductID() + "'");
        // Concatenating with "" turns a Double such as 5 into the text "5.0", and a null result
        // into "null".
        amountold.setText(productQ + "");
        amount.setText(adapter.items.get(position).getProductQ() + "");
        price.setText(adapter.items.get(position).getProductPrice() + "");
        price2.setText(adapter.items.get(position).getProductPrice2() + "");
        price3.setText(adapter.items.get(position).getProductPrice3() + "");
        sale.setText(adapter.items.get(position).getProductC() + "");
        priceold.setText(pricev + "");
        saleold.setText(costv + "");
        adapter.actionButton.setText(adapter.items.get(position).getexpirydate() + "");
        calc.setText(adapter.items.get(position).getProductPricecalc() + "");
        salecala.setText(adapter.items.get(position).getProductCcala() + "");
        try {
            // Wrapped so that a failure in the total getter leaves amountcost empty instead of
            // stopping the dialog.
            amountcost.setText(adapter.items.get(position).getProductPriceTotal() + "");
        } catch (Exception ex) {
        }
        adapter.actionButton.setOnClickListener(new MultiActionClickListener4(this, 17));
        adapter.totalAmount = 0.0;
        // The sale-price link gets mode 1 and the cost link on txtnewcostp gets mode 0; each pairs
        // an edited field with its stored counterpart, productQ and a calc field.
        txtnewsalep.setOnClickListener(new TaxApplyClickListener(this, price, amount, priceold, productQ, calc, 1));
        // The two watchers form a pair: editing amountcost or sale recomputes the other through
        // amount, and the last argument chooses which direction applies.
        ConversionTextWatcher tw1 = new ConversionTextWatcher(amountcost, sale, amount, 0);
        ConversionTextWatcher tw2 = new ConversionTextWatcher(sale, amount, amountcost, 1);
        amountcost.addTextChangedListener(tw1);
        sale.addTextChangedListener(tw2);
        price.setOnTouchListener(new WeightedLayoutTouchListener(price, price2, price3));
        price2.setOnTouchListener(new ColumnWeightTouchListener(price2, price, price3, calc, 0));
        price3.setOnTouchListener(new ColumnWeightTouchListener(price3, price, price2, calc, 1));
        // A view keeps only its last OnTouchListener, so price2 ends up using this mode-2
        // listener.
        price2.setOnTouchListener(new ColumnWeightTouchListener(price2, price, price3, calc, 2));
        calc.setOnTouchListener(new ColumnWeightTouchListener(calc, price, price3, price2, 3));
        txtnewcostp.setOnClickListener(new TaxApplyClickListener(this, sale, amount, saleold, productQ, salecala, 0));

        // Focuses the quantity and selects its text, so typing replaces the value; a failure to
        // show the keyboard is ignored.
        amount.requestFocus();
        amount.selectAll();
        try {
            new SoftInputService(adapter.context, amount).show();
        } catch (Exception ex) {
        }

        CheckBox txtdel = (CheckBox) editText.findViewById(R.id.txtdelpro);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setView(editText);
            builder.setMessage(adapter.items.get(position).getProductName());
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            int titleId = R.string.txtresume;
            // Receives this listener so it can reach the adapter and position, plus the delete
            // checkbox and every editable field to read on confirm.
            PurchaseEditConfirmListener editConfirmClickListener = new PurchaseEditConfirmListener(this, txtdel, price,
                    price2, price3, sale, amount, calc, salecala, amountcost);
            builder.setPositiveButton(titleId, editConfirmClickListener);
            builder.setNegativeButton(R.string.txtback, new DialogClickListener(this, price, 8));
            builder.show();
        } catch (Exception ex) {
            // Any failure while building the dialog is only printed, and no dialog appears.
            ex.printStackTrace();
        }

    }

}
