/*
 * Shows the barcode items of a MultiBarcodeDialog as list rows: each barcode, its notes when
 * present, and a delete button. The adapter keeps no copy; count, items and rows are read live
 * from dialog.items, so the list only reflects changes after notifyDataSetChanged.
 */
package melveno.reports;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

public final class MultiBarcodeAdapter extends BaseAdapter {
    public final MultiBarcodeDialog dialog;

    public MultiBarcodeAdapter(MultiBarcodeDialog multiBarcodeDialog) {
        this.dialog = multiBarcodeDialog;
    }

    @Override
    public final int getCount() {
        return this.dialog.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.dialog.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are just positions, so they shift when an item is deleted.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        MultiBarcodeDialog multiBarcodeDialog = this.dialog;
        if (view == null) {
            // Inflating with the parent and false applies its layout params without attaching the
            // row.
            view = LayoutInflater.from(multiBarcodeDialog.context).inflate(R.layout.item_multi_barcode, viewGroup, false);
        }
        MultiBarcodeRepository.Item item = multiBarcodeDialog.items.get(i);
        TextView textView = (TextView) view.findViewById(R.id.tvBarcode);
        TextView textView2 = (TextView) view.findViewById(R.id.tvNotes);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.btnDelete);
        textView.setText(item.barcode);
        String str = item.notes;
        // Visibility is set on both branches because a recycled row may still hide or show notes
        // from its last item.
        if (str == null || str.isEmpty()) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(item.notes);
        }
        // A new listener is made on every bind so a recycled row's delete button acts on this
        // item, not the one it showed before.
        imageButton.setOnClickListener(new MultiActionClickListener2(this, item, 4));
        return view;
    }
}
