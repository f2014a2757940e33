/*
 * Runs the multi-select action mode of the Qinvoice1Listp list. Creating the mode inflates the
 * mposmain menu. Each check toggle retitles the mode with the current count and toggles the same
 * position in the adapter, keeping the adapter's selection in step with the list's check state.
 */
package melveno.reports;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

public final class SelectionModeCallback implements AbsListView.MultiChoiceModeListener {
    public final Qinvoice1Listp invoiceList;

    public SelectionModeCallback(Qinvoice1Listp invoiceList) {
        this.invoiceList = invoiceList;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu needs no update when the mode is prepared.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Update ActionBar title
        mode.setTitle(invoiceList.listView.getCheckedItemCount() + " Selected");

        Qinvoice1Listp activity = invoiceList;
        // The adapter keeps its own selection and must be toggled here for every change, or it
        // drifts from the list's checked items.
        activity.adapter.toggleSelection(position);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // No menu item is handled, so every action click returns false and stays unconsumed.
        switch (item.getItemId()) {

            default:
                return false;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menuc) {
        mode.getMenuInflater().inflate(R.menu.mposmain, menuc);
        return true;
    }
}
