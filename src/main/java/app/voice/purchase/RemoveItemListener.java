/*
 * Handles a dialog click by removing the item at a fixed position from the activity's list and
 * updating the adapter and the count.
 */
package app.voice.purchase;

import android.content.DialogInterface;

import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class RemoveItemListener implements DialogInterface.OnClickListener {

  public final VoicePurchaseActivity activity;
  public final int position;

  public RemoveItemListener(VoicePurchaseActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    VoicePurchaseActivity activity = this.activity;
    activity.items.remove(position);
    activity.adapter.notifyItemRemoved(position);
    // Rows from the removed position onward are rebound so they show their new positions, and then
    // the count is refreshed.
    activity.adapter.notifyItemRangeChanged(position, activity.items.size());
    activity.updateCount();
  }
}
