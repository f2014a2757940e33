/*
 * Runs when background work for SaleList is done. It dismisses the progress dialog first and
 * ignores any exception from doing so. It then runs the callback only if the activity is not
 * finishing, so results are not applied to a closing screen. Both kind branches do the same thing.
 */
package melveno.reports;

import android.app.ProgressDialog;

public final class DismissThenRunRunnable implements Runnable {
  public final int kind;
  public final SaleList list;
  public final ProgressDialog dialog;
  public final Runnable callback;
  
  public void run() {
	  switch (kind) {
      case 0: {
        SaleListAdapter adapter = SaleList.adapter;
        try {
          this.dialog.dismiss();
        } catch (Exception ignored) {
        }
        if (!this.list.isFinishing()) {
          this.callback.run();
        }
        break;
      }
      default: {
          SaleListAdapter adapter = SaleList.adapter;
        try {
          this.dialog.dismiss();
        } catch (Exception ignored) {
        }
        if (!this.list.isFinishing()) {
          this.callback.run();
        }
        break;
      }
	  }
  }

  /**
   * The SaleListCallback is stored as a plain Runnable and is only ever called through run().
   */
  public DismissThenRunRunnable(SaleList activity, ProgressDialog dlg, SaleListCallback cb, int kind0) {
    this.kind = kind0;
    this.list = activity;
    this.dialog = dlg;
    this.callback = cb;
  }
}
