/*
 * Handles a tap on a return-invoice row of QRetinvoice1ListAdapter, with the behaviour picked by
 * the mode fixed at construction. Mode 0 opens an action list titled with the row's invoice id,
 * and RetInvoiceActionListener handles the choice. Any other mode reports the row's sync outcome
 * read from the local database. The adapter's items list and db helper are read at click time, so
 * position must still index a Qinvoice1ListData in adapter.items when the tap arrives.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;

public final class RetInvoiceItemClickListener implements View.OnClickListener {
    public final int mode;
    public final QRetinvoice1ListAdapter adapter;
    public final int position;

    public RetInvoiceItemClickListener(QRetinvoice1ListAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        final int position = this.position;
        final QRetinvoice1ListAdapter adapter2 = this.adapter;

        switch (this.mode) {
            case 0:
                // Only queries of type "0" get a menu; for any other queryType a tap in mode 0
                // does nothing.
                if (adapter2.queryType.equals("0")) {
                    // Company codes 6 and 12 can also re-post the invoice
                    if (MPOSStatic.sysccode.trim().equals("6") || MPOSStatic.sysccode.trim().equals("12")) {
                        String xinvoiceid = ((Qinvoice1ListData) adapter2.items.get(position)).getinvoiceid();
                        // When MPOSStatic.sysact is false the dialog is never built and the txt28
                        // string is shown instead.
                        if (!MPOSStatic.sysact) {
                            adapter2.showMessage(adapter2.context.getResources().getString(R.string.txt28));
                            return;
                        }
                        AlertDialog.Builder alert = new AlertDialog.Builder(adapter2.context);
                        alert.setTitle("رقم الفاتورة:" + xinvoiceid);
                        // The two-item list pairs with RetInvoiceActionListener mode 0, and the
                        // one-item list below pairs with mode 1, so the listener's mode must match
                        // the number of items offered.
                        alert.setItems(new CharSequence[]{"عرض الفاتورة", "اعادة ترحيل الفاتورة"}, new RetInvoiceActionListener(adapter2, xinvoiceid, 0));
                        alert.create().show();
                        return;
                    }
                    String xinvoiceid2 = ((Qinvoice1ListData) adapter2.items.get(position)).getinvoiceid();
                    if (!MPOSStatic.sysact) {
                        adapter2.showMessage(adapter2.context.getResources().getString(R.string.txt28));
                        return;
                    }
                    AlertDialog.Builder alert2 = new AlertDialog.Builder(adapter2.context);
                    alert2.setTitle("رقم الفاتورة:" + xinvoiceid2);
                    alert2.setItems(new CharSequence[]{"عرض الفاتورة"}, new RetInvoiceActionListener(adapter2, xinvoiceid2, 1));
                    alert2.create().show();
                }
                return;
            default:
                // Show the last logged sync message, or else the transfer status of the return invoice
                String Xmessage = adapter2.db.returnvalue(adapter2.context, "SELECT  systemlognotes  FROM tbl_systemlog_trn where systemlogno=9876 and  systemlogvaluenew='" + ((Qinvoice1ListData) adapter2.items.get(position)).getinvoiceid() + "' order by systemlogid desc");
                // A note longer than two characters counts as a real log entry; an empty or very
                // short result falls through to the invoice's trnsstatuspc flag.
                if (Xmessage.length() > 2) {
                    adapter2.showMessage(Xmessage);
                } else {
                    // The invoice id is spliced into the SQL unquoted, so it is matched as a
                    // number against invoice_no.
                    String xstatuspc = adapter2.db.returnvalue(adapter2.context, "SELECT  trnsstatuspc  FROM tbl_returninvoice_mst where invoice_no=" + ((Qinvoice1ListData) adapter2.items.get(position)).getinvoiceid());
                    try {
                        // Only "N" and "Y" produce a message; any other flag shows nothing, and an
                        // exception raised by the comparison is swallowed.
                        if (xstatuspc.equals("N")) {
                            adapter2.showMessage("غير مرحل");
                        }
                        if (xstatuspc.equals("Y")) {
                            adapter2.showMessage("مرحل");
                        }
                    } catch (Exception e3) {
                    }
                }
                return;
        }
    }
}
