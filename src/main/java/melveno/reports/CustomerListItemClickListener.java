/*
 * Reacts to taps inside a row owned by a SupplierRowClickListener, using that owner's adapter and
 * position. Mode 0 opens an invoice action menu for the row's ID: the full four-item menu, or a
 * reduced menu when the stored country code is 6 or 12. Other modes open the adapter's date
 * picker. Both menus first require MPOSStatic.sysact to be set; when it is not, the adapter shows
 * the R.string.txt28 message instead.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public final class CustomerListItemClickListener implements View.OnClickListener {
    public final int mode;
    public final SupplierRowClickListener owner;

    public CustomerListItemClickListener(SupplierRowClickListener supplieractionlistener, int i) {
        mode = i;
        owner = supplieractionlistener;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Rows whose ID trims to "0" get no menu at all. The ID is read again below, so
                // position must still index the same item.
                if (!owner.adapter.items.get(owner.position).getcusID().trim().equals("0"))
                    if (!MPOSStatic.sysccode.trim().equals("6") && !MPOSStatic.sysccode.trim().equals("12")) {
                        supListAdapter adapter = owner.adapter;
                        String s = adapter.items.get(owner.position).getcusID();
                        Context context = adapter.context;
                        if (!MPOSStatic.sysact) {
                            adapter.showAlert(context.getResources().getString(R.string.txt28));
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("رقم الفاتورة:" + s);
                            // setItems passes the chosen index to the listener, so the order of
                            // this array and the handling in SupplierDialogListener must agree.
                            builder.setItems(new CharSequence[]{"عرض الفاتورة", "تعديل الفاتورة", "إرجاع الفاتورة", "إلغاء الفاتورة"}, new SupplierDialogListener(adapter, s));
                            builder.create().show();
                        }
                    } else {
                        // Editing and cancelling are not offered for country codes 6 and 12
                        supListAdapter adapter = owner.adapter;
                        String s = adapter.items.get(owner.position).getcusID();
                        Context context = adapter.context;
                        if (!MPOSStatic.sysact) {
                            adapter.showAlert(context.getResources().getString(R.string.txt28));
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("رقم الفاتورة:" + s);
                            // With only two items, SupplierDialogClickListener receives index 0
                            // or 1, which is not the same numbering as the four-item menu.
                            builder.setItems(new CharSequence[]{"عرض الفاتورة", "إرجاع الفاتورة"}, new SupplierDialogClickListener(adapter, s));
                            builder.create().show();
                        }
                    }
                break;
            // Modes 1 and above behave the same and open the date picker.
            case 1:
                owner.adapter.ShowDatePicker();
                break;
            default:
                owner.adapter.ShowDatePicker();
                break;
        }

    }
}
