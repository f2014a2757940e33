/*
 * Reacts to the entry picked from an invoice's action list shown by Qinvoice1ListAdapter: 0 views,
 * 1 edits, 2 returns and 3 deletes the sale invoice invoiceNo. Viewing shows a progress dialog and
 * starts an TaskThread with it. The other choices first check the user's rights string in
 * MPOSStatic. They then open SaleList, Returninvo or deleteInvo for the invoice and finish the
 * hosting activity. Edit and delete are refused for an invoice already marked 'R' in
 * tbl_invoice_mst, and both reload MPOSStatic.sulink and sysccode through the adapter before
 * testing them.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

public final class InvoiceListDialogListener implements DialogInterface.OnClickListener{

    public final Qinvoice1ListAdapter adapter;
    public final String invoiceNo;

    public InvoiceListDialogListener(Qinvoice1ListAdapter adapter, String invoiceNo) {
        this.adapter=adapter;
        this.invoiceNo=invoiceNo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {

        Intent intent;

        switch (item) {
            case 0:
                try {
                    // The indeterminate progress dialog goes to the loader thread together with
                    // this listener and mode 18; if show or start throws, the exception is caught
                    // and nothing more happens.
                    final ProgressDialog PD = ProgressDialog.show(adapter.context, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...",true);
                    new TaskThread(this, PD, 18).start();
                } catch (Exception ignored) {

                }
                break;

            case 1:
                // update invoice
                if (MPOSStatic.isuser) {
                    // Edit is blocked when index 15 of userrightsx is '0'; this check applies only
                    // while MPOSStatic.isuser is true.
                    if ( MPOSStatic.userrightsx.substring(15,16).equals("0")) {
                        adapter.showMessage(adapter.context.getString(R.string.txt23));
                        return;
                    }
                }
                boolean fcheck;
                String sql_code;
                sql_code = "Select  invoice_no from  tbl_invoice_mst" +
                        " where (invoice_status = 'R' ) and  invoice_no=" + invoiceNo;
                // isexesst reports whether the query finds this invoice with status 'R'; true
                // sends control to the already-returned message below.
                fcheck = adapter.dbTools.isexesst(adapter.context, sql_code);
                if (!fcheck) {
                    boolean fcheck2 = false;
                    // The two flags are reloaded rather than reused, so the test for sysccode "6"
                    // combined with sulink sees the values the adapter reads now.
                    MPOSStatic.sulink = Qinvoice1ListAdapter.getsulink(adapter.context);
                    MPOSStatic.sysccode = Qinvoice1ListAdapter.getsyscode(adapter.context);
                    if (MPOSStatic.sysccode.trim().equals("6")) {
                        if (MPOSStatic.sulink) {
                            adapter.showMessage(adapter.context.getString(R.string.txt23up));
                            return;
                        }

                    }

                    // Three lookups decide whether the invoice is tied to other records: a receipt
                    // in tbl_customers_credit_mst, a row in tbl_customers_Balance_mst, or status
                    // 'C' in tbl_invoiceExtra_mst. Any one of them marks it as linked.
                    sql_code = "SELECT  COALESCE((receiptno),'')   FROM tbl_customers_credit_mst  where    " +
                            "invoice_no=" + invoiceNo + " order by receiptno desc";
                    try {
                        // the invoice counts as linked when any lookup hits or a lookup fails
                        boolean linked = false;
                        String dd = adapter.dbTools.returnvalue(adapter.context, sql_code);
                        // Any non-empty value counts as a hit, since COALESCE turns a null
                        // receiptno into an empty string.
                        if (dd != null && dd.length() > 0) {
                            linked = true;
                        }

                        sql_code = "SELECT     COALESCE((invoice_no),'')   FROM tbl_customers_Balance_mst    " +
                                "where   invoice_no=" + invoiceNo + " order by receiptno desc";
                        try {
                            dd = adapter.dbTools.returnvalue(adapter.context, sql_code);
                            if (dd != null && dd.length() > 0) {
                                linked = true;
                            }


                            sql_code = "SELECT     invoice_status   FROM tbl_invoiceExtra_mst    " +
                                    "where   invoice_no=" + invoiceNo;
                            dd = adapter.dbTools.returnvalue(adapter.context, sql_code);
                            if ("C".equals(dd)) {
                                linked = true;
                            }
                            fcheck2 = linked;
                        } catch (Exception ex) {
                            fcheck2 = true;
                        }
                    } catch (Exception ex) {
                        fcheck2 = true;
                    }
                    // fcheck2 is true here if an exception interrupted the lookups, and in
                    // that case the edit is refused.
                    if (!fcheck2) {
                        intent = new Intent(adapter.context, SaleList.class);
                        // SaleList receives the number under "upinvo" with mode "UM". The
                        // adapter's context must be an Activity, because it is cast and finished
                        // right after the start.
                        intent.putExtra("upinvo", invoiceNo);
                        intent.putExtra("umode", "UM");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        adapter.context.startActivity(intent);
                        ((Activity) adapter.context).finish();

                    } else
                        adapter.showMessage("الفاتورة مرتبطه بسند قبض  لايمكن تعديلها ");


                } else {
                    adapter.showMessage(" سبق ارجاع الفاتورة");
                    return;
                }
                break;

            case 2:
                // return invoice
                if (MPOSStatic.isuser) {
                    // Return requires index 17 of userrightsx to differ from '0'. Unlike edit and
                    // delete, no 'R' status check runs before Returninvo opens with stype "RSAL".
                    if ( MPOSStatic.userrightsx.substring(17,18).equals("0")) {
                        adapter.showMessage(adapter.context.getString(R.string.txt23));
                        return;
                    }
                }
                intent = new Intent(adapter.context, Returninvo.class);
                intent.putExtra("stype", "RSAL");
                intent.putExtra("sinvno", invoiceNo);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.context.startActivity(intent);
                ((Activity) adapter.context).finish();
                break;

            case 3:
                // delete invoice
                if (MPOSStatic.isuser) {
                    // Delete uses index 16 of the rights string, the position between the return
                    // and edit checks.
                    if ( MPOSStatic.userrightsx.substring(16,17).equals("0")) {
                        adapter.showMessage(adapter.context.getString(R.string.txt23));
                        return;
                    }
                }
                boolean fcheck3;
                String sql_code2;
                sql_code2 = "Select  invoice_no from  tbl_invoice_mst" +
                        " where (invoice_status = 'R' ) and  invoice_no=" + invoiceNo;
                fcheck3 = adapter.dbTools.isexesst(adapter.context, sql_code2);
                if (!fcheck3) {
                    // When MPOSStatic.sysact is false, the delete choice ends silently with no
                    // message.
                    if (!MPOSStatic.sysact) {
                        return;
                    }

                    MPOSStatic.sulink = Qinvoice1ListAdapter.getsulink(adapter.context);
                    MPOSStatic.sysccode = Qinvoice1ListAdapter.getsyscode(adapter.context);
                    if (MPOSStatic.sysccode.trim().equals("6")) {
                        if (MPOSStatic.sulink) {
                            adapter.showMessage(adapter.context.getString(R.string.txt23up));
                            return;
                        }

                    }
                    // deleteInvo gets stype "SAL" and the number under "sinvno", the same keys
                    // Returninvo receives with "RSAL".
                    intent = new Intent(adapter.context, deleteInvo.class);
                    intent.putExtra("stype", "SAL");
                    intent.putExtra("sinvno", invoiceNo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.context.startActivity(intent);
                    ((Activity) adapter.context).finish();
                } else {
                    adapter.showMessage(" سبق ارجاع الفاتورة");
                }
                break;
        }

    }


}
