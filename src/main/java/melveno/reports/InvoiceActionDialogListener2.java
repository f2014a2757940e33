/*
 * Acts on the item picked from an invoice's action menu. Choice 0 shows a progress dialog and
 * starts TaskThread with code 20, choice 1 opens Returninvo to record a sales return, and choice 2
 * opens SaleList in update mode; other values do nothing. When MPOSStatic.isuser is set, choices 1
 * and 2 first check a permission character in MPOSStatic.userrightsx. Choice 2 also refuses
 * invoices already returned, already transferred while syncing is on, or linked to receipts,
 * balances or a closed status. Both opening choices finish the current activity.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

public final class InvoiceActionDialogListener2 implements DialogInterface.OnClickListener {
    public final Qinvoice1ListAdapter adapter;

    public final String invoiceNo;



    public InvoiceActionDialogListener2(Qinvoice1ListAdapter adapter, String invoiceNo) {


        this.adapter = adapter;
        this.invoiceNo = invoiceNo;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {

           if (which == 0) {
                // Any failure starting the dialog or the thread is swallowed, so nothing appears.
                try {
                    final ProgressDialog sss = ProgressDialog.show(adapter.context, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...", true);

                    new TaskThread(this, sss, 20).start();


                } catch (Exception e) {


                }

        } else if(which==1) {
            // When isuser is set, the character at index 17 of userrightsx must not be "0"; the
            // string must be at least 18 characters long or substring throws.
            if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(17, 18).equals("0")) {
                adapter.showMessage( adapter.context.getString(R.string.txt23));
                return;
            }



                    Intent a1 = new Intent(adapter.context, Returninvo.class);
                    a1.putExtra("stype", "RSAL");
                    a1.putExtra("sinvno", invoiceNo);
                    // CLEAR_TOP together with finish leaves the return screen in place of this
                    // list.
                    a1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.context.startActivity(a1);
                    ((Activity) adapter.context).finish();


        } else if (which == 2) {

            if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(15, 16).equals("0")) {
                adapter.showMessage( adapter.context.getString(R.string.txt23));
                return;
            }

            // invoiceNo is inserted without quotes, so it is expected to hold a numeric invoice
            // number.
            final String qs5 = "Select  invoice_no from  tbl_invoice_mst where (invoice_status = 'R' ) and  invoice_no=" + invoiceNo;
            // Any matching row with status R means the invoice has already been returned, so
            // editing stops here.
            if (adapter.dbTools.isexesst(adapter.context, qs5)) {

                adapter.showMessage( " سبق ارجاع الفاتورة");
                return;
            }




             if(MPOSStatic.issynctopc){
            String qs6x = "SELECT trnsstatuspc from tbl_invoiceExtra_mst where  invoice_no=" + invoiceNo + "  order by invoice_date";

                // A trnsstatuspc of "Y" blocks editing; this check runs only while
                // MPOSStatic.issynctopc is set.
                if (adapter.dbTools.returnvalue(adapter.context, qs6x).equals("Y")) {
                    adapter.showMessage(" لايمكن تعديل فاتوره سبق ترحيلها");
                    return;
                }
            }

            // If any lookup fails, the invoice stays editable
            String invstat = "N";
            try {
                boolean m1=false,m2=false,m3=false;

                // COALESCE turns a missing receipt number into an empty string, so a non-empty
                // result means a receipt refers to this invoice.
                if (adapter.dbTools.returnvalue(adapter.context, "SELECT  COALESCE((receiptno),'')   FROM tbl_customers_credit_mst  where    invoice_no=" + invoiceNo+" order by receiptno desc").length()>0) {

                    m1=true;


                }

                if (adapter.dbTools.returnvalue(adapter.context, "SELECT     COALESCE((invoice_no),'')   FROM tbl_customers_Balance_mst    where   invoice_no=" + invoiceNo+" order by receiptno desc").length()>0) {

                    m2=true;


                }

                // Status "C" in the extra table also locks the invoice.
                if (adapter.dbTools.returnvalue(adapter.context, "SELECT     invoice_status   FROM tbl_invoiceExtra_mst    where   invoice_no=" + invoiceNo).equals("C")) {
                    m3=true;


                }

                if(m1||m2||m3){

                    invstat="Y";

                }

            } catch (Exception e) {


            }



            // Only an invoice with none of the three links reaches SaleList, which receives the
            // number and mode "UM".
            if (invstat.equals("N")) {

                Intent data = new Intent(adapter.context, SaleList.class);
                data.putExtra("upinvo", invoiceNo);
                data.putExtra("umode", "UM");
                data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.context.startActivity(data);
                ((Activity) adapter.context).finish();
            } else {

                adapter.showMessage("الفاتورة مرتبطه بسند قبض  لايمكن تعديلها ");

            }

        }


    }

}
