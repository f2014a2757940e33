/*
 * Handles taps on a row of a Qinvoice1ListAdapter list, and the mode fixed at construction chooses
 * one of three behaviours. Mode 0 opens an action menu for the row's invoice; its options and the
 * listener that handles them depend on the system code and the sync-to-PC flag. Mode 1 reports the
 * tax-link posting state of the invoice from local tables, and any other mode reports its PC
 * posting state. Every lookup goes through the adapter's dbTools.returnvalue, keyed by the invoice
 * id of the item at the stored position, and results appear through the adapter's showMessage or a
 * toast.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

public final class InvoiceItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Qinvoice1ListAdapter adapter;
    public final int position;

    public InvoiceItemClickListener(Qinvoice1ListAdapter qinvoice1listadapter, int pos, int mode) {
        this.mode = mode;
        adapter = qinvoice1listadapter;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        int pos = position;
        Qinvoice1ListAdapter ctx = adapter;
        switch (mode) {
            case 0:
                // Only lists whose invoiceType is "0" get the menu; for any other type the click
                // does nothing.
                if (ctx.invoiceType.equals("0")) {
                    // System codes 6 and 12 (compared after trimming) get view, return and re-post
                    // options, handled by InvoiceDialogClickListener.
                    if (MPOSStatic.sysccode.trim().equals("6") || MPOSStatic.sysccode.trim().equals("12")) {
                        String invNo = ctx.items.get(pos).getinvoiceid();
                        // The menu appears only while MPOSStatic.sysact is set; otherwise the
                        // R.string.txt28 message is shown instead. The same check repeats in each
                        // branch.
                        if (MPOSStatic.sysact) {
                            android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(ctx.context);
                            b.setTitle("رقم الفاتورة:" + invNo);
                            String[] opts = {"عرض الفاتورة", "إرجاع الفاتورة", "اعادة ترحيل الفاتورة"};
                            b.setItems(opts, new InvoiceDialogClickListener(ctx, invNo));
                            b.create().show();
                        } else {
                            ctx.showMessage(ctx.context.getResources().getString(R.string.txt28));
                        }
                    } else if (MPOSStatic.issynctopc) {
                        String invNo2 = ctx.items.get(pos).getinvoiceid();
                        if (MPOSStatic.sysact) {
                            android.app.AlertDialog.Builder b2 = new android.app.AlertDialog.Builder(ctx.context);
                            b2.setTitle("رقم الفاتورة:" + invNo2);
                            String[] opts2 = {"عرض الفاتورة", "إرجاع الفاتورة", "تعديل الفاتورة"};
                            b2.setItems(opts2, new InvoiceActionDialogListener2(ctx, invNo2));
                            b2.create().show();
                        } else {
                            ctx.showMessage(ctx.context.getResources().getString(R.string.txt28));
                        }
                    } else {
                        String invNo3 = ctx.items.get(pos).getinvoiceid();
                        if (MPOSStatic.sysact) {
                            android.app.AlertDialog.Builder b3 = new android.app.AlertDialog.Builder(ctx.context);
                            b3.setTitle("رقم الفاتورة:" + invNo3);
                            // The order here is view, edit, return, cancel, which differs from the
                            // other two menus, so the listener must map option indexes to this
                            // order.
                            String[] opts3 = {"عرض الفاتورة", "تعديل الفاتورة", "إرجاع الفاتورة", "إلغاء الفاتورة"};
                            b3.setItems(opts3, new InvoiceListDialogListener(ctx, invNo3));
                            b3.create().show();
                        } else {
                            ctx.showMessage(ctx.context.getResources().getString(R.string.txt28));
                        }
                    }
                } else return;
                break;
            case 1:
                // Code 12 reads the jd tax-link table. A stored error longer than two characters
                // is shown; otherwise a QR value longer than two characters shows the posted
                // message; if neither is set, nothing is shown.
                if (MPOSStatic.sysccode.trim().equals("12")) {
                    String err = ctx.dbTools.returnvalue(ctx.context, "SELECT  jderror  FROM tbl_jdtaxlinkqr_mst where invtype='S' and  invno=" + ctx.items.get(pos).getinvoiceid());
                    if (err.length() > 2) {
                        ctx.showMessage(err);
                    } else {
                        String qr = ctx.dbTools.returnvalue(ctx.context, "SELECT  jdqr  FROM tbl_jdtaxlinkqr_mst where invtype='S' and  invno=" + ctx.items.get(pos).getinvoiceid());
                        if (qr.length() > 2) ctx.showMessage("مرحل");
                    }
                }
                // When trnsstatus is Y, the su error text goes into a short toast whatever its
                // length. Otherwise the same error-then-QR rule as for code 12 applies to the su
                // table.
                if (MPOSStatic.sysccode.trim().equals("6")) {
                    String st = ctx.dbTools.returnvalue(ctx.context, "SELECT  trnsstatus  FROM tbl_invoiceExtra_mst where invoice_no=" + ctx.items.get(pos).getinvoiceid());
                    if (st.equals("Y")) {
                        String err2 = ctx.dbTools.returnvalue(ctx.context, "SELECT  suerror  FROM tbl_sutaxlinkqr_mst where invtype='S' and  invno=" + ctx.items.get(pos).getinvoiceid());
                        Toast.makeText(ctx.context, err2, Toast.LENGTH_SHORT).show();
                    } else {
                        String err3 = ctx.dbTools.returnvalue(ctx.context, "SELECT  suerror  FROM tbl_sutaxlinkqr_mst where invtype='S' and  invno=" + ctx.items.get(pos).getinvoiceid());
                        if (err3.length() > 2) {
                            ctx.showMessage(err3);
                        } else {
                            String qr2 = ctx.dbTools.returnvalue(ctx.context, "SELECT  suqr  FROM tbl_sutaxlinkqr_mst where invtype='S' and  invno=" + ctx.items.get(pos).getinvoiceid());
                            if (qr2.length() > 2) ctx.showMessage("مرحل");
                        }
                    }
                }
                break;
            default:
                // Takes the newest note (highest systemlogid) for log number 7836 whose new value
                // equals this invoice id; a note longer than two characters is shown as it is.
                String note = ctx.dbTools.returnvalue(ctx.context, "SELECT  systemlognotes  FROM tbl_systemlog_trn where systemlogno=7836 and  systemlogvaluenew='" + ctx.items.get(pos).getinvoiceid() + "' order by systemlogid desc");
                if (note.length() > 2) {
                    ctx.showMessage(note);
                } else {
                    // Without such a note, trnsstatuspc decides: N shows the not-posted message, Y
                    // shows the posted message, and any other value shows nothing.
                    String pus = ctx.dbTools.returnvalue(ctx.context, "SELECT  trnsstatuspc  FROM tbl_invoiceExtra_mst where invoice_no=" + ctx.items.get(pos).getinvoiceid());
                    // If pus is null, the NullPointerException from equals is swallowed here, so
                    // nothing is shown.
                    try {
                        if (pus.equals("N")) {
                            ctx.showMessage("غير مرحل");
                        }
                        if (pus.equals("Y")) {
                            ctx.showMessage("مرحل");
                        }
                    } catch (Exception ignored) {}
                }
                break;
        }
        return;
    }
}
