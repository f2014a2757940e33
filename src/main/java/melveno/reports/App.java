/*
 * Initializes ThemeManager once per process, after the MultiDex base onCreate.
 */
package melveno.reports;

import androidx.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ThemeManager.init(this);
    }
}
