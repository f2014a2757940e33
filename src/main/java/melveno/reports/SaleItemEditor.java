/*
 * The sale line being edited in the edit dialog: the sale screen's adapter and the line's position.
 * SaleItemEditClickListener is one; the dialog's watchers and buttons reach the line through it.
 */
package melveno.reports;

public abstract class SaleItemEditor {
    public final SaleListAdapter adapter;
    public final int position;

    public SaleItemEditor(SaleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
