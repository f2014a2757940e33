/*
 * Small text helpers: joins two strings through a builder and reads a number shown in a view.
 */
package util;

import android.widget.TextView;

public final class TextHelper {
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static double readDouble(TextView view) {
        return Double.parseDouble(view.getText().toString());
    }
}
