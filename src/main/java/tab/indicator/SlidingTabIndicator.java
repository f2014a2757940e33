/*
 * A LinearLayout holding the tab views that also paints the selected-tab indicator, the drawable
 * kept in tabLayout.m. For a settled selection, updateIndicatorBounds sets the drawable's left and
 * right. During a transition, updateIndicatorOffset does this through tabLayout.G's b callback.
 * draw then fixes top and bottom from the gravity in tabLayout.z, tints the drawable and paints it
 * under the children. animateIndicatorTo runs transitions with a ValueAnimator whose frames come
 * through IndicatorAnimatorUpdater, and onLayout resyncs the indicator after children move.
 */
package tab.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.tabs.TabLayout;

public final class SlidingTabIndicator extends LinearLayout {
    
    public ValueAnimator animator;
	
    public final TabLayout tabLayout;
	
	public float indicatorOffset;
	
    public int selectedPosition;

    public static final int GRAVITY_BOTTOM = 0;


    public SlidingTabIndicator(TabLayout tabLayout, Context context) {
        super(context);
        // -1 means no tab is selected yet. getChildAt(-1) returns null, so the first transition
        // has no start view and the indicator is placed off screen.
        selectedPosition = -1;
        this.tabLayout = tabLayout;
        // A ViewGroup with no background skips draw by default; clearing the flag lets draw run so
        // the indicator gets painted.
        setWillNotDraw(false);
    }

    public void updateIndicatorBounds() {
        // Snaps the indicator to the selected child's rect from a without animating, keeping the
        // current top and bottom.
        View selectedChild = getChildAt(selectedPosition);
		RectF indicator = com.google.android.material.tabs.a_2.a(tabLayout, selectedChild); {
		   tabLayout.m.setBounds(
        (int) indicator.left,
        tabLayout.m.getBounds().top,
        (int) indicator.right,
		tabLayout.m.getBounds().bottom);
		}
    }

    public void setIndicatorHeight(int height){
        Rect bounds = tabLayout.m.getBounds();
        // Top is set to 0 so that bounds.height() equals the requested height, which draw reads
        // back when placing the indicator.
        tabLayout.m.setBounds(bounds.left, 0, bounds.right, height);
        requestLayout();
    }

    public void updateIndicatorOffset(View startTitle, View endTitle, float fraction) {
        // With no start tab, or one not yet laid out (width 0), there is nothing to interpolate
        // from, so the indicator is placed at left and right -1. draw then skips it because its
        // width is 0.
        if (startTitle != null && startTitle.getWidth() > 0) {
			tabLayout.G.b(
                tabLayout,
                startTitle,
                endTitle,
                fraction,
                tabLayout.m);
        } else {
            // Hide the indicator offscreen on the left.
            tabLayout.m.setBounds(
			-1,
			tabLayout.m.getBounds().top,
			-1,
            tabLayout.m.getBounds().bottom);
        }
        // Redraw is scheduled for the next animation frame so draw uses the new bounds.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void animateIndicatorTo(int newPosition, int duration, boolean forceAnimation) {
		View startTitle = getChildAt(selectedPosition);
		View endTitle = getChildAt(newPosition);
			// If the target index is out of range, getChildAt gives null and the indicator snaps
			// to selectedPosition instead.
			if (endTitle == null) {
				updateIndicatorBounds();
				return;
			}

			IndicatorAnimatorUpdater listener = new IndicatorAnimatorUpdater(this, startTitle, endTitle);
			// A forced transition makes a new 0→1 animator with fast-out-slow-in easing. A
			// listener built from this view and the target position is attached for its lifecycle
			// events.
			if (forceAnimation) {
				ValueAnimator valueAnimator = new ValueAnimator();
				animator = valueAnimator;
				valueAnimator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
				valueAnimator.setDuration(duration);
				valueAnimator.setFloatValues(0, 1);
				valueAnimator.addUpdateListener(listener);
				final int finalNewPosition = newPosition;
				valueAnimator.addListener(new com.google.android.material.snackbar.a_2(this, finalNewPosition, 2));
				valueAnimator.start();
			} else {
				// Without forceAnimation the running animator is kept and only its frame listener
				// is swapped for one aimed at the new views, so motion goes on from the current
				// fraction. This path needs animator to be non-null, which onLayout makes sure of.
				animator.removeAllUpdateListeners();
				animator.addUpdateListener(listener);
			}
	}

    public void draw(Canvas canvas) {
        // If the bounds are inverted and the height is negative, the drawable's intrinsic height
        // is used instead.
        int indicatorHeight = tabLayout.m.getBounds().height();
        if (indicatorHeight < 0) {
            indicatorHeight = tabLayout.m.getIntrinsicHeight();
        }
        int top;
        int bottom;
		// For a 48px-tall strip and a 4px indicator: bottom gravity gives 44–48, centered gives
		// 22–26, top gives 0–4. An unknown value gives top = bottom = 0, a zero-height indicator.
		switch (tabLayout.z) {
			case GRAVITY_BOTTOM:
				top = getHeight() - indicatorHeight;
				bottom = getHeight();
				break;
			case 1: // centered vertically
				top = (getHeight() - indicatorHeight) / 2;
				bottom = (getHeight() + indicatorHeight) / 2;
				break;
			case 2: // at the top
				top = 0;
				bottom = indicatorHeight;
				break;
			case 3: // full height
				top = 0;
				bottom = getHeight();
				break;
			default:
				top = 0;
				bottom = 0;
				break;
		}
        if (tabLayout.m.getBounds().width() > 0) {
            Rect bounds =tabLayout.m.getBounds();
            tabLayout.m.setBounds(bounds.left, top, bounds.right, bottom);
            Drawable tabIndicator =tabLayout.m;
            // A non-zero n tints the drawable through DrawableCompat.wrap; zero clears any tint
            // list on it.
            if (tabLayout.n != 0) {
            	tabIndicator = DrawableCompat.wrap(tabIndicator);
                DrawableCompat.setTint(tabIndicator, tabLayout.n);
            } else {
                DrawableCompat.setTintList(tabIndicator, null);
            }
            tabIndicator.draw(canvas);
        }
        // The indicator is painted before super.draw, so the tab children are drawn over it.
        super.draw(canvas);
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While a transition runs, layout may have moved the tab views, so the animation is
        // retargeted to the views at selectedPosition. The -1 duration is not used on this path.
        // Otherwise the indicator snaps to the selected tab.
        if (animator != null && animator.isRunning()) {
		   animateIndicatorTo(selectedPosition, -1, false);
        } else {
            updateIndicatorBounds();
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Equal tab widths are tried only when the width is exact.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            return;
        }
        // Every tab gets the widest visible tab's width if count times that width fits inside the
        // measured width minus 16dp on each side. Hidden children are counted too. For example, 4
        // tabs of widest 100px need at least 400px plus 32dp. If they don't fit, x is set to 0,
        // j(false) is called, and the layout is measured again.
        if (tabLayout.x == 1 || tabLayout.A == 2) {
            int count = getChildCount();
            int largestTabWidth = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    largestTabWidth = Math.max(largestTabWidth, child.getMeasuredWidth());
                }
            }
            if (largestTabWidth > 0) {
                boolean remeasure = false;
                if (largestTabWidth * count <= getMeasuredWidth() - ((int) ViewUtils.dpToPx(getContext(), 16)) * 2) {
                    for (int i = 0; i < count; i++) {
                        LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                        if (lp.width != largestTabWidth || lp.weight != 0) {
                            lp.width = largestTabWidth;
                            lp.weight = 0;
                            remeasure = true;
                        }
                    }
                } else {
                    tabLayout.x = 0;
                    tabLayout.j(false);
                    remeasure = true;
                }
                if (remeasure) {
                    // A second measure pass applies the changed widths and weights.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }


    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
    }
}
