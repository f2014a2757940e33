/*
 * A LifecycleStep with id 1 that stores saved state and, when run, passes it to onCreate on the
 * helper's delegate.
 */
package app.lifecycle;

import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class CreateStep implements LifecycleStep {
   public final DeferredLifecycleHelper helper;
   public final Bundle savedInstanceState;

   public CreateStep(DeferredLifecycleHelper helper, Bundle savedInstanceState) {
      this.helper = helper;
      this.savedInstanceState = savedInstanceState;
   }

   @Override
   public final int stepId() {
      return 1;
   }

   @Override
   public final void runStep() {
      this.helper.getDelegate().onCreate(this.savedInstanceState);
   }
}
