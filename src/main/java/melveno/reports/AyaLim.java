/*
 * Stamps the date on which the server's days-left count was stored in tbl_expiract_sys, so the
 * count can be read against the day it was given.
 */
package melveno.reports;

import android.content.Context;

public class AyaLim {
    public static void stamp(Context context) {
        context.getSharedPreferences("aya_lim", Context.MODE_PRIVATE).edit()
                .putString("stamp", SysCalender.curdate()).apply();
    }
}
