/*
 * A TimerTask that runs on the timer's background thread and passes its work to the SaleList
 * handler as UiUpdateRunnable mode 3. This way the UI work runs on the handler's thread; a failure
 * to post is ignored.
 */
package melveno.reports;

import android.widget.TextView;

import java.util.TimerTask;

public final class UiRefreshTask extends TimerTask {
   public final SaleList list;
   public final TextView view;

   public UiRefreshTask(SaleList list, TextView view) {
      this.list = list;
      this.view = view;
   }

   @Override
   public final void run() {
      try {
         this.list.handler.post(new UiUpdateRunnable(this, 3));
      } catch (Exception e) {
      }
   }
}
