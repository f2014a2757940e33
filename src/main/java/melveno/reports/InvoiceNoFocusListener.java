/*
 * When the invoice number box loses focus, checks whether the trimmed number already exists: in
 * tbl_purchases_mst for mode 0 on a PurchasesList, or in tbl_invoice_mst for any other mode on a
 * SaleList. If the number exists, an ErrorTip hint is shown on the box. The check only warns; it
 * neither clears nor blocks the input.
 */
package melveno.reports;

import android.database.DatabaseUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class InvoiceNoFocusListener implements View.OnFocusChangeListener {
    public final AppCompatActivity activity;

    public final int mode;



    public InvoiceNoFocusListener(AppCompatActivity activity, int mode) {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {

        switch (mode)
        {
            case 0:

        PurchasesList a =(PurchasesList)activity;

 // b is false when focus leaves the field; gaining focus does nothing.
 if (!b) {
            try {
                // sqlEscapeString quotes the typed text for the query; if the lookup throws, the
                // exception is ignored and no hint is shown.
                if (a.sh.isexesst(a.getApplicationContext(),"select   invoice_no  from tbl_purchases_mst where  invoice_no="+DatabaseUtils.sqlEscapeString(a.invoiceNoText.getText().toString().trim())
                        )) { 
                    ErrorTip.hint(a.invoiceNoText, "سبق ادخال رقم الفاتورة");

                }

            } catch (Exception er) {

            }

        }
                break;
            default:

                // The cast assumes that any non-zero mode comes with a SaleList.
                SaleList a1 =(SaleList )activity;
                if (!b) {
                    try {
                        if (a1.dbTools.isexesst(a1.getApplicationContext(),"select invoice_no from tbl_invoice_mst where  invoice_no="+DatabaseUtils.sqlEscapeString(a1.invoiceNoInput.getText().toString().trim())
                        )) {ErrorTip.hint(a1.invoiceNoInput, "سبق ادخال رقم الفاتورة");

                        }

                    } catch (Exception er) {

                    }

                }

        }

    }
}
