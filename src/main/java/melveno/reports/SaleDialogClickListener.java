/*
 * A dialog button listener that passes the stored invoice number, held in name, to
 * SaleList.processInvoice.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class SaleDialogClickListener implements DialogInterface.OnClickListener{

    public final int index;
    public final SaleList saleList;
    public final String name;

    public SaleDialogClickListener(SaleList saleList, String name, int index) {
        this.index = index;
        this.saleList = saleList;
        this.name = name;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both branches run the same steps, so index has no effect on the result. The clicked
        // button, which, is never read, so positive and negative clicks behave alike.
        if (index == 0) {

            SaleList activity = saleList;
            String invoiceNo = name;

            SaleListAdapter adapter = SaleList.adapter;
            activity.processInvoice(invoiceNo);
        } else {

            SaleList activity = saleList;
            String invoiceNo = name;

            SaleListAdapter adapter = SaleList.adapter;
            activity.processInvoice(invoiceNo);
        }
    }
}
