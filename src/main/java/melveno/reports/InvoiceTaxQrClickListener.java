/*
 * Shows the tax-link posting status of one return invoice row. The active tax system is picked by
 * sysccode: "12" reads tbl_jdtaxlinkqr_mst and "6" reads tbl_sutaxlinkqr_mst, both filtered to
 * invtype 'R' and the row's invoice id. A stored error message is shown first. Without an error, a
 * stored QR value shows a fixed posted notice. Other codes do nothing.
 */
package melveno.reports;

import android.view.View;

public final class InvoiceTaxQrClickListener implements View.OnClickListener {

    public final QRetinvoice1ListAdapter adapter;

    public final QRetinvoice1ListAdapter.ViewHolder holder;

    public final int position;

    public InvoiceTaxQrClickListener(QRetinvoice1ListAdapter qRetinvoice1ListAdapter, QRetinvoice1ListAdapter.ViewHolder viewHolder, int i) {
        this.adapter = qRetinvoice1ListAdapter;
        this.holder = viewHolder;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (MPOSStatic.sysccode.trim().equals("12")) {
            this.holder.statusIcon.setVisibility(View.VISIBLE);
            // The invoice id comes from the adapter item at this listener's fixed position.
            String returnvalue = this.adapter.db.returnvalue(this.adapter.context, "SELECT  jderror  FROM tbl_jdtaxlinkqr_mst where invtype='R' and  invno=" + ((Qinvoice1ListData) this.adapter.items.get(this.position)).getinvoiceid());
            // Text longer than two characters counts as present, so empty or very short values
            // count as none. If neither the error nor the QR passes, only the status icon is
            // revealed and no message appears.
            if (returnvalue.length() > 2) {
                this.adapter.showMessage(returnvalue);
            } else if (this.adapter.db.returnvalue(this.adapter.context, "SELECT  jdqr  FROM tbl_jdtaxlinkqr_mst where invtype='R' and  invno=" + ((Qinvoice1ListData) this.adapter.items.get(this.position)).getinvoiceid()).length() > 2) {
                this.adapter.showMessage("مرحل");
            }
        }
        if (MPOSStatic.sysccode.trim().equals("6")) {
            this.holder.statusIcon.setVisibility(View.VISIBLE);
            // Same two-step check as above, against the other table's error and QR columns.
            String returnvalue2 = this.adapter.db.returnvalue(this.adapter.context, "SELECT  suerror  FROM tbl_sutaxlinkqr_mst where invtype='R' and  invno=" + ((Qinvoice1ListData) this.adapter.items.get(this.position)).getinvoiceid());
            if (returnvalue2.length() > 2) {
                this.adapter.showMessage(returnvalue2);
            } else if (this.adapter.db.returnvalue(this.adapter.context, "SELECT  suqr  FROM tbl_sutaxlinkqr_mst where invtype='R' and  invno=" + ((Qinvoice1ListData) this.adapter.items.get(this.position)).getinvoiceid()).length() > 2) {
                this.adapter.showMessage("مرحل");
            }
        }
    }
}
