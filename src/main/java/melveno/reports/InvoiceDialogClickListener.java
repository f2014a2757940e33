/*
 * Acts on the option picked for a sales invoice row in the Qinvoice1 list. Item 0 shows the
 * invoice through TaskThread, and item 1 opens a sales return for it. Item 2 sends it to
 * the tax link that matches the system code, skipping invoices already accepted, and other items
 * do nothing. Database reads go through the adapter's dbTools and context, and the item-1 path
 * needs that context to be an Activity because it finishes it.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

public final class InvoiceDialogClickListener implements DialogInterface.OnClickListener {
    public InvoiceDialogClickListener(Qinvoice1ListAdapter adapter, String invoiceNo) {
        this.adapter = adapter;
        this.invoiceNo = invoiceNo;
    }

    public final Qinvoice1ListAdapter adapter;
    public final String invoiceNo;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Qinvoice1ListAdapter adapter = this.adapter;
        if (which != 0) {
            String invoiceNo = this.invoiceNo;
            if (which != 1) {
                if (which != 2) {
                    return;
                }
                String customerId = "";
                // jd tax link
                if (MPOSStatic.sysccode.trim().equals("12")) {
                    String jdError = adapter.dbTools.returnvalue(adapter.context,
                            "SELECT  jderror  FROM tbl_jdtaxlinkqr_mst where invtype='S' and  invno=" + invoiceNo);
                    if (Qinvoice1ListAdapter.isNetworkAvailable(adapter.context)) {
                        // A stored error longer than two characters means an earlier send failed,
                        // so the invoice is sent again. Otherwise a stored QR means it was already
                        // posted and only a message is shown; with neither, it is sent for the
                        // first time.
                        if (jdError.length() > 2) {
                            jdtaxtrns jdTax = new jdtaxtrns();
                            try {
                                // The invoice number is parsed as a double and truncated, so
                                // "15.0" is sent as "15"; send failures are shown in a toast.
                                jdTax.jodsaleconn(adapter.context, Integer.toString((int) Double.parseDouble(invoiceNo)), "1");
                            } catch (Exception e) {
                                Toast.makeText(adapter.context, String.valueOf(e), Toast.LENGTH_LONG).show();
                            }
                        } else if (adapter.dbTools.returnvalue(adapter.context,
                                "SELECT  jdqr  FROM tbl_jdtaxlinkqr_mst where invtype='S' and  invno=" + invoiceNo).length() > 2) {
                            adapter.showMessage("مرحل");
                        } else {
                            jdtaxtrns jdTax = new jdtaxtrns();
                            try {
                                jdTax.jodsaleconn(adapter.context, Integer.toString((int) Double.parseDouble(invoiceNo)), "1");
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        Toast.makeText(adapter.context, MessageStrings.noConnectionMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                // su tax link
                if (MPOSStatic.sysccode.trim().equals("6") && MPOSStatic.sulink) {
                    // For invoices marked Y, the stored su error is shown first, and a status
                    // containing REPORTED or CLEARED stops here. NOT_REPORTED and NOT_CLEARED also
                    // contain those words, so they are excluded explicitly and fall through to a
                    // resend.
                    if (adapter.dbTools.returnvalue(adapter.context, "SELECT  trnsstatus  FROM tbl_invoiceExtra_mst where invoice_no=" + invoiceNo).equals("Y")) {
                        String suError = adapter.dbTools.returnvalue(adapter.context,
                                "SELECT  suerror  FROM tbl_sutaxlinkqr_mst where invtype='S' and  invno=" + invoiceNo);
                        Toast.makeText(adapter.context, suError, Toast.LENGTH_SHORT).show();
                        if (!suError.contains("NOT_REPORTED") && !suError.contains("NOT_CLEARED")
                                && (suError.contains("REPORTED") || suError.contains("CLEARED"))) {
                            return;
                        }
                    }
                    if (adapter.dbTools.returnvalue(adapter.context,
                            "SELECT  suerror  FROM tbl_sutaxlinkqr_mst where invtype='S' and  invno=" + invoiceNo).length() > 2) {
                        sutaxtrns suTax = new sutaxtrns();
                        try {
                            // A resend passes the invoice's customer id, or an empty id if the
                            // lookup throws; a first send always passes an empty id.
                            customerId = adapter.dbTools.returnvalue(adapter.context,
                                    "select  customerid from tbl_invoiceExtra_mst where invoice_no=" + invoiceNo);
                        } catch (Exception e) {
                        }
                        try {
                            suTax.sudsaleconn(adapter.context, Integer.toString((int) Double.parseDouble(invoiceNo)), customerId, "1");
                        } catch (Exception e) {
                            Toast.makeText(adapter.context, String.valueOf(e), Toast.LENGTH_LONG).show();
                        }
                    } else if (adapter.dbTools.returnvalue(adapter.context,
                            "SELECT  suqr  FROM tbl_sutaxlinkqr_mst where invtype='S' and  invno=" + invoiceNo).length() > 2) {
                        adapter.showMessage("مرحل");
                    } else {
                        sutaxtrns suTax = new sutaxtrns();
                        try {
                            suTax.sudsaleconn(adapter.context, Integer.toString((int) Double.parseDouble(invoiceNo)), "", "1");
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // Character 17 of userrightsx guards returns; "0" denies a restricted user.
                if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(17, 18).equals("0")) {
                    adapter.showMessage(adapter.context.getString(R.string.txt23));
                    return;
                }

                // Returns are refused in sync-to-PC mode.
                if (MPOSStatic.issynctopc) {
                    adapter.showMessage("غير مدعوم حاليا");
                    return;
                }

                Intent intent = new Intent(adapter.context, Returninvo.class);
                intent.putExtra("stype", "RSAL");
                intent.putExtra("sinvno", invoiceNo);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.context.startActivity(intent);
                ((Activity) adapter.context).finish();
                return;
            }
        } else {
            try {
                ProgressDialog progressDialog = ProgressDialog.show(adapter.context, "تقرير", "جاري عرض الفاتورة" + " ..." + "يرجي الانتظار...", true);
                // The loader receives this listener and mode 19; errors opening the dialog or
                // starting the thread are swallowed.
                new TaskThread(this, progressDialog, 19).start();
            } catch (Exception e) {
            }
        }

    }
}
