/*
 * Serves as the row click handler for three adapters, chosen by mode. Product rows toggle a
 * selection flag and keep MPOSStatic.plistckh in step. Invoice rows open an actions dialog.
 * Customer rows open the SMS screen. The adapter is cast to the type that matches the mode, so
 * mode and adapter must agree.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

/** List item click handler for several adapters. */
public final class ListItemClickListener implements View.OnClickListener {

    public static final int MODE_PRODUCT    = 0; // ProductListAdapter: checkbox toggle
    public static final int MODE_INVOICE_P  = 1; // Qinvoice1ListAdapterp: invoice actions dialog
    // any other mode: cusListAdapter, open the SMS screen

    public final int mode;
    public final int position;
    public final BaseAdapter adapter;

    public ListItemClickListener(BaseAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        final BaseAdapter adapter1 = adapter;
        final int position1 = position;
        switch (mode) {

            case MODE_PRODUCT: {
                // The view must be the row's CheckBox; isChecked already reflects the new state
                // after the click.
                boolean remove = ((CheckBox) v).isChecked();
                ProductListAdapter a = (ProductListAdapter) adapter1;
                if (remove) {
                    a.selected[position1] = true;
                    // plistckh holds comma-prefixed product IDs; checking ID 12 on "" gives ",12",
                    // and unchecking removes ",12" with replace.
                    MPOSStatic.plistckh += ("," + a.items.get(position1).getProductID());
                } else {
                    a.selected[position1] = false;
                    MPOSStatic.plistckh = (MPOSStatic.plistckh + ",").replace(
                            ("," + a.items.get(position1).getProductID() + ","), ",");
                    MPOSStatic.plistckh = MPOSStatic.plistckh.substring(0, MPOSStatic.plistckh.length() - 1);
                }
                // The row item is rebuilt with the same fields plus the new selection flag, and
                // notifyDataSetChanged redraws the list.
                a.items.set(position1, new ProductListData(
                        a.items.get(position1).getProductID(),
                        a.items.get(position1).getProductName(),
                        a.items.get(position1).getProductPrice(),
                        a.items.get(position1).getproduct_quantity(),
                        a.selected[position1]));
                a.notifyDataSetChanged();
                break;
            }

            case MODE_INVOICE_P: {
                final Qinvoice1ListAdapterp adapter = (Qinvoice1ListAdapterp) adapter1;
                // Clicks do nothing unless the adapter's listType is "0".
                if (adapter.listType.equals("0")) {
                    // sysccode "6" or "12" get a two-choice dialog handled by
                    // InvoiceDialogClickListener2; every other code gets four choices handled by
                    // InvoiceActionListener.
                    if (MPOSStatic.sysccode.trim().equals("6")|| MPOSStatic.sysccode.trim().equals("12")) {
                        final String invoiceId = ((Qinvoice1ListData) adapter.items.get(position1)).getinvoiceid();


                        // If sysact is false, message txt28 is shown and no dialog opens.
                        if (!MPOSStatic.sysact) {
                            adapter.showMessage(adapter.context.getResources().getString(R.string.txt28));
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                        builder.setTitle("رقم الفاتورة:" + invoiceId);
                        final String invoiceIdFinal3 = invoiceId;
                        builder.setItems(new CharSequence[]{"عرض الفاتورة", "إرجاع الفاتورة"},
                                new InvoiceDialogClickListener2(adapter, invoiceIdFinal3));
                        builder.create().show();


                    } else {

                        final String invoiceId = ((Qinvoice1ListData) adapter.items.get(position1)).getinvoiceid();


                        if (!MPOSStatic.sysact) {
                            adapter.showMessage(adapter.context.getResources().getString(R.string.txt28));
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                        builder.setTitle("رقم الفاتورة:" + invoiceId);
                        final String invoiceIdFinal = invoiceId;
                        builder.setItems(new CharSequence[]{"عرض الفاتورة", "تعديل الفاتورة", "إرجاع الفاتورة", "إلغاء الفاتورة"},
                                new InvoiceActionListener(adapter, invoiceIdFinal));
                        builder.create().show();
                    }
                }
                break;
            }

            default: {
                cusListAdapter a = (cusListAdapter) adapter1;
                try {
                    // The SMS screen opens with type "cussms" and the customer's ID as the number;
                    // any exception while starting it is ignored.
                    Intent intent = new Intent(a.context, Activitysendsms.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("smstype", "cussms");
                    intent.putExtra("smsno", a.getItem(position1).getcusID());
                    a.context.startActivity(intent);
                } catch (Exception e) {}
                break;
            }
        }
    }
}
