/*
 * A line of the saved-invoices screen (SaleLists2) being edited: its adapter and position.
 * SaleItemEditClickListener2 is one; PayFollowListener applies the edit through it.
 */
package melveno.reports;

public abstract class SaleRowHolder {
    public final SaleListAdapters2 adapter;
    /**
     * Index into adapter.items for the row being edited; it is fixed when the row's view is bound.
     */
    public final int position;

    public SaleRowHolder(SaleListAdapters2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
