/*
 * Carries one progress snapshot into a Runnable so sync code can report how far it has got. The
 * activity, a done count, a total and a mode are fixed at construction and read back when run
 * executes. Every mode but 22 moves the activity's progress bar to the count. It then hands the
 * count, a " / " separator and the total to the CurrencyFormatter.DbUtil helpers along with
 * progressView. Mode 22 instead writes the pair into the title view under a customer-balances
 * label, and because the fields are final each update needs a new instance.
 */
package melveno.reports;

public final class ProgressUpdater implements Runnable {
   /**
    * Its progressBar, progressView and titleView are read only inside run, so they must exist by
    * the time run executes, not when this object is built.
    */
   public final SyncProductsActivity activity;
   /**
    * Count of items handled so far. It goes to setProgress unscaled, so it is read against
    * whatever maximum the bar already has, and a value above that maximum just fills the bar.
    */
   public final int progress;
   /**
    * Only shown as text and never given to the bar, so changing it does not alter the bar's fill.
    */
   public final int total;
   /**
    * Selects the branch in run; values outside 0 to 27 land in default and get the same treatment
    * as most numbered cases.
    */
   public final int mode;

   /**
    * The constructor only stores its arguments and touches no view, so it can be built away from
    * the views and the order of assignment has no effect.
    */
   public ProgressUpdater(SyncProductsActivity activity, int progress, int total, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.progress = progress;
      this.total = total;
   }

   @Override
   public final void run() {
      // Cases 0 to 21, 23 to 27 and default have identical bodies, so the mode only matters when
      // it is 22. A change to the progress display has to be repeated in each of those branches to
      // stay consistent.
      switch (this.mode) {
         case 0: {
            final SyncProductsActivity current = this.activity;
            // Worked example: with progress 37 and total 120, the bar is set to 37 and the helpers
            // receive 37, " / " and 120 with progressView as the target. On a bar whose maximum is
            // 120 that is about 31 percent full.
            current.progressBar.setProgress(this.progress);
            // The result of startText feeds straight into appendAndShow together with the total
            // and the view, so the two calls must keep this nesting. Each run builds the text
            // afresh from the stored fields.
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 1: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 2: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 3: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 4: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 5: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 6: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 7: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 8: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 9: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 10: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 11: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 12: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 13: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 14: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 15: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 16: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 17: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 18: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 19: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 20: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 21: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         // The only branch with its own output: it leaves the progress bar and progressView alone
         // and rewrites titleView instead.
         case 22: {
            SyncProductsActivity current = this.activity;
            // With progress 5 and total 20 the title reads the Arabic label followed by "5 / 20".
            // String concatenation turns the ints into decimal text, so no formatter helper is
            // involved.
            current.titleView.setText("جاري معالجة أرصدة العملاء: " + this.progress + " / " + this.total);
            return;
         }
         // From here on the cases return to the common bar-and-text update that case 22 skips.
         case 23: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 24: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 25: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 26: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         case 27: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
         // Catches every mode not listed, negative values included, and behaves exactly like the
         // numbered progress cases.
         default: {
            final SyncProductsActivity current = this.activity;
            current.progressBar.setProgress(this.progress);
            CurrencyFormatter.DbUtil.appendAndShow(CurrencyFormatter.DbUtil.startText(this.progress, " / "), this.total, current.progressView);
            return;
         }
      }
   }
}
