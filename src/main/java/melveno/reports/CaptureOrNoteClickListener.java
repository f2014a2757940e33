/*
 * Handles a tap on a sale-item row in one of two ways, chosen by kind. Kind 0 blanks
 * MPOSStatic.bdata and starts CaptureActivity. Any other kind starts pnoteshow with the row's
 * product id in the "pnote" extra. Both paths reach the Context through holder.adapter, so the
 * holder must already be attached to an adapter when the click arrives.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

/**
 * One listener with two modes:
 *  - kind 0: "open barcode scanner" (clears bdata then launches CaptureActivity).
 *  - otherwise: "open product note" (jumps to pnoteshow with this row's product id).
 */
public final class CaptureOrNoteClickListener implements View.OnClickListener {

    public final int kind;
    public final SaleItemEditor holder;

    public CaptureOrNoteClickListener(SaleItemEditor holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // Reset last barcode then open camera scanner activity.
                try {
            // bdata is blanked before the scanner opens, so whatever is found there afterwards was
            // written after this click.
            MPOSStatic.bdata="";
                    holder.adapter.context.startActivity(new Intent(holder.adapter.context, CaptureActivity.class));
                } catch (Exception e2) {

                    e2.printStackTrace();
                }

                break;
            }
            default: {
                // Open the product note screen for this row's product.
                try {
                    Intent i = new Intent(
                            holder.adapter.context,
                            pnoteshow.class
                    );
                    // The row is found by holder.position in adapter.items and cast to
                    // SaleListData. If the position is out of range or the item is of another
                    // type, this throws, the catch below takes it and nothing opens.
                    i.putExtra(
                            "pnote",
                            holder.adapter.items.get(holder.position).getProductID()
                    );
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK lets startActivity work even when the adapter's Context is not an
                    // Activity. CLEAR_TOP removes activities above an existing pnoteshow in that
                    // task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    holder.adapter.context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }
}
