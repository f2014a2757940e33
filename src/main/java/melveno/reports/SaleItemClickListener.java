/*
 * Builds and shows the edit dialog for one row of the sale list. It inflates the layout and
 * disables or hides fields by system code, user rights and MPOSStatic options. It wires the three
 * price buttons and the discount watchers to the shared fields, then fills the fields from the row
 * and from tbl_products_trn. It also starts a repeating scan poll aimed at the note field. Each
 * opening overwrites the adapter's multiplier with the row's price number, and saving goes through
 * RetSaleUpdateListener.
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

/**
 * Opens an edit dialog when the user taps an item row in the sale list.
 * The dialog lets the user change price (with multi-price buttons), quantity, discount, note,
 * and optionally delete the item. Handles barcode scanning and rights-based UI hiding.
 */
public final class SaleItemClickListener implements View.OnClickListener {

    public final RetSaleListAdapter adapter;
    /**
     * Index into adapter.saleItems, fixed when the listener is made; it must still be a valid row
     * when the tap happens.
     */
    public final int position;

    public SaleItemClickListener(RetSaleListAdapter adapter, int position) {
        this.adapter  = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        View addView = this.adapter.inflater.inflate(R.layout.activity_saledialoglayout, null);

        // --- View references ---
        EditText priceInput      = (EditText) addView.findViewById(R.id.txtprice);
        EditText amountTotInput = addView.findViewById(R.id.txtamounttot);
        EditText qtyInput       = addView.findViewById(R.id.txtamount);
        EditText amountInvInput = addView.findViewById(R.id.txtamountinv);
        EditText noteInput      = addView.findViewById(R.id.txtpnote);
        ImageButton barcodeBtn  = addView.findViewById(R.id.butbarcode);
        TextView showCostView   = addView.findViewById(R.id.txtshowc);
        LinearLayout showcLayout = addView.findViewById(R.id.layoutshowc);
        EditText discInput      = addView.findViewById(R.id.txtdiscont);
        EditText discPctInput   = addView.findViewById(R.id.txtdiscontper);
        LinearLayout discLayout = addView.findViewById(R.id.lydisc);

        CheckBox deleteCheck = addView.findViewById(R.id.txtdelpro);

        int pos = this.position;

        // --- System code 12: disable discount fields ---
        if (MPOSStatic.sysccode.trim().equals("12")) {
            // Disabled fields still show their values. sysccode is trimmed before the comparison,
            // so a padded code still matches.
            discInput.setEnabled(false);
            discPctInput.setEnabled(false);
        }

        // --- Hide the discount layout for users whose rights bit 25 is "1" ---
        try {
            // Only users are checked. The catch also covers a rights string shorter than 26
            // characters, in which case the layout stays visible.
            if (MPOSStatic.isuser) {
                if (MPOSStatic.userrightsx.substring(25, 26).equals("1"))
                    discLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // --- Total-amount field is not shown in this dialog ---
        amountTotInput.setVisibility(View.GONE);

        // --- Build multi-price selector buttons ---
        Button price1Btn    = (Button) addView.findViewById(R.id.butprice1);
        Button price2Btn    = (Button) addView.findViewById(R.id.butprice2);
        Button price3Btn    = (Button) addView.findViewById(R.id.butprice3);
        price1Btn    .setTextColor(Color.BLACK);   // -- Black by default
        price2Btn    .setTextColor(Color.BLACK);
        price3Btn    .setTextColor(Color.BLACK);
        // Any price number other than 1, 2 or 3 leaves all three buttons black.
        this.adapter.multiplier = this.adapter.saleItems.get(pos).getProductPriceno();   // -- Price number selected for this row
        if (this.adapter.multiplier == 1) {   // -- Highlight the selected price button in red
            price1Btn.setTextColor(Color.RED);
        }
        if (this.adapter.multiplier == 2) {
            price2Btn.setTextColor(Color.RED);
        }
        if (this.adapter.multiplier == 3) {
            price3Btn.setTextColor(Color.RED);
        }

        // --- Price selection buttons (1, 2, 3) and discount watchers ---
        price1Btn.setOnClickListener(new FormClickListener(this, priceInput, price1Btn, price2Btn, price3Btn, discInput, discPctInput, noteInput, 0));
        // The amount and percentage discount fields get separate watchers, and each is given the
        // price and note fields.
        discInput.addTextChangedListener(new FieldWatcher(this, discInput, noteInput, priceInput, 1));
        discPctInput.addTextChangedListener(new PayTextWatcher(this, discPctInput, priceInput, discInput, noteInput));
        price2Btn.setOnClickListener(new FormClickListener(this, priceInput, price2Btn, price1Btn, price3Btn, discInput, discPctInput, noteInput, 1));
        price3Btn.setOnClickListener(new FormClickListener(this, priceInput, price3Btn, price1Btn, price2Btn, discInput, discPctInput, noteInput, 2));

        // --- Populate dialog fields from current sale item data ---
        priceInput.setText("" + this.adapter.saleItems.get(pos).getProductPrice());   // -- Current sale price
        qtyInput.setText("" + this.adapter.saleItems.get(pos).getProductQ());   // -- Quantity
        // The cost is read even when showc is off; it is only displayed in the showc block below.
        Double d = this.adapter.tools.returnnumber(this.adapter.context, "SELECT price_cost  FROM tbl_products_trn where products_id='" + this.adapter.saleItems.get(pos).getProductID() + "'");   // -- Cost price from DB
        try {   // -- Show available stock quantity
            amountInvInput.setText("" + this.adapter.tools.returnnumber(this.adapter.context, "SELECT product_quantity  FROM tbl_products_trn where products_id='" + this.adapter.saleItems.get(pos).getProductID() + "'"));
        } catch (Exception e2) {
        }
        try {   // -- Pre-fill note from existing pnote field
            noteInput.setText(this.adapter.saleItems.get(pos).getPnote());
        } catch (Exception e3) {
        }

        // --- Optionally display cost price (showc option) ---
        if (MPOSStatic.showc) {
            // The cost layout appears only when showc is on.
            showcLayout.setVisibility(View.VISIBLE);
            try {
                showCostView.setText("" + d);
            } catch (Exception e4) {
            }
        }

        // --- opt6: lock the price field ---
        if (MPOSStatic.opt6) {
            priceInput.setEnabled(false);
        } else {
            priceInput.setEnabled(true);
        }

        // --- Barcode scanner hook ---
        MPOSStatic.bdata = "";
        // The task starts after one second and then repeats every second on the adapter's shared
        // timer, aimed at the note field. MPOSStatic.bdata is emptied just before the task is
        // created.
        ScanPollTask task = new ScanPollTask(noteInput, 1);
        this.adapter.timer.scheduleAtFixedRate(task, 1000, 1000);
        barcodeBtn.setOnClickListener(new MultiActionClickListener4(this, 4));

        // --- Build and show the edit dialog ---
        try {
            AlertDialog.Builder addBuilder = new AlertDialog.Builder(this.adapter.context);
            addBuilder.setView(addView);
            // Not cancelable, so the dialog closes only through its two buttons.
            addBuilder.setCancelable(false);
            addBuilder.setMessage(this.adapter.saleItems.get(pos).getProductName());   // -- Dialog message = product name
            addBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            // The positive button receives the delete checkbox and the price, quantity and note
            // fields; the discount fields are not passed to it.
            addBuilder.setPositiveButton(R.string.txtresume, new RetSaleUpdateListener(this, deleteCheck, priceInput, qtyInput, noteInput));
            addBuilder.setNegativeButton(R.string.txtback, new DialogButtonListener(23));
            addBuilder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
