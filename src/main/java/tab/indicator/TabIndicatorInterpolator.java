/*
 * Moves a tab indicator drawable between two tab views as a transition fraction goes from 0 to 1,
 * using either a stretching motion or a crossfade chosen by the style given to the constructor.
 * The callback b gets the layout, both tab views, the fraction and the drawable. It writes new
 * left and right bounds, plus alpha in the fade case, straight onto the drawable and keeps its
 * current top and bottom.
 */
package tab.indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.TabLayout;

/* Indicator style  0: elastic, otherwise: fade*/

public final class TabIndicatorInterpolator
  extends com.google.android.material.tabs.a_2
{
  public final int indicatorStyle;
  
  public TabIndicatorInterpolator(int style)
  {
    super();
    indicatorStyle = style;
  }
  
  public final void b(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator) {


	  switch (indicatorStyle) {
		  case 0: //elastic
			  RectF startIndicator = a(tabLayout, startTitle);
			  RectF endIndicator = a(tabLayout, endTitle);
			  float left, right;

			  // The edge facing the target follows sin and the other edge follows 1−cos, so the
			  // leading edge moves first and the trailing edge catches up. At fraction 0.5 the
			  // leading edge is about 0.71 of the way and the trailing edge about 0.29, which
			  // stretches the indicator mid-transition.
			  if (startIndicator.left < endIndicator.left) {
				  // We're selecting a tab to the right
				  left = (float) (1.0f - Math.cos(fraction * Math.PI / 2));
				  right = (float) Math.sin(fraction * Math.PI / 2);
			  } else {
				  // We're selecting a tab to the left
				  left = (float) Math.sin(fraction * Math.PI / 2);
				  right = (float) (1.0f - Math.cos(fraction * Math.PI / 2));
			  }
			  // The RectF edges are cut to int before interpolation, and only left and right
			  // change here.
			  indicator.setBounds(
					  AnimationUtils.lerp((int) startIndicator.left, (int) endIndicator.left, left),
					  indicator.getBounds().top,
					  AnimationUtils.lerp((int) startIndicator.right, (int) endIndicator.right, right),
					  indicator.getBounds().bottom);
			  return;
		  default: //fade
			  // Below 0.5 the indicator stays on the start tab and fades out; from 0.5 it jumps to
			  // the end tab and fades in. For example, fraction 0.25 gives alpha 0.5 and
			  // setAlpha(127).
			  endTitle = fraction < 0.5F ? startTitle : endTitle;
			  RectF title = a(tabLayout, endTitle);
			  float alpha = fraction < 0.5F ? AnimationUtils.lerp(1, 0, 0, 0.5F, fraction) : AnimationUtils.lerp(0, 1, 0.5F, 1, fraction);
			  indicator.setBounds((int) title.left, indicator.getBounds().top,
								  (int) title.right, indicator.getBounds().bottom);
			  indicator.setAlpha((int) (alpha * 255));
			  return;
	  }
  }

}
