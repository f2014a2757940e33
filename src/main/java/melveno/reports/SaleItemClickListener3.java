/*
 * Handles a tap on a product in the sale screen's search list and adds it to the current sale. It
 * finds the tapped name's index in SaleList.productNames, runs the product lookup query,
 * optionally blocks sales below cost, and optionally checks stock before touching the cart. Then
 * it either merges the product into an existing row of SaleList.arraylist or appends a new row.
 * Finally it adds price plus tax to the running total label and clears the search box. Most state
 * is shared through fields on the SaleList instance and static SaleList members, so the order of
 * steps matters.
 */
package melveno.reports;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Click listener bound to one SaleList screen and one total label; the label is only written when
 * the running total cannot be parsed.
 */
public final class SaleItemClickListener3 implements AdapterView.OnItemClickListener {
   public final SaleList saleList;
   public final TextView totalView;

   public SaleItemClickListener3(SaleList saleList, TextView totalView) {
      this.saleList = saleList;
      this.totalView = totalView;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The adapter items are product name strings, so the tapped row is matched back to its id by
      // name. The first equal name wins; if none matches, selectedIndex keeps its previous value.
      String selectedName = (String)parent.getItemAtPosition(position);

      int index;
      for(index = 0; index < this.saleList.productNames.length; ++index) {
         if (this.saleList.productNames[index].equals(selectedName)) {
            this.saleList.selectedIndex = index;
            break;
         }
      }

      // The beep is best effort; a failure to play it is ignored and does not stop the sale.
      try {
         this.saleList.soundHelper.playsound(this.saleList.getApplicationContext(), R.raw.beep);
      } catch (Exception e) {
      }

      // Loads the selected product through SaleList.returnvaluep. The price column comes from
      // MPOSStatic.saleprice, so the active price list decides which column is read. The later
      // steps use saleList.productId, productName, productPrice and productUnit after this call.
      this.saleList.returnvaluep("SELECT products_id,product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),"+MPOSStatic.saleprice+",product_quantity,COALESCE(productunit,'')  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.saleList.productIds[this.saleList.selectedIndex])));

      // When cost checking is on, a sale price below price_cost shows a toast and aborts before
      // the cart changes. Any query or parse failure skips the check rather than blocking the
      // sale.
      try {
         if (MPOSStatic.allowcost) {
            Double costPrice = this.saleList.dbTools.returnnumber(this.saleList.getApplicationContext(), "SELECT price_cost  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.saleList.productId)));
            if (this.saleList.productPrice < costPrice) {
               Toast.makeText(this.saleList.getApplicationContext(), "سعر البيع اقل من سعر التكلفه", Toast.LENGTH_LONG).show();
               return;
            }
         }
      } catch (Exception e) {
      }

      // itemIndex is the cart row already holding this product, with -1 meaning not in the cart;
      // later steps depend on that -1 convention.
      int itemIndex = SaleList.findProductIndex(this.saleList, this.saleList.productId);
      Double addQty = 1.0D;
      Double totalQty = 1.0D;
      if (MPOSStatic.outofstock) {
         // services are never checked against stock
         if (!this.saleList.productUnit.contains("خدمة")) {
            Double balance;
            // Synced POS devices ask getProductBalancew for the live balance, and a null reply
            // aborts the tap. Every other setup reads product_quantity from the local table.
            if (MPOSStatic.issynctopc) {
               if (MPOSStatic.ispos) {
                  balance = this.saleList.getProductBalancew(this.saleList.productId, MPOSStatic.username, MPOSStatic.tokens);
                  if (balance == null) {
                     return;
                  }
               } else {
                  balance = this.saleList.dbTools.returnnumber(this.saleList.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.saleList.productId)));
               }
            } else {
               balance = this.saleList.dbTools.returnnumber(this.saleList.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.saleList.productId)));
            }

            // A balance whose text contains a minus sign counts as negative stock. The tap then
            // offers the product's pack form through checkpackfirst and checkpack, and returns;
            // the value "x" means there is no pack. Under reprodect the pack is always added as a
            // new row (-1).
            if (String.valueOf(balance).contains("-")) {
               this.saleList.searchText.setText("");
               String pack = this.saleList.checkpackfirst(this.saleList.productId);
               if (!pack.equals("x")) {
                  if (MPOSStatic.reprodect) {
                     index = -1;
                  } else {
                     index = itemIndex;
                  }

                  this.saleList.checkpack(this.saleList.productId, pack, index);
               }

               return;
            }

            // A fractional balance below one limits the added quantity. For example, a balance of
            // 0.5 gives addQty 0.5 instead of 1.
            if (balance < 1.0D) {
               addQty = balance;
            } else {
               addQty = 1.0D;
            }

            // The quantity being checked is the row's current quantity plus the new amount. For
            // example, a row holding 2 with addQty 1 gives totalQty 3.
            if (itemIndex >= 0) {
               totalQty = CurrencyFormatter.DbUtil.add(addQty, SaleList.arraylist.get(itemIndex).getProductQ());
            }

            if (itemIndex == -1) {
               totalQty = addQty;
            }

            // In reprodect mode each tap makes its own row, so the check sums every row with this
            // product id and adds 1. Two rows of 1 give totalQty 3. A parse error leaves the
            // partial sum in place.
            if (MPOSStatic.reprodect) {
               double sameProductQty = 0.0D;

               try {
                  for(index = 0; index < SaleList.adapter.getCount(); ++index) {
                     if (SaleList.arraylist.get(index).getProductID().equals(this.saleList.productId)) {
                        sameProductQty += Double.parseDouble(SaleList.arraylist.get(index).getProductQ().toString());
                        totalQty = sameProductQty + 1.0D;
                     }
                  }
               } catch (Exception e) {
               }
            }

            // Selling more than the balance is refused, using the same pack fallback as negative
            // stock. For example, balance 3 with totalQty 4 is refused.
            if (totalQty > balance) {
               this.saleList.searchText.setText("");
               String pack = this.saleList.checkpackfirst(this.saleList.productId);
               if (!pack.equals("x")) {
                  if (MPOSStatic.reprodect) {
                     index = -1;
                  } else {
                     index = itemIndex;
                  }

                  this.saleList.checkpack(this.saleList.productId, pack, index);
               }

               return;
            }

            // A zero quantity, such as a balance of exactly 0, is also refused with the pack
            // fallback, so no zero-quantity row is added.
            if (totalQty == 0.0D) {
               this.saleList.searchText.setText("");
               String pack = this.saleList.checkpackfirst(this.saleList.productId);
               if (!pack.equals("x")) {
                  if (MPOSStatic.reprodect) {
                     index = -1;
                  } else {
                     index = itemIndex;
                  }

                  this.saleList.checkpack(this.saleList.productId, pack, index);
               }

               return;
            }
         }
      } else {
         totalQty = 1.0D;
      }

      // reprodect overrides the merge: the product always goes in as a fresh row of quantity 1,
      // even when a matching row exists.
      if (MPOSStatic.reprodect) {
         totalQty = 1.0D;
         itemIndex = -1;
      }

      // Merging keeps the row's price, note, priceno, unit and discount, and grows only the
      // quantity and line total. productPrice is then set to just the added value (addQty times
      // price), because the running total below adds productPrice.
      if (itemIndex >= 0) {
         this.saleList.saleItem = new SaleListData(this.saleList.productId, this.saleList.productName, SaleList.arraylist.get(itemIndex).getProductPrice(), SaleList.arraylist.get(itemIndex).getProductPrice() * (SaleList.arraylist.get(itemIndex).getProductQ() + addQty), CurrencyFormatter.DbUtil.add(addQty, SaleList.arraylist.get(itemIndex).getProductQ()), SaleList.arraylist.get(itemIndex).getPnote(), SaleList.arraylist.get(itemIndex).getProductPriceno(), SaleList.arraylist.get(itemIndex).getProductunit(), SaleList.arraylist.get(itemIndex).getProductdisc());
         SaleList.arraylist.set(itemIndex, this.saleList.saleItem);
         this.saleList.productPrice = addQty * SaleList.arraylist.get(itemIndex).getProductPrice();
      } else {
         // A new row takes the looked-up price, a blank note, priceno 1, the product unit and zero
         // discount. productPrice becomes the line value, for example 2.5 times 1 equals 2.5.
         this.saleList.saleItem = new SaleListData(this.saleList.productId, this.saleList.productName, this.saleList.productPrice, this.saleList.productPrice * totalQty, totalQty, "", 1, this.saleList.productUnit, 0.0D);
         this.saleList.productPrice *= totalQty;
         SaleList.arraylist.add(this.saleList.saleItem);
      }

      double tax;
      try {
         if (MPOSStatic.taxactive) {
            // The tax is productPrice / 100 × taxper, taken from the product's tax code; a product
            // without one gives 0. For example, 50 at 15% gives 7.5. Any failure counts as no tax.
            String taxPercent = this.saleList.dbTools.returnvalue(this.saleList.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.saleList.productId)));
            if (Double.valueOf(taxPercent) > 0.0D) {
               tax = this.saleList.productPrice * 1.0D / 100.0D * Double.valueOf(taxPercent);
            } else {
               tax = 0.0D;
            }
         } else {
            tax = 0.0D;
         }
      } catch (Exception e) {
         tax = 0.0D;
      }

      try {
         // The new total is the label's current number plus the price and tax added now. If the
         // label does not parse as a number, both labels reset to "0" and the cart is emptied, so
         // the total and the rows stay consistent.
         SaleList.totalamount.setText("" + (Double.parseDouble(SaleList.totalamount.getText().toString()) + this.saleList.productPrice + tax));
      } catch (Exception e) {
         this.totalView.setText("0");
         SaleList.totalamount.setText("0");
         SaleList.arraylist.clear();
      }

      this.saleList.searchText.setText((CharSequence)null);
      // With opt1 on, a stock of 5 or less warns through showMessage, with a different text below
      // 1. The warning is not shown on POS devices.
      if (MPOSStatic.opt1) {
         Double stock = this.saleList.dbTools.returnnumber(this.saleList.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.saleList.productId)));
         String message;
         if (stock <= 5.0D) {
            message = " على وشك النفاذ من المخزن ";
         } else {
            message = " على وشك النفاذ من المخزن";
         }

         if (stock < 1.0D) {
            message = " نفذ من المخزن ";
         }

         if (stock <= 5.0D && !MPOSStatic.ispos) {
            SaleList.showMessage(this.saleList, message);
         }
      }

      // Clearing productId stops the next tap from reusing this product, and the adapter refresh
      // redraws the changed cart rows.
      this.saleList.productId = "";
      SaleList.adapter.notifyDataSetChanged();
   }
}
