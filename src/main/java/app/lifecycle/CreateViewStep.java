/*
 * A LifecycleStep with id 2 that calls onCreateView on the helper's delegate with the stored
 * inflater, parent and saved state. The view it returns is placed in the given container.
 */
package app.lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class CreateViewStep implements LifecycleStep {
   public final FrameLayout container;
   public final DeferredLifecycleHelper helper;
   public final ViewGroup parent;
   public final Bundle savedInstanceState;
   public final LayoutInflater inflater;

   public CreateViewStep(DeferredLifecycleHelper helper, FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
      this.helper = helper;
      this.container = container;
      this.inflater = inflater;
      this.parent = parent;
      this.savedInstanceState = savedInstanceState;
   }

   @Override
   public final int stepId() {
      return 2;
   }

   @Override
   public final void runStep() {
      // Clears the container first so it holds only the newly created view; without this, running
      // the step again would stack old views under the new one.
      this.container.removeAllViews();
      this.container.addView(this.helper.getDelegate().onCreateView(this.inflater, this.parent, this.savedInstanceState));
   }
}
