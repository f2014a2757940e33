/*
 * Returns "1985" followed by the result of a1001.a1001().
 */
package melveno.reports;

public class b1000 {

    public static String b1000() {
        return "1985"+a1001.a1001();
    }
    public static String b1000f() {
        return "";
    }


}
