/*
 * A Runnable that reloads customers on the owner activity. Both mode values call the same
 * getcustomer method.
 */
package melveno.reports;

public final class CustomerLoader implements Runnable {
   public final int mode;
   public final SyncCallback owner;

   public CustomerLoader(SyncCallback owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         this.owner.activity.getcustomer();
         return;
      default:
         this.owner.activity.getcustomer();
         return;
      }
   }
}
