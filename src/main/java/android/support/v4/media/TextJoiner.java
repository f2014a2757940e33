/*
 * App helper kept under a library package name: the string joins ReportHolder2 builds its SQL and
 * log texts with. append appends a value and a tail to a builder; join joins three texts.
 */
package android.support.v4.media;

public final class TextJoiner {
    public static String append(Object value, String tail, StringBuilder builder) {
        return builder.append(value).append(tail).toString();
    }

    public static String join(String head, String value, String tail) {
        return head + value + tail;
    }
}
