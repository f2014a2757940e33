/*
 * Applies a date picked in Qinvoice1List to the from or to field that selectedPosition names and,
 * for invoice type "0", reloads the invoice list for the new range. The picked values are stored
 * on the activity, formatted into the matching text view and copied to fromDate or toDate. A
 * summary query then goes to returnvalue, and its result arrays are turned into list rows under a
 * fresh adapter.
 */
package melveno.reports;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import melveno.reports.CurrencyFormatter.DbUtil;

public final class InvoiceDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Qinvoice1List list;

    public InvoiceDateSetListener(Qinvoice1List list) {
        this.list = list;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        this.list.year = year;
        this.list.month = month;
        this.list.day = day;
        if (this.list.selectedPosition == 1) {
            // DatePicker months start at 0, so 1 is added before padding.
            this.list.fromDateView.setText(new StringBuilder().append(this.list.year).append('/').append(Qinvoice1List.padd(this.list.month + 1)).append('/').append(Qinvoice1List.padd(this.list.day)).append("").toString());
            this.list.fromDate = this.list.fromDateView.getText().toString();
        }

        if (this.list.selectedPosition == 2) {
            this.list.toDateView.setText(new StringBuilder().append(this.list.year).append('/').append(Qinvoice1List.padd(this.list.month + 1)).append('/').append(Qinvoice1List.padd(this.list.day)).append("").toString());
            this.list.toDate = this.list.toDateView.getText().toString();
        }

        if (this.list.invoiceType.equals("0")) {
            // Sums price times quantity, plus tax, minus discount for each invoice_no; the LEFT
            // JOIN keeps invoices that have no customer. Dates are compared as text, so fromDate
            // and toDate must share strftime's year/month/day layout.
            String sql = DbUtil.concat(new StringBuilder("SELECT cast( invoice_no as int),tbl_customers_mst.customername,invoice_date,strftime(invoice_time),((sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0)))" + " -(COALESCE(sum(discount),0))) as invtot FROM tbl_invoice_mst LEFT JOIN tbl_customers_mst " + "ON tbl_invoice_mst.customerid = tbl_customers_mst.customerid   where  " + " strftime('%Y/%m/%d', invoice_date) " + " >=  ('").append(this.list.fromDate).append("') and strftime('%Y/%m/%d', invoice_date)" + "<= ('"), this.list.toDate, "') group by invoice_no " + "order by invoice_date");
            String SQL0 = MPOSStatic.sysccode;
            this.list.returnvalue(sql);
            this.list.invoiceLayout.setVisibility(View.VISIBLE);
            this.list.searchBox.setHint("رقم الفاتوره او اسم العميل");
            this.list.listView = (ListView) this.list.findViewById(R.id.listview);
            this.list.items.clear();

            // Walks the parallel arrays filled by returnvalue up to invoiceNos' length, so the
            // other arrays must be at least as long.
            for(int i = 0; i < this.list.invoiceNos.length; ++i) {
                Qinvoice1ListData data = new Qinvoice1ListData(this.list.invoiceNos[i], this.list.customerNames[i], this.list.invoiceDates[i], this.list.invoiceTimes[i], this.list.invoiceTotals[i]);
                this.list.items.add(data);
            }

            Qinvoice1ListAdapter adapter = this.list.listAdapter = new Qinvoice1ListAdapter(this.list, this.list.items, this.list.invoiceType);
            this.list.listView.setAdapter(adapter);
        }

    }
}
