/*
 * A LifecycleStep with id 0 that stores an activity, an attribute bundle and saved state, then
 * hands them to onInflate on the helper's delegate when it runs.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class InflateStep implements LifecycleStep {
   public final Activity activity;
   public final DeferredLifecycleHelper helper;
   public final Bundle attrs;
   public final Bundle savedInstanceState;

   public InflateStep(DeferredLifecycleHelper helper, Activity activity, Bundle attrs, Bundle savedInstanceState) {
      this.helper = helper;
      this.activity = activity;
      this.attrs = attrs;
      this.savedInstanceState = savedInstanceState;
   }

   @Override
   public final int stepId() {
      return 0;
   }

   @Override
   public final void runStep() {
      // Reads helper.getDelegate() at run time, not at construction, so it uses whatever is assigned by then.
      this.helper.getDelegate().onInflate(this.activity, this.attrs, this.savedInstanceState);
   }
}
