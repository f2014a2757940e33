/*
 * Routes animator lifecycle callbacks to one of many unrelated targets, chosen by an integer kind
 * fixed at construction. Each callback switches on kind, casts target to the type that kind
 * expects and performs one short action: clearing a reference, building or freeing a cache,
 * forwarding to a listener, cycling an indicator color, or chaining a follow-up animation. Kinds
 * that a callback does not handle fall through to the superclass, whose methods do nothing.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.core.view.ViewCompat;
import androidx.transition.Transition;

import com.github.amlcurran.showcaseview.AnimationFactory$AnimationEndListener;
import com.github.amlcurran.showcaseview.AnimationFactory$AnimationStartListener;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.internal.StateListAnimator;
import com.google.android.material.textfield.o_2;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import indicator.RotatingIndicatorState;
import indicator.LinearIndicatorState;
import indicator.CircularIndicatorState;

import melveno.reports.SwipeDismissTouchListener;
import melveno.reports.DismissAnimatorListener;
import melveno.reports.ViewHeightAnimatorListener;

public final class AnimatorDispatchListener extends AnimatorListenerAdapter {
    // Selects which kind of target this listener drives; target is cast accordingly.
    public final int kind;
    public final Object target;

    /**
     * Kind and target are stored with no check that they match, so a mismatch shows up only as a
     * ClassCastException when a callback that handles that kind runs.
     */
    public AnimatorDispatchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Only kind 1 reacts to cancellation, with the same reset as on end; because
        // Animator.cancel also delivers onAnimationEnd, that reset runs twice, which does no harm
        // since it only assigns fixed values.
        switch (this.kind) {
            case 1:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                actionBarOverlayLayout.x = null;
                actionBarOverlayLayout.k = false;
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            // Kind 0 frees the reveal cache that onAnimationStart built for the same target, so
            // the cache lives only while the animation runs.
            case 0:
                ((CircularRevealWidget) this.target).destroyCircularRevealCache();
                return;
            case 1:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                actionBarOverlayLayout.x = null;
                actionBarOverlayLayout.k = false;
                return;
            case 2:
                ((HideBottomViewOnScrollBehavior) this.target).d = null;
                return;
            case 3:
                StateListAnimator stateListAnimator = (StateListAnimator) this.target;
                // c is cleared only if it still holds this animator; if a newer animator has
                // replaced it, that one is left in place.
                if (stateListAnimator.c == animator) {
                    stateListAnimator.c = null;
                    return;
                }
                return;
            case 4:
                // Copies m into the checked state of c, then starts s, so s begins only after this
                // animation completes.
                o_2 delegate = (o_2) this.target;
                delegate.c.setChecked(delegate.m);
                delegate.s.start();
                return;
            // Kinds 5, 7, 8 and 9 act in other callbacks, so their end events do nothing here.
            case 5:
            case 7:
            case 8:
            case 9:
            default:
                super.onAnimationEnd(animator);
                return;
            case 6:
                ((AnimationFactory$AnimationEndListener) this.target).onAnimationEnd();
                return;
            case 10:
                ViewCompat.setClipBounds((View) this.target, null);
                return;
            case 11:
                ((Transition) this.target).end();
                // Removing the listener after ending the transition keeps it from ending the
                // transition again if the same animator is started later.
                animator.removeListener(this);
                return;
            case 12:
                ((ExpandableTransformationBehavior) this.target).b = null;
                return;
            case 13:
                // Collapse the dismissed view's height down to 1 pixel.
                int[] heights = new int[2];
                SwipeDismissTouchListener swipeDismissTouchListener = (SwipeDismissTouchListener) this.target;
                View view = swipeDismissTouchListener.view;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The height is read once, before the follow-up starts: for a 120-pixel view the
                // new animator steps from 120 down to 1 over animationDuration, the update
                // listener writes each value into layoutParams, and DismissAnimatorListener
                // receives the starting 120.
                int height = view.getHeight();
                heights[0] = height;
                heights[1] = 1;
                ValueAnimator collapseAnimator = ValueAnimator.ofInt(heights).setDuration(swipeDismissTouchListener.animationDuration);
                collapseAnimator.addListener(new DismissAnimatorListener(swipeDismissTouchListener, layoutParams, height));
                collapseAnimator.addUpdateListener(new ViewHeightAnimatorListener(swipeDismissTouchListener, layoutParams));
                collapseAnimator.start();
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        // Each repeat advances a color index and wraps it with the modulo of the color count; an
        // empty color array makes the modulo throw ArithmeticException.
        switch (this.kind) {
            case 7:
                super.onAnimationRepeat(animator);
                RotatingIndicatorState rotatingIndicatorState = (RotatingIndicatorState) this.target;
                // The rotating state steps by four, not one: with five colors, index 3 becomes (3
                // + 4) % 5 = 2.
                rotatingIndicatorState.colorIndex = (rotatingIndicatorState.colorIndex + 4) % rotatingIndicatorState.spec.indicatorColors.length;
                return;
            case 8:
                super.onAnimationRepeat(animator);
                LinearIndicatorState linearIndicatorState = (LinearIndicatorState) this.target;
                linearIndicatorState.colorIndex = (linearIndicatorState.colorIndex + 1) % linearIndicatorState.spec.indicatorColors.length;
                // Kinds 8 and 9 step by one and, unlike kind 7, also set colorsChanged after the
                // index moves.
                linearIndicatorState.colorsChanged = true;
                return;
            case 9:
                super.onAnimationRepeat(animator);
                CircularIndicatorState circularIndicatorState = (CircularIndicatorState) this.target;
                circularIndicatorState.colorIndex = (circularIndicatorState.colorIndex + 1) % circularIndicatorState.spec.indicatorColors.length;
                circularIndicatorState.colorsChanged = true;
                return;
            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        // Kind 0 builds the cache that onAnimationEnd later destroys; kind 5 forwards the start to
        // its listener, which is called with no argument.
        switch (this.kind) {
            case 0:
                ((CircularRevealWidget) this.target).buildCircularRevealCache();
                return;
            case 5:
                ((AnimationFactory$AnimationStartListener) this.target).onAnimationStart();
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
