/*
 * Wires the buttons of the "back to the main menu?" dialog of the sale screen once it is shown:
 * yes drops the open invoice and the parked sales and closes the screen, no closes the dialog.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public final class BackDialogShowListener implements DialogInterface.OnShowListener {
    public final SaleListClickListener owner;
    public final int kind;

    public BackDialogShowListener(SaleListClickListener owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        AlertDialog alert = (AlertDialog) dialog;
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SaleList saleList = owner.saleList;
                dialog.dismiss();
                SaleList.arraylist.clear();
                SaleList.updatainvo = "N";
                MPOSStatic.bdlistc = 0;
                MPOSStatic.uodatemode = false;
                saleList.saleItems0.clear();
                saleList.saleItems1.clear();
                saleList.saleItems2.clear();
                saleList.saleItems3.clear();
                saleList.saleItems4.clear();
                saleList.finish();
            }
        });
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
