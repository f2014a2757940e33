/*
 * Field helpers of the print-text, wallet and sale/invoice edit screens, reading as
 * CurrencyFormatter.DbUtil does. appendCaption appends a print caption (the field's text, or its hint when
 * nearly empty) and a separator to the INSERT being built.
 */
package melveno.reports;

import android.widget.EditText;
import android.widget.TextView;

public class DbUtil {
    public static final Reader instance = new Reader();

    public static void appendCaption(invprintsname activity, EditText field, StringBuilder builder, String separator) {
        builder.append(invprintsname.textOrHint(activity, field)).append(separator);
    }

    public static String textOf(TextView view) {
        return CurrencyFormatter.DbUtil.textOf(view);
    }

    public static double parseNumber(TextView view) {
        return CurrencyFormatter.DbUtil.parseNumber(view);
    }

    public static double numberOf(TextView view) {
        return CurrencyFormatter.DbUtil.numberOf(view);
    }

    public static Double boxedNumber(TextView view) {
        return CurrencyFormatter.DbUtil.boxedNumber(view);
    }

    public static class Reader {
        public double readNumber(TextView view) {
            return CurrencyFormatter.DbUtil.toDouble(view);
        }

        public double readTextNumber(TextView view) {
            return CurrencyFormatter.DbUtil.toDouble(view);
        }
    }

    public static class TextReader {
        public static String textOf(TextView view) {
            return CurrencyFormatter.DbUtil.textOf(view);
        }
    }
}
