/*
 * Hidden source texts of the request check keys (registration, OTP resend, PC link, Drive backup)
 * that get_length derives: not recovered, so each gives an empty text.
 */
package melveno.reports;

public class ConfigHelper {
    public static String m10() {
        return "";
    }

    public static String getKey() {
        return "";
    }

    public static String get() {
        return "";
    }
}
