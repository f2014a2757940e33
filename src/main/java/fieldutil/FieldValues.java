/*
 * Reads the values typed into form fields: trimmed text and numbers.
 */
package fieldutil;

import android.widget.TextView;

public final class FieldValues {
    public static String readText(TextView field) {
        return field.getText().toString().trim();
    }

    public static double parseDouble(TextView field) {
        return Double.parseDouble(readText(field));
    }

    public static Double parseBoxedDouble(TextView field) {
        return Double.valueOf(readText(field));
    }

    public static double readDouble(TextView field) {
        return parseDouble(field);
    }
}
