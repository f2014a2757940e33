/*
 * Handles a print-option choice for a purchase invoice on PurchasesList, with mode picking the
 * action. Mode 1 offers A4 or thermal printing, and mode 0 collects the invoice's product ids and
 * opens the barcode printing screen with them. Any other mode renders the report on an
 * TaskThread behind a progress dialog. The A4/thermal choice is handled by
 * DialogClickListener3, which receives this listener and mode 2.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

public final class PrintOptionsClickListener implements DialogInterface.OnClickListener {
    public PrintOptionsClickListener(PurchasesList purchasesList, String invoiceId, int mode) {
        this.mode = mode;
        this.purchases = purchasesList;
        this.invoiceIdStr = invoiceId;
    }
    public final PurchasesList purchases;
    public final String invoiceIdStr;
    public final int mode;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String invoiceIdStr = this.invoiceIdStr;
        PurchasesList purchases = this.purchases;
        switch (mode) {
            case 1:{
                 // Payment types other than 3 and 6 get the format choice; types 3 and 6 go
                 // straight to printReport.
                 if(!purchases.invoiceType.equals("3") &&  !purchases.invoiceType.equals("6")){

                     AlertDialog.Builder builder =new AlertDialog.Builder(purchases)
                             .setTitle("طباعة");
                     CharSequence[] op1 = new CharSequence[]{"طباعة A4", "طباعة حرارية 80/58"};
                     builder.setItems(op1, new DialogClickListener3(this,invoiceIdStr,2))
                     .create().show();



                 }
                 else  PurchasesList.printReport(purchases, invoiceIdStr);

            }
            break;
            case 0:{
                // barcode printing for the products of this invoice


                PurchaseslistAdapter adapter = PurchasesList.adapter;
                Context context = purchases.getApplicationContext();

                StringBuilder strselect= new StringBuilder();
                // invoiceIdStr is appended without quotes, so it must be numeric text.
                strselect.append("SELECT    products_id,    product_quantity       FROM tbl_purchases_mst   where   invoice_no=").append(invoiceIdStr);
        mpostools ops = purchases.sh;
        Cursor c11 = ops.returndata1(context, strselect.toString());

        int cnt11 = c11.getCount();
        String pid="";
        String strproducts_id = "";
        String rptSql2 ="";

        if (cnt11 > 0 && c11.moveToFirst()) {
            do {
                try {
                    pid = c11.getString(0);
                    Double qty = c11.getDouble(1);
                    // Each id is quoted with inner quotes doubled and followed by a comma, so A1
                    // and B2 give 'A1','B2',. A row that fails is logged and skipped.
                    strproducts_id = strproducts_id + "'"+ pid.replace("'", "''") + "',";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (c11.moveToNext());
        }

        c11.close();
        ops.closedb();
        strselect.setLength(0);
        // The trailing comma is dropped to form the where clause; with no rows, barq stays an
        // empty string.
        if (strproducts_id.length() > 2) {
            strselect.append("  where products_id in (").append(strproducts_id.substring(0, strproducts_id.length() - 1)).append(")");
            rptSql2=strselect.toString();
        }

        Intent intent = new Intent(purchases.getApplicationContext(), printbarm.class);
        intent.putExtra("barq", rptSql2);
        intent.putExtra("barfm", invoiceIdStr);
        // The invoice number is also kept in MPOSStatic.barfm alongside the intent extra.
        MPOSStatic.barfm = invoiceIdStr;
        purchases.startActivity(intent);


    }
    break;
            default:{
                                            try {

                                                final ProgressDialog progressDialog = ProgressDialog.show(purchases, "طباعة", "جاري طباعة التقرير" + " ..." + "يرجي الانتظار...", true);
                                                // The loader receives this listener and mode 13; a
                                                // failure to start is swallowed.
                                                new TaskThread(this, progressDialog,13).start();

                                            } catch (Exception e) {
                                            }



            }
            break;
        }

    }
}
