/*
 * Switches the sale screen between five parked sales, or clears all five, when an entry of the
 * sale-mode dialog is clicked. Each listener gets a mode number: 0–4 picks one of
 * saleItems0..saleItems4 and the matching slot of the per-mode arrays on saleHolder.saleList, and
 * any other number resets every slot. For a mode in 0–4 it resets the shared static list, total
 * and flags on SaleList and MPOSStatic, sets modeIndex, and restores that slot's icon, customer
 * and sale price. It then rebuilds the shown list, grand total (tax included when enabled) and
 * total quantity from the slot's items, and dismisses the dialog last. Modes 2–4 run the same
 * steps in their own private methods.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * One instance is made per dialog entry, and its fields are final, so a given listener always
 * applies the same mode to the same screen and dialog.
 */
public final class SaleModeClickListener implements View.OnClickListener {
    /**
     * 0–4 index both the saleItems lists and the customerIds/salePrices arrays; any other value
     * goes to the full reset in the default branch.
     */
    public final int mode;
    /**
     * Gives both the screen state (saleList) and the imageButton whose icon changes with the
     * chosen mode.
     */
    public final InvoiceTabsClickListener saleHolder;
    /**
     * Dismissed at the end of every branch, also when the rebuild hits an exception.
     */
    public final AlertDialog dialog;

    public SaleModeClickListener(InvoiceTabsClickListener saleHolder2, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.saleHolder = saleHolder2;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Cases 0 and 1 are written out inline, 2–4 call helper methods, and the default branch
        // resets every slot; all of them clear the shared display first.
        switch (this.mode) {
            case 0: {
                // The display must be emptied before rebuilding, because the loop below appends to
                // arraylist and adds to the number currently shown in totalamount; without these
                // resets the previous mode's lines and total would carry over.
                SaleList.arraylist.clear();
                SaleList.adapter.notifyDataSetChanged();
                SaleList.totalamount.setText("0");
                // bdlistc, updatainvo and uodatemode are reset in every branch, so switching mode
                // always leaves the screen out of the state those flags mark.
                MPOSStatic.bdlistc = 0;
                SaleList.updatainvo = "N";
                MPOSStatic.uodatemode = false;
                // Every branch sets modeCode to "x", whatever mode was active before.
                this.saleHolder.saleList.modeCode = "x";
                this.saleHolder.saleList.modeIndex = this.saleHolder.saleList.currentTab = this.saleHolder.saleList.currentSaleTab = this.saleHolder.saleList.currentSlot = this.saleHolder.saleList.customerPosition = this.saleHolder.saleList.customerIndex = 0;
                try {
                    // The icon is looked up by resource name at run time; if anything in this try
                    // block throws, the customer name and price steps after it are skipped too,
                    // but the list rebuild below still runs.
                    this.saleHolder.imageButton.setImageResource(this.saleHolder.saleList.getResources().getIdentifier("salsm", "raw", this.saleHolder.saleList.getPackageName()));
                    // The customer id kept for this slot is appended to the query; after a full
                    // reset it holds "-1".
                    String returnvalue = this.saleHolder.saleList.dbTools.returnvalue(this.saleHolder.saleList.getApplicationContext(), "select customername from tbl_customers_mst where customerid=" + this.saleHolder.saleList.customerIds[this.saleHolder.saleList.modeIndex]);
                    this.saleHolder.saleList.customerNames.setText(returnvalue);
                    this.saleHolder.saleList.customerNames.dismissDropDown();
                    // The same value goes into the static MPOSStatic.saleprice and into
                    // setSalePrice, so the global and the screen both hold this slot's price.
                    this.saleHolder.saleList.setSalePrice(MPOSStatic.saleprice = this.saleHolder.saleList.salePrices[this.saleHolder.saleList.modeIndex]);
                    // A name of up to two characters counts as no customer: the clear button is
                    // hidden and the name field stays editable; a longer name
                    // shows the button and locks the field.
                    if (returnvalue.length() > 2) {
                        this.saleHolder.saleList.customerClearView.setVisibility(View.VISIBLE);
                        this.saleHolder.saleList.customerNames.setEnabled(false);
                    } else {
                        this.saleHolder.saleList.customerClearView.setVisibility(View.GONE);
                        this.saleHolder.saleList.customerNames.setEnabled(true);
                    }
                } catch (Exception e) {
                }
                // Rebuilds the shown list and both totals from saleItems0, one item at a time; d
                // adds up quantities.
                try {
                    double d = 0.0d;
                    for (int i = 0; i < this.saleHolder.saleList.saleItems0.size(); i++) {
                        // When the global out-of-stock check is on, each item's quantity is capped
                        // at the stock in tbl_products_trn. The item is replaced both in
                        // saleItems0 and in replacementItem, so the lower quantity stays in the
                        // parked list too.
                        if (MPOSStatic.outofstock) {
                            mpostools tools = this.saleHolder.saleList.dbTools;
                            Context applicationContext = this.saleHolder.saleList.getApplicationContext();
                            StringBuilder sb = new StringBuilder();
                            sb.append("SELECT product_quantity  FROM tbl_products_trn where products_id='");
                            sb.append(this.saleHolder.saleList.saleItems0.get(i).getProductID()).append("'");
                            // returnnumber is the product's stock quantity as a Double, compared
                            // with the item's requested quantity.
                            Double returnnumber = tools.returnnumber(applicationContext, sb.toString());
                            if (returnnumber < this.saleHolder.saleList.saleItems0.get(i).getProductQ()) {
                                // The copy keeps id, name, price, note, unit and discount, sets
                                // quantity to the stock, and passes price × stock as the fourth
                                // argument; for example price 5, quantity 10 and stock 4 give
                                // quantity 4 and 20. The seventh argument is always 1.
                                this.saleHolder.saleList.saleItems0.set(i, this.saleHolder.saleList.replacementItem = new SaleListData(this.saleHolder.saleList.saleItems0.get(i).getProductID(), this.saleHolder.saleList.saleItems0.get(i).getProductName(), this.saleHolder.saleList.saleItems0.get(i).getProductPrice(), this.saleHolder.saleList.saleItems0.get(i).getProductPrice() * returnnumber, returnnumber, this.saleHolder.saleList.saleItems0.get(i).getPnote(), 1, this.saleHolder.saleList.saleItems0.get(i).getProductunit(), this.saleHolder.saleList.saleItems0.get(i).getProductdisc()));
                            }
                        }
                        // The item object itself, possibly replaced just above, is added to the
                        // shared list, not a copy of it.
                        SaleList.arraylist.add(this.saleHolder.saleList.saleItems0.get(i));
                        // lineTotal is price × quantity, after any capping; with the example above
                        // it is 5 × 4 = 20.
                        double lineTotal = this.saleHolder.saleList.saleItems0.get(i).getProductPrice() * this.saleHolder.saleList.saleItems0.get(i).getProductQ();
                        double tax;
                        try {
                            // With tax on, the rate comes from the product's tax code, and
                            // COALESCE gives 0 when the product has no matching tax row. Tax is
                            // lineTotal / 100 × rate, so 20 at 15 gives 3. A rate of 0 or less
                            // gives no tax, and a rate that can't be parsed lands in the catch,
                            // which also gives 0.
                            if (MPOSStatic.taxactive) {
                                mpostools tools2 = this.saleHolder.saleList.dbTools;
                                Context applicationContext2 = this.saleHolder.saleList.getApplicationContext();
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='");
                                sb2.append(this.saleHolder.saleList.saleItems0.get(i).getProductID()).append("'");
                                String taxPercent = tools2.returnvalue(applicationContext2, sb2.toString());
                                tax = Double.valueOf(taxPercent) > 0.0d ? (lineTotal / 100.0d) * Double.valueOf(taxPercent) : 0.0d;
                            } else {
                                tax = 0.0d;
                            }
                        } catch (Exception e2) {
                            tax = 0.0d;
                        }
                        try {
                            // The grand total is kept only as text: the current value is parsed,
                            // lineTotal + tax is added, and the result is written back, so "0"
                            // then 20 + 3 shows "23.0". If the text can't be parsed, this item is
                            // left out of the total and the loop goes on.
                            SaleList.totalamount.setText(new StringBuilder().append(Double.parseDouble(SaleList.totalamount.getText().toString()) + lineTotal + tax).toString());
                        } catch (Exception e3) {
                        }
                        // The adapter is notified once for each added item.
                        SaleList.adapter.notifyDataSetChanged();
                        // The quantity is summed through its string form, so items of 4 and 2.5
                        // show 6.5.
                        d += Double.parseDouble(this.saleHolder.saleList.saleItems0.get(i).getProductQ().toString());
                    }
                    this.saleHolder.saleList.totalQuantityView.setText(new StringBuilder().append(d).toString());
                } catch (Exception e4) {
                    this.saleHolder.saleList.totalQuantityView.setText("0");
                    SaleList.totalamount.setText("0");
                }
                // Dismissing is the last step, after the rebuild has finished or failed.
                this.dialog.dismiss();
                return;
            }
            // Same steps as mode 0, but for slot 1: saleItems1, customerIds[1], salePrices[1] and
            // its own icon resource.
            case 1: {
                SaleList.arraylist.clear();
                SaleList.adapter.notifyDataSetChanged();
                SaleList.totalamount.setText("0");
                MPOSStatic.bdlistc = 0;
                SaleList.updatainvo = "N";
                MPOSStatic.uodatemode = false;
                this.saleHolder.saleList.modeCode = "x";
                // modeIndex is set before the try block, because the customer and price lookups
                // below read their slot through it.
                this.saleHolder.saleList.modeIndex = this.saleHolder.saleList.currentTab = this.saleHolder.saleList.currentSaleTab = this.saleHolder.saleList.currentSlot = this.saleHolder.saleList.customerPosition = this.saleHolder.saleList.customerIndex = 1;
                try {
                    this.saleHolder.imageButton.setImageResource(this.saleHolder.saleList.getResources().getIdentifier("salsm2", "raw", this.saleHolder.saleList.getPackageName()));
                    // The customer id read here is the one kept for slot 1.
                    String returnvalue2 = this.saleHolder.saleList.dbTools.returnvalue(this.saleHolder.saleList.getApplicationContext(), "select customername from tbl_customers_mst where customerid=" + this.saleHolder.saleList.customerIds[this.saleHolder.saleList.modeIndex]);
                    this.saleHolder.saleList.customerNames.setText(returnvalue2);
                    this.saleHolder.saleList.customerNames.dismissDropDown();
                    this.saleHolder.saleList.setSalePrice(MPOSStatic.saleprice = this.saleHolder.saleList.salePrices[this.saleHolder.saleList.modeIndex]);
                    // The same two-character rule as mode 0 decides whether the customer field is
                    // locked.
                    if (returnvalue2.length() > 2) {
                        this.saleHolder.saleList.customerClearView.setVisibility(View.VISIBLE);
                        this.saleHolder.saleList.customerNames.setEnabled(false);
                    } else {
                        this.saleHolder.saleList.customerClearView.setVisibility(View.GONE);
                        this.saleHolder.saleList.customerNames.setEnabled(true);
                    }
                } catch (Exception e5) {
                }
                try {
                    double d2 = 0.0d;
                    // Rebuild over saleItems1, with the same stock capping, tax and running-total
                    // steps as mode 0.
                    for (int i = 0; i < this.saleHolder.saleList.saleItems1.size(); i++) {
                        if (MPOSStatic.outofstock) {
                            mpostools tools3 = this.saleHolder.saleList.dbTools;
                            Context applicationContext3 = this.saleHolder.saleList.getApplicationContext();
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("SELECT product_quantity  FROM tbl_products_trn where products_id='");
                            sb3.append(this.saleHolder.saleList.saleItems1.get(i).getProductID()).append("'");
                            Double returnnumber2 = tools3.returnnumber(applicationContext3, sb3.toString());
                            // A capped copy replaces the item in saleItems1, so the parked sale
                            // for this slot keeps the lower quantity.
                            if (returnnumber2 < this.saleHolder.saleList.saleItems1.get(i).getProductQ()) {
                                this.saleHolder.saleList.saleItems1.set(i, this.saleHolder.saleList.replacementItem = new SaleListData(this.saleHolder.saleList.saleItems1.get(i).getProductID(), this.saleHolder.saleList.saleItems1.get(i).getProductName(), this.saleHolder.saleList.saleItems1.get(i).getProductPrice(), this.saleHolder.saleList.saleItems1.get(i).getProductPrice() * returnnumber2, returnnumber2, this.saleHolder.saleList.saleItems1.get(i).getPnote(), 1, this.saleHolder.saleList.saleItems1.get(i).getProductunit(), this.saleHolder.saleList.saleItems1.get(i).getProductdisc()));
                            }
                        }
                        SaleList.arraylist.add(this.saleHolder.saleList.saleItems1.get(i));
                        double lineTotal = this.saleHolder.saleList.saleItems1.get(i).getProductPrice() * this.saleHolder.saleList.saleItems1.get(i).getProductQ();
                        double tax;
                        try {
                            if (MPOSStatic.taxactive) {
                                mpostools tools4 = this.saleHolder.saleList.dbTools;
                                Context applicationContext4 = this.saleHolder.saleList.getApplicationContext();
                                StringBuilder sb4 = new StringBuilder();
                                sb4.append("SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='");
                                sb4.append(this.saleHolder.saleList.saleItems1.get(i).getProductID()).append("'");
                                String taxPercent = tools4.returnvalue(applicationContext4, sb4.toString());
                                // Tax is lineTotal / 100 × rate when the rate is positive, and 0
                                // otherwise.
                                tax = Double.valueOf(taxPercent) > 0.0d ? (lineTotal / 100.0d) * Double.valueOf(taxPercent) : 0.0d;
                            } else {
                                tax = 0.0d;
                            }
                        } catch (Exception e7) {
                            tax = 0.0d;
                        }
                        try {
                            // Adds this line to the total shown as text, as in mode 0.
                            SaleList.totalamount.setText(new StringBuilder().append(Double.parseDouble(SaleList.totalamount.getText().toString()) + lineTotal + tax).toString());
                        } catch (Exception e6) {
                        }
                        SaleList.adapter.notifyDataSetChanged();
                        // Quantities are summed through their string form.
                        d2 += Double.parseDouble(this.saleHolder.saleList.saleItems1.get(i).getProductQ().toString());
                    }
                    this.saleHolder.saleList.totalQuantityView.setText(new StringBuilder().append(d2).toString());
                } catch (Exception e8) {
                    // On failure both displays read "0", while lines already added stay listed.
                    this.saleHolder.saleList.totalQuantityView.setText("0");
                    SaleList.totalamount.setText("0");
                }
                this.dialog.dismiss();
                return;
            }
            // Modes 2–4 are handled in helper methods with the same steps; mode 4 also turns the
            // stock check off.
            case 2:
                applySaleMode2(view);
                return;
            case 3:
                applySaleMode3(view);
                return;
            case 4:
                applySaleMode4(view);
                return;
            // Any mode outside 0–4 clears all five parked sales and their per-slot settings, and
            // leaves the screen on slot 0 with an empty list.
            default:
                SaleList.arraylist.clear();
                SaleList.adapter.notifyDataSetChanged();
                SaleList.totalamount.setText("0");
                MPOSStatic.bdlistc = 0;
                SaleList.updatainvo = "N";
                MPOSStatic.uodatemode = false;
                this.saleHolder.saleList.modeCode = "x";
                // All five lists are cleared, so any later switch to a mode rebuilds nothing until
                // items are added again.
                this.saleHolder.saleList.saleItems0.clear();
                this.saleHolder.saleList.saleItems1.clear();
                this.saleHolder.saleList.saleItems2.clear();
                this.saleHolder.saleList.saleItems3.clear();
                this.saleHolder.saleList.saleItems4.clear();
                this.saleHolder.saleList.modeIndex = this.saleHolder.saleList.currentTab = this.saleHolder.saleList.currentSaleTab = this.saleHolder.saleList.currentSlot = this.saleHolder.saleList.customerPosition = this.saleHolder.saleList.customerIndex = 0;
                // Customer ids are strings, and "-1" is what the customer query in each mode
                // appends after this reset.
                this.saleHolder.saleList.customerIds[0] = "-1";
                this.saleHolder.saleList.customerIds[1] = "-1";
                this.saleHolder.saleList.customerIds[2] = "-1";
                this.saleHolder.saleList.customerIds[3] = "-1";
                this.saleHolder.saleList.customerIds[4] = "-1";
                // customerPositions use the int -1 for every slot.
                this.saleHolder.saleList.customerPositions[0] = -1;
                this.saleHolder.saleList.customerPositions[1] = -1;
                this.saleHolder.saleList.customerPositions[2] = -1;
                this.saleHolder.saleList.customerPositions[3] = -1;
                this.saleHolder.saleList.customerPositions[4] = -1;
                // Every slot's price goes back to defaultPrice.
                this.saleHolder.saleList.salePrices[0] = this.saleHolder.saleList.defaultPrice;
                this.saleHolder.saleList.salePrices[1] = this.saleHolder.saleList.defaultPrice;
                this.saleHolder.saleList.salePrices[2] = this.saleHolder.saleList.defaultPrice;
                this.saleHolder.saleList.salePrices[3] = this.saleHolder.saleList.defaultPrice;
                this.saleHolder.saleList.salePrices[4] = this.saleHolder.saleList.defaultPrice;
                // The priceOverrides flags are set to false for all five slots.
                this.saleHolder.saleList.priceOverrides[0] = false;
                this.saleHolder.saleList.priceOverrides[1] = false;
                this.saleHolder.saleList.priceOverrides[2] = false;
                this.saleHolder.saleList.priceOverrides[3] = false;
                this.saleHolder.saleList.priceOverrides[4] = false;
                // With no customer, the name field is emptied and made editable again, and the
                // clear button is hidden.
                this.saleHolder.saleList.customerNames.setText("");
                this.saleHolder.saleList.customerClearView.setVisibility(View.GONE);
                this.saleHolder.saleList.customerNames.setEnabled(true);
                // The global and the screen both get the default price, matching the slots just
                // reset.
                this.saleHolder.saleList.setSalePrice(MPOSStatic.saleprice = this.saleHolder.saleList.defaultPrice);
                try {
                    // Shows the same icon resource as mode 0, matching modeIndex 0; a failed
                    // lookup is ignored.
                    this.saleHolder.imageButton.setImageResource(this.saleHolder.saleList.getResources().getIdentifier("salsm", "raw", this.saleHolder.saleList.getPackageName()));
                } catch (Exception e9) {
                }
                this.dialog.dismiss();
                return;
        }
    }

    /**
     * Applies mode 2 with the same steps as case 0, using saleItems2, slot 2 of the per-mode
     * arrays and the third icon resource.
     */
    private final void applySaleMode2(View view) {
        SaleList.arraylist.clear();
        SaleList.adapter.notifyDataSetChanged();
        SaleList.totalamount.setText("0");
        MPOSStatic.bdlistc = 0;
        SaleList.updatainvo = "N";
        MPOSStatic.uodatemode = false;
        this.saleHolder.saleList.modeCode = "x";
        // Set before the lookups, which read slot 2 through modeIndex.
        this.saleHolder.saleList.modeIndex = this.saleHolder.saleList.currentTab = this.saleHolder.saleList.currentSaleTab = this.saleHolder.saleList.currentSlot = this.saleHolder.saleList.customerPosition = this.saleHolder.saleList.customerIndex = 2;
        try {
            this.saleHolder.imageButton.setImageResource(this.saleHolder.saleList.getResources().getIdentifier("salsm3", "raw", this.saleHolder.saleList.getPackageName()));
            // Reads the customer name for the id kept in slot 2.
            String returnvalue = this.saleHolder.saleList.dbTools.returnvalue(this.saleHolder.saleList.getApplicationContext(), "select customername from tbl_customers_mst where customerid=" + this.saleHolder.saleList.customerIds[this.saleHolder.saleList.modeIndex]);
            this.saleHolder.saleList.customerNames.setText(returnvalue);
            this.saleHolder.saleList.customerNames.dismissDropDown();
            this.saleHolder.saleList.setSalePrice(MPOSStatic.saleprice = this.saleHolder.saleList.salePrices[this.saleHolder.saleList.modeIndex]);
            // Names longer than two characters lock the field and show the clear button.
            if (returnvalue.length() > 2) {
                this.saleHolder.saleList.customerClearView.setVisibility(View.VISIBLE);
                this.saleHolder.saleList.customerNames.setEnabled(false);
            } else {
                this.saleHolder.saleList.customerClearView.setVisibility(View.GONE);
                this.saleHolder.saleList.customerNames.setEnabled(true);
            }
        } catch (Exception e) {
        }
        try {
            double d = 0.0d;
            // Rebuild over saleItems2; d adds up the quantities.
            for (int i = 0; i < this.saleHolder.saleList.saleItems2.size(); i++) {
                // With the stock check on, an item asking for more than the stock is replaced in
                // saleItems2 by a copy capped at the stock.
                if (MPOSStatic.outofstock) {
                    mpostools tools = this.saleHolder.saleList.dbTools;
                    Context applicationContext = this.saleHolder.saleList.getApplicationContext();
                    StringBuilder sb = new StringBuilder();
                    sb.append("SELECT product_quantity  FROM tbl_products_trn where products_id='");
                    sb.append(this.saleHolder.saleList.saleItems2.get(i).getProductID()).append("'");
                    Double returnnumber = tools.returnnumber(applicationContext, sb.toString());
                    if (returnnumber < this.saleHolder.saleList.saleItems2.get(i).getProductQ()) {
                        this.saleHolder.saleList.saleItems2.set(i, this.saleHolder.saleList.replacementItem = new SaleListData(this.saleHolder.saleList.saleItems2.get(i).getProductID(), this.saleHolder.saleList.saleItems2.get(i).getProductName(), this.saleHolder.saleList.saleItems2.get(i).getProductPrice(), this.saleHolder.saleList.saleItems2.get(i).getProductPrice() * returnnumber, returnnumber, this.saleHolder.saleList.saleItems2.get(i).getPnote(), 1, this.saleHolder.saleList.saleItems2.get(i).getProductunit(), this.saleHolder.saleList.saleItems2.get(i).getProductdisc()));
                    }
                }
                SaleList.arraylist.add(this.saleHolder.saleList.saleItems2.get(i));
                // lineTotal uses the quantity after capping.
                double lineTotal = this.saleHolder.saleList.saleItems2.get(i).getProductPrice() * this.saleHolder.saleList.saleItems2.get(i).getProductQ();
                double tax;
                try {
                    if (MPOSStatic.taxactive) {
                        mpostools tools2 = this.saleHolder.saleList.dbTools;
                        Context applicationContext2 = this.saleHolder.saleList.getApplicationContext();
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='");
                        sb2.append(this.saleHolder.saleList.saleItems2.get(i).getProductID()).append("'");
                        String taxPercent = tools2.returnvalue(applicationContext2, sb2.toString());
                        // Tax is a percentage of lineTotal, and 0 when the rate is not positive or
                        // the lookup fails.
                        tax = Double.valueOf(taxPercent) > 0.0d ? (lineTotal / 100.0d) * Double.valueOf(taxPercent) : 0.0d;
                    } else {
                        tax = 0.0d;
                    }
                } catch (Exception e3) {
                    tax = 0.0d;
                }
                try {
                    // Adds lineTotal + tax to the total read back from its text.
                    SaleList.totalamount.setText(new StringBuilder().append(Double.parseDouble(SaleList.totalamount.getText().toString()) + lineTotal + tax).toString());
                } catch (Exception e2) {
                }
                SaleList.adapter.notifyDataSetChanged();
                d += Double.parseDouble(this.saleHolder.saleList.saleItems2.get(i).getProductQ().toString());
            }
            // The summed quantity is shown once, after the loop.
            this.saleHolder.saleList.totalQuantityView.setText(new StringBuilder().append(d).toString());
        } catch (Exception e4) {
            // Any failure in the rebuild leaves both displays at "0".
            this.saleHolder.saleList.totalQuantityView.setText("0");
            SaleList.totalamount.setText("0");
        }
        this.dialog.dismiss();
    }

    /**
     * Applies mode 3 with the same steps as case 0, using saleItems3, slot 3 and the fourth icon
     * resource.
     */
    private final void applySaleMode3(View view) {
        SaleList.arraylist.clear();
        SaleList.adapter.notifyDataSetChanged();
        SaleList.totalamount.setText("0");
        MPOSStatic.bdlistc = 0;
        SaleList.updatainvo = "N";
        MPOSStatic.uodatemode = false;
        this.saleHolder.saleList.modeCode = "x";
        // Set before the lookups, which read slot 3 through modeIndex.
        this.saleHolder.saleList.modeIndex = this.saleHolder.saleList.currentTab = this.saleHolder.saleList.currentSaleTab = this.saleHolder.saleList.currentSlot = this.saleHolder.saleList.customerPosition = this.saleHolder.saleList.customerIndex = 3;
        try {
            this.saleHolder.imageButton.setImageResource(this.saleHolder.saleList.getResources().getIdentifier("salsm4", "raw", this.saleHolder.saleList.getPackageName()));
            // Reads the customer name for the id kept in slot 3.
            String returnvalue = this.saleHolder.saleList.dbTools.returnvalue(this.saleHolder.saleList.getApplicationContext(), "select customername from tbl_customers_mst where customerid=" + this.saleHolder.saleList.customerIds[this.saleHolder.saleList.modeIndex]);
            this.saleHolder.saleList.customerNames.setText(returnvalue);
            this.saleHolder.saleList.customerNames.dismissDropDown();
            // Restores slot 3's price to the static field and to the screen.
            this.saleHolder.saleList.setSalePrice(MPOSStatic.saleprice = this.saleHolder.saleList.salePrices[this.saleHolder.saleList.modeIndex]);
            if (returnvalue.length() > 2) {
                this.saleHolder.saleList.customerClearView.setVisibility(View.VISIBLE);
                this.saleHolder.saleList.customerNames.setEnabled(false);
            } else {
                this.saleHolder.saleList.customerClearView.setVisibility(View.GONE);
                this.saleHolder.saleList.customerNames.setEnabled(true);
            }
        } catch (Exception e) {
        }
        try {
            double d = 0.0d;
            // Rebuild over saleItems3, capping quantities at stock when the check is on.
            for (int i = 0; i < this.saleHolder.saleList.saleItems3.size(); i++) {
                if (MPOSStatic.outofstock) {
                    mpostools tools = this.saleHolder.saleList.dbTools;
                    Context applicationContext = this.saleHolder.saleList.getApplicationContext();
                    StringBuilder sb = new StringBuilder();
                    sb.append("SELECT product_quantity  FROM tbl_products_trn where products_id='");
                    sb.append(this.saleHolder.saleList.saleItems3.get(i).getProductID()).append("'");
                    Double returnnumber = tools.returnnumber(applicationContext, sb.toString());
                    if (returnnumber < this.saleHolder.saleList.saleItems3.get(i).getProductQ()) {
                        // The capped copy is written back into saleItems3.
                        this.saleHolder.saleList.saleItems3.set(i, this.saleHolder.saleList.replacementItem = new SaleListData(this.saleHolder.saleList.saleItems3.get(i).getProductID(), this.saleHolder.saleList.saleItems3.get(i).getProductName(), this.saleHolder.saleList.saleItems3.get(i).getProductPrice(), this.saleHolder.saleList.saleItems3.get(i).getProductPrice() * returnnumber, returnnumber, this.saleHolder.saleList.saleItems3.get(i).getPnote(), 1, this.saleHolder.saleList.saleItems3.get(i).getProductunit(), this.saleHolder.saleList.saleItems3.get(i).getProductdisc()));
                    }
                }
                SaleList.arraylist.add(this.saleHolder.saleList.saleItems3.get(i));
                double lineTotal = this.saleHolder.saleList.saleItems3.get(i).getProductPrice() * this.saleHolder.saleList.saleItems3.get(i).getProductQ();
                double tax;
                try {
                    if (MPOSStatic.taxactive) {
                        mpostools tools2 = this.saleHolder.saleList.dbTools;
                        Context applicationContext2 = this.saleHolder.saleList.getApplicationContext();
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='");
                        sb2.append(this.saleHolder.saleList.saleItems3.get(i).getProductID()).append("'");
                        String taxPercent = tools2.returnvalue(applicationContext2, sb2.toString());
                        // Tax is 0 unless the looked-up rate is positive.
                        tax = Double.valueOf(taxPercent) > 0.0d ? (lineTotal / 100.0d) * Double.valueOf(taxPercent) : 0.0d;
                    } else {
                        tax = 0.0d;
                    }
                } catch (Exception e3) {
                    tax = 0.0d;
                }
                try {
                    // Running total kept as text, as in the other modes.
                    SaleList.totalamount.setText(new StringBuilder().append(Double.parseDouble(SaleList.totalamount.getText().toString()) + lineTotal + tax).toString());
                } catch (Exception e2) {
                }
                SaleList.adapter.notifyDataSetChanged();
                d += Double.parseDouble(this.saleHolder.saleList.saleItems3.get(i).getProductQ().toString());
            }
            this.saleHolder.saleList.totalQuantityView.setText(new StringBuilder().append(d).toString());
        } catch (Exception e4) {
            // On failure both counters show "0".
            this.saleHolder.saleList.totalQuantityView.setText("0");
            SaleList.totalamount.setText("0");
        }
        this.dialog.dismiss();
    }

    /**
     * Applies mode 4, using saleItems4, slot 4 and the fifth icon resource. Unlike modes 0–3, its
     * loop has no stock check.
     */
    private final void applySaleMode4(View view) {
        SaleList.arraylist.clear();
        SaleList.adapter.notifyDataSetChanged();
        SaleList.totalamount.setText("0");
        MPOSStatic.bdlistc = 0;
        SaleList.updatainvo = "N";
        MPOSStatic.uodatemode = false;
        this.saleHolder.saleList.modeCode = "x";
        this.saleHolder.saleList.modeIndex = this.saleHolder.saleList.currentTab = this.saleHolder.saleList.currentSaleTab = this.saleHolder.saleList.currentSlot = this.saleHolder.saleList.customerPosition = this.saleHolder.saleList.customerIndex = 4;
        // The stock-check flag is a static field, so clearing it here also stops the capping in
        // modes 0–3 on later switches, unless it is set to true again elsewhere.
        MPOSStatic.outofstock = false;
        try {
            this.saleHolder.imageButton.setImageResource(this.saleHolder.saleList.getResources().getIdentifier("salsm5", "raw", this.saleHolder.saleList.getPackageName()));
            // Reads the customer name for the id kept in slot 4.
            String returnvalue = this.saleHolder.saleList.dbTools.returnvalue(this.saleHolder.saleList.getApplicationContext(), "select customername from tbl_customers_mst where customerid=" + this.saleHolder.saleList.customerIds[this.saleHolder.saleList.modeIndex]);
            this.saleHolder.saleList.customerNames.setText(returnvalue);
            this.saleHolder.saleList.customerNames.dismissDropDown();
            // Restores slot 4's price to the static field and to the screen.
            this.saleHolder.saleList.setSalePrice(MPOSStatic.saleprice = this.saleHolder.saleList.salePrices[this.saleHolder.saleList.modeIndex]);
            if (returnvalue.length() > 2) {
                this.saleHolder.saleList.customerClearView.setVisibility(View.VISIBLE);
                this.saleHolder.saleList.customerNames.setEnabled(false);
            } else {
                this.saleHolder.saleList.customerClearView.setVisibility(View.GONE);
                this.saleHolder.saleList.customerNames.setEnabled(true);
            }
        } catch (Exception e) {
        }
        try {
            double d = 0.0d;
            // Items are added as parked, with no quantity capping; only tax and totals are worked
            // out.
            for (int i = 0; i < this.saleHolder.saleList.saleItems4.size(); i++) {
                SaleList.arraylist.add(this.saleHolder.saleList.saleItems4.get(i));
                double lineTotal = this.saleHolder.saleList.saleItems4.get(i).getProductPrice() * this.saleHolder.saleList.saleItems4.get(i).getProductQ();
                double tax;
                try {
                    if (MPOSStatic.taxactive) {
                        mpostools tools = this.saleHolder.saleList.dbTools;
                        Context applicationContext = this.saleHolder.saleList.getApplicationContext();
                        StringBuilder sb = new StringBuilder();
                        sb.append("SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='");
                        sb.append(this.saleHolder.saleList.saleItems4.get(i).getProductID()).append("'");
                        String taxPercent = tools.returnvalue(applicationContext, sb.toString());
                        // Tax is a percentage of lineTotal, and 0 when the rate is not positive or
                        // the lookup fails.
                        tax = Double.valueOf(taxPercent) > 0.0d ? (lineTotal / 100.0d) * Double.valueOf(taxPercent) : 0.0d;
                    } else {
                        tax = 0.0d;
                    }
                } catch (Exception e3) {
                    tax = 0.0d;
                }
                try {
                    // Adds this line to the total shown as text; an unparseable total skips just
                    // this line.
                    SaleList.totalamount.setText(new StringBuilder().append(Double.parseDouble(SaleList.totalamount.getText().toString()) + lineTotal + tax).toString());
                } catch (Exception e2) {
                }
                SaleList.adapter.notifyDataSetChanged();
                d += Double.parseDouble(this.saleHolder.saleList.saleItems4.get(i).getProductQ().toString());
            }
            // Shows the summed quantity of slot 4's items.
            this.saleHolder.saleList.totalQuantityView.setText(new StringBuilder().append(d).toString());
        } catch (Exception e4) {
            // Any failure in the loop leaves both displays at "0".
            this.saleHolder.saleList.totalQuantityView.setText("0");
            SaleList.totalamount.setText("0");
        }
        this.dialog.dismiss();
    }
}
