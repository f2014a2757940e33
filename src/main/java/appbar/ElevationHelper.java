/*
 * Gives an app bar a StateListAnimator that animates its elevation according to the view's state.
 */
package appbar;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.Resources;
import android.view.View;

import com.google.android.material.R;

public abstract class ElevationHelper {
  public static final int[] STATE_LIST_ANIMATOR_ATTRS = new int[] {android.R.attr.stateListAnimator};

  public static void setupAppBarElevation(View appBarLayout, float elevation) {
    Resources resources = appBarLayout.getResources();
    // The integer resource is used as the duration, in milliseconds, of the two animated changes.
    int stateListAnimAnimatorRes = resources.getInteger(R.integer.app_bar_elevation_anim_duration);
    StateListAnimator stateListAnimator = new StateListAnimator();
    // States are matched in the order they are added. An enabled, liftable bar that is not lifted
    // goes to 0, any other enabled bar goes to the given elevation, and the rest go to 0 at once.
    stateListAnimator.addState(
        new int[] {android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted},
        ObjectAnimator.ofFloat(appBarLayout, "elevation", 0).setDuration(stateListAnimAnimatorRes));
    stateListAnimator.addState(
        new int[] {android.R.attr.state_enabled},
        ObjectAnimator.ofFloat(appBarLayout, "elevation", elevation).setDuration(stateListAnimAnimatorRes));
    // The empty state set matches every state, so it must stay last.
    stateListAnimator.addState(
        new int[0],
        ObjectAnimator.ofFloat(appBarLayout, "elevation", 0)
            .setDuration(0));
    appBarLayout.setStateListAnimator(stateListAnimator);
  }
}
