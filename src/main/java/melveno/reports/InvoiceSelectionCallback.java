/*
 * Drives multi-select on the Qinvoice1List list view. Starting the action mode inflates the
 * mposmain menu. Each check change retitles the mode with the checked count and toggles the same
 * position in the adapter's selection, keeping the two in step. Menu item clicks are not handled
 * and return false.
 */
package melveno.reports;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

public final class InvoiceSelectionCallback implements AbsListView.MultiChoiceModeListener {
    public final Qinvoice1List list;

    public InvoiceSelectionCallback(Qinvoice1List list) {
        this.list = list;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        menuItem.getItemId();
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.mposmain, menu);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode actionMode, int i, long j, boolean z) {
        Qinvoice1List qinvoice1List = list;
        // getCheckedItemCount already includes this change, so checking a third row shows "3
        // Selected".
        actionMode.setTitle(qinvoice1List.listView.getCheckedItemCount() + " Selected");
        qinvoice1List.listAdapter.toggleSelection(i);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu needed no update.
        return false;
    }
}
