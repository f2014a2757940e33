/*
 * The seven-day chart of the home dashboard: one line per series (net sales, purchases, returns,
 * discounts, profit), shown one at a time. setSeries draws the first series in with an animation,
 * setIndex fades to another series, and each change of the shown series is reported to the
 * OnPageChangeListener so the header and the dots follow it.
 */
package melveno.reports;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class HomeSparkView extends View {

    /** One chart line: its title, its two colours (line start and accent) and seven daily values. */
    public static class Series {
        public final String title;
        public final int startColor, accentColor;
        public final double[] values;

        public Series(String title, int startColor, int accentColor, double[] values) {
            this.title = title;
            this.startColor = startColor;
            this.accentColor = accentColor;
            this.values = values;
        }

        public double total() {
            double t = 0;
            for (double v : values) t += v;
            return t;
        }
    }

    public interface OnPageChangeListener {
        void onPageChanged(int index, Series s);
    }

    public final ArrayList<Series> series = new ArrayList<>();
    public int selectedIndex;
    /** 0..1 while the line is drawn in after setSeries. */
    public float drawProgress = 1f;
    /** 0..1 while the old line fades out during setIndex. */
    public float fadeProgress;
    /** Non-zero while a change of series is running. */
    public float animProgress;
    public int highlightIndex = -1;
    public OnPageChangeListener listener;
    final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    ValueAnimator running;

    public HomeSparkView(Context context) {
        this(context, null);
    }

    public HomeSparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        line.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setSeries(ArrayList<Series> list) {
        series.clear();
        series.addAll(list);
        if (selectedIndex >= series.size()) selectedIndex = 0;
        updateSelection();
        updateHighlight();
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(600);
        a.addUpdateListener(new SparkAnimatorListener2(this, 0));
        start(a);
    }

    /** Moves to series i with a fade; the selection changes when the animation ends. */
    public void setIndex(int i) {
        if (i < 0 || i >= series.size() || i == selectedIndex) return;
        ValueAnimator a = ValueAnimator.ofFloat(1f, 0f);
        a.setDuration(250);
        animProgress = 1f;
        a.addUpdateListener(new SparkAnimatorListener2(this, 1));
        a.addListener(new SparkAnimatorListener(this, i));
        start(a);
    }

    void start(ValueAnimator a) {
        if (running != null) running.cancel();
        running = a;
        a.start();
    }

    /** Tells the listener which series is shown now. */
    public void updateSelection() {
        if (listener != null && selectedIndex < series.size()) listener.onPageChanged(selectedIndex, series.get(selectedIndex));
    }

    /** Marks the highest day of the shown series. */
    public void updateHighlight() {
        highlightIndex = -1;
        if (selectedIndex >= series.size()) return;
        double[] v = series.get(selectedIndex).values;
        for (int i = 0; i < v.length; i++) if (highlightIndex < 0 || v[i] > v[highlightIndex]) highlightIndex = i;
        fadeProgress = 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedIndex >= series.size()) return;
        Series s = series.get(selectedIndex);
        int n = s.values.length;
        if (n < 2) return;
        double min = 0, max = 0;
        for (double v : s.values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        float pad = line.getStrokeWidth() * 2;
        float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        double span = max - min == 0 ? 1 : max - min;
        Path path = new Path();
        int last = Math.max(1, Math.round((n - 1) * drawProgress));
        float hx = 0, hy = 0;
        for (int i = 0; i <= last && i < n; i++) {
            float x = pad + w * i / (n - 1);
            float y = pad + (float) (h - h * (s.values[i] - min) / span);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
            if (i == highlightIndex) {
                hx = x;
                hy = y;
            }
        }
        line.setShader(new LinearGradient(0, 0, getWidth(), 0, s.startColor, s.accentColor, Shader.TileMode.CLAMP));
        line.setAlpha(Math.round(255 * (animProgress > 0 ? fadeProgress : 1f)));
        canvas.drawPath(path, line);
        if (highlightIndex >= 0 && highlightIndex <= last) {
            dot.setColor(s.accentColor);
            canvas.drawCircle(hx, hy, line.getStrokeWidth() * 1.5f, dot);
        }
    }
}
