/*
 * Keeps every activity's theme in step with the stored theme_version. The theme is applied as each
 * activity is created, and ThemeManager.activityThemeVersions records what each activity received.
 * On resume, that record is compared with preferences and the activity is recreated on a mismatch.
 * On destroy, the entry is dropped.
 */
package melveno.reports;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

public final class ThemeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    
    /**
     * Android calls the pre-created hook only from API 29, so older versions apply the theme in
     * onActivityCreated instead.
     */
    @Override public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        ThemeManager.applyActivityTheme(activity);
    }
    
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT < 29) ThemeManager.applyActivityTheme(activity);
    }
    
    @Override public void onActivityResumed(Activity activity) {
        // Activities with no recorded theme are left alone.
        Integer appliedVersion = ThemeManager.activityThemeVersions.get(activity);
        if (appliedVersion == null) return;
        
        SharedPreferences prefs = ThemeManager.getPrefs(activity);
        // A missing preference counts as version 0, so an activity themed at 0 is not recreated.
        int currentVersion = prefs.getInt("theme_version", 0);
        
        if (appliedVersion != currentVersion) activity.recreate();
    }
    
    @Override public void onActivityStarted(Activity activity) {}
    
    @Override public void onActivityPaused(Activity activity) {}
    
    @Override public void onActivityStopped(Activity activity) {}
    
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    
    @Override public void onActivityDestroyed(Activity activity) {
        // Removing the entry keeps the map from holding destroyed activities.
        ThemeManager.activityThemeVersions.remove(activity);
    }
    
}
