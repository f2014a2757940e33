/*
 * Builds a Context whose resources resolve for a chosen app language while keeping a usable theme.
 * wrap first finds the theme by walking the ContextWrapper chain to the hosting Activity, falling
 * back to the application theme. It then copies the current Configuration with the new Locale and
 * creates a configuration context from it. Finally it puts the theme and ThemeManager overlays
 * back on through a ContextThemeWrapper. The theme is read before the base is replaced because the
 * new configuration context carries no activity theme.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import java.util.Locale;

/**
 * Locale context wrapper using the Configuration API.
 * The wrapped context resolves resources for the selected locale and
 * keeps the theme of the hosting activity (or of the application).
 */
public class LocalizedContextWrapper extends ContextWrapper {

    public LocalizedContextWrapper(Context base) {
        super(base);
    }

    /**
     * Wraps the given context with the specified locale (language code)
     * and preserves the activity theme.
     *
     * @param context  the base context to wrap
     * @param langCode 0=system, 2=en, 3=fr, 4=tr, 5=ckb, 6=ku,
     *                 any other value=en_US
     * @return a ContextWrapper configured for the target locale
     */
    public static ContextWrapper wrap(Context context, int langCode) {
        // Code 0 skips both the theme lookup and the Configuration copy, so the result resolves
        // resources exactly as the caller's context does.
        if (langCode == 0) {
            // System language: return plain wrapper, let system handle locale
            return new LocalizedContextWrapper(context);
        }

        // 1. Get theme resource BEFORE replacing base context
        //    Walk the ContextWrapper chain to reach the Activity (which has
        //    getActivityInfo for manifest theme). If we can't find an Activity,
        //    fall back to the app's manifest theme via ApplicationInfo.
        int themeRes = 0;
        boolean themeResolved = false;
        Context walker = context;
        // The loop ends at the first context that is not a ContextWrapper. An Activity is itself a
        // ContextWrapper, so passing an Activity directly matches on the first pass.
        while (walker instanceof ContextWrapper) {
            if (walker instanceof Activity) {
                try {
                    // ActivityInfo.getThemeResource returns the activity's own theme, or the
                    // application theme when the activity declares none.
                    themeRes = ((Activity) walker)
                            .getPackageManager()
                            .getActivityInfo(
                                    ((Activity) walker)
                                            .getComponentName(), 0)
                            .getThemeResource();
                    themeResolved = true;
                } catch (Exception ignored) {}
                // The loop stops at the first Activity even when reading its info threw;
                // themeResolved then stays false and the application theme is used.
                break;
            }
            walker = ((ContextWrapper) walker).getBaseContext();
        }
        // Fallback: no Activity found or its theme could not be read — use the application theme
        if (!themeResolved) {
            // This is 0 when the manifest sets no application theme, and step 4 is then skipped.
            themeRes = context.getApplicationInfo().theme;
        }

        // 2. Build locale and base context
        Locale locale;
        // Example: code 4 gives Locale("tr"); codes such as 1 or 7 have no case and take the
        // default branch.
        switch (langCode) {
            case 2:  locale = new Locale("en");     break;
            case 3:  locale = new Locale("fr");     break;
            case 4:  locale = new Locale("tr");     break;
            case 5:  locale = new Locale("ckb");    break;
            case 6:  locale = new Locale("ku");     break;
            default: locale = new Locale("en_US");  break;
        }

        // 3. Configure locale
        Configuration config = new Configuration(
                context.getResources().getConfiguration());
        config.setLocale(locale);
        // The returned context is built from config alone and does not carry the theme found in
        // step 1, which is why step 4 wraps it.
        Context baseContext = context.createConfigurationContext(config);

        // 4. Set theme & apply overlays
        if (themeRes != 0) {
            ContextThemeWrapper themed = new ContextThemeWrapper(baseContext, themeRes);
            // Apply user overlays directly
            try {
                // Any exception from the overlays is swallowed, so the localized themed context is
                // still returned, just without them.
                ThemeManager.applyOverlays(themed.getTheme(), themed, false);
            } catch (Exception ignored) {}
            return new LocalizedContextWrapper(themed);
        }

        return new LocalizedContextWrapper(baseContext);
    }
}
