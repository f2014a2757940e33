/*
 * App helper kept under a library package name: the string joins ReportHolder2 builds its SQL and
 * log texts with. i appends a value and a tail to a builder; m joins three texts.
 */
package android.support.v4.media;

public final class o_2 {
    public static String i(Object value, String tail, StringBuilder builder) {
        return builder.append(value).append(tail).toString();
    }

    public static String m(String head, String value, String tail) {
        return head + value + tail;
    }
}
