/*
 * Texts of the dashboard's "not activated" and "licence invalid" banners. The first commit keeps
 * them hidden; here they recover nothing, so the banners show no text.
 */
package melveno.reports;

public class getact {

    public static String gattit() {
        return "";
    }

    public static String gaettext() {
        return "";
    }

    public static String gattit2() {
        return "";
    }

    public static String gaettext2() {
        return "";
    }
}
