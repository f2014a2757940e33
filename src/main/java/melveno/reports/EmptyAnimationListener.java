/*
 * Implements every AnimationListener callback as a no-op, for callers that need a listener but no
 * reaction.
 */
package melveno.reports;

import android.view.animation.Animation;

public final class EmptyAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
