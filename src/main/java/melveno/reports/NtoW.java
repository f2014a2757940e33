/*
 * Spells an amount in Arabic words for receipts and invoices: the whole part in the main currency
 * and the hundredths in its fraction, e.g. 125.50 SAR -> "مائة وخمسة وعشرون ريال و خمسون هللة".
 * For "SAR" the names come from the shop settings (MPOSStatic.scur / scurpart), falling back to
 * ريال / هللة; any other code spells the bare number.
 */
package melveno.reports;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NtoW {
    static final String[] ONES = {"", "واحد", "اثنان", "ثلاثة", "أربعة", "خمسة", "ستة", "سبعة", "ثمانية", "تسعة",
            "عشرة", "أحد عشر", "اثنا عشر", "ثلاثة عشر", "أربعة عشر", "خمسة عشر", "ستة عشر", "سبعة عشر", "ثمانية عشر", "تسعة عشر"};
    static final String[] TENS = {"", "", "عشرون", "ثلاثون", "أربعون", "خمسون", "ستون", "سبعون", "ثمانون", "تسعون"};
    static final String[] HUNDREDS = {"", "مائة", "مئتان", "ثلاثمائة", "أربعمائة", "خمسمائة", "ستمائة", "سبعمائة", "ثمانمائة", "تسعمائة"};
    // one, two, three-to-ten and eleven-up forms of thousand, million, billion
    static final String[][] GROUPS = {
            {"ألف", "ألفان", "آلاف", "ألف"},
            {"مليون", "مليونان", "ملايين", "مليون"},
            {"مليار", "ملياران", "مليارات", "مليار"}};

    public static String convertToArabic(BigDecimal amount, String currency) {
        BigDecimal value = amount.abs().setScale(2, RoundingMode.HALF_UP);
        long whole = value.longValue();
        int part = value.subtract(BigDecimal.valueOf(whole)).movePointRight(2).intValue();
        String main = "";
        String sub = "";
        if ("SAR".equals(currency)) {
            main = MPOSStatic.scur == null || MPOSStatic.scur.trim().isEmpty() ? "ريال" : MPOSStatic.scur.trim();
            sub = MPOSStatic.scurpart == null || MPOSStatic.scurpart.trim().isEmpty() ? "هللة" : MPOSStatic.scurpart.trim();
        }
        String words = (whole == 0 ? "صفر" : spell(whole)) + (main.isEmpty() ? "" : " " + main);
        if (part > 0) {
            words += " و " + spell(part) + (sub.isEmpty() ? "" : " " + sub);
        }
        return words;
    }

    static String spell(long n) {
        String out = "";
        int group = 0;
        while (n > 0) {
            int chunk = (int) (n % 1000);
            n /= 1000;
            if (chunk > 0) {
                String text;
                if (group == 0) {
                    text = below1000(chunk);
                } else {
                    String[] g = GROUPS[group - 1];
                    if (chunk == 1) text = g[0];
                    else if (chunk == 2) text = g[1];
                    else if (chunk <= 10) text = below1000(chunk) + " " + g[2];
                    else text = (chunk == 200 ? "مئتا" : below1000(chunk)) + " " + g[3];
                }
                out = out.isEmpty() ? text : text + " و" + out;
            }
            group++;
        }
        return out;
    }

    static String below1000(int n) {
        String hundreds = HUNDREDS[n / 100];
        int rest = n % 100;
        String tens;
        if (rest < 20) tens = ONES[rest];
        else if (rest % 10 == 0) tens = TENS[rest / 10];
        else tens = ONES[rest % 10] + " و" + TENS[rest / 10];
        if (hundreds.isEmpty()) return tens;
        if (tens.isEmpty()) return hundreds;
        return hundreds + " و" + tens;
    }
}
