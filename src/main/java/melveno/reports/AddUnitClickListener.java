/*
 * Validates the unit name typed in the holder's field, rejects names already in
 * tbl_productunit_cod, and inserts a new unit with status 'A'. It then reloads the unit list,
 * rebinds the spinner and closes the dialog. The screen is reached each time by casting
 * holder.owner to ProductsAdd2ClickListener.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

// تأكيد إضافة وحدة منتج جديدة ثم تحديث قائمة الوحدات
public final class AddUnitClickListener implements View.OnClickListener {
    public final OtpDialogShowListener holder;
    public final DialogInterface dialog;
    public AddUnitClickListener(OtpDialogShowListener holder, DialogInterface dialog) {
        this.holder = holder; this.dialog = dialog;
    }
    @Override public void onClick(View v2) {
        OtpDialogShowListener holder = this.holder;
        try{
            // Names shorter than 2 characters after trimming are rejected: "k" fails and "kg"
            // passes. The dialog stays open on every rejection.
            if(holder.amountField.getText().toString().trim().length() < 2){
                ErrorTip.show(holder.amountField, "يجب ادخال اسم الوحده");
                holder.amountField.requestFocus();
            }else{
                ProductsAdd2 screen = ((ProductsAdd2ClickListener) holder.owner).screen;
                // Single quotes are doubled so the name stays inside the SQL literal. The name is
                // matched and stored wrapped in square brackets, so "kg" is checked and saved as
                // "[kg]".
                if(screen.dbTools.isexesst(screen.getApplicationContext(),
                        "select productunit from tbl_productunit_cod where productunit='["
                                + holder.amountField.getText().toString().trim().replace("'", "''") +"]'")){
                    ErrorTip.show(holder.amountField, "سبق الادخال");
                    holder.amountField.requestFocus();
                }else{
                    String inSulinit = "INSERT INTO tbl_productunit_cod (productunit, productunit_status)"+
                            "VALUES ('["+holder.amountField.getText().toString().trim().replace("'", "''") +"]','A')";
                    ProductsAdd2 target = ((ProductsAdd2ClickListener) holder.owner).screen;
                    target.dbTools.execSQL(target.getApplicationContext(), inSulinit);
                    ((ProductsAdd2ClickListener) holder.owner).screen.finddataunit("SELECT  productunit FROM tbl_productunit_cod    order by productunit_seq");

                    // units has just been reloaded by finddataunit in productunit_seq order, so
                    // the new adapter includes the inserted unit.
                    ArrayAdapter<String> adaptersta = new ArrayAdapter<String>(((ProductsAdd2ClickListener) holder.owner).screen.getApplicationContext(),
                            R.layout.spinner_item, ((ProductsAdd2ClickListener) holder.owner).screen.units);
                    adaptersta.setDropDownViewResource(R.layout.spinner_item);
                    ((ProductsAdd2ClickListener) holder.owner).screen.unitSpinner.setAdapter(adaptersta);
                    // The dismiss comes after the insert and the refresh, so the dialog closes
                    // only when both complete.
                    dialog.dismiss();
                }
            }

        } catch(Exception e){}
    }
}
