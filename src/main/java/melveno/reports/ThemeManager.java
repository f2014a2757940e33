/*
 * Stores the app's look in one private SharedPreferences file and turns it into theme overlays.
 * The getters read night mode, dark level, palette and home style, applying defaults and range
 * clamps. The setters write those values, bump a shared theme_version counter and recreate the
 * calling activity when the change should show. init pushes the stored mode to AppCompat and
 * registers lifecycle callbacks. applyActivityTheme layers the surface, palette and, only at
 * night, dark-level overlays onto an activity's theme, then records in a weak map the
 * theme_version that theme was built from.
 */
package melveno.reports;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.WeakHashMap;

public final class ThemeManager {

    /**
     * Stored under night_mode; setMode and init map 1 to light and 2 to dark, and any other value
     * falls through to following the system.
     */
    public static final int MODE_SYSTEM = 0;
    public static final int MODE_LIGHT = 1;
    public static final int MODE_DARK = 2;

    /**
     * Levels run from 0 to DARK_LEVEL_MAX and index darkLevelStyles and darkLevelExtraStyles
     * directly, so each array holds 21 entries; the named levels are the preset points the picker
     * offers.
     */
    public static final int DARK_LEVEL_BLACK = 0;
    public static final int DARK_LEVEL_DARK = 6;
    public static final int DARK_LEVEL_GRAY = 14;
    public static final int DARK_LEVEL_DEFAULT = DARK_LEVEL_GRAY;
    public static final int DARK_LEVEL_MAX = 20;

    /**
     * getHomeStyle returns only HOME_STYLE_2 as stored; any other stored number reads back as
     * HOME_STYLE_1.
     */
    public static final int HOME_STYLE_1 = 1;
    public static final int HOME_STYLE_2 = 2;

    /**
     * Each constant ties together an overlay style, a swatch color and a display title; its name()
     * is what gets stored under the palette key, so renaming a constant makes stored values fall
     * back to NAVY in getPalette.
     */
    public enum Palette {
        INDIGO(R.style.ThemeOverlay_MELVENO_Indigo, R.color.indigo_primary, R.string.palette_indigo),
        BLUE(R.style.ThemeOverlay_MELVENO_Blue, R.color.blue_primary, R.string.palette_blue),
        GREEN(R.style.ThemeOverlay_MELVENO_Green, R.color.green_primary, R.string.palette_green),
        ORANGE(R.style.ThemeOverlay_MELVENO_Orange, R.color.orange_primary, R.string.palette_orange),
        PURPLE(R.style.ThemeOverlay_MELVENO_Purple, R.color.purple_primary, R.string.palette_purple),
        RED(R.style.ThemeOverlay_MELVENO_Red, R.color.red_primary, R.string.palette_red),
        TEAL(R.style.ThemeOverlay_MELVENO_Teal, R.color.teal_primary, R.string.palette_teal),
        GRAY(R.style.ThemeOverlay_MELVENO_Gray, R.color.gray_primary, R.string.palette_gray),
        BLACK(R.style.ThemeOverlay_MELVENO_Black, R.color.black_primary, R.string.palette_black),
        NAVY(R.style.ThemeOverlay_MELVENO_Navy, R.color.navy_primary, R.string.palette_navy),
        SKY(R.style.ThemeOverlay_MELVENO_Sky, R.color.sky_primary, R.string.palette_sky),
        DARK_GREEN(R.style.ThemeOverlay_MELVENO_DarkGreen, R.color.dark_green_primary, R.string.palette_dark_green),
        BROWN(R.style.ThemeOverlay_MELVENO_Brown, R.color.brown_primary, R.string.palette_brown),
        PINK(R.style.ThemeOverlay_MELVENO_Pink, R.color.pink_primary, R.string.palette_pink),
        GOLD(R.style.ThemeOverlay_MELVENO_Gold, R.color.gold_primary, R.string.palette_gold),
        MAROON(R.style.ThemeOverlay_MELVENO_Maroon, R.color.maroon_primary, R.string.palette_maroon);

        public final int overlayRes;
        public final int colorRes;
        public final int titleRes;

        Palette(int overlayRes, int colorRes, int titleRes) {
            this.overlayRes = overlayRes;
            this.colorRes = colorRes;
            this.titleRes = titleRes;
        }
    }

    // Theme overlay per dark level, indexed by level
    public static final int[] darkLevelStyles = {
            R.style.ThemeOverlay_MELVENO_DarkLevel0, R.style.ThemeOverlay_MELVENO_DarkLevel1, R.style.ThemeOverlay_MELVENO_DarkLevel2,
            R.style.ThemeOverlay_MELVENO_DarkLevel3, R.style.ThemeOverlay_MELVENO_DarkLevel4, R.style.ThemeOverlay_MELVENO_DarkLevel5,
            R.style.ThemeOverlay_MELVENO_DarkLevel6, R.style.ThemeOverlay_MELVENO_DarkLevel7, R.style.ThemeOverlay_MELVENO_DarkLevel8,
            R.style.ThemeOverlay_MELVENO_DarkLevel9, R.style.ThemeOverlay_MELVENO_DarkLevel10, R.style.ThemeOverlay_MELVENO_DarkLevel11,
            R.style.ThemeOverlay_MELVENO_DarkLevel12, R.style.ThemeOverlay_MELVENO_DarkLevel13, R.style.ThemeOverlay_MELVENO_DarkLevel14,
            R.style.ThemeOverlay_MELVENO_DarkLevel15, R.style.ThemeOverlay_MELVENO_DarkLevel16, R.style.ThemeOverlay_MELVENO_DarkLevel17,
            R.style.ThemeOverlay_MELVENO_DarkLevel18, R.style.ThemeOverlay_MELVENO_DarkLevel19, R.style.ThemeOverlay_MELVENO_DarkLevel20};

    // Extra overlay per dark level for non-floating windows, indexed by level
    public static final int[] darkLevelExtraStyles = {
            R.style.ThemeOverlay_MELVENO_DarkLevelWindow0, R.style.ThemeOverlay_MELVENO_DarkLevelWindow1, R.style.ThemeOverlay_MELVENO_DarkLevelWindow2,
            R.style.ThemeOverlay_MELVENO_DarkLevelWindow3, R.style.ThemeOverlay_MELVENO_DarkLevelWindow4, R.style.ThemeOverlay_MELVENO_DarkLevelWindow5,
            R.style.ThemeOverlay_MELVENO_DarkLevelWindow6, R.style.ThemeOverlay_MELVENO_DarkLevelWindow7, R.style.ThemeOverlay_MELVENO_DarkLevelWindow8,
            R.style.ThemeOverlay_MELVENO_DarkLevelWindow9, R.style.ThemeOverlay_MELVENO_DarkLevelWindow10, R.style.ThemeOverlay_MELVENO_DarkLevelWindow11,
            R.style.ThemeOverlay_MELVENO_DarkLevelWindow12, R.style.ThemeOverlay_MELVENO_DarkLevelWindow13, R.style.ThemeOverlay_MELVENO_DarkLevelWindow14,
            R.style.ThemeOverlay_MELVENO_DarkLevelWindow15, R.style.ThemeOverlay_MELVENO_DarkLevelWindow16, R.style.ThemeOverlay_MELVENO_DarkLevelWindow17,
            R.style.ThemeOverlay_MELVENO_DarkLevelWindow18, R.style.ThemeOverlay_MELVENO_DarkLevelWindow19, R.style.ThemeOverlay_MELVENO_DarkLevelWindow20};

    /**
     * Goes through the application context so every caller, activity or not, reaches the same
     * preferences file; every key this class reads or writes lives there.
     */
    public static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getApplicationContext().getSharedPreferences(
                "app_theme_prefs", Context.MODE_PRIVATE);
    }

    public static int getMode(@NonNull Context context) {
        // With nothing stored, the app starts in dark mode rather than following the system.
        return getPrefs(context).getInt("night_mode", MODE_DARK);
    }

    public static void setMode(@NonNull Context context, int mode) {
        // apply() writes the preference asynchronously, but the night mode is pushed to AppCompat
        // immediately.
        getPrefs(context).edit().putInt("night_mode", mode).apply();
        switch (mode) {
            case MODE_LIGHT:  AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); break;
            case MODE_DARK:   AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); break;
            default:          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM); break;
        }
    }

    /**
     * Reads the newest key first and falls back through older ones, mapping each onto the 0..20
     * scale; nothing is written back here, since setDarkLevel is where the older keys are removed.
     */
    public static int getDarkLevel(@NonNull Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs.contains("dark_level_v2")) {
            // Clamped because applyOverlays uses the level as an array index and would throw
            // outside 0..20.
            return Math.max(DARK_LEVEL_BLACK, Math.min(DARK_LEVEL_MAX,
                    prefs.getInt("dark_level_v2", DARK_LEVEL_DEFAULT)));
        }
        if (prefs.contains("dark_level")) {
            // Older values are scaled by 1.5 and rounded: 4 becomes 6, 3 becomes 4.5 and rounds to
            // 5, and 14 becomes 21 before it is clamped to 20.
            int old = prefs.getInt("dark_level", 4);
            return Math.max(DARK_LEVEL_BLACK, Math.min(DARK_LEVEL_MAX,
                    Math.round(old * 1.5F)));
        }
        if (prefs.contains("dark_style")) {
            // Older style codes map to fixed levels: 1 to gray (14), 2 to black (0), and anything
            // else to dark (6).
            switch (prefs.getInt("dark_style", 0)) {
                case 1:   return DARK_LEVEL_GRAY;
                case 2:   return DARK_LEVEL_BLACK;
                default:  return DARK_LEVEL_DARK;
            }
        }
        // The oldest setting: a true flag means pure black.
        if (prefs.getBoolean("amoled", false)) {
            return DARK_LEVEL_BLACK;
        }
        return DARK_LEVEL_DEFAULT;
    }

    @NonNull
    public static Palette getPalette(@NonNull Context context) {
        // An unknown or stale stored name falls back to NAVY instead of throwing from valueOf.
        String name = getPrefs(context).getString("palette", Palette.NAVY.name());
        try {
            return Palette.valueOf(name);
        } catch (IllegalArgumentException e) {
            return Palette.NAVY;
        }
    }

    public static boolean isNightActive(@NonNull Context context) {
        // Checks the current resource configuration, not the stored mode, so under MODE_SYSTEM
        // this reflects what the device is actually showing.
        int mask = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return mask == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setDarkLevel(@NonNull final Activity activity, int level) {
        // Clamps first so the stored value can always index the style arrays; an unchanged level
        // returns early without touching prefs or recreating.
        level = Math.max(DARK_LEVEL_BLACK, Math.min(DARK_LEVEL_MAX, level));
        if (level == getDarkLevel(activity)) return;
        // Writing the v2 key and removing the older keys in the same edit means getDarkLevel reads
        // only the new value from now on; theme_version is incremented so versions recorded in
        // activityThemeVersions fall behind it.
        getPrefs(activity).edit()
                .putInt("dark_level_v2", level)
                .remove("dark_level")
                .remove("dark_style")
                .remove("amoled")
                .putInt("theme_version",
                        getPrefs(activity).getInt("theme_version", 0) + 1)
                .apply();
        // Dark-level overlays are applied only at night, so in light mode the activity is left as
        // it is and the new level shows later.
        if (isNightActive(activity)) {
            activity.recreate();
        }
    }

    public static void setPalette(@NonNull final Activity activity, @NonNull Palette palette) {
        // Compares against the resolved palette, so picking NAVY when nothing is stored changes
        // nothing.
        if (palette == getPalette(activity)) return;
        getPrefs(activity).edit()
                .putString("palette", palette.name())
                .putInt("theme_version",
                        getPrefs(activity).getInt("theme_version", 0) + 1)
                .apply();
        // Recreates regardless of night mode because applyOverlays applies the palette overlay in
        // both light and dark.
        activity.recreate();
    }

    @NonNull
    public static int[] getDarkLevelColors(@NonNull Context context, int level) {
        int bg = 0xFF121212;
        int surface = 0xFF1E1E1E;
        TypedArray array = context.obtainStyledAttributes(
                darkLevelStyles[level],
                new int[]{ R.attr.appBackgroundColor, R.attr.appSurfaceColor });
        try {
            // Index 0 is appBackgroundColor and index 1 is appSurfaceColor, matching the attribute
            // list order; an attribute the style lacks keeps its fallback value.
            bg = array.getColor(0, bg);
            surface = array.getColor(1, surface);
        } finally {
            // Recycled in finally so the TypedArray is released even if a color read throws.
            array.recycle();
        }
        return new int[]{ bg, surface };
    }

    public static int getHomeStyle(@NonNull Context context) {
        int s = getPrefs(context).getInt("home_style", HOME_STYLE_1);
        return (s == HOME_STYLE_2) ? HOME_STYLE_2 : HOME_STYLE_1;
    }

    public static void setHomeStyle(@NonNull final Activity activity, int style) {
        if (style == getHomeStyle(activity)) return;
        // The style, an incremented theme_version and, for style 2, the gray palette all go into
        // one edit, so they are applied together before the recreate.
        SharedPreferences.Editor editor = getPrefs(activity).edit()
                .putInt("home_style", style)
                .putInt("theme_version",
                        getPrefs(activity).getInt("theme_version", 0) + 1);
        if (style == HOME_STYLE_2) {
            // Style 2 also switches the palette to gray.
            editor.putString("palette", Palette.GRAY.name());
        }
        editor.apply();
        activity.recreate();
    }

    /**
     * Sets the default night mode from the stored mode, using the same mapping as setMode, then
     * registers ThemeLifecycleCallbacks on the application.
     */
    public static void init(@NonNull Application app) {
        switch (getMode(app)) {
            case MODE_LIGHT:  AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); break;
            case MODE_DARK:   AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); break;
            default:          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM); break;
        }
        app.registerActivityLifecycleCallbacks(new ThemeLifecycleCallbacks());
    }

    /**
     * Maps each themed activity to the theme_version it was built with; weak keys let finished
     * activities be collected without any removal code.
     */
    public static final WeakHashMap<Activity, Integer> activityThemeVersions = new WeakHashMap<>();

    public static void applyActivityTheme(Activity activity) {
        Resources.Theme theme = activity.getTheme();
        TypedValue pv = new TypedValue();
        // The attribute counts as true only when it resolves and its data is non-zero; floating
        // windows skip the window extra overlay.
        boolean isFloating = activity.getTheme().resolveAttribute(
                android.R.attr.windowIsFloating, pv, true) && pv.data != 0;
        applyOverlays(theme, activity, !isFloating);
        // Read after the overlays are applied, from the same file getPrefs opens, so the recorded
        // version matches the settings this theme reflects.
        activityThemeVersions.put(activity,
                activity.getApplicationContext()
                        .getSharedPreferences("app_theme_prefs", Context.MODE_PRIVATE)
                        .getInt("theme_version", 0));
    }

    /**
     * Order matters: applyStyle with force true overrides attributes set earlier, so Surfaces is
     * the base, the palette overrides it, and at night the dark level and then its window extra
     * override both. For example, NAVY at night, level 14, not floating, applies Surfaces, Navy,
     * DarkLevel14 and DarkLevelWindow14.
     */
    public static void applyOverlays(@NonNull Resources.Theme theme, @NonNull Context context,
                              boolean applyExtra) {
        theme.applyStyle(R.style.ThemeOverlay_MELVENO_Surfaces, true);
        Palette palette = getPalette(context);
        theme.applyStyle(palette.overlayRes, true);
        if (isNightActive(context)) {
            int level = getDarkLevel(context);
            theme.applyStyle(darkLevelStyles[level], true);
            if (applyExtra) {
                theme.applyStyle(darkLevelExtraStyles[level], true);
            }
        }
    }

}
