/* Build constants that the Android build generates for this app; the package is the application id. */
package melveno.reports;

public final class BuildConfig {
    public static final String APPLICATION_ID = "melveno.reports";
}
