/*
 * Click handler for a button in a customer or invoice list row, where at picks the action. A value
 * of 0 acts on the row's invoice, and any other value shows the adapter's date picker. The row's
 * id is read from the adapter's items at the holder's position, and a row whose trimmed id is
 * "0" is ignored.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;

public final class CusListClickListener3 implements View.OnClickListener {
    public final int at;
    public final CustomerRowClickListener holder;

    public CusListClickListener3(CustomerRowClickListener holder, int at) {
        this.at = at;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        CustomerRowClickListener row = this.holder;
        switch (this.at) {
            // default is written first, but the switch still matches case 0 before falling back to
            // it.
            default:
                row.adapter.ShowDatePicker();
                break;
            case 0:
                if (!((CusListData) row.adapter.items.get(row.position)).getcusID().trim().equals("0")) {
                    // PC-synced setups, and system codes 6 and 12, open the invoice straight away
                    // without a menu.
                    if (MPOSStatic.issynctopc) {
                        if (!((CusListData) row.adapter.items.get(row.position)).getcusID().trim().equals("0")) {
                            cusListAdapter adapter = row.adapter;
                            cusListAdapter.showInvoiceOptions(adapter, ((CusListData) adapter.items.get(row.position)).getcusID());
                            return;
                        }
                        return;
                    } else if (MPOSStatic.sysccode.trim().equals("6") || MPOSStatic.sysccode.trim().equals("12")) {
                        cusListAdapter adapter = row.adapter;
                        cusListAdapter.showInvoiceOptions(adapter, ((CusListData) adapter.items.get(row.position)).getcusID());
                        return;
                    } else {
                        cusListAdapter adapter = row.adapter;
                        String cusid = ((CusListData) adapter.items.get(row.position)).getcusID();
                        // getClass here only forces a NullPointerException if the adapter is null.
                        adapter.getClass();
                        // Other setups need sysact; without it the txt28 string is shown instead
                        // of the menu.
                        if (!MPOSStatic.sysact) {
                            adapter.showMessage(adapter.context.getResources().getString(R.string.txt28));
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                        builder.setTitle("رقم الفاتورة:" + cusid);
                        // The four items view, edit, return and cancel the invoice, and the choice
                        // is handled by an InvoiceActionDialogListener built with the same id.
                        builder.setItems(new CharSequence[]{"عرض الفاتورة", "تعديل الفاتورة", "إرجاع الفاتورة", "إلغاء الفاتورة"}, new InvoiceActionDialogListener(adapter, cusid));
                        builder.create().show();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
