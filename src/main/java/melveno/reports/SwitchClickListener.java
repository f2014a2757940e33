/*
 * Routes a click to one of three owners chosen by kind, each driven by the index fixed at
 * construction. Kind 0 sets a HomeSparkView index, kind 1 sets a SeekBar's progress, and any other
 * kind reads that row of a supListAdapter and asks its supplier_list to edit the pay reminder. The
 * owner's runtime type must match the kind, or the cast throws ClassCastException.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

/**
 * Multi-purpose click listener delegating to the host owner.
 *
 * <p>Selects the action branch based on a kind flag:</p>
 * - kind 0: set the index of a HomeSparkView.
 * - kind 1: move a SeekBar progress to the index.
 * - other kinds: forward the item at the index of a supListAdapter to the supplier list's reminder editor.
 */
public final class SwitchClickListener implements View.OnClickListener {
	// Branch selector for the click action to perform
	public final int kind;
	// Host/owner reference; runtime type varies with the kind branch
	public final Object owner;
	// Action index (spark view index, seek bar progress, or list position)
	public final int index;

	/**
	 * Creates the listener with its owner, action index, and branch kind.
	 * @param owner host reference (HomeSparkView, SeekBar, or supListAdapter)
	 * @param index action index captured at construction
	 * @param kindFlag branch selector value
	 */
	public SwitchClickListener(Object owner, int index, int kindFlag) {
		this.kind = kindFlag;
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		int i = this.index;
		Object owner = this.owner;
		switch (kind) {
			case 0:
				int[] palette = HomeDashboard.palette;
				((HomeSparkView) owner).setIndex(i);
				return;
			case 1:
				((SeekBar) owner).setProgress(i);
				return;
			default:
				supListAdapter owner2 = (supListAdapter) owner;
				Context context = owner2.context;
				// The adapter's context is checked so the reminder editor is called only when the
				// list lives inside supplier_list; under any other host the click does nothing.
				if (context instanceof supplier_list) {
					// index is the row position captured when the listener was made, so it must
					// still be a valid position in items when the click arrives.
					CusListData item = owner2.items.get(i);
					supplier_list host = (supplier_list) context;
					host.editPayReminder(item.getcusID(), item.getcusName(), item.getcusvalue());
					return;
				}
				return;
		}
	}
}
