/*
 * Returns an installation id: a random UUID created once and stored in SharedPreferences, using
 * prefsName both as the file and as the key.
 */
package melveno.reports;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class udata {

    public static String deviceId = null;
    public static final String prefsName= returnl.getu();

    /**
     * Synchronized with a static cache, so the preferences are read at most once per process and
     * concurrent callers get the same id; commit writes before returning.
     */
    public static synchronized String id(Context context) {
        if (deviceId == null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
            deviceId = prefs.getString(prefsName, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(prefsName, deviceId);
                editor.commit();
            }
        }
        return deviceId;
    }

}
