/*
 * Holds every setting for printing barcode labels and shelf labels, and saves it to private
 * SharedPreferences. Labels and shelf labels each keep their own size and template, and kind
 * decides which pair the accessors read and write. load() fills a fresh instance from stored
 * values and then calls clamp(). save() calls clamp() before writing, so stored values always pass
 * the same range checks. The display-name arrays are indexed by the int settings, so their order
 * must match the constants.
 */
package melveno.reports;

import android.content.Context;
import android.content.SharedPreferences;

/** Template-based label/shelf-label layout spec for the barcode label subsystem. */
public final class LabelSpec {
    /**
     * Each constant group gives positions in its matching display-name array, e.g. BC_QR = 2
     * selects BARCODES[2].
     */
    public static final int BC_CODE128 = 0, BC_EAN13 = 1, BC_QR = 2;
    /**
     * -1 means no printer chosen; 0 to 2 index CONNECTIONS, and clamp() resets anything outside
     * -1..2 to CONNECTION_NONE.
     */
    public static final int CONNECTION_NONE = -1, CONNECTION_BLUETOOTH = 0, CONNECTION_USB = 1, CONNECTION_NETWORK = 2;
    public static final int COPY_FIXED = 0, COPY_STOCK = 1, COPY_PURCHASE = 2;
    /**
     * clamp() falls back to this port whenever the stored port is outside 1..65535.
     */
    public static final int DEFAULT_NETWORK_PORT = 9100;
    public static final int ESC_IMAGE_STANDARD = 0, ESC_IMAGE_MODE_2 = 1, ESC_IMAGE_MODE_3 = 2, ESC_IMAGE_MODE_5 = 3;
    public static final int GAP_GAP = 0, GAP_MARK = 1, GAP_CONT = 2;
    public static final int KIND_LABEL = 0, KIND_SHELF = 1;
    public static final int OUT_TSPL = 0, OUT_ZPL = 1, OUT_ESCPOS = 2, OUT_A4 = 3;
    /**
     * isColor() and isPreprinted() test these same indices, 16 to 21 and 22, as literals.
     */
    public static final int SHELF_COLOR_FIRST = 16, SHELF_COLOR_LAST = 21, SHELF_PREPRINTED = 22;
    /**
     * labelTemplate indexes this array and clamp() bounds it to length - 1, so adding or
     * reordering entries changes which stored index maps to which template.
     */
    public static final String[] LABEL_TEMPLATES = {
            "قياسي", "سعر بارز", "صغير", "عمودين", "QR", "بإطار", "شريط سعر",
            "اسم كبير", "باركود فقط", "كتلة سعر", "تذكرة", "وسم معلّق",
            "فقاعة سعر", "إيصال", "شارة دائرية", "سهم"};
    /**
     * The last seven entries must stay at indices 16 to 22 to match SHELF_COLOR_FIRST..LAST and
     * SHELF_PREPRINTED; inserting an entry earlier in the array shifts them.
     */
    public static final String[] SHELF_TEMPLATES = {
            "قياسي", "عرض خاص", "كتلة سعر", "بسيط", "أفقي", "سعر أسود",
            "إطار مزدوج", "خصم %", "شريط", "رأس أسود", "نجمة سعر", "شريط حريري",
            "مقسوم مائل", "لوحة سوداء", "كوبون", "إيصال نقاط",
            "ملون: جنباً لجنب", "ملون: أعلى وأسفل", "ملون: مائل", "ملون: بطاقة",
            "ملون: دائرة سعر", "ملون: عرض", "ورق جاهز: أصفر وأبيض"};
    public static final String[] PALETTES = {"أحمر وأصفر", "أزرق", "أخضر", "برتقالي", "بنفسجي", "كحلي وذهبي"};
    // preset sizes in mm (w, h)
    public static final int[][] LABEL_PRESETS = {{30, 20}, {35, 25}, {40, 25}, {40, 30}, {50, 25}, {50, 30}, {58, 40}, {60, 40}};
    /**
     * Each pair is {width, height} in mm; presets() returns this table or LABEL_PRESETS, depending
     * on kind.
     */
    public static final int[][] SHELF_PRESETS = {{60, 40}, {70, 38}, {80, 50}, {100, 50}, {100, 70}, {120, 80}};
    public static final String[] PRICES = {"سعر البيع 1", "سعر البيع 2", "سعر البيع 3", "بدون سعر"};
    public static final String[] OUTPUTS = {"باركود TSPL", "باركود ZPL", "حرارية ESC/POS", "A4 / PDF"};
    public static final String[] CONNECTIONS = {"بلوتوث", "USB", "شبكة"};
    public static final String[] ESC_IMAGE_MODES = {"قياسي", "2", "3", "5"};
    public static final String[] BARCODES = {"Code 128", "EAN-13", "QR"};
    public static final String[] SHELF_BARCODES = {"بدون باركود", "EAN-13", "QR"};
    public static final String[] GAPS = {"فراغ بين الملصقات", "علامة سوداء", "ورق مستمر"};

    /**
     * clamp() turns any value other than KIND_SHELF into KIND_LABEL.
     */
    public int kind = KIND_LABEL;
    /**
     * Kept apart so that switching kind does not lose the other kind's template; template() and
     * setTemplate() pick one by kind.
     */
    public int labelTemplate = 0, shelfTemplate = 0;
    public float labelW = 40f, labelH = 25f;       // mm
    public float shelfW = 80f, shelfH = 50f;       // mm
    public float gapMm = 2f;                       // gap between rolled labels
    /**
     * clamp() turns any value other than 300 into 203, and renderDpi() ignores this value for
     * ESC/POS and A4 output.
     */
    public int dpi = 203;                          // 203 / 300
    public float fontScale = 1.0f;                 // 0.6 – 1.6
    public float offX = 0f, offY = 0f;             // mm offsets
    public float padMm = 1.2f;

    // content
    public boolean showName = true, showBarcode = true, showCode = true;
    public boolean showP1 = true, showP2 = false, showP3 = false;
    /**
     * clamp() resets values outside 0..3 to 1 and then sets showP1..showP3 so that at most one
     * matches priceSel.
     */
    public int priceSel = 1;                       // 1=p1 2=p2 3=p3 0=none (single price)
    public boolean showExpiry = false, showUnit = false, showShop = false, showCurrency = true;
    public int barcodeType = 0;                    // 0 code128 1 ean13 2 qr
    public int shelfBarcode = 0;                   // 0 none 1 ean13 2 qr
    public int palette = 0;                        // index into PALETTES
    // preprinted split-label stock
    public int preSplit = 0;
    public boolean preYellowFirst = true;
    public boolean preNameOnYellow = true;
    /**
     * clamp() limits this to 20..80.
     */
    public int preRatio = 50;
    /**
     * save() and load() skip this field, and transient also excludes it from Java serialization.
     */
    public transient boolean paperPreview = false;
    /**
     * clamp() replaces null captions with empty strings before they are saved.
     */
    public String cap1 = "السعر", cap2 = "سعر 2", cap3 = "سعر 3";

    // printer
    public int output = 0;                         // 0 tspl 1 zpl 2 escpos 3 pdf/a4
    public int connection = CONNECTION_NONE;
    public String bluetoothAddress = "";
    public String usbPath = "", usbModel = "";
    public String networkHost = "";
    public int networkPort = DEFAULT_NETWORK_PORT;
    public boolean paper58mm = true;
    public int escImageMode = 0;
    public int gapType = 0;                        // 0 gap 1 mark 2 continuous
    public int darkness = 8;
    public boolean rotate180 = false;

    // batch / a4
    public int copyMode = 0;                       // 0 fixed 1 = stock qty 2 = purchase qty
    public int copies = 1;
    public float a4Margin = 8f, a4Gap = 2f;
    public boolean a4Guides = true;

    /**
     * Each kind keeps its own size, so width() and height() read the pair chosen by kind.
     */
    public float width() { return kind == KIND_SHELF ? shelfW : labelW; }
    public float height() { return kind == KIND_SHELF ? shelfH : labelH; }

    public String[] templates() { return kind == KIND_SHELF ? SHELF_TEMPLATES : LABEL_TEMPLATES; }
    public int template() { return kind == KIND_SHELF ? shelfTemplate : labelTemplate; }
    /**
     * No bounds check here; clamp() later limits the index to the current kind's template array.
     */
    public void setTemplate(int t) {
        if (kind == KIND_SHELF) shelfTemplate = t; else labelTemplate = t;
    }

    /**
     * No clamping here; values outside the range stay until clamp() runs, for example in save().
     */
    public void setSize(float w, float h) {
        if (kind == KIND_SHELF) {
            shelfW = w;
            shelfH = h;
        } else {
            labelW = w;
            labelH = h;
        }
    }

    /**
     * Only shelf templates 16 to 21 count as colour, and a label template never does.
     */
    public boolean isColor() {
        return kind == KIND_SHELF && shelfTemplate >= 16 && shelfTemplate <= 21;
    }

    public boolean isPreprinted() {
        return kind == KIND_SHELF && shelfTemplate == 22;
    }

    public int[][] presets() { return kind == KIND_SHELF ? SHELF_PRESETS : LABEL_PRESETS; }

    /**
     * ESC/POS always renders at 203 and A4 at 300, and the other outputs use dpi, e.g. output = 3
     * with dpi = 203 gives 300.
     */
    public int renderDpi() { return output == 2 ? 203 : output == 3 ? 300 : dpi; }

    /**
     * Name of the private SharedPreferences file used by load() and save().
     */
    private static final String P = "barcode_labels";
    /**
     * Product data printed on one label; the string fields are never null when built through the
     * constructor.
     */
    public static final class Item {
        public String code = "";
        public String name = "";
        public String unit = "";
        public String expiry = "";
        public double p1, p2, p3;
        public int copies = 1;
        public Item() {}
        /**
         * Null strings become empty so that drawing code can use them without null checks.
         */
        public Item(String c, String n, String u, double price1, double price2, double price3, String e) {
            code = c == null ? "" : c; name = n == null ? "" : n; unit = u == null ? "" : u;
            p1 = price1; p2 = price2; p3 = price3; expiry = e == null ? "" : e;
        }
        /**
         * Fixed product with a 13-digit code, three prices and an expiry date.
         */
        public static Item sample() {
            return new Item("6281234567890", "منتج تجريبي للمعاينة", "حبة", 12.5, 11, 10, "2027-06-30");
        }
    }

    /**
     * Forces every field into a valid range or a default, so that rendering code can index the
     * arrays without bounds checks.
     */
    public void clamp() {
        labelW = clampRange(labelW, 15, 150); labelH = clampRange(labelH, 10, 150);
        shelfW = clampRange(shelfW, 30, 200); shelfH = clampRange(shelfH, 20, 150);
        gapMm = clampRange(gapMm, 0, 20);
        // Any dpi other than 300, e.g. 250, becomes 203.
        dpi = dpi == 300 ? 300 : 203;
        fontScale = clampRange(fontScale, 0.6f, 1.6f);
        offX = clampRange(offX, -20, 20); offY = clampRange(offY, -20, 20);
        darkness = (int) clampRange(darkness, 1, 15);
        copies = (int) clampRange(copies, 1, 500);
        a4Margin = clampRange(a4Margin, 0, 30); a4Gap = clampRange(a4Gap, 0, 20);
        // Any kind except KIND_SHELF, e.g. 5, becomes KIND_LABEL.
        if (kind != KIND_SHELF) kind = KIND_LABEL;
        labelTemplate = (int) clampRange(labelTemplate, 0, LABEL_TEMPLATES.length - 1);
        shelfTemplate = (int) clampRange(shelfTemplate, 0, SHELF_TEMPLATES.length - 1);
        output = (int) clampRange(output, 0, OUTPUTS.length - 1);
        // -1 stays as "no printer", so the lower bound is -1 rather than 0.
        if (connection < -1 || connection >= CONNECTIONS.length) connection = CONNECTION_NONE;
        if (networkPort < 1 || networkPort > 65535) networkPort = DEFAULT_NETWORK_PORT;
        if (escImageMode < 0 || escImageMode >= ESC_IMAGE_MODES.length) escImageMode = 0;
        barcodeType = (int) clampRange(barcodeType, 0, BARCODES.length - 1);
        shelfBarcode = (int) clampRange(shelfBarcode, 0, SHELF_BARCODES.length - 1);
        palette = (int) clampRange(palette, 0, PALETTES.length - 1);
        preSplit = preSplit == 1 ? 1 : 0;
        preRatio = (int) clampRange(preRatio, 20, 80);
        gapType = (int) clampRange(gapType, 0, GAPS.length - 1);
        copyMode = (int) clampRange(copyMode, 0, 2);
        // The three flags are rebuilt from priceSel, so their stored values never override it.
        if (priceSel < 0 || priceSel > 3) priceSel = 1;
        showP1 = priceSel == 1;
        showP2 = priceSel == 2;
        showP3 = priceSel == 3;
        if (cap1 == null) cap1 = "";
        if (cap2 == null) cap2 = "";
        if (cap3 == null) cap3 = "";
    }

    /**
     * Limits value to [min, max] and maps NaN to min; e.g. clampRange(25, 1, 15) returns 15, and
     * NaN returns 1.
     */
    public static float clampRange(float value, float min, float max) {
        if (Float.isNaN(value)) return min;
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Starts from the field defaults, so a missing key keeps its default, and it calls clamp() at
     * the end to repair bad stored values.
     */
    public static LabelSpec load(Context c) {
        LabelSpec s = new LabelSpec();
        SharedPreferences p = c.getSharedPreferences(P, Context.MODE_PRIVATE);
        s.kind = p.getInt("kind", s.kind);
        s.labelTemplate = p.getInt("labelTemplate", s.labelTemplate);
        s.shelfTemplate = p.getInt("shelfTemplate", s.shelfTemplate);
        s.labelW = p.getFloat("labelW", s.labelW); s.labelH = p.getFloat("labelH", s.labelH);
        s.shelfW = p.getFloat("shelfW", s.shelfW); s.shelfH = p.getFloat("shelfH", s.shelfH);
        s.gapMm = p.getFloat("gapMm", s.gapMm); s.dpi = p.getInt("dpi", s.dpi);
        s.fontScale = p.getFloat("fontScale", s.fontScale);
        s.offX = p.getFloat("offX", s.offX); s.offY = p.getFloat("offY", s.offY);
        s.showName = p.getBoolean("showName", s.showName); s.showBarcode = p.getBoolean("showBarcode", s.showBarcode);
        s.showCode = p.getBoolean("showCode", s.showCode);
        // migrate legacy booleans to priceSel
        s.showP1 = p.getBoolean("showP1", s.showP1); s.showP2 = p.getBoolean("showP2", s.showP2);
        s.showP3 = p.getBoolean("showP3", s.showP3);
        int primary = s.showP1 ? 1 : (s.showP2 ? 2 : (s.showP3 ? 3 : 0));
        s.priceSel = p.getInt("priceSel", primary);
        s.showExpiry = p.getBoolean("showExpiry", s.showExpiry); s.showUnit = p.getBoolean("showUnit", s.showUnit);
        s.showShop = p.getBoolean("showShop", s.showShop); s.showCurrency = p.getBoolean("showCurrency", s.showCurrency);
        s.barcodeType = p.getInt("barcodeType", s.barcodeType); s.shelfBarcode = p.getInt("shelfBarcode", s.shelfBarcode);
        s.palette = p.getInt("palette", s.palette);
        s.preSplit = p.getInt("preSplit", s.preSplit);
        s.preYellowFirst = p.getBoolean("preYellowFirst", s.preYellowFirst);
        s.preNameOnYellow = p.getBoolean("preNameOnYellow", s.preNameOnYellow);
        s.preRatio = p.getInt("preRatio", s.preRatio);
        s.cap1 = p.getString("cap1", s.cap1); s.cap2 = p.getString("cap2", s.cap2); s.cap3 = p.getString("cap3", s.cap3);
        s.output = p.getInt("output", s.output);
        s.connection = p.getInt("connection", s.connection);
        s.bluetoothAddress = p.getString("bluetoothAddress", s.bluetoothAddress);
        s.usbPath = p.getString("usbPath", s.usbPath);
        s.usbModel = p.getString("usbModel", s.usbModel);
        s.networkHost = p.getString("networkHost", s.networkHost);
        s.networkPort = p.getInt("networkPort", s.networkPort);
        s.paper58mm = p.getBoolean("paper58mm", s.paper58mm);
        s.escImageMode = p.getInt("escImageMode", s.escImageMode);
        s.gapType = p.getInt("gapType", s.gapType); s.darkness = p.getInt("darkness", s.darkness);
        s.rotate180 = p.getBoolean("rotate180", s.rotate180);
        s.copyMode = p.getInt("copyMode", s.copyMode); s.copies = p.getInt("copies", s.copies);
        s.a4Margin = p.getFloat("a4Margin", s.a4Margin); s.a4Gap = p.getFloat("a4Gap", s.a4Gap);
        s.a4Guides = p.getBoolean("a4Guides", s.a4Guides);
        // Also rebuilds showP1..showP3 from priceSel, so the flags loaded above only matter
        // through primary.
        s.clamp();
        return s;
    }

    /**
     * apply() writes the values asynchronously, and every key here must match the one load()
     * reads.
     */
    public void save(Context c) {
        // Runs first so that only values in range and in step with priceSel are stored.
        clamp();
        c.getSharedPreferences(P, Context.MODE_PRIVATE).edit()
                .putInt("kind", kind).putInt("labelTemplate", labelTemplate).putInt("shelfTemplate", shelfTemplate)
                .putFloat("labelW", labelW).putFloat("labelH", labelH).putFloat("shelfW", shelfW).putFloat("shelfH", shelfH)
                .putFloat("gapMm", gapMm).putInt("dpi", dpi).putFloat("fontScale", fontScale)
                .putFloat("offX", offX).putFloat("offY", offY)
                .putBoolean("showName", showName).putBoolean("showBarcode", showBarcode).putBoolean("showCode", showCode)
                .putBoolean("showP1", showP1).putBoolean("showP2", showP2).putBoolean("showP3", showP3)
                .putInt("priceSel", priceSel)
                .putBoolean("showExpiry", showExpiry).putBoolean("showUnit", showUnit)
                .putBoolean("showShop", showShop).putBoolean("showCurrency", showCurrency)
                .putInt("barcodeType", barcodeType).putInt("shelfBarcode", shelfBarcode).putInt("palette", palette)
                .putInt("preSplit", preSplit).putBoolean("preYellowFirst", preYellowFirst)
                .putBoolean("preNameOnYellow", preNameOnYellow).putInt("preRatio", preRatio)
                .putString("cap1", cap1).putString("cap2", cap2).putString("cap3", cap3)
                .putInt("output", output).putInt("connection", connection)
                .putString("bluetoothAddress", bluetoothAddress)
                .putString("usbPath", usbPath).putString("usbModel", usbModel)
                .putString("networkHost", networkHost).putInt("networkPort", networkPort)
                .putBoolean("paper58mm", paper58mm)
                .putInt("escImageMode", escImageMode)
                .putInt("gapType", gapType).putInt("darkness", darkness).putBoolean("rotate180", rotate180)
                .putInt("copyMode", copyMode).putInt("copies", copies)
                .putFloat("a4Margin", a4Margin).putFloat("a4Gap", a4Gap).putBoolean("a4Guides", a4Guides)
                .apply();
    }
}
