/*
 * Money helpers shared by the sale, purchase, customer and supplier screens. Amounts are read from
 * fields as typed, added and subtracted through BigDecimal, and rounded to the shop's decimal count
 * (MPOSStatic.curnumber, passed in by the callers) with the rounding mode they give (4 = half up).
 * CurrencyDialog and applyRate show a total in another currency of tbl_chgcurrency_cod.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.RectF;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.List;

public class CurrencyFormatter {

    public static BigDecimal difference(Double a, Double b) {
        return DbUtil.difference(a, b);
    }

    public static double roundBalance(String decimals, BigDecimal value, int mode) {
        return DbUtil.round(decimals, value, mode);
    }

    public static double roundAmount(String decimals, BigDecimal value, int mode) {
        return DbUtil.round(decimals, value, mode);
    }

    public static Double add(Double a, double b) {
        return DbUtil.add(a, b);
    }

    public static double parseValue(TextView view) {
        return DbUtil.toDouble(view);
    }

    /**
     * Adds under the amount shown in the view (its first line) the same amount in the picked
     * currency, e.g. "1300.0" with the dollar at 1300 (bigger unit) becomes "1300.0\n1.00 دولار".
     */
    public static void applyRate(TextView view, CrnModel currency) {
        if (currency == null) return;
        String shown = view.getText().toString().split("\n")[0].trim();
        double amount = Double.parseDouble(shown.replace(",", ""));
        view.setText(shown + "\n" + MPOSStatic.NumberFormatx2(String.valueOf(currency.convert(amount))) + " " + currency.name);
    }

    public static class NumberUtils {
        public static Double add(Double a, Double b) {
            return DbUtil.add(a, b);
        }

        public static double parseText(TextView view) {
            return DbUtil.toDouble(view);
        }
    }

    /** Lists the currencies of tbl_chgcurrency_cod with the total converted into each. */
    public static class CurrencyDialog {
        public interface Picked {
            void onPicked(CrnModel selname);
        }

        public static void pick(Context context, double total, String shopCurrency, Picked picked) {
            List<CrnModel> items = CurrencyConversionHelper.loadCurrencies(context);
            String[] names = new String[items.size() + 1];
            names[0] = MPOSStatic.NumberFormatx2(String.valueOf(total)) + " " + (shopCurrency == null ? "" : shopCurrency);
            for (int i = 0; i < items.size(); i++) {
                CrnModel c = items.get(i);
                names[i + 1] = MPOSStatic.NumberFormatx2(String.valueOf(c.convert(total))) + " " + c.name;
            }
            new AlertDialog.Builder(context)
                    .setTitle("اختر العملة")
                    .setItems(names, (dialog, which) -> {
                        if (which > 0) picked.onPicked(items.get(which - 1));
                    })
                    .setNegativeButton("إلغاء", null)
                    .show();
        }
    }

    /** Reading fields, building SQL text and rounding amounts. */
    public static class DbUtil {

        // ---- text of a field ----

        public static String textOf(TextView view) {
            return view.getText().toString().trim();
        }

        public static String l(TextView view) {
            return textOf(view);
        }

        public static String text(TextView view) {
            return textOf(view);
        }

        public static String readText(TextView view) {
            return textOf(view);
        }

        public static String getTrimmedText(TextView view) {
            return textOf(view);
        }

        /** True when the trimmed text is empty, by the tools' own isnull rule. */
        public static boolean isBlank(TextView view, mpostools tools) {
            return tools.isnull(textOf(view));
        }

        public static boolean isEmpty(TextView view, mpostools tools) {
            return isBlank(view, tools);
        }

        public static boolean isFieldEmpty(TextView view, mpostools tools) {
            return isBlank(view, tools);
        }

        public static boolean isInvalid(TextView view, mpostools tools) {
            return isBlank(view, tools);
        }

        // ---- number in a field ----

        public static double toDouble(TextView view) {
            return Double.parseDouble(textOf(view));
        }

        public static double parseNumber(TextView view) { return toDouble(view); }
        public static double numberOf(TextView view) { return toDouble(view); }
        public static Double boxedNumber(TextView view) { return toDouble(view); }
        public static double parseLabel(TextView view) { return toDouble(view); }
        public static double amountOf(TextView view) { return toDouble(view); }
        public static double parseAmount(TextView view) { return toDouble(view); }
        public static Double parseAmountObject(TextView view) { return toDouble(view); }
        public static double readAmount(TextView view) { return toDouble(view); }
        public static double parseInput(TextView view) { return toDouble(view); }
        public static double readNumber(TextView view) { return toDouble(view); }
        public static double readDouble(TextView view) { return toDouble(view); }
        public static Double readBoxedDouble(TextView view) { return toDouble(view); }
        public static double readValue(TextView view) { return toDouble(view); }
        public static double doubleOf(TextView view) { return toDouble(view); }
        public static Double boxedOf(TextView view) { return toDouble(view); }
        public static double parseTextDouble(TextView view) { return toDouble(view); }
        public static double parseDouble(TextView view) { return toDouble(view); }
        public static double parseDoubleValue(TextView view) { return toDouble(view); }
        public static double textToDouble(TextView view) { return toDouble(view); }

        // ---- building text ----

        public static String concat(String a, String b) {
            return a + b;
        }

        public static String concat(String a, String b, String c) {
            return a + b + c;
        }

        public static String concat(StringBuilder builder, String a, String b) {
            return builder.append(a).append(b).toString();
        }

        public static String appendText(StringBuilder builder, String a, String b) {
            return concat(builder, a, b);
        }

        public static String appendAll(StringBuilder builder, String a, String b) {
            return concat(builder, a, b);
        }

        public static String buildSql(StringBuilder builder, String a, String b) {
            return concat(builder, a, b);
        }

        /** Appends the field's trimmed text and then the separator. */
        public static void appendText(TextView view, StringBuilder builder, String separator) {
            builder.append(textOf(view)).append(separator);
        }

        public static void appendWithSeparator(TextView view, StringBuilder builder, String separator) {
            appendText(view, builder, separator);
        }

        public static void appendField(TextView view, StringBuilder builder, String separator) {
            appendText(view, builder, separator);
        }

        public static String joinAmounts(String a, Double b, String c, double d, String e) {
            return a + b + c + d + e;
        }

        /** "count / " for a progress line, total and view given to appendAndShow. */
        public static StringBuilder startText(int count, String separator) {
            return new StringBuilder().append(count).append(separator);
        }

        public static StringBuilder newBuilder(int count, String separator) {
            return startText(count, separator);
        }

        public static void appendAndShow(StringBuilder builder, int total, TextView view) {
            view.setText(builder.append(total).toString());
        }

        /** The invoice number as a whole number with the suffix: 123.0 gives "123". */
        public static String formatNumber(Double number, String suffix) {
            return number.longValue() + suffix;
        }

        public static float heightFraction(RectF rect, float fraction, float top) {
            return top + rect.height() * fraction;
        }

        // ---- amounts ----

        public static Double add(Double a, Double b) {
            return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
        }

        public static Double sum(Double a, Double b) {
            return add(a, b);
        }

        /** b - a, exactly: a taken from b. */
        public static BigDecimal difference(Double a, Double b) {
            return BigDecimal.valueOf(b).subtract(BigDecimal.valueOf(a));
        }

        public static BigDecimal subtract(Double a, Double b) {
            return difference(a, b);
        }

        public static BigDecimal subtractFrom(Double a, Double b) {
            return difference(a, b);
        }

        /** The value to the given number of decimals ("2" -> 2) with the BigDecimal rounding mode. */
        public static double round(String decimals, BigDecimal value, int mode) {
            return value.setScale(Integer.parseInt(decimals.trim()), mode).doubleValue();
        }

        public static double roundAmount(String decimals, BigDecimal value, int mode) {
            return round(decimals, value, mode);
        }

        public static double roundValue(String decimals, BigDecimal value, int mode) {
            return round(decimals, value, mode);
        }

        public static double roundToDouble(String decimals, BigDecimal value, int mode) {
            return round(decimals, value, mode);
        }

        public static Double roundToBoxed(String decimals, BigDecimal value, int mode) {
            return round(decimals, value, mode);
        }

        /** base * (rate / scale + one): the tax-inclusive amount, e.g. (15, 100, 1, 200) -> 230. */
        public static double fmt(double rate, double scale, double one, double base) {
            return base * (rate / scale + one);
        }

        // ---- database and messages ----

        /** The first column of the query sql + key, as text. */
        public static String queryValue(String sql, String key, mpostools db, Context context) {
            return db.returnvalue(context, sql + key);
        }

        public static String queryNote(String sql, String key, mpostools db, Context context) {
            return queryValue(sql, key, db, context);
        }

        public static void showToast(Context context, String message, int length) {
            Toast.makeText(context, message, length).show();
        }
    }
}
