/*
 * Drives the contextual action bar of QRetinvoice1List's list in multi-choice mode. Android calls
 * onCreateActionMode when the first row is checked. It then calls onItemCheckedStateChanged on
 * every check change, which refreshes the title from listView's count and passes the change to
 * adapter.toggleSelection.
 */
package melveno.reports;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

/**
 * Multi-choice mode callback for the QRetinvoice1List list.
 * Inflates the mposmain context menu, shows the selected count in the title when an
 * item's checked state changes and toggles its selection.
 * No menu actions are handled (returns false for unused callbacks).
 */
public final class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
	public final QRetinvoice1List host;

	/**
	 * Constructs the listener with the hosting list activity.
	 */
	public MultiChoiceListener(QRetinvoice1List qRetinvoice1List) {
		this.host = qRetinvoice1List;
	}

	/**
	 * Inflates the mposmain menu and returns true to show the action mode.
	 */
	@Override
	public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		actionMode.getMenuInflater().inflate(R.menu.mposmain, menu);
		return true;
	}

	/**
	 * Prepares the action mode; returns false (no updates needed).
	 */
	@Override
	public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	/**
	 * Performs no action for any menu item; returns false (not handled).
	 */
	@Override
	public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		int ignored = menuItem.getItemId();
		return false;
	}

	/**
	 * Nothing to clean up.
	 */
	@Override
	public final void onDestroyActionMode(ActionMode actionMode) {
	}

	/**
	 * Updates the action mode title with the checked count and toggles that position's selection.
	 */
	@Override
	public final void onItemCheckedStateChanged(ActionMode actionMode, int i, long j, boolean z) {
		QRetinvoice1List r = this.host;
		// getCheckedItemCount already includes the change being reported, so checking a third row
		// shows "3 Selected".
		actionMode.setTitle(r.listView.getCheckedItemCount() + " Selected");
		// The checked flag z is not read; each change flips the adapter's selection once, so the
		// adapter stays in step only if both start with the same rows selected.
		r.adapter.toggleSelection(i);
	}
}
