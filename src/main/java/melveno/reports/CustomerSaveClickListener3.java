/*
 * Validates the customer dialog and starts a background save. All three fields are read first. An
 * empty name shows an error tip on the name field and puts focus there. Otherwise the values, the
 * save button and the dialog are handed to CustomerSaveTask on a new thread.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import fieldutil.FieldValues;

public final class CustomerSaveClickListener3 implements View.OnClickListener {
   public final SaleList saleList;
   public final EditText nameField;
   public final EditText secondField;
   public final EditText thirdField;
   public final Button saveButton;
   public final AlertDialog dialog;

   public CustomerSaveClickListener3(SaleList saleList, EditText nameField, EditText secondField, EditText thirdField, Button saveButton, AlertDialog dialog) {
      this.saleList = saleList;
      this.nameField = nameField;
      this.secondField = secondField;
      this.thirdField = thirdField;
      this.saveButton = saveButton;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      SaleListAdapter adapter = SaleList.adapter;
      String name = FieldValues.readText(nameField);
      String second = FieldValues.readText(secondField);
      String third = FieldValues.readText(thirdField);
      // Only the name is required; the second and third values may be empty.
      if (name.isEmpty()) {
         ErrorTip.show(nameField,
               "\u064a\u0631\u062c\u0649 \u0625\u062f\u062e\u0627\u0644 \u0627\u0633\u0645 \u0627\u0644\u0639\u0645\u064a\u0644");
         nameField.requestFocus();
      } else {
         // Save in the background; the button stays disabled meanwhile
         saveButton.setEnabled(false);
         // The button is disabled before the thread starts, so a second tap cannot start a second
         // save. This listener never re-enables it.
         new Thread(new BackgroundJob(saleList, name, second, third, saveButton, dialog)).start();
      }
   }
}
