/*
 * Turns one label item and its LabelSpec into the display strings the label layout draws: name,
 * price with currency, unit and expiry subtitle, shop name and barcode. The spec flags decide
 * which parts appear, and a disabled part returns an empty string instead of null. When
 * MPOSStatic.sysact is false, the name and barcode are replaced with fixed placeholder values.
 */
package melveno.reports;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Locale;

/**
 * يجهّز نصوص عنصر ملصق واحد (الاسم، والسعر، والوحدة، والانتهاء، والباركود) حسب LabelSpec.
 */
public final class LabelItemRenderer {

    public final Canvas canvas;
    public final Canvas cv; // the same canvas, under the name the label templates use
    public final LabelSpec spec;
    public final LabelSpec.Item item;
    public final float scale;

    public LabelItemRenderer(Canvas canvas, LabelSpec spec, LabelSpec.Item item, float scale) {
        this.canvas = canvas;
        this.cv = canvas;
        this.spec = spec;
        this.item = item;
        this.scale = scale;
    }

    /**
     * Uses the app's number formatter. If that throws, it falls back to two decimals in US locale,
     * so 3.5 becomes "3.50".
     */
    public static String formatPrice(double n) {
        try {
            return MPOSStatic.NumberFormatx(String.valueOf(n));
        } catch (Exception e) {
            return String.format(Locale.US, "%.2f", Double.valueOf(n));
        }
    }

    /**
     * When spec.kind is not 1, showBarcode alone decides. For kind 1, shelfBarcode 2 always shows
     * a barcode, 1 shows it only if the text is a valid EAN-13, and any other value hides it.
     */
    public final boolean hasBarcode() {
        LabelSpec s = spec;
        if (s.kind != 1) {
            return s.showBarcode;
        }
        int i = s.shelfBarcode;
        if (i != 2) {
            return i == 1 && LabelRenderer.isValidEan13(barcodeText());
        }
        return true;
    }

    public final String barcodeText() {
        String code = item.code;
        if (!MPOSStatic.sysact) {
            code = "000000000000";
        }
        // Digits are converted to Western form and trimmed before validation or drawing.
        return LabelRenderer.toWesternDigits(code).trim();
    }

    public final String currencySuffix() {
        String str;
        if (spec.showCurrency && (str = MPOSStatic.scur) != null) {
            return str.trim();
        }
        return "";
    }

    public final String expiryText() {
        String x;
        if (!spec.showExpiry || (x = item.expiry) == null) {
            return "";
        }
        String t = x.trim();
        // Values shorter than 8 characters, or starting with 1900 or 0000, are treated as having
        // no expiry.
        if (t.length() < 8 || t.startsWith("1900") || t.startsWith("0000")) {
            return "";
        }
        // Keeps at most the first 10 characters and swaps '-' for '/', so "yyyy-MM-dd HH:mm"
        // becomes "yyyy/MM/dd".
        return "انتهاء " + (t.length() > 10 ? t.substring(0, 10) : t).replace('-', '/');
    }

    public final float scaleFont(float base) {
        // Example: base 10, scale 1.5 and fontScale 1.2 give 18.
        return base * scale * spec.fontScale;
    }

    public final boolean hasPrice() {
        return spec.priceSel != 0;
    }

    public final String subtitle() {
        String unit = unitText();
        String expiry = expiryText();
        // If only one part is present it is returned alone. If both are, they are joined with a
        // bullet.
        if (unit.isEmpty() || expiry.isEmpty()) {
            return unit.isEmpty() ? expiry : unit;
        }
        return CurrencyFormatter.DbUtil.concat(unit, "  •  ", expiry);
    }

    public final String formatPriceWithCurrency(double n) {
        String s = currencySuffix();
        if (s.isEmpty()) {
            return formatPrice(n);
        }
        return formatPrice(n) + " " + s;
    }

    public final String nameText() {
        String name;
        if (!MPOSStatic.sysact) {
            name = "غير مفعل";
        } else {
            name = item.name.trim();
        }
        return name;
    }

    public final String priceText() {
        return hasPrice() ? formatPriceWithCurrency(selectedPrice()) : "";
    }

    /**
     * priceSel 2 and 3 pick p2 and p3, and anything else picks p1. A chosen price of zero or less
     * falls back to p1. Example: priceSel 3 with p3 = 0 and p1 = 5 returns 5.
     */
    public final double selectedPrice() {
        double ss;
        int i = spec.priceSel;
        if (i == 2) {
            ss = item.p2;
        } else if (i == 3) {
            ss = item.p3;
        } else {
            ss = item.p1;
        }
        // السعر غير الموجب يرجع إلى السعر الأول
        if (!(ss <= 0.0) || i == 1) {
            return ss;
        }
        return item.p1;
    }

    /**
     * Yields one row when a price is selected and an empty list otherwise.
     */
    public final ArrayList<String[]> buildRows() {
        ArrayList<String[]> rows = new ArrayList<>();
        if (hasPrice()) {
            rows.add(new String[]{"", priceText()});
        }
        return rows;
    }

    public final String shopName() {
        String x;
        if (!spec.showShop || (x = MPOSStatic.shopname0) == null) {
            return "";
        }
        return x.trim();
    }

    public final String unitText() {
        if (!spec.showUnit) {
            return "";
        }
        String u = item.unit;
        if (u == null) {
            u = "";
        } else {
            // Square brackets are stripped, and the "خدمة" unit is hidden by returning an empty
            // string.
            u = u.replace("[", "").replace("]", "").trim();
        }
        return u.equals("خدمة") ? "" : u;
    }
}
