/*
 * Small view effects: the burst of sparkles that flies out of the splash logo once it has popped in.
 */
package melveno.reports;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

public final class MPOSUI {

    /** Adds count dots at the centre of the logo's parent and lets them fly out and fade, then removes them. */
    public static void playSplashSparkles(Activity activity, View logo, int count) {
        if (!(logo.getParent() instanceof ViewGroup)) return;
        final ViewGroup parent = (ViewGroup) logo.getParent();
        float dp = activity.getResources().getDisplayMetrics().density;
        float cx = logo.getX() + logo.getWidth() / 2f;
        float cy = logo.getY() + logo.getHeight() / 2f;
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            final View spark = new View(activity);
            int size = (int) ((3 + random.nextInt(4)) * dp);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i % 2 == 0 ? Color.WHITE : Color.rgb(255, 213, 79));
            spark.setBackground(dot);
            parent.addView(spark, new ViewGroup.LayoutParams(size, size));
            spark.setX(cx - size / 2f);
            spark.setY(cy - size / 2f);
            double angle = 2 * Math.PI * i / count;
            float distance = (60 + random.nextInt(50)) * dp;
            spark.animate()
                    .translationXBy((float) (Math.cos(angle) * distance))
                    .translationYBy((float) (Math.sin(angle) * distance))
                    .alpha(0f)
                    .scaleX(0.3f)
                    .scaleY(0.3f)
                    .setDuration(700 + random.nextInt(400))
                    .withEndAction(() -> parent.removeView(spark))
                    .start();
        }
    }
}
