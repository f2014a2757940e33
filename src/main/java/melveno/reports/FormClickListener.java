/*
 * Handles clicks for two screens, chosen by mode. Modes 0, 1 and 2 serve a sale-item row: they put
 * the product's first, second or third price into the price field, record that tier in
 * adapter.multiplier and recolor the three tier buttons. The product id comes from the owning
 * SaleItemClickListener's adapter list at its position. Mode 3, set by the supplier constructor,
 * validates the name against tbl_supplier_mst and then inserts a row, or updates one when the
 * owner's editMode is U. After a successful insert it clears the form.
 */
package melveno.reports;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.graphics.Color;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public final class FormClickListener implements View.OnClickListener {

 /**
  * Holds either the SaleItemClickListener or the supadd that built this listener. onClick casts it
  * back according to mode, so the constructor used must match the mode.
  */
 public final Object owner;

 /**
  * The meaning of each field depends on the constructor. In the sale modes this is the first extra
  * field, which every price switch clears. In supplier mode it holds the mobile number.
  */
 public final EditText mobileField;

 public final EditText notesField;

 /**
  * In the sale modes this field is cleared only when it holds the marker text بنسبة. In supplier
  * mode it holds the tax number.
  */
 public final EditText taxNoField;

 public final EditText addressField;

 /**
  * In the sale modes this is the second tier button. In supplier mode its text is the supplier id:
  * the duplicate check uses it to exclude the record itself, and an update uses it as the key.
  */
 public final TextView idField;

 public final TextView brandField;

 public final TextView nameField;

 /**
  * Values 0, 1 and 2 select a price tier. Every other value, including the 3 set for suppliers,
  * runs the supplier branch.
  */
 public final int mode;

 /**
  * Sale constructor. activeButton becomes nameField, which onClick paints red, and priceView
  * becomes addressField, which receives the fetched price.
  */
 public FormClickListener(SaleItemClickListener instance, EditText priceView, Button activeButton, Button secondButton, Button thirdButton,
                          EditText firstField, EditText secondField, EditText thirdField, int i) {
     mode = i;
     owner = instance;
     this.addressField = priceView;
     this.nameField = activeButton;
     this.idField = secondButton;
     this.brandField = thirdButton;
     this.mobileField = firstField;
     this.notesField = secondField;
     this.taxNoField = thirdField;
 }

 /**
  * Supplier constructor. The second argument becomes idField and serves as the record id, and the
  * last EditText becomes brandField and fills supplierbrid.
  */
 public FormClickListener(supadd instance, AutoCompleteTextView newName, TextView supplierName, EditText supplierAddress, EditText supplierMobile,
                          EditText supplierNotes, EditText supplierTaxNo, EditText supplierId) {
     mode = 3;
     owner = instance;
     this.nameField = newName;
     this.idField = supplierName;
     this.addressField = supplierAddress;
     this.mobileField = supplierMobile;
     this.notesField = supplierNotes;
     this.taxNoField = supplierTaxNo;
     this.brandField = supplierId;
 }

 // Doubles single quotes so user text stays inside an SQL string literal
 private static String escapeSql(String value) {
     // For example, Ali's becomes Ali''s, so the quote no longer ends the literal early.
     return value.replace("'", "''");
 }

 @Override
 @SuppressLint("SetTextI18n")
 public final void onClick(View view) {

     // The default branch is written before case 0, but a Java switch matches labels regardless of
     // their order, so mode 0 still reaches its own case.
     switch (mode) {
         case 1:
             SaleItemClickListener saleItemClickListener_1 = (SaleItemClickListener) owner;
             Double string_1;
             try {
                 // Reads product_price2 for the product in this row. Any exception, including a
                 // failed lookup, is caught and ignored, and the steps after it are skipped.
                 string_1 = saleItemClickListener_1.adapter.movar.returnnumber(saleItemClickListener_1.adapter.context, "SELECT product_price2  FROM tbl_products_trn where products_id='" + saleItemClickListener_1.adapter.saleItems.get(saleItemClickListener_1.position).getProductID() + "'");
                 // Concatenation with an empty string prints the Double as is, so a price of 10
                 // shows as 10.0.
                 this.addressField.setText("" + string_1);
                 // Stores tier 2 on the adapter, which matches the price column queried above.
                 saleItemClickListener_1.adapter.multiplier = 2;
                 ((Button) nameField).setTextColor(Color.RED);
                 ((Button) idField).setTextColor(Color.BLACK);
                 ((Button) brandField).setTextColor(Color.BLACK);
                 // The two extra fields are always cleared. The third is cleared only when it
                 // contains the marker text, so any other content there survives a tier switch.
                 this.mobileField.setText("");
                 this.notesField.setText("");
                 if (taxNoField.getText().toString().contains("بنسبة")) {
                     taxNoField.setText("");
                 }
             } catch (Exception e) {
             }
             break;
         case 2:
             EditText editText_3 = taxNoField;
             SaleItemClickListener saleItemClickListener_3 = (SaleItemClickListener) owner;
             Double price_3;
             try {
                 // Same flow as tier 2, but it reads product_price3 and stores multiplier 3.
                 price_3 = saleItemClickListener_3.adapter.movar.returnnumber(saleItemClickListener_3.adapter.context, "SELECT product_price3  FROM tbl_products_trn where products_id='" + saleItemClickListener_3.adapter.saleItems.get(saleItemClickListener_3.position).getProductID() + "'");
                 this.addressField.setText("" + price_3);
                 saleItemClickListener_3.adapter.multiplier = 3;
                 ((Button) nameField).setTextColor(Color.RED);
                 ((Button) idField).setTextColor(Color.BLACK);
                 ((Button) brandField).setTextColor(Color.BLACK);
                 this.mobileField.setText("");
                 this.notesField.setText("");
                 if (editText_3.getText().toString().contains("بنسبة")) {
                     editText_3.setText("");
                 }
             } catch (Exception e) {
             }
             break;
         default:
             supadd supadd_0 = (supadd) owner;
             try {
                 // Any other supplier with the same trimmed name blocks the save. Rows whose
                 // supplierid equals idField's text are excluded, so an edited record does not
                 // match itself.
                 if (supadd_0.database.isexesst(supadd_0.getApplicationContext(), "select * from tbl_supplier_mst where suppliername='" + escapeSql(nameField.getText().toString().trim()) + "' and supplierid <>'" + idField.getText() + "'")) {
                     supadd.showBalloon(supadd_0, (android.widget.AutoCompleteTextView) nameField, "سبق الادخال");
                     nameField.requestFocus();
                 } else if (supadd_0.database.isnull(nameField.getText().toString().trim())) {
                     supadd.showBalloon(supadd_0, (android.widget.AutoCompleteTextView) nameField, "بيانات مطلوبة");
                     nameField.requestFocus();
                 } else if (nameField.getText().toString().length() < 5) {
                     supadd.showBalloon(supadd_0, (android.widget.AutoCompleteTextView) nameField, "بيانات مطلوبة");
                     nameField.requestFocus();
                 } else {
                     // The insert trims and quote-escapes every field and always sets
                     // supplierstatus to A.
                     String Query = "INSERT INTO tbl_supplier_mst (suppliername,supplieraddress,suppliermobile,notes,supplierstatus,suppliertaxno,supplierbrid)VALUES ('" + escapeSql(nameField.getText().toString().trim()) + "','" + escapeSql(addressField.getText().toString().trim()) + "','" + escapeSql(mobileField.getText().toString().trim()) + "','" + escapeSql(notesField.getText().toString().trim()) + "','A','" + escapeSql(taxNoField.getText().toString().trim()) + "','" + escapeSql(brandField.getText().toString().trim()) + "')";
                     // In edit mode U, the same values update the row keyed by idField's text
                     // instead, and the status becomes U.
                     if (supadd_0.typeofInfo.equals("U")) {
                         Query = "UPDATE tbl_supplier_mst  SET  suppliername = '" + escapeSql(nameField.getText().toString().trim()) + "',    supplieraddress = '" + escapeSql(addressField.getText().toString().trim()) + "',    suppliermobile = '" + escapeSql(mobileField.getText().toString().trim()) + "',    notes = '" + escapeSql(notesField.getText().toString().trim()) + "',    supplierstatus = 'U',    suppliertaxno = '" + escapeSql(taxNoField.getText().toString().trim()) + "',    supplierbrid = '" + escapeSql(brandField.getText().toString().trim()) + "' WHERE supplierid ='" + idField.getText() + "'";
                     }
                     // The boolean returned by execSQL chooses the success or error toast. An
                     // SQLException from any step is caught and shows the error toast.
                     if (supadd_0.database.execSQL(supadd_0.getApplicationContext(), Query)) {
                         Toast.makeText(supadd_0.getApplicationContext(), "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
                         // Only after an insert is the form cleared and focus returned to the
                         // name, ready for the next entry. After an update the values stay on
                         // screen.
                         if (!supadd_0.typeofInfo.equals("U")) {
                             nameField.setText("");
                             addressField.setText("");
                             mobileField.setText("");
                             notesField.setText("");
                             taxNoField.setText("");
                             brandField.setText("");
                             nameField.requestFocus();
                         }
                     } else {
                         Toast.makeText(supadd_0.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
                     }
                 }
             } catch (SQLException e) {
                 Toast.makeText(supadd_0.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
             }
             break;
         case 0:
             SaleItemClickListener saleItemClickListener = (SaleItemClickListener) owner;
             Double string;
             try {
                 // Tier 1 reads the base product_price column and stores multiplier 1.
                 string = saleItemClickListener.adapter.movar.returnnumber(saleItemClickListener.adapter.context, "SELECT product_price  FROM tbl_products_trn where products_id='" + saleItemClickListener.adapter.saleItems.get(saleItemClickListener.position).getProductID() + "'");
                 this.addressField.setText("" + string);
                 saleItemClickListener.adapter.multiplier = 1;
                 ((Button) nameField).setTextColor(Color.RED);
                 ((Button) idField).setTextColor(Color.BLACK);
                 ((Button) brandField).setTextColor(Color.BLACK);
                 this.mobileField.setText("");
                 this.notesField.setText("");
                 if (taxNoField.getText().toString().contains("بنسبة")) {
                     taxNoField.setText("");
                 }
             } catch (Exception e) {
             }
     }
 }
}
