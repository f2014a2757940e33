/*
 * Saves a new product unit typed into a dialog: checks its length, rejects a name already stored,
 * inserts it, reloads the unit list and rebinds the unit spinner before closing the dialog. The
 * owner of the OtpDialogShowListener host must be a ProductsAddClickListener, whose products
 * activity holds the database, the unit list and the spinner.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

public final class DialogSaveClick implements View.OnClickListener {
    public final OtpDialogShowListener host;
    public final DialogInterface dialog;

    public DialogSaveClick(OtpDialogShowListener dialogShowListener3, DialogInterface dialogInterface) {
        this.host = dialogShowListener3;
        this.dialog = dialogInterface;
    }

    @Override
    public final void onClick(View view) {
        EditText finalEditText = this.host.amountField;
        ProductsAddClickListener listener = (ProductsAddClickListener) this.host.owner;

        try {
            // A trimmed length under 2 shows an error balloon and keeps the dialog open; "A" is
            // rejected, "Kg" passes.

            if (finalEditText.getText().toString().trim().length() < 2) {
                ProductsAdd.showErrorBalloon(listener.products, finalEditText, "يجب ادخال اسم الوحده");
                finalEditText.requestFocus();
            } else {
                // Single quotes are doubled so the unit name stays inside the SQL literal
                String unitName = finalEditText.getText().toString().trim().replace("'", "''");
                // Names are kept wrapped in square brackets, so the lookup and the insert both add
                // them: Kg is checked and stored as [Kg]. A match shows an error and the dialog
                // stays open.
                if (listener.products.database.isexesst(listener.products.getApplicationContext(),
                        "select productunit from tbl_productunit_cod where productunit='["
                                + unitName + "]'")) {
                    ProductsAdd.showErrorBalloon(listener.products, finalEditText, "سبق الادخال");
                    finalEditText.requestFocus();
                } else {
                    // A new unit is stored with status 'A'.
                    listener.products.database.execSQL(
                            listener.products.getApplicationContext(),
                            "INSERT INTO tbl_productunit_cod " +
                                    "(productunit, productunit_status)" +
                                    "VALUES ('[" +
                                    unitName +
                                    "]','A')"
                    );

                    // Reloads productUnits in productunit_seq order before the adapter is rebuilt,
                    // so the new unit shows in the spinner.
                    listener.products.finddataunit(
                            "SELECT  productunit FROM tbl_productunit_cod    order by productunit_seq"
                    );

                    ArrayAdapter adapter = new ArrayAdapter(
                            listener.products.getApplicationContext(),
                            R.layout.spinner_item,
                            listener.products.productUnits
                    );
                    adapter.setDropDownViewResource(R.layout.spinner_item);

                    listener.products.unitSpinner.setAdapter(adapter);

                    // The dialog closes only after a successful insert; any exception is reported
                    // and the dialog stays open.
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            Log.e("DialogSaveClick", "Saving the product unit failed", e);
            ProductsAdd.showErrorBalloon(listener.products, finalEditText, e.toString());
        }
    }
}
