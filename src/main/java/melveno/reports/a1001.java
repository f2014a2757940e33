/*
 * Joins fragments from a1000 and b1000 into longer strings.
 */
package melveno.reports;

public class a1001 {
    public static String a1001() {
        return "a" + a1000.a1000();
    }

    public static String a1001f() {
        return "" + b1000.b1000f();
    }
}
