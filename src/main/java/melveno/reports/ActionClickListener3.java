/*
 * Runs a save or delete action when a button is clicked, with the mode given at construction
 * choosing the action. Modes 0 and 1 save a product form on a ProductsAdd or ProductsAdd2 screen.
 * Any other mode deletes a customer or supplier document on a delsnad screen. The constructor
 * stores the activity and nine views. The product modes cast those views to EditText, and the
 * delete mode casts the same fields to RadioButton with different roles. A product save runs
 * required-field and price checks that each stop with a message, then fills defaults, looks up
 * ids, runs an INSERT or UPDATE with audit log entries, and, on update, carries a changed barcode
 * over to related tables and image files.
 */
package melveno.reports;

import android.database.SQLException;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * One instance serves one screen. The views passed in must match the casts in the branch that its
 * mode selects. Those casts sit outside any try block, so a mismatch throws ClassCastException on
 * the first click.
 */
public final class ActionClickListener3
implements View.OnClickListener {

   /**
    * 0 selects the ProductsAdd flow, 1 the ProductsAdd2 flow, and any other value the delsnad
    * delete flow.
    */
   public final int mode;
   /**
    * Cast in onClick to ProductsAdd, ProductsAdd2 or delsnad according to mode, so the activity
    * given must be of that type.
    */
   public final AppCompatActivity activity;
   /**
    * In the product modes this is the main selling price field, which must be non-zero. In the
    * delete mode it is the radio button that selects a supplier.
    */
   public final TextView priceField;
   /**
    * In the product modes this is the cost field, which must be at least zero and no higher than
    * any positive price. In the delete mode it is the radio button that selects a customer.
    */
   public final TextView costField;
   /**
    * In the product modes this is the second price field, which is optional and becomes "0" when
    * it cannot be parsed. In the delete mode it is the customer receipt radio button.
    */
   public final TextView price2Field;
   /**
    * In the product modes this is the third price field, handled like the second. In the delete
    * mode it is the customer payment radio button.
    */
   public final TextView price3Field;
   /**
    * In the product modes this is the stock quantity field, forced to "0" when empty or when the
    * unit is the service unit. In the delete mode it is the customer opening-balance radio button.
    */
   public final TextView quantityField;
   /**
    * In the product modes this is the pack field, defaulted to "0" when empty. In the delete mode
    * it is the supplier payment radio button.
    */
   public final TextView packField;
   /**
    * In the product modes this is the stock alert field, defaulted to "0" when empty. In the
    * delete mode it is the supplier receipt radio button.
    */
   public final TextView alertField;
   /**
    * In the product modes this is the product description, saved as bound text. In the delete mode
    * it is the supplier opening-balance radio button.
    */
   public final TextView descriptionField;

   /**
    * Fields are filled by parameter position, not by parameter name. The first parameter goes to
    * activity, the second to priceField, the third to costField, and so on in declaration order.
    * The last parameter is mode.
    */
   public ActionClickListener3(AppCompatActivity titleView, TextView unitView, TextView supplierAmountView, TextView colorView, TextView customerAmountView, TextView groupingView, TextView bonusView, TextView descriptionView, TextView duebillView, int mode) {
      this.mode = mode;
      this.activity = titleView;
      this.priceField = unitView;
      this.costField = supplierAmountView;
      this.price2Field = colorView;
      this.price3Field = customerAmountView;
      this.quantityField = groupingView;
      this.packField = bonusView;
      this.alertField = descriptionView;
      this.descriptionField = duebillView;
   }

   /**
    * Every early return leaves the form as it was, with the offending field usually focused, so
    * the user can correct it and click again.
    */
   @Override
   public final void onClick(View v) {
      // Case 1 ends with a break inside its try block and its catch returns, so it never falls
      // through into the delete flow.
      switch (this.mode) {
         case 0: {
            // All eight form fields are cast up front. A wrong view type fails here, before any
            // validation or database work.
            ProductsAdd screen = (ProductsAdd)this.activity;
            EditText description = (EditText)this.descriptionField;
            EditText alert = (EditText)this.alertField;
            EditText pack = (EditText)this.packField;
            EditText price3 = (EditText)this.price3Field;
            EditText price2 = (EditText)this.price2Field;
            EditText quantity = (EditText)this.quantityField;
            EditText price = (EditText)this.priceField;
            EditText cost = (EditText)this.costField;

            try {
               // A barcode that the database helper's isnull reports as missing stops the save
               // with a balloon on the barcode field.
               if (ProductsAdd.getDatabase(screen).isnull(ProductsAdd.txtbarcode.getText().toString().trim())) {
                  ProductsAdd.showErrorBalloon(screen, ProductsAdd.txtbarcode, "بيانات مطلوبة");
                  ProductsAdd.txtbarcode.requestFocus();
                  return;
               }

               // "U" means an existing product is being updated
               if (!screen.productInfo.equals("U")) {
                  // Only new products are checked for a taken barcode here. The barcode is
                  // converted with convertNumbersToEnglish before the lookup so that it matches
                  // how it will be stored. An update checks for a barcode clash later, after its
                  // row is saved.
                  boolean isExist = ProductsAdd.getDatabase(screen).isexesst(screen.getApplicationContext(), "select * from tbl_products_trn where products_id='" + ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()) + "'");
                  if (isExist) {
                     ProductsAdd.showErrorBalloon(screen, ProductsAdd.txtbarcode, "سبق الادخال");
                     ProductsAdd.txtbarcode.requestFocus();
                     return;
                  }
               }

               // A product name is required in both insert and update.
               if (ProductsAdd.getDatabase(screen).isnull(screen.productNameView.getText().toString().trim())) {
                  ProductsAdd.showErrorBalloon(screen, screen.productNameView, "بيانات مطلوبة");
                  screen.productNameView.requestFocus();
                  return;
               }

               if (screen.productInfo.equals("U")) {
                  // For an update, another product with the same unit and name is looked for among
                  // rows whose id differs from initialProductId. A match stops the save. The
                  // product's own row never counts as a duplicate.
                  boolean isExist = ProductsAdd.getDatabase(screen).isexesst(screen.getApplicationContext(), "select * from tbl_products_trn where productunit=? and product_name=? and products_id <>?", screen.unitSpinner.getSelectedItem().toString(), screen.productNameView.getText().toString().trim(), screen.initialProductId);
                  if (isExist) {
                     ProductsAdd.showErrorBalloon(screen, screen.productNameView, "سبق الادخال");
                     screen.productNameView.requestFocus();
                     return;
                  }
               } else {
                  // For an insert, the excluded id is the barcode text as typed, passed without
                  // convertNumbersToEnglish, unlike the barcode lookup above.
                  boolean isExist = ProductsAdd.getDatabase(screen).isexesst(screen.getApplicationContext(), "select * from tbl_products_trn where productunit=? and product_name=? and products_id <>?", screen.unitSpinner.getSelectedItem().toString(), screen.productNameView.getText().toString().trim(), ProductsAdd.txtbarcode.getText().toString());
                  if (isExist) {
                     ProductsAdd.showErrorBalloon(screen, screen.productNameView, "سبق الادخال");
                     screen.productNameView.requestFocus();
                     return;
                  }
               }

               // The selling price must be present before it is parsed in the next check.
               if (ProductsAdd.getDatabase(screen).isnull(price.getText().toString().trim())) {
                  ProductsAdd.showErrorBalloon(screen, price, "بيانات مطلوبة");
                  price.requestFocus();
                  return;
               }

               // A price that parses to exactly zero is refused, for example "0" or "0.00". A
               // negative price gets past this check but then fails the cost comparison below,
               // because cost must be at least 0 and so is always greater.
               if (Double.parseDouble(price.getText().toString().trim()) == 0.0D) {
                  ProductsAdd.showErrorBalloon(screen, price, "القيمة لايمكن ان تكون صفر");
                  price.requestFocus();
                  return;
               }

               // Cost is required, but unlike price it may be zero.
               if (ProductsAdd.getDatabase(screen).isnull(cost.getText().toString().trim())) {
                  ProductsAdd.showErrorBalloon(screen, cost, "بيانات مطلوبة");
                  cost.requestFocus();
                  return;
               }

               // A negative cost is refused. For example, "-1" stops the save, while "0" passes.
               if (Double.parseDouble(cost.getText().toString().trim()) < 0.0D) {
                  ProductsAdd.showErrorBalloon(screen, cost, "القيمة لايمكن ان تكون اقل من صفر");
                  cost.requestFocus();
                  return;
               }

               // Cost may equal the price but not exceed it. For example, cost 12 with price 10 is
               // refused, and cost 10 with price 10 passes.
               if (Double.parseDouble(cost.getText().toString().trim()) > Double.parseDouble(price.getText().toString().trim())) {
                  ProductsAdd.showErrorBalloon(screen, cost, "سعر التكلفه لايمكن يكون اكبر من سعر البيع");
                  cost.requestFocus();
                  return;
               }
            } catch (SQLException e) {
               // A database error in any of the lookups above ends the click without a message.
               return;
            } catch (NumberFormatException e) {
               // A price or cost that is no number, such as "." or "-", is asked for like an empty one
               EditText bad = cost;
               // Price is parsed before cost in the checks above, so if price still parses here,
               // the text that failed must be cost. For example, price "12" with cost "." puts the
               // balloon on cost.
               try { Double.parseDouble(price.getText().toString().trim()); } catch (NumberFormatException e2) { bad = price; }
               ProductsAdd.showErrorBalloon(screen, bad, "بيانات مطلوبة");
               return;
            }

            try {
               // The second price takes part only when it is above zero. A blank or zero second
               // price skips the cost comparison.
               if (Double.parseDouble(price2.getText().toString().trim()) > 0.0D) {
                  if (Double.parseDouble(cost.getText().toString().trim()) > Double.parseDouble(price2.getText().toString().trim())) {
                     ProductsAdd.showErrorBalloon(screen, cost, "سعر التكلفه لايمكن يكون اكبر من سعر البيع");
                     cost.requestFocus();
                     return;
                  }
               }
            } catch (Exception e) {
               // Any parse failure, including an empty field, turns the second price into "0".
               // This keeps the SQL below, which writes the text straight into the statement,
               // numeric.
               try {
                  price2.setText("0");
               } catch (SQLException e2) {
                  return;
               }
            }

            try {
               // The condition short-circuits, so cost is compared with the third price only when
               // that price is above zero.
               if (Double.parseDouble(price3.getText().toString().trim()) > 0.0D && Double.parseDouble(cost.getText().toString().trim()) > Double.parseDouble(price3.getText().toString().trim())) {
                  ProductsAdd.showErrorBalloon(screen, cost, "سعر التكلفه لايمكن يكون اكبر من سعر البيع");
                  cost.requestFocus();
                  return;
               }
            } catch (Exception e) {
               try {
                  // An unparsable third price is reset to "0" for the same reason as the second.
                  price3.setText("0");
               } catch (SQLException e2) {
                  return;
               }
            }

            String groupingId;
            try {
               // Empty optional numbers are written as "0" into the fields themselves. They are
               // then read back when the INSERT or UPDATE text is built, and the user sees the
               // zeros.
               if (ProductsAdd.getDatabase(screen).isnull(quantity.getText().toString().trim())) {
                  quantity.setText("0");
               }

               if (ProductsAdd.getDatabase(screen).isnull(pack.getText().toString().trim())) {
                  pack.setText("0");
               }

               if (ProductsAdd.getDatabase(screen).isnull(alert.getText().toString().trim())) {
                  alert.setText("0");
               }

               // Choosing the service unit always stores a zero quantity, whatever was typed.
               if (screen.unitSpinner.getSelectedItem().toString().equals("خدمة")) {
                  quantity.setText("0");
               }

               // This default stays in effect when the grouping lookup below throws.
               groupingId = "0";
            } catch (SQLException e) {
               return;
            }

            try {
               String dbqr = "select * from tbl_grouping_cod where grouping_name=?";
               // The grouping id is looked up by the name selected in the product type spinner. If
               // the lookup throws, the id stays "0". Otherwise whatever returnvalue gives back is
               // saved.
               groupingId = ProductsAdd.getDatabase(screen).returnvalue(screen.getApplicationContext(), dbqr, screen.productTypeSpinner.getSelectedItem().toString());
            } catch (Exception e) {
            }

            String taxIndex;
            try {
               // The tax is stored as the spinner position in text form. For example, the third
               // entry gives "2". A failure gives "-1".
               taxIndex = screen.taxSpinner.getSelectedItemPosition() + "";
            } catch (Exception e) {
               try {
                  taxIndex = "-1";
               } catch (SQLException e2) {
                  return;
               }
            }

            String productssupid;
            try {
               // The upper-pack id is taken from productIdList at the position selected in
               // multiUnitSpinner, so the list must be in the same order as the spinner's entries.
               // A null entry or a bad index gives "---".
               productssupid = (String)screen.productIdList.get(screen.multiUnitSpinner.getSelectedItemPosition());
               if (productssupid == null) {
                  throw new NullPointerException();
               }
            } catch (Exception e) {
               productssupid = "---";
            }

            // The labelled block lets an update jump past the form reset and the name-list refresh
            // straight to the barcode-rename step.
            saveProduct: {
               try {
                  String enBarcode = ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim());
                  // A product cannot name itself as its own upper pack. Both ids are converted
                  // with convertNumbersToEnglish before comparing, so the same digits typed in
                  // another script still match.
                  if (enBarcode.equals(ProductsAdd.convertNumbersToEnglish(productssupid))) {
                     Toast.makeText(screen.getApplicationContext(), "العبوة الاعلى لايمكن ان تكون نفس الصنف ", Toast.LENGTH_SHORT).show();
                     screen.unitSpinner.requestFocus();
                     return;
                  }

                  // Prices, cost, quantity, pack and alert are spliced into the statement text as
                  // typed, and the rest go through the nine placeholders. status is always 'I' and
                  // product_images '0' for a new row.
                  String dbqr = "INSERT INTO tbl_products_trn (products_id,product_name,product_desc,product_price,product_price2,product_price3,product_quantity,grouping_id,product_images,productbcolor,productunit,productsup_id,productspack,procountalrt,status,price_cost,expire_date,tax)VALUES (?,?,?," + price.getText().toString().trim() + "," + price2.getText().toString().trim() + "," + price3.getText().toString().trim() + "," + quantity.getText().toString().trim() + ",?,'0',?,?,?," + pack.getText().toString().trim() + "," + alert.getText().toString().trim() + ",'I'," + cost.getText().toString().trim() + ",?,?)";
                  // The argument order follows the placeholders in the column list: barcode, name,
                  // description, grouping, colour position, unit text, upper-pack id, expiry text
                  // from the button, then tax index.
                  Object[] dbargs = {ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()), screen.productNameView.getText().toString().trim(), description.getText().toString().trim(), groupingId, screen.colorSpinner.getSelectedItemPosition(), screen.unitSpinner.getSelectedItem().toString(), productssupid, screen.expireDateButton.getText().toString(), taxIndex};
                  if (screen.productInfo.equals("U")) {
                     // The UPDATE keeps the barcode and is keyed by screen.productId. A changed
                     // barcode is applied by the separate rename step. Its placeholders put
                     // expire_date before productbcolor, so this argument order differs from the
                     // INSERT.
                     dbqr = "UPDATE tbl_products_trn  SET  product_name = ?,    product_desc = ?,    product_price = " + price.getText().toString().trim() + ",    product_price2 = " + price2.getText().toString().trim() + ",    product_price3 = " + price3.getText().toString().trim() + ",    price_cost = " + cost.getText().toString().trim() + ",    product_quantity = " + quantity.getText().toString().trim() + ",    grouping_id = ?,    product_images = '0',    expire_date=?,    productbcolor=?,    productunit=?,    productspack = " + pack.getText().toString().trim() + ",    procountalrt = " + alert.getText().toString().trim() + ",    productsup_id=?,    tax=? WHERE products_id =?";
                     // The last argument, screen.productId, fills the WHERE placeholder. The other
                     // eight follow the SET clause order.
                     dbargs = new Object[]{screen.productNameView.getText().toString().trim(), description.getText().toString().trim(), groupingId, screen.expireDateButton.getText().toString(), screen.colorSpinner.getSelectedItemPosition(), screen.unitSpinner.getSelectedItem().toString(), productssupid, taxIndex, screen.productId};
                     // Changes are logged by comparing text with the values kept when the product
                     // was loaded. They are logged before the UPDATE runs, so the entries exist
                     // even when the save then fails. A quantity change writes two entries, code
                     // 402 keyed by barcode and code 3 keyed by name.
                     if (!screen.quantityText.equals(quantity.getText().toString().trim())) {
                        ProductsAdd.getDatabase(screen).execSQLsyslog(screen, 402, "تعديل كميه منتج", screen.quantityText, quantity.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()));
                        ProductsAdd.getDatabase(screen).execSQLsyslog(screen, 3, "تعديل كميه منتج", screen.quantityText, quantity.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, screen.productNameView.getText().toString().trim());
                     }

                     // The comparison is on text, so "10" changed to "10.0" counts as a price
                     // change and is logged.
                     if (!screen.priceText.equals(price.getText().toString().trim())) {
                        ProductsAdd.getDatabase(screen).execSQLsyslog(screen, 3, "تعديل سعر منتج", screen.priceText, price.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, screen.productNameView.getText().toString().trim());
                     }

                     // Cost edits are logged in the same way, with the old and new text.
                     if (!screen.costText.equals(cost.getText().toString().trim())) {
                        ProductsAdd.getDatabase(screen).execSQLsyslog(screen, 3, "تعديل تكلفه منتج", screen.costText, cost.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, screen.productNameView.getText().toString().trim());
                     }

                     // A renamed product is logged under its new name, which is passed both as the
                     // new value and as the key.
                     if (!screen.productName.equals(screen.productNameView.getText().toString().trim())) {
                        ProductsAdd.getDatabase(screen).execSQLsyslog(screen, 3, "تعديل اسم منتج", screen.productName, screen.productNameView.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, screen.productNameView.getText().toString().trim());
                     }
                  }

                  // When execSQL2 reports failure, a toast is shown and the form is kept as
                  // entered so that the save can be retried.
                  if (!ProductsAdd.getDatabase(screen).execSQL2(screen.getApplicationContext(), dbqr, dbargs)) {
                     Toast.makeText(screen.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
                     return;
                  }

                  // Updates stop here and continue at the barcode-rename step below the labelled
                  // block.
                  if (screen.productInfo.equals("U")) {
                     break saveProduct;
                  }

                  // A new product logs its starting quantity with codes 401 and 3, using
                  // screen.quantityText as the old value.
                  ProductsAdd.getDatabase(screen).execSQLsyslog(screen, 401, "اضافه كميه لمنتج", screen.quantityText, quantity.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()));
                  ProductsAdd.getDatabase(screen).execSQLsyslog(screen, 3, "اضافه كميه لمنتج", screen.quantityText, quantity.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, screen.productNameView.getText().toString().trim());
                  // The form is cleared for the next product. Pack and alert go back to "0", and
                  // the other text fields are left blank.
                  ProductsAdd.txtbarcode.setText("");
                  screen.productNameView.setText("");
                  description.setText("");
                  price.setText("");
                  price2.setText("");
                  price3.setText("");
                  pack.setText("0");
                  alert.setText("0");
                  cost.setText("");
                  quantity.setText("");
                  // The image preview and every spinner go back to their first entry.
                  screen.productImage.setImageBitmap(null);
                  screen.productTypeSpinner.setSelection(0);
                  screen.colorSpinner.setSelection(0);
                  screen.unitSpinner.setSelection(0);
                  screen.multiUnitSpinner.setSelection(0);
                  screen.taxSpinner.setSelection(0);
                  // Focus returns to the barcode field so that the next product can be scanned or
                  // typed straight away.
                  ProductsAdd.txtbarcode.selectAll();
                  ProductsAdd.txtbarcode.requestFocus();
                  // Only inserts reach this line, so the condition always holds here. The field is
                  // filled with a fresh barcode from newBarcodeFor.
                  if (!screen.productInfo.equals("U")) {
                     ProductsAdd.txtbarcode.setText(ProductsAdd.convertNumbersToEnglish(ProductsAdd.newBarcodeFor(screen)));
                  }
               } catch (SQLException e) {
                  return;
               }

               try {
                  // finddata is run with a query for the distinct product names. The autocomplete
                  // adapter is then rebuilt from screen.productNames so that the name just saved
                  // appears in suggestions. Failures are ignored.
                  screen.finddata("SELECT  product_name FROM tbl_products_trn  group by product_name order by product_name");
                  screen.nameAdapter = new ArrayAdapter<>(screen, android.R.layout.simple_dropdown_item_1line, screen.productNames);
                  screen.productNameView.setAdapter(screen.nameAdapter);
               } catch (Exception e) {
               }
            }

            // A changed barcode of an existing product is carried over to all tables and image files
            try {
               // For inserts nothing follows the labelled block, so a new product gets no success
               // toast.
               if (screen.productInfo.equals("U")) {
                  // The rename runs only when the trimmed barcode differs from the id the product
                  // was loaded with.
                  if (!ProductsAdd.txtbarcode.getText().toString().trim().equals(screen.initialProductId)) {
                     // A barcode already used by another product refuses only the id change. The
                     // other fields were already saved by the UPDATE above.
                     String sql = "Select  products_id from  tbl_products_trn where products_id='" + ProductsAdd.txtbarcode.getText().toString().trim() + "'";
                     if (ProductsAdd.getDatabase(screen).isexesst(screen.getApplicationContext(), sql)) {
                        screen.showDuplicateAlert("رقم المنتج موجود مسبقا في منتج اخر");
                        return;
                     }

                     // The product's own row is renamed first. The references elsewhere are moved
                     // only when that succeeds, so a failed rename leaves every table pointing at
                     // the old id.
                     sql = "UPDATE tbl_products_trn  SET  products_id = '" + ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                     if (ProductsAdd.getDatabase(screen).execSQL(screen.getApplicationContext(), sql)) {
                        // Sales, purchases, both kinds of return, and damaged-stock records are
                        // moved to the new id one table at a time, and their results are not
                        // checked.
                        sql = "UPDATE tbl_invoice_mst SET  products_id = '" + ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                        ProductsAdd.getDatabase(screen).execSQL(screen.getApplicationContext(), sql);
                        sql = "UPDATE tbl_purchases_mst SET  products_id = '" + ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                        ProductsAdd.getDatabase(screen).execSQL(screen.getApplicationContext(), sql);
                        sql = "UPDATE tbl_returninvoice_mst SET  products_id = '" + ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                        ProductsAdd.getDatabase(screen).execSQL(screen.getApplicationContext(), sql);
                        sql = "UPDATE tbl_returninvoicep_mst SET  products_id = '" + ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                        ProductsAdd.getDatabase(screen).execSQL(screen.getApplicationContext(), sql);
                        sql = "UPDATE tbl_damageproducts_trn SET  products_id = '" + ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                        ProductsAdd.getDatabase(screen).execSQL(screen.getApplicationContext(), sql);
                        // Products that name the old id as their upper pack are pointed at the new
                        // one, which keeps the multi-unit links intact.
                        sql = "UPDATE tbl_products_trn SET  productsup_id = '" + ProductsAdd.convertNumbersToEnglish(ProductsAdd.txtbarcode.getText().toString().trim()) + "' WHERE productsup_id ='" + screen.initialProductId + "'";
                        ProductsAdd.getDatabase(screen).execSQL(screen.getApplicationContext(), sql);
                        // Images live under shared external storage. From API level 29, the same
                        // relative folder under the app's own external files directory is used
                        // instead.
                        String imagesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
                        if (Build.VERSION.SDK_INT >= 29) {
                           imagesDir = screen.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/";
                        }

                        // Each product may have a main image named by its id and a second image
                        // with "M" appended. Both are renamed when present, and the results of
                        // renameTo are not checked.
                        File files = new File(imagesDir + screen.initialProductId.toString().trim());
                        if (files.exists()) {
                           files.renameTo(new File(imagesDir + ProductsAdd.txtbarcode.getText().toString().trim()));
                        }

                        File filesm = new File(imagesDir + screen.initialProductId.toString().trim() + "M");
                        if (filesm.exists()) {
                           filesm.renameTo(new File(imagesDir + ProductsAdd.txtbarcode.getText().toString().trim() + "M"));
                        }

                        // initialProductId is moved to the new id, so a second save without
                        // reloading compares against the id just written.
                        screen.initialProductId = ProductsAdd.txtbarcode.getText().toString().trim();
                        screen.productNameView.requestFocus();
                     }
                  }

                  // This is shown after any update that was not stopped by the duplicate-barcode
                  // check, whether or not the id changed.
                  Toast.makeText(screen.getApplicationContext(), "تم حفظ البيانات  ", Toast.LENGTH_SHORT).show();
               }
            } catch (SQLException e) {
            }
            break;
         }
         // Runs the same save flow against a ProductsAdd2 screen. Each message appears both as a
         // toast and as an ErrorTip, and there is no check that the upper pack differs from the
         // product itself.
         case 1: {
            ProductsAdd2 screen = (ProductsAdd2)this.activity;
            EditText alert = (EditText)this.alertField;
            EditText pack = (EditText)this.packField;
            EditText price3 = (EditText)this.price3Field;
            EditText price2 = (EditText)this.price2Field;
            EditText quantity = (EditText)this.quantityField;
            EditText price = (EditText)this.priceField;
            EditText cost = (EditText)this.costField;

            try {
               // As in mode 0, a missing barcode stops the save, here with a toast plus a tip on
               // the field.
               if (ProductsAdd2.getDatabase(screen).isnull(ProductsAdd2.txtbarcode.getText().toString().trim())) {
                  Toast.makeText(screen.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                  ErrorTip.show(ProductsAdd2.txtbarcode, "بيانات مطلوبة");
                  ProductsAdd2.txtbarcode.requestFocus();
                  return;
               }

               // "U" means an existing product is being updated
               if (!screen.productInfo.equals("U")) {
                  // The barcode uniqueness check applies to inserts only and uses the converted
                  // barcode.
                  boolean isExist = ProductsAdd2.getDatabase(screen).isexesst(screen.getApplicationContext(), "select * from tbl_products_trn where products_id='" + ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()) + "'");
                  if (isExist) {
                     ErrorTip.show(ProductsAdd2.txtbarcode, "سبق الادخال");
                     ProductsAdd2.txtbarcode.requestFocus();
                     return;
                  }
               }

               if (ProductsAdd2.getDatabase(screen).isnull(screen.productNameView.getText().toString().trim())) {
                  Toast.makeText(screen.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                  ErrorTip.show(screen.productNameView, "بيانات مطلوبة");
                  screen.productNameView.requestFocus();
                  return;
               }

               if (screen.productInfo.equals("U")) {
                  // For an update, the unit-and-name duplicate check excludes the product's
                  // original id.
                  boolean isExist = ProductsAdd2.getDatabase(screen).isexesst(screen.getApplicationContext(), "select * from tbl_products_trn where productunit=? and product_name=? and products_id <>?", screen.unitSpinner.getSelectedItem().toString(), screen.productNameView.getText().toString().trim(), screen.initialProductId);
                  if (isExist) {
                     ErrorTip.show(screen.productNameView, "سبق الادخال");
                     screen.productNameView.requestFocus();
                     return;
                  }
               } else {
                  // For an insert, the raw barcode text is excluded, as in mode 0.
                  boolean isExist = ProductsAdd2.getDatabase(screen).isexesst(screen.getApplicationContext(), "select * from tbl_products_trn where productunit=? and product_name=? and products_id <>?", screen.unitSpinner.getSelectedItem().toString(), screen.productNameView.getText().toString().trim(), ProductsAdd2.txtbarcode.getText().toString());
                  if (isExist) {
                     ErrorTip.show(screen.productNameView, "سبق الادخال");
                     screen.productNameView.requestFocus();
                     return;
                  }
               }

               if (ProductsAdd2.getDatabase(screen).isnull(price.getText().toString().trim())) {
                  Toast.makeText(screen.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                  ErrorTip.show(price, "بيانات مطلوبة");
                  price.requestFocus();
                  return;
               }

               // A zero price is refused here. A negative price fails later on the cost
               // comparison.
               if (Double.parseDouble(price.getText().toString().trim()) == 0.0D) {
                  Toast.makeText(screen.getApplicationContext(), "القيمة لايمكن ان تكون صفر ", Toast.LENGTH_SHORT).show();
                  ErrorTip.show(price, "القيمة لايمكن ان تكون صفر");
                  price.requestFocus();
                  return;
               }

               if (ProductsAdd2.getDatabase(screen).isnull(cost.getText().toString().trim())) {
                  Toast.makeText(screen.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                  ErrorTip.show(cost, "بيانات مطلوبة");
                  cost.requestFocus();
                  return;
               }

               // A cost of zero is allowed, and any negative cost is refused.
               if (Double.parseDouble(cost.getText().toString().trim()) < 0.0D) {
                  Toast.makeText(screen.getApplicationContext(), "القيمة لايمكن ان تكون اقل من صفر ", Toast.LENGTH_SHORT).show();
                  ErrorTip.show(cost, "القيمة لايمكن ان تكون اقل من صفر");
                  cost.requestFocus();
                  return;
               }

               // For example, cost 8 with price 7.5 is refused, while cost 7.5 with price 7.5
               // passes.
               if (Double.parseDouble(cost.getText().toString().trim()) > Double.parseDouble(price.getText().toString().trim())) {
                  Toast.makeText(screen.getApplicationContext(), "سعر التكلفه لايمكن يكون اكبر من سعر البيع ", Toast.LENGTH_SHORT).show();
                  ErrorTip.show(cost, "سعر التكلفه لايمكن يكون اكبر من سعر البيع");
                  cost.requestFocus();
                  return;
               }
            } catch (SQLException e) {
               return;
            } catch (NumberFormatException e) {
               // A price or cost that is no number, such as "." or "-", is asked for like an empty one
               EditText bad = cost;
               // Price is checked first, so a price that parses here means the cost field held the
               // text that failed.
               try { Double.parseDouble(price.getText().toString().trim()); } catch (NumberFormatException e2) { bad = price; }
               Toast.makeText(screen.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
               ErrorTip.show(bad, "بيانات مطلوبة");
               return;
            }

            try {
               // An empty or unparsable second price ends in the catch below and becomes "0", and
               // a zero second price is not compared with cost.
               if (Double.parseDouble(price2.getText().toString().trim()) > 0.0D) {
                  if (Double.parseDouble(cost.getText().toString().trim()) > Double.parseDouble(price2.getText().toString().trim())) {
                     Toast.makeText(screen.getApplicationContext(), "سعر التكلفه لايمكن يكون اكبر من سعر البيع ", Toast.LENGTH_SHORT).show();
                     ErrorTip.show(cost, "سعر التكلفه لايمكن يكون اكبر من سعر البيع");
                     cost.requestFocus();
                     return;
                  }
               }
            } catch (Exception e) {
               try {
                  price2.setText("0");
               } catch (SQLException e2) {
                  return;
               }
            }

            try {
               // The cost comparison runs only for a positive third price. Parse failures reset
               // the field to "0".
               if (Double.parseDouble(price3.getText().toString().trim()) > 0.0D && Double.parseDouble(cost.getText().toString().trim()) > Double.parseDouble(price3.getText().toString().trim())) {
                  Toast.makeText(screen.getApplicationContext(), "سعر التكلفه لايمكن يكون اكبر من سعر البيع ", Toast.LENGTH_SHORT).show();
                  ErrorTip.show(cost, "سعر التكلفه لايمكن يكون اكبر من سعر البيع");
                  cost.requestFocus();
                  return;
               }
            } catch (Exception e) {
               try {
                  price3.setText("0");
               } catch (SQLException e2) {
                  return;
               }
            }

            String groupingId;
            try {
               // Empty quantity, pack and alert become "0" before the statement text is built from
               // them.
               if (ProductsAdd2.getDatabase(screen).isnull(quantity.getText().toString().trim())) {
                  quantity.setText("0");
               }

               if (ProductsAdd2.getDatabase(screen).isnull(pack.getText().toString().trim())) {
                  pack.setText("0");
               }

               if (ProductsAdd2.getDatabase(screen).isnull(alert.getText().toString().trim())) {
                  alert.setText("0");
               }

               // The service unit forces a zero quantity, as in mode 0.
               if (screen.unitSpinner.getSelectedItem().toString().equals("خدمة")) {
                  quantity.setText("0");
               }

               groupingId = "0";
            } catch (SQLException e) {
               return;
            }

            try {
               String dbqr = "select * from tbl_grouping_cod where grouping_name=?";
               // On any exception the grouping id keeps the "0" set above.
               groupingId = ProductsAdd2.getDatabase(screen).returnvalue(screen.getApplicationContext(), dbqr, screen.productTypeSpinner.getSelectedItem().toString());
            } catch (Exception e) {
            }

            String taxIndex;
            try {
               // A selected position, such as 0 for the first tax entry, is stored as text. "-1"
               // is used on failure.
               taxIndex = screen.taxSpinner.getSelectedItemPosition() + "";
            } catch (Exception e) {
               try {
                  taxIndex = "-1";
               } catch (SQLException e2) {
                  return;
               }
            }

            String productssupid;
            try {
               // A null entry or an index outside productIdList falls back to "---".
               productssupid = (String)screen.productIdList.get(screen.multiUnitSpinner.getSelectedItemPosition());
               if (productssupid == null) {
                  throw new NullPointerException();
               }
            } catch (Exception e) {
               productssupid = "---";
            }

            // An update breaks out of this block to reach the rename step, and an insert resets
            // the form inside it.
            saveProduct: {
               try {
                  // The numeric fields are spliced into the text and the other nine values are
                  // bound. The description is read straight from descriptionField.
                  String dbqr = "INSERT INTO tbl_products_trn (products_id,product_name,product_desc,product_price,product_price2,product_price3,product_quantity,grouping_id,product_images,productbcolor,productunit,productsup_id,productspack,procountalrt,status,price_cost,expire_date,tax)VALUES (?,?,?," + price.getText().toString().trim() + "," + price2.getText().toString().trim() + "," + price3.getText().toString().trim() + "," + quantity.getText().toString().trim() + ",?,'0',?,?,?," + pack.getText().toString().trim() + "," + alert.getText().toString().trim() + ",'I'," + cost.getText().toString().trim() + ",?,?)";
                  Object[] dbargs = {ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()), screen.productNameView.getText().toString().trim(), ((EditText)this.descriptionField).getText().toString().trim(), groupingId, screen.colorSpinner.getSelectedItemPosition(), screen.unitSpinner.getSelectedItem().toString(), productssupid, screen.expireDateButton.getText().toString(), taxIndex};
                  if (screen.productInfo.equals("U")) {
                     dbqr = "UPDATE tbl_products_trn  SET  product_name = ?,    product_desc = ?,    product_price = " + price.getText().toString().trim() + ",    product_price2 = " + price2.getText().toString().trim() + ",    product_price3 = " + price3.getText().toString().trim() + ",    price_cost = " + cost.getText().toString().trim() + ",    product_quantity = " + quantity.getText().toString().trim() + ",    grouping_id = ?,    product_images = '0',    expire_date=?,    productbcolor=?,    productunit=?,    productspack = " + pack.getText().toString().trim() + ",    procountalrt = " + alert.getText().toString().trim() + ",    productsup_id=?,    tax=? WHERE products_id =?";
                     // The argument order follows the UPDATE placeholders, ending with
                     // screen.productId for the WHERE clause.
                     dbargs = new Object[]{screen.productNameView.getText().toString().trim(), ((EditText)this.descriptionField).getText().toString().trim(), groupingId, screen.expireDateButton.getText().toString(), screen.colorSpinner.getSelectedItemPosition(), screen.unitSpinner.getSelectedItem().toString(), productssupid, taxIndex, screen.productId};
                     // The audit entries are written before the UPDATE is executed, with the same
                     // codes as in mode 0.
                     if (!screen.quantityText.equals(quantity.getText().toString().trim())) {
                        ProductsAdd2.getDatabase(screen).execSQLsyslog(screen, 402, "تعديل كميه منتج", screen.quantityText, quantity.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()));
                        ProductsAdd2.getDatabase(screen).execSQLsyslog(screen, 3, "تعديل كميه منتج", screen.quantityText, quantity.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, screen.productNameView.getText().toString().trim());
                     }

                     if (!screen.priceText.equals(price.getText().toString().trim())) {
                        ProductsAdd2.getDatabase(screen).execSQLsyslog(screen, 3, "تعديل سعر منتج", screen.priceText, price.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, screen.productNameView.getText().toString().trim());
                     }

                     if (!screen.costText.equals(cost.getText().toString().trim())) {
                        ProductsAdd2.getDatabase(screen).execSQLsyslog(screen, 3, "تعديل تكلفه منتج", screen.costText, cost.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, screen.productNameView.getText().toString().trim());
                     }

                     if (!screen.productName.equals(screen.productNameView.getText().toString().trim())) {
                        ProductsAdd2.getDatabase(screen).execSQLsyslog(screen, 3, "تعديل اسم منتج", screen.productName, screen.productNameView.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, screen.productNameView.getText().toString().trim());
                     }
                  }

                  // A failed statement shows a toast and keeps the entered values.
                  if (!ProductsAdd2.getDatabase(screen).execSQL2(screen.getApplicationContext(), dbqr, dbargs)) {
                     Toast.makeText(screen.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
                     return;
                  }

                  // An update skips the reset and the refresh and goes on to the rename step.
                  if (screen.productInfo.equals("U")) {
                     break saveProduct;
                  }

                  // A new product's quantity is logged with codes 401 and 3, and then the form is
                  // cleared.
                  ProductsAdd2.getDatabase(screen).execSQLsyslog(screen, 401, "اضافه كميه لمنتج", screen.quantityText, quantity.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()));
                  ProductsAdd2.getDatabase(screen).execSQLsyslog(screen, 3, "اضافه كميه لمنتج", screen.quantityText, quantity.getText().toString().trim(), SysCalender.curdate(), MPOSStatic.username, screen.productNameView.getText().toString().trim());
                  ProductsAdd2.txtbarcode.setText("");
                  screen.productNameView.setText("");
                  ((EditText)this.descriptionField).setText("");
                  price.setText("");
                  price2.setText("");
                  price3.setText("");
                  pack.setText("0");
                  alert.setText("0");
                  cost.setText("");
                  quantity.setText("");
                  screen.productImage.setImageBitmap(null);
                  screen.productTypeSpinner.setSelection(0);
                  screen.colorSpinner.setSelection(0);
                  screen.unitSpinner.setSelection(0);
                  screen.multiUnitSpinner.setSelection(0);
                  screen.taxSpinner.setSelection(0);
                  ProductsAdd2.txtbarcode.selectAll();
                  ProductsAdd2.txtbarcode.requestFocus();
                  // This is always true for inserts, which are the only path here, so a fresh
                  // barcode is proposed.
                  if (!screen.productInfo.equals("U")) {
                     ProductsAdd2.txtbarcode.setText(ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.newBarcodeFor(screen)));
                  }
               } catch (SQLException e) {
                  return;
               }

               try {
                  // The name suggestions are refreshed after an insert, and any error is ignored.
                  screen.finddata("SELECT  product_name FROM tbl_products_trn  group by product_name order by product_name");
                  screen.nameAdapter = new ArrayAdapter<>(screen, android.R.layout.simple_dropdown_item_1line, screen.productNames);
                  screen.productNameView.setAdapter(screen.nameAdapter);
               } catch (Exception e) {
               }
            }

            // A changed barcode of an existing product is carried over to all tables and image files
            try {
               // The rename step runs for updates only. An insert reaches the break with nothing
               // more to do.
               if (screen.productInfo.equals("U")) {
                  if (!ProductsAdd2.txtbarcode.getText().toString().trim().equals(screen.initialProductId)) {
                     String sql2 = "Select  products_id from  tbl_products_trn where products_id='" + ProductsAdd2.txtbarcode.getText().toString().trim() + "'";
                     if (ProductsAdd2.getDatabase(screen).isexesst(screen.getApplicationContext(), sql2)) {
                        screen.showDuplicateAlert("رقم المنتج موجود مسبقا في منتج اخر");
                        return;
                     }

                     // The primary row is renamed first, and only success moves the references in
                     // the other tables and the upper-pack links.
                     sql2 = "UPDATE tbl_products_trn  SET  products_id = '" + ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                     if (ProductsAdd2.getDatabase(screen).execSQL(screen.getApplicationContext(), sql2)) {
                        sql2 = "UPDATE tbl_invoice_mst SET  products_id = '" + ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                        ProductsAdd2.getDatabase(screen).execSQL(screen.getApplicationContext(), sql2);
                        sql2 = "UPDATE tbl_purchases_mst SET  products_id = '" + ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                        ProductsAdd2.getDatabase(screen).execSQL(screen.getApplicationContext(), sql2);
                        sql2 = "UPDATE tbl_returninvoice_mst SET  products_id = '" + ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                        ProductsAdd2.getDatabase(screen).execSQL(screen.getApplicationContext(), sql2);
                        sql2 = "UPDATE tbl_returninvoicep_mst SET  products_id = '" + ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                        ProductsAdd2.getDatabase(screen).execSQL(screen.getApplicationContext(), sql2);
                        sql2 = "UPDATE tbl_damageproducts_trn SET  products_id = '" + ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()) + "' WHERE products_id ='" + screen.initialProductId + "'";
                        ProductsAdd2.getDatabase(screen).execSQL(screen.getApplicationContext(), sql2);
                        sql2 = "UPDATE tbl_products_trn SET  productsup_id = '" + ProductsAdd2.convertNumbersToEnglish(ProductsAdd2.txtbarcode.getText().toString().trim()) + "' WHERE productsup_id ='" + screen.initialProductId + "'";
                        ProductsAdd2.getDatabase(screen).execSQL(screen.getApplicationContext(), sql2);
                        // sql2 is reused here to hold the image folder path rather than a
                        // statement.
                        sql2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
                        if (Build.VERSION.SDK_INT >= 29) {
                           sql2 = screen.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/";
                        }

                        File files = new File(sql2 + screen.initialProductId.toString().trim());
                        if (files.exists()) {
                           files.renameTo(new File(sql2 + ProductsAdd2.txtbarcode.getText().toString().trim()));
                        }

                        // The "M" variant of the image is renamed alongside the main file when it
                        // exists.
                        File filesm = new File(sql2 + screen.initialProductId.toString().trim() + "M");
                        if (filesm.exists()) {
                           filesm.renameTo(new File(sql2 + ProductsAdd2.txtbarcode.getText().toString().trim() + "M"));
                        }

                        // The new id becomes the reference for later saves from the same screen.
                        screen.initialProductId = ProductsAdd2.txtbarcode.getText().toString().trim();
                        screen.productNameView.requestFocus();
                     }
                  }

                  Toast.makeText(screen.getApplicationContext(), "تم حفظ البيانات  ", Toast.LENGTH_SHORT).show();
               }
               // Ends case 1 inside the try block. A database error in the rename step returns
               // instead.
               break;
            } catch (SQLException e) {
               return;
            }
         }
         // Deletes a document for a customer or a supplier. The nine view fields are reused as
         // radio buttons, and the document number is read from the screen's invoiceInput.
         default: {
            RadioButton supplierRadio = (RadioButton)this.priceField;
            boolean supplierChecked;
            try {
               // Any failure while reading the radio state ends the click silently, and the other
               // reads below behave the same way.
               supplierChecked = supplierRadio.isChecked();
            } catch (Exception e) {
               return;
            }

            RadioButton customerRadio = (RadioButton)this.costField;
            delsnad screen = (delsnad)this.activity;
            boolean customerChecked;
            try {
               // Either the customer or the supplier radio button must be checked before an
               // operation is looked at.
               if (!supplierChecked && !customerRadio.isChecked()) {
                  Toast.makeText(screen.getApplicationContext(), "يجب تحديد عميل او مورد", Toast.LENGTH_SHORT).show();
                  return;
               }

               customerChecked = customerRadio.isChecked();
            } catch (Exception e) {
               return;
            }

            RadioButton customerOpeningRadio = (RadioButton)this.quantityField;
            RadioButton customerPaymentRadio = (RadioButton)this.price3Field;
            RadioButton customerReceiptRadio = (RadioButton)this.price2Field;
            try {
               // With a customer chosen, one of receipt, payment or opening balance must also be
               // chosen.
               if (customerChecked && !customerReceiptRadio.isChecked() && !customerPaymentRadio.isChecked() && !customerOpeningRadio.isChecked()) {
                  Toast.makeText(screen.getApplicationContext(), "يجب تحديد العمليه", Toast.LENGTH_SHORT).show();
                  return;
               }

               // The supplier choice is read again so that the supplier-side check below uses the
               // current state.
               supplierChecked = supplierRadio.isChecked();
            } catch (Exception e) {
               return;
            }

            RadioButton supplierOpeningRadio = (RadioButton)this.descriptionField;
            RadioButton supplierReceiptRadio = (RadioButton)this.alertField;
            RadioButton supplierPaymentRadio = (RadioButton)this.packField;
            try {
               // With a supplier chosen, one of payment, receipt or opening balance must be
               // chosen. After that, the document number must be non-empty.
               if (supplierChecked && !supplierPaymentRadio.isChecked() && !supplierReceiptRadio.isChecked() && !supplierOpeningRadio.isChecked()) {
                  Toast.makeText(screen.getApplicationContext(), "يجب تحديد العمليه", Toast.LENGTH_SHORT).show();
               } else if (screen.invoiceInput.getText().length() < 1) {
                  ErrorTip.show(screen.invoiceInput, "يجب اخال الرقم");
               } else {
                  // The number is passed as typed, without trimming or digit conversion.
                  String documentId = screen.invoiceInput.getText().toString();
                  // deleteReceipt takes the number plus two flags. The first flag is true for the
                  // supplier buttons, and the second is true for the receipt buttons. Each checked
                  // button triggers its own call, in this order.
                  if (customerReceiptRadio.isChecked()) {
                     screen.deleteReceipt(documentId, false, true);
                  }

                  if (customerPaymentRadio.isChecked()) {
                     screen.deleteReceipt(documentId, false, false);
                  }

                  if (supplierPaymentRadio.isChecked()) {
                     screen.deleteReceipt(documentId, true, false);
                  }

                  if (supplierReceiptRadio.isChecked()) {
                     screen.deleteReceipt(documentId, true, true);
                  }

                  // Opening balances are removed through separate methods, one for customers and
                  // one for suppliers.
                  if (customerOpeningRadio.isChecked()) {
                     screen.delopencus(documentId);
                  }

                  if (supplierOpeningRadio.isChecked()) {
                     screen.delopensup(documentId);
                  }
               }
            } catch (Exception e) {
            }
            // Exceptions from the delete calls are swallowed above, so the click ends here without
            // a message either way.
            break;
         }
      }

   }
}
