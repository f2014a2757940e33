/*
 * Static accessors returning fixed key-name strings, and a constructor that instantiates
 * get_length.
 */
package melveno.reports;

public class fg12 {
    public static String fg14() {
        return "ANDROID_ID";
    }

    public static String fg13() {
        return "devicemac";
    }

    public static String fg12() {
        return "key1";
    }

    public static String fg19() {
        return "key2";
    }

    public static String fg15() {
        return "mopschk";
    }

    public fg12() {
        new get_length();
    }
}
