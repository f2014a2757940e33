/*
 * Hidden source text of the request key that get_length derives (the licence and registration
 * requests): not recovered, so it gives an empty text and the key comes out empty.
 */
package melveno.reports;

public class m10 {
    public static String m10() {
        return "";
    }
}
