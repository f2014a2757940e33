/*
 * A single LifecycleStep type that covers two calls, picked by kind. Kind 0 has step id 4, and any
 * other kind has id 5.
 */
package app.lifecycle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

// kind 0 runs onStart, any other kind runs onResume
public final class StartResumeStep implements LifecycleStep {
   public final int kind;
   public final DeferredLifecycleHelper helper;

   public StartResumeStep(DeferredLifecycleHelper helper, int kind) {
      this.kind = kind;
      this.helper = helper;
   }

   @Override
   public final int stepId() {
      // For example, kind 3 gives id 5 and runs onResume.
      switch (this.kind) {
         case 0:
            return 4;
         default:
            return 5;
      }
   }

   @Override
   public final void runStep() {
      switch (this.kind) {
         case 0:
            this.helper.getDelegate().onStart();
            return;
         default:
            this.helper.getDelegate().onResume();
      }
   }
}
