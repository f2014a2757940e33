/*
 * Switches the app's resource locale from a numeric language choice and stores a language string
 * in the default preferences.
 */
package melveno.reports;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleHelper {
    public static void setLocale(Context context, int index) {
        // Index 0 leaves the current locale unchanged.
        if (index == 0) return;
        try {
            String lang = "en_US";
            // Indices 2 to 6 choose a language code, and 1 or any other number keeps the initial
            // string.
            switch (index) {
                case 2: lang = "en"; break;
                case 3: lang = "fr"; break;
                case 4: lang = "tr"; break;
                case 5: lang = "ckb"; break; // Kurdish Sorani
                case 6: lang = "ku"; break;  // Kurdish
            }
            Locale locale = new Locale(lang);
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();

            Configuration conf = resources.getConfiguration();
            conf.setLocale(locale);
            context.createConfigurationContext(conf);
            // Updates the existing Resources in place, and any exception is caught and ignored so
            // the current locale stays.
            resources.updateConfiguration(conf, metrics);
        } catch (Exception e) {
        }
    }

    /**
     * apply() writes asynchronously under a fixed key, and setLocale() does not read it.
     */
    public static void persist(Context context, String lang) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Locale.Helper.Selected.Language", lang);
        editor.apply();
    }
}
