/*
 * Builds and shows the edit dialog for one sale line at a fixed adapter position. It inflates the
 * layout and applies settings from MPOSStatic and the database, such as tax-link flags, discount
 * permissions and which views are visible. It fills price, quantity, discount, stock, cost and
 * note from the item, then wires watchers and buttons that recompute one another. The dialog
 * cannot be cancelled, and its positive button hands the result to SaleItemEditListener. It also
 * starts a one-second poll task on the adapter's timer and moves focus and the keyboard to the
 * quantity field. The flags it sets on MPOSStatic are global and outlast the dialog.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

public final class SaleItemEditClickListener extends SaleItemEditor implements View.OnClickListener {

    public SaleItemEditClickListener(SaleListAdapter adapter, int position) {
        super(adapter, position);
    }

    @Override
    public final void onClick(View view) {
        View dialogView = adapter.inflater.inflate(R.layout.activity_saledialoglayout, null);
        EditText priceEdit = dialogView.findViewById(R.id.txtprice);
        EditText quantityEdit = dialogView.findViewById(R.id.txtamount);
        EditText totalEdit = dialogView.findViewById(R.id.txtamounttot);
        EditText stockEdit = dialogView.findViewById(R.id.txtamountinv);
        EditText noteEdit = dialogView.findViewById(R.id.txtpnote);
        TextView costView = dialogView.findViewById(R.id.txtshowc);
        ImageButton barcodeBtn = dialogView.findViewById(R.id.butbarcode);
        ImageButton notesBtn = dialogView.findViewById(R.id.butnotes);
        LinearLayout showCLayout = dialogView.findViewById(R.id.layoutshowc);
        CheckBox deleteCheck = dialogView.findViewById(R.id.txtdelpro);
        EditText discountPer = dialogView.findViewById(R.id.txtdiscont);
        EditText discountPct = dialogView.findViewById(R.id.txtdiscontper);
        LinearLayout discLayout = dialogView.findViewById(R.id.lydisc);
        Button price1Btn = dialogView.findViewById(R.id.butprice1);
        Button price2Btn = dialogView.findViewById(R.id.butprice2);
        Button price3Btn = dialogView.findViewById(R.id.butprice3);
        View countView = dialogView.findViewById(R.id.txtpcount);
        String jdTaxLink = this.adapter.dbTools.returnvalue(this.adapter.context, "SELECT jdpwdid from tbl_jdtaxlink_mst ");
        try {
            // A jdpwdid value longer than 5 characters sets the global sysccode to "12", which the
            // "12" or "6" check further down then relies on. A null result throws on length() and
            // is ignored, leaving sysccode as it was.
            if (jdTaxLink.length() > 5) {
                MPOSStatic.sysccode = "12";
            }
        } catch (Exception e) {
        }
        try {
            if (MPOSStatic.issynctopc) {
                // Discount editing is locked only in sync-to-PC mode, and only when privs[0] is
                // set.
                discountPer.setEnabled(!MPOSStatic.privs[0]);
                discountPct.setEnabled(!MPOSStatic.privs[0]);
            }
        } catch (Exception e) {
        }
        try {
            String suTaxLink = this.adapter.dbTools.returnvalue(this.adapter.context, "SELECT suvatid from tbl_sutaxlink_mst ");
            // Unlike the check above, a failure here resets sulink to false, while a value of 5
            // characters or fewer leaves it unchanged.
            if (suTaxLink.length() > 5) {
                MPOSStatic.sulink = true;
            }
        } catch (Exception e) {
            MPOSStatic.sulink = false;
        }
        countView.setOnClickListener(new ClickActionListener(9));
        try {
            // For users, a "1" at index 25 of the rights string hides the whole discount layout.
            if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(25, 26).equals("1")) {
                discLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Stores the item's price number in the adapter's shared multiplier field, which the price
        // buttons and watchers can read.
        this.adapter.priceLevel = this.adapter.multiplier = this.adapter.items.get(this.position).getProductPriceno();
        // All three buttons are reset to one color, then the button matching multiplier 1, 2 or 3
        // gets a different one; any other value leaves none of them marked.
        price1Btn.setTextColor(Color.BLACK);
        price2Btn.setTextColor(Color.BLACK);
        price3Btn.setTextColor(Color.BLACK);
        if (this.adapter.multiplier == 1) {
            price1Btn.setTextColor(Color.RED);
        }
        if (this.adapter.multiplier == 2) {
            price2Btn.setTextColor(Color.RED);
        }
        if (this.adapter.multiplier == 3) {
            price3Btn.setTextColor(Color.RED);
        }
        try {
            costView.setOnClickListener(new DialogPositiveClickListener(this, costView, 22));
        } catch (Exception e) {
        }
        // The two discount watchers and the price watcher are one class, told apart by the last
        // argument (1, 2 and 0). Each receives the fields in its own order.
        discountPer.addTextChangedListener(new SaleFieldWatcher(this, discountPer, quantityEdit, totalEdit, noteEdit, priceEdit, discountPct, 1));
        discountPct.addTextChangedListener(new SaleFieldWatcher(this, discountPct, quantityEdit, totalEdit, priceEdit, discountPer, noteEdit, 2));
        // Each price button passes itself first and the other two after it, together with its
        // index from 0 to 2.
        price1Btn.setOnClickListener(new PriceTypeClickListener(this, priceEdit, quantityEdit, totalEdit, price1Btn, price2Btn, price3Btn, discountPer, discountPct, noteEdit, 0));
        price2Btn.setOnClickListener(new PriceTypeClickListener(this, priceEdit, quantityEdit, totalEdit, price2Btn, price1Btn, price3Btn, discountPer, discountPct, noteEdit, 1));
        price3Btn.setOnClickListener(new PriceTypeClickListener(this, priceEdit, quantityEdit, totalEdit, price3Btn, price1Btn, price2Btn, discountPer, discountPct, noteEdit, 2));
        priceEdit.setText("" + this.adapter.items.get(this.position).getProductPrice());
        // adapter.price briefly holds the unit price, parsed back from the text just written.
        this.adapter.price = Double.parseDouble(priceEdit.getText().toString());
        quantityEdit.setText("" + this.adapter.items.get(this.position).getProductQ());
        discountPer.setText("" + this.adapter.items.get(this.position).getProductdisc());
        // Only for sysccode "12" or "6" is the total filled in now; for example, quantity 2.5 at
        // price 4 gives 10.0.
        if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
            double price = this.adapter.price;
            totalEdit.setText(Double.valueOf(Double.parseDouble(quantityEdit.getText().toString()) * price).toString());
        }
        Double costPrice;
        try {
            // The percent is discount / (price + discount) * 100, rounded half up to curnumber
            // places; for example, price 90 and discount 10 give 10 / 100 * 100 = 10. Any parse
            // failure, including a non-numeric curnumber, leaves the field as it was.
            if (Double.parseDouble(discountPer.getText().toString()) != (double) 0) {
                BigDecimal discountPercent = BigDecimal.valueOf(Double.parseDouble(discountPer.getText().toString()) / (this.adapter.items.get(this.position).getProductPrice() + Double.parseDouble(discountPer.getText().toString())) * 100).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
                discountPct.setText(discountPercent + "");
            }
        } catch (Exception e) {
        }
        // Single quotes in the product ID are doubled for the SQL literal. This lookup sits
        // outside any try, and its result is passed on to the positive-button listener.
        costPrice = this.adapter.dbTools.returnnumber(this.adapter.context, "SELECT price_cost  FROM tbl_products_trn where products_id='" + String.valueOf(this.adapter.items.get(this.position).getProductID()).replace("'", "''") + "'");
        try {
            stockEdit.setText("" + this.adapter.dbTools.returnnumber(this.adapter.context, "SELECT product_quantity  FROM tbl_products_trn where products_id='" + String.valueOf(this.adapter.items.get(this.position).getProductID()).replace("'", "''") + "'"));
            // Stock is hidden only when both issynctopc and ispos are set.
            if (MPOSStatic.issynctopc && MPOSStatic.ispos) {
                stockEdit.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        try {
            noteEdit.setText(this.adapter.items.get(this.position).getPnote());
        } catch (Exception e) {
        }
        // The cost layout appears only when showc is set, and the cost value is written only when
        // showcost is set as well.
        if (MPOSStatic.showc) {
            showCLayout.setVisibility(View.VISIBLE);
            try {
                if (MPOSStatic.showcost) {
                    costView.setText("" + costPrice);
                }
                if (MPOSStatic.isuser) {
                    MPOSStatic.userrightsx.substring(23, 24).equals("1");
                }
            } catch (Exception e) {
            }
        }
        if (MPOSStatic.opt6) {
            priceEdit.setEnabled(false);
            totalEdit.setEnabled(false);
        } else {
            priceEdit.setEnabled(true);
            totalEdit.setEnabled(true);
        }
        // bdata is emptied before the poll task starts, so the task begins from an empty value; it
        // runs every second after a one-second delay.
        MPOSStatic.bdata = "";
        ScanPollTask scanTask = new ScanPollTask(noteEdit, 3);
        this.adapter.pollTimer.scheduleAtFixedRate(scanTask, 1000L, 1000L);
        barcodeBtn.setOnClickListener(new CaptureOrNoteClickListener(this, 0));
        notesBtn.setOnClickListener(new CaptureOrNoteClickListener(this, 1));
        // The price and quantity watchers are added after those fields were filled, so their first
        // values do not fire them. The total watcher is added before the line total is written
        // below, so that write does reach DiscountTextWatcher.
        priceEdit.addTextChangedListener(new SaleFieldWatcher(this, priceEdit, quantityEdit, totalEdit, discountPer, discountPct, noteEdit, 0));
        quantityEdit.addTextChangedListener(new AmountWatcher(this, quantityEdit, discountPer, discountPct, noteEdit, price1Btn, priceEdit, totalEdit));
        totalEdit.addTextChangedListener(new DiscountTextWatcher(totalEdit, priceEdit, quantityEdit, discountPer, discountPct, noteEdit));
        try {
            // The line total is price times quantity, rounded half up to curnumber places; for
            // example, 3.335 times 1 with curnumber 2 gives 3.34. Any failure writes "0".
            BigDecimal lineTotal = BigDecimal.valueOf(this.adapter.items.get(this.position).getProductPrice() * this.adapter.items.get(this.position).getProductQ());
            totalEdit.setText(lineTotal.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue() + "");
        } catch (Exception e) {
            totalEdit.setText("0");
        }
        try {
            AlertDialog.Builder productDialog = new AlertDialog.Builder(this.adapter.context);
            productDialog.setView(dialogView);
            // Because the dialog cannot be cancelled, only the two buttons close it.
            productDialog.setCancelable(false);
            productDialog.setMessage(this.adapter.items.get(this.position).getProductName());
            productDialog.setIcon(android.R.drawable.ic_dialog_alert);
            productDialog.setPositiveButton(R.string.txtresume, new SaleItemEditListener(this, deleteCheck, priceEdit, discountPer, quantityEdit, stockEdit, costPrice, noteEdit));
            productDialog.setNegativeButton(R.string.txtback, new DialogClickListener(this, priceEdit, 11));
            productDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Select-all on focus lets typing replace the quantity at once.
            quantityEdit.requestFocus();
            quantityEdit.setSelectAllOnFocus(true);
            quantityEdit.selectAll();
            (new SoftInputService(this.adapter.context, quantityEdit)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
