/*
 * Helpers of the home dashboard (the home2 views of the main screen): refreshDashboard gathers the
 * figures on a worker thread (MultiTaskRunnable mode 0, drawn by TaskRunnable 9), the money
 * figures are kept as tags and shown or masked by the "hide_money" preference, and fillDailyValues
 * spreads a per-day query over the seven chart days.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

public final class HomeDashboard {

    /** The stat views whose text is a money amount kept in the R.id.home2_eye tag. */
    public static final int[] IDS = {R.id.home2_stat_sales, R.id.home2_stat_cash};
    /** Accent colours of the chart series, in series order. */
    public static final int[] palette = {0xff2962ff, 0xffff6d00, 0xff7c4dff, 0xff3d5afe, 0xffaeea00, 0xff00c853};

    /** True when the activity shows the home2 dashboard. */
    public static boolean isActive(Activity activity) {
        return activity.findViewById(R.id.home2_stat_sales) != null;
    }

    public static String formatAmount(double value) {
        return MPOSStatic.NumberFormatx("" + value);
    }

    public static void setTextById(Activity activity, int id, String text) {
        View v = activity.findViewById(id);
        if (v instanceof TextView) ((TextView) v).setText(text);
    }

    public static void setStatText(Activity activity, int id, String text) {
        setTextById(activity, id, text);
    }

    /** Shows the amounts kept in the tags, or a mask when the user hid them. */
    public static void refreshAmounts(Activity activity) {
        boolean hide = activity.getSharedPreferences("home2_prefs", Context.MODE_PRIVATE).getBoolean("hide_money", false);
        for (int id : IDS) {
            View v = activity.findViewById(id);
            if (v instanceof TextView && v.getTag(R.id.home2_eye) != null) ((TextView) v).setText(hide ? "••••" : String.valueOf(v.getTag(R.id.home2_eye)));
        }
    }

    public static void refreshMoneyVisibility(Activity activity) {
        refreshAmounts(activity);
    }

    /** Starts the figures job; the seven-day chart details are asked for only on the dashboard. */
    public static void refreshDashboard(Activity activity) {
        if (!isActive(activity)) return;
        new Thread(new MultiTaskRunnable(activity.getApplicationContext(), true, activity)).start();
    }

    /** Adds the value of each row (day text, amount) to the slot of that day in days. */
    public static void fillDailyValues(mpostools tools, Context context, String[] days, double[] values, String sql) {
        Cursor c = tools.returndata1(context, sql);
        try {
            while (c.moveToNext()) {
                String day = c.getString(0);
                for (int i = 0; i < days.length; i++) {
                    if (days[i].equals(day)) values[i] += c.getDouble(1);
                }
            }
        } finally {
            c.close();
            tools.closedb();
        }
    }
}
