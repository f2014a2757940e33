/*
 * Dispatches list and dropdown item clicks for several screens, choosing the behaviour by the mode
 * fixed at construction and casting the stored activity to the matching screen type. Customer
 * selection looks up the customer's price-list code and switches the shared sale price column,
 * both in MPOSStatic and per slot on the sale screen. Product-group selection rebuilds the product
 * grid: it filters by group with an SQL query, has the screen reload its data, and then installs a
 * fresh adapter. The default mode shows the current stock of a chosen product. Each mode assumes
 * the activity really is the screen it casts to; a mismatch throws ClassCastException.
 */
package melveno.reports;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    /**
     * Selects the branch in onItemClick and implies the activity's concrete type: 0 SaleList, 1
     * PaidActivity, 2 RPurchasesList, 3 RetSaleList, 6 SaleLists2, and any unlisted value
     * damageprodActivity.
     */
    public final int mode;
    public final Activity activity;

    public ItemClickDispatcher(Activity activity, int mode) { this.mode = mode; this.activity = activity; }

    @Override public final void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        switch (mode) {
            case 0: {
                // The clicked text is matched against customerNames by equality, so only the first
                // customer with that exact name is used; if nothing matches, no price or slot
                // state changes and only the dropdown is closed.
                String strvale = (String) parent.getItemAtPosition(position);
                int k = 0;
                final SaleList bcdInputActivity = (SaleList)this.activity;
                while (true) {
                    if (k >= bcdInputActivity.customerNameList.length) {
                        break;
                    }
                    if (bcdInputActivity.customerNameList[k].equals(strvale)) {
                        // Once a customer is chosen the input is locked and the details view is
                        // shown before any price logic runs, so these stay in place even if the
                        // lookup below fails.
                        bcdInputActivity.customerInput.setEnabled(false);
                        bcdInputActivity.customerDetailsView.setVisibility(View.VISIBLE);
                        try
                        {
                            // The customer's price-list code is read as a string; an empty result
                            // is later treated as "1", meaning the base price column.
                            String quantity  = bcdInputActivity.dbTools.returnvalue(bcdInputActivity.getApplicationContext(), "select customerplist from tbl_customers_mst where customerid="+bcdInputActivity.customerIdList[k]);
                            String temp = "1";
                            try{

                                // Any null entry among the first five per-slot price columns is
                                // filled with the current global sale price column; if the array
                                // has fewer than five slots, the resulting exception is swallowed
                                // and the slots filled before it keep their values.
                                if (bcdInputActivity.priceColumns[0]==null){
                                    bcdInputActivity.priceColumns[0]=MPOSStatic.saleprice;
                                }
                                if (bcdInputActivity.priceColumns[1]==null){
                                    bcdInputActivity.priceColumns[1]=MPOSStatic.saleprice;
                                }
                                if (bcdInputActivity.priceColumns[2]==null){
                                    bcdInputActivity.priceColumns[2]=MPOSStatic.saleprice;
                                }
                                if (bcdInputActivity.priceColumns[3]==null){
                                    bcdInputActivity.priceColumns[3]=MPOSStatic.saleprice;
                                }
                                if (bcdInputActivity.priceColumns[4]==null){
                                    bcdInputActivity.priceColumns[4]=MPOSStatic.saleprice;
                                }

                            }
                            catch (Exception e){
                            }
                            try {
                                if (quantity.length()<1)
                                {
                                    quantity="1";
                                }
                                // Price-list code "4" marks the slot as special-priced and keeps
                                // whatever column is already global, then returns at once, so the
                                // steps below, including dismissing the dropdown, are skipped for
                                // this case.
                                if (quantity.equals("4")){
                                    bcdInputActivity.selectedCustomerIds[bcdInputActivity.currentSlot]=bcdInputActivity.customerIdList[k];
                                    bcdInputActivity.specialPrice[bcdInputActivity.currentSlot]=true;
                                    bcdInputActivity.selectedCustomerIndexes[bcdInputActivity.currentSlot]=k;
                                    bcdInputActivity.applyPriceColumn(MPOSStatic.saleprice);
                                    return;
                                }
                                temp=quantity;
                            }
                            catch (Exception e){}

                            // The base column is applied first, and the slot's special flag is
                            // cleared, so that a code other than "2" or "3" always leaves the
                            // customer on product_price.
                            MPOSStatic.saleprice="product_price";

                            bcdInputActivity.applyPriceColumn("product_price");

                            bcdInputActivity.specialPrice[bcdInputActivity.currentSlot]=false;
                            // Example: a code of "3" sets the global column to product_price3,
                            // while "1", "5" or an empty code keep product_price; the chosen
                            // column is applied again and recorded for the current slot.
                            if (temp.equals("2")){
                                MPOSStatic.saleprice="product_price2";
                            } if (temp.equals("3")){
                                MPOSStatic.saleprice="product_price3";
                            }

                            bcdInputActivity.applyPriceColumn(MPOSStatic.saleprice);
                            // Customer id, price column and list index are all stored at
                            // currentSlot, so each open sale slot remembers its own customer.
                            bcdInputActivity.selectedCustomerIds[bcdInputActivity.currentSlot]=bcdInputActivity.customerIdList[k];
                            bcdInputActivity.priceColumns[bcdInputActivity.currentSlot]=MPOSStatic.saleprice;
                            bcdInputActivity.selectedCustomerIndexes[bcdInputActivity.currentSlot]=k;

                        }
                        catch (Exception e)
                        {
                            // Any failure in the lookup or slot update falls back to the base
                            // price column globally; the customer fields for the slot may already
                            // be partly written.
                            MPOSStatic.saleprice="product_price";
                            bcdInputActivity.applyPriceColumn("product_price");
                        }
                        // Stops at the first matching name; the dropdown is then dismissed for
                        // every path except price-list code "4".
                        break;
                    }
                    k++;
                }

                bcdInputActivity.customerInput.dismissDropDown();
                return;

            }
            case 1: {
                // Finds the first expenditure text equal to the clicked value; if none matches,
                // selectedPosition keeps its previous value.
                String strValue = (String) parent.getItemAtPosition(position);
                int j = 0;
                PaidActivity activity = (PaidActivity)this.activity;
                while (true) {
                    if (j >= activity.expenditureTexts.length) break;
                    if (activity.expenditureTexts[j].equals(strValue)) {
                        activity.selectedPosition = j;
                        break;
                    }
                    j++;
                }
                activity.notesField.dismissDropDown();
                return;
            }
            case 2: {
                RPurchasesList cbill = (RPurchasesList)this.activity;
                // Position 0 means all groups and adds no filter; any other position filters by
                // groupIds at that position. For example, position 2 with groupIds[2] of "7" gives
                // "where grouping_id=7".
                String y = cbill.groupIds[position];
                if (position > 0) {
                    y = "where grouping_id=" + y;
                } else {
                    y = "";
                }
                // Each product's label is its name followed by its unit, with the unit dropped
                // when it equals the single literal unit value in the CASE and treated as empty
                // when it is null.
                String sql = "SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn " +y+"  order by product_name";
                // The screen reloads its product data from this query before the new adapter is
                // built over gridItems, so the grid shows the filtered list.
                cbill.finddatalist(sql);
                cbill.gridAdapter = new ReturnPurchasesAdapter(this, cbill, cbill.gridItems);

                cbill.gridView1.setAdapter((ReturnPurchasesAdapter) cbill.gridAdapter);
                return;
            }
            case 3: {
                RetSaleList cbill = (RetSaleList)this.activity;
                // Same group filter as the previous mode, applied to the return-sale screen and
                // its listNames-backed adapter.
                String y = cbill.groupIds[position];
                if (position > 0) {
                    y = "where grouping_id=" + y;
                } else {
                    y = "";
                }
                String sql = "SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn " +y+"  order by product_name";
                cbill.finddatalist(sql);
                cbill.gridAdapter = new ReturnSaleAdapter(this, cbill, cbill.listNames);

                cbill.gridProducts.setAdapter((ReturnSaleAdapter) cbill.gridAdapter);
                return;
            }
            case 4: {
                String strValue = (String) parent.getItemAtPosition(position);
                for (int i = 0; i < ((Returninvo)activity).customerNames.length; i++) {
                    Returninvo activity = (Returninvo)this.activity;

                    if (activity.customerNames[i].equals(strValue)) {
                        break;
                    }
                }
                return;
            }
            case 5: {
                String strvale = (String) parent.getItemAtPosition(position);
                for (int i = 0; i < ((Returninvop)activity).customerNames.length; i++) {
                    Returninvop activity = (Returninvop)this.activity;

                    if (activity.customerNames[i].equals(strvale)) {
                        break;
                    }
                }
                return;
            }
            case 6: {
                SaleLists2 cbill = (SaleLists2)this.activity;
                // Unlike the other grids, a selected group also excludes products whose status is
                // 'F'; position 0 applies no filter, so those products still appear under all
                // groups.
                String y = cbill.groupIds[position];
                if (position > 0) {
                    y = "where grouping_id=" + y + " and status<>'F'";
                } else {
                    y = "";
                }
                String sql = "SELECT products_id,product_name,productbcolor FROM tbl_products_trn " +y+"  order by product_name";
                cbill.finddatalist(sql);
                cbill.gridAdapter = new ColoredItemAdapter(this, cbill, cbill.listNames);

                cbill.productGrid.setAdapter((ColoredItemAdapter) cbill.gridAdapter);
                return;
            }
            default: {
                // Finds the clicked product's index; if no name matches, selectedIndex keeps its
                // previous value and the stock shown below belongs to that earlier product.
                String value = (String) parent.getItemAtPosition(position);
                int i = 0;
                damageprodActivity activity = (damageprodActivity) this.activity;
                while (true) {
                    if (i >= activity.productNames.length) {
                        break;
                    }
                    if (activity.productNames[i].equals(value)) {
                        activity.selectedIndex = i;
                        break;
                    }
                    i++;
                }
                try {

                    // Shows the product's current stock quantity and resets the entered count to
                    // 0; a failure here, for example an out-of-range index, leaves both views
                    // unchanged.
                    activity.countView.setText(activity.dbTools.returnvalue(activity, "SELECT   product_quantity as cx  FROM tbl_products_trn where   products_id='" + activity.productIds[activity.selectedIndex] + "'"));
                    activity.countEdit.setText("0");
                } catch (Exception e) {
                    break;
                }
            }
        }
    }

}
