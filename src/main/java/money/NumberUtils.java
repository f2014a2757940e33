/*
 * Small text and amount helpers of the backup setup, stock-history rows and the e-invoice lines:
 * a field's trimmed text, plain joins, and percentOf, which gives (rate / base + add) x amount,
 * e.g. a line amount with its VAT added.
 */
package money;

import android.widget.TextView;

public class NumberUtils {
    public static String textOf(TextView view) {
        return view.getText().toString().trim();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String buildString(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static double percentOf(double rate, double base, double add, double amount) {
        return (rate / base + add) * amount;
    }
}
