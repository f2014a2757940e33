/*
 * Imports product rows read from a spreadsheet into tbl_products_trn, adding new products or
 * updating existing ones. A caller builds a column-to-field map, which autoMap can guess from
 * header text through normalize and FIELD_ALIASES, fills Options, then passes the rows to run. For
 * each row, run resolves the unit and group through caches loaded from their code tables, creating
 * missing entries when allowed. It parses numbers with num and dates with parseDate, finds an
 * existing product by id and then by name and unit, and inserts or updates it. Outcomes are
 * tallied in a Result, and writes are committed in transactions of 300 written products.
 */
package melveno.reports;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Only static helpers; every piece of state, such as caches and options, is passed in as an
 * argument or created inside run.
 */
public final class ProductImporter {

    /** حقول استيراد الأصناف بالترتيب */
    public static final int F_ID = 0, F_NAME = 1, F_PRICE = 2, F_COST = 3, F_QTY = 4,
            F_UNIT = 5, F_EXPIRY = 6, F_PRICE2 = 7, F_PRICE3 = 8, F_GROUP = 9,
            F_PACK_ID = 10, F_PACK_COUNT = 11, F_ALERT = 12, F_DESC = 13;
    /**
     * This is the length every field-indexed array must have: Options.map, FIELD_LABELS and
     * FIELD_ALIASES, with the F_ constants as indices 0 to 13 into them.
     */
    public static final int FIELD_COUNT = 14;

    /**
     * Labels are indexed by the F_ constants, so their order must stay aligned with FIELD_ALIASES.
     */
    public static final String[] FIELD_LABELS = {
            "رقم المنتج / الباركود", "اسم المنتج *", "سعر البيع", "سعر التكلفة", "الكمية",
            "الوحدة", "تاريخ الانتهاء", "سعر البيع 2", "سعر البيع 3", "التصنيف",
            "العبوة الأعلى (رقم المنتج)", "عدد الوحدات في العبوة", "حد الطلب (تنبيه الكمية)", "الوصف"
    };

    /**
     * الأسماء المعتمدة لكل حقل (تُطبَّع: بدون مسافات/رموز/تشكيل وحروف صغيرة).
     * يقارَن الاسم المُطبَّع للعمود في الملف بهذه السجلات.
     */
    public static final String[][] FIELD_ALIASES = {
            // 0 رقم المنتج / الباركود
            {"باركود", "الباركود", "رقمالمنتج", "رقمالصنف", "كودالصنف", "كودالمنتج", "كود", "الكود",
                    "رقم", "الرقم", "barcode", "code", "id", "sku", "itemcode", "itemno", "productid",
                    "productcode", "productsid"},
            // 1 اسم المنتج
            {"اسمالمنتج", "اسمالصنف", "الاسم", "اسم", "الصنف", "المنتج", "البيان", "name",
                    "productname", "itemname", "item", "product"},
            // 2 سعر البيع
            {"سعرالبيع", "سعربيع", "السعر", "سعر", "سعر1", "سعرالبيع1", "price", "saleprice",
                    "sellingprice", "price1", "productprice", "retail", "retailprice"},
            // 3 سعر التكلفة
            {"سعرالتكلفه", "التكلفه", "تكلفه", "سعرالشراء", "الشراء", "سعرشراء", "cost",
                    "costprice", "purchaseprice", "pricecost", "buyprice"},
            // 4 الكمية
            {"الكميه", "كميه", "الرصيد", "رصيد", "العدد", "المخزون", "qty", "quantity",
                    "stock", "count", "onhand", "productquantity"},
            // 5 الوحدة
            {"الوحده", "وحده", "وحدهالقياس", "وحدهالبيع", "وحدهالصنف", "unit", "uom", "units",
                    "measure", "productunit"},
            // 6 تاريخ الانتهاء
            {"تاريخالانتهاء", "تاريخالصلاحيه", "الانتهاء", "انتهاء", "الصلاحيه", "صلاحيه",
                    "ينتهي", "expiry", "expirydate", "expiration", "expirationdate", "exp",
                    "expdate", "expiredate", "bestbefore"},
            // 7 سعر البيع 2
            {"سعر2", "سعرالبيع2", "سعرالجمله", "الجمله", "جمله", "price2", "wholesale",
                    "wholesaleprice"},
            // 8 سعر البيع 3
            {"سعر3", "سعرالبيع3", "سعرنصفجمله", "نصفجمله", "price3"},
            // 9 التصنيف
            {"المجموعه", "مجموعه", "التصنيف", "تصنيف", "القسم", "قسم", "الفئه", "فئه", "النوع",
                    "group", "category", "groupname", "department"},
            // 10 العبوة الأعلى
            {"العبوهالاعلي", "عبوهاعلي", "رقمالعبوهالاعلي", "الوحدهالاعلي", "رقمالوحدهالاعلي",
                    "العبوهالكبري", "packid", "parentid", "parentcode", "upperunit", "packbarcode"},
            // 11 عدد الوحدات في العبوة
            {"عددالوحداتفيالعبوه", "عددالوحدات", "عددفيالعبوه", "محتويالعبوه", "التعبئه",
                    "العبوه", "عبوه", "packsize", "packqty", "unitsperpack", "perpack", "pack",
                    "packcount"},
            // 12 حد الطلب
            {"حدالطلب", "حدالتنبيه", "تنبيه", "الحدالادني", "حدادني", "تنبيهالكميه", "alert",
                    "minqty", "reorder", "reorderlevel", "minstock"},
            // 13 الوصف
            {"الوصف", "وصف", "ملاحظات", "ملاحظه", "تفاصيل", "description", "desc", "notes", "details"},
    };

    /** نتيجة عملية الاستيراد */
    public static final class Result {
        /**
         * added, updated, skipped and failed count rows by outcome, and warnings count rows that
         * were still processed. total starts as the number of data rows after the header, and run
         * lowers it for each blank row.
         */
        public int total, added, updated, skipped, failed, warnings;
        public final List<String> errors = new ArrayList<>();

        public final void addError(int rowNum, String msg) {
            failed++;
            // The message list holds at most 300 entries, shared with warnings, but the counter
            // always increments, so failed can exceed the number of stored messages.
            if (errors.size() < 300) errors.add("صف " + rowNum + ": " + msg);
        }

        public final void addWarning(int rowNum, String msg) {
            warnings++;
            if (errors.size() < 300) errors.add("صف " + rowNum + " (تنبيه): " + msg);
        }
    }

    /** خيارات الاستيراد/التحديث */
    public static final class Options {
        /** خريطة الحقول: int[FIELD_COUNT] = فهرس عمود الإكسل، أو -1 لإهمال الحقل */
        public int[] map = new int[FIELD_COUNT];
        /**
         * When true, run skips rows.get(0), yet reported row numbers still count it, so the first
         * data row is reported as row 2.
         */
        public boolean firstRowHeader = true;
        /** true: يُولَّد رقم تلقائي عند فراغ رقم المنتج أو تكراره في الملف / false: يُسجَّل خطأ للصف */
        public boolean autoId = true;
        /** true: إذا وُجد الصنف (بنفس الرقم أو الاسم والوحدة إن وُجدت) تُحدَّث بياناته / false إضافة الجديد فقط */
        public boolean updateExisting = false;
        /** عند تحديث صنف موجود: true يحدِّث كميته، false يكتفي ببياناته وتبقى كميته الحالية */
        public boolean updateQty = false;
        /** إنشاء التصنيف تلقائياً عند اسمه (إذا كان رقماً يُربط به) */
        public boolean createGroups = true;
        /** إنشاء الوحدة تلقائياً عند اسمها */
        public boolean createUnits = true;
    }

    public interface Progress {
        /**
         * done counts rows examined so far, blank rows included, while total shrinks as blank rows
         * are dropped, so done can exceed total.
         */
        void onProgress(int done, int total);
    }

    // =====================================================================
    /** توليد رقم جديد من التاريخ والوقت الحاليين بإلحاق 00 */
    public static long generateId() {
        // The pattern is two-digit year, month, hour, minute and second, with "00" appended; e.g.
        // 14:05:09 in March 2024 gives 240314050900.
        String s = new SimpleDateFormat("yyMMHHmmss", Locale.ENGLISH).format(new Date()) + "00";
        // run increments this value for each auto-assigned id, so generated ids within one import
        // are consecutive.
        try { return Long.parseLong(s); } catch (Exception e) { return System.currentTimeMillis(); }
    }

    /** مطابقة تلقائية بين أعمدة الإكسل والحقول بالاسم المُطبَّع؛ يعيد خريطة الحقول */
    public static int[] autoMap(String[] headers) {
        int[] map = new int[FIELD_COUNT];
        // -1 marks a field with no column, which cell and num then treat as an always-empty value.
        Arrays.fill(map, -1);
        if (headers == null) return map;
        String[] norm = new String[headers.length];
        // Headers are compared in normalized form, so "Product Name", "product_name" and
        // "PRODUCT-NAME" all become productname.
        for (int c = 0; c < headers.length; c++) norm[c] = normalize(headers[c]);
        // A column is assigned to at most one field.
        boolean[] used = new boolean[headers.length];

        // مرحلة 1: تطابق تام مع الأسماء المعتمدة
        for (int f = 0; f < FIELD_COUNT; f++) {
            // Fields are tried in F_ order and each field's aliases in listed order, so an earlier
            // field wins a contested column; e.g. a header "code" goes to F_ID before any later
            // field sees it.
            for (String alias : FIELD_ALIASES[f]) {
                if (map[f] >= 0) break;
                for (int c = 0; c < norm.length; c++) {
                    if (used[c]) continue;
                    if (norm[c].equals(alias)) { map[f] = c; used[c] = true; break; }
                }
            }
        }
        // مرحلة 2: احتواء (للأسماء الطويلة مثل "الكمية المتوفرة") بأطول مطابقة
        for (int c = 0; c < norm.length; c++) {
            // The containment pass only looks at leftover columns. Each one goes to the
            // still-unmapped field whose alias is the longest substring of its normalized header.
            if (used[c] || norm[c].isEmpty()) continue;
            int best = -1, bestLen = 0;
            for (int f = 0; f < FIELD_COUNT; f++) {
                if (map[f] >= 0) continue;
                for (String alias : FIELD_ALIASES[f]) {
                    // لا يُطابَق بالاحتواء إلا اسم من 3 أحرف فأكثر وأطول من أفضل مطابقة حالية
                    if (alias.length() < 3 || alias.length() <= bestLen) continue;
                    // Example: "الكمية المتوفرة" normalizes to a string containing the six-letter
                    // quantity alias, so it maps to F_QTY. On equal lengths the earlier field
                    // keeps the match because of the <= test above.
                    if (norm[c].contains(alias)) { bestLen = alias.length(); best = f; }
                }
            }
            // Columns are visited left to right, so once a field is taken here, a later column
            // containing the same alias stays unmapped.
            if (best >= 0) { map[best] = c; used[c] = true; }
        }
        return map;
    }

    // =====================================================================
    /**
     * يبحث في tbl_grouping_cod عن تصنيف برقمه أو باسمه أو ينشئه؛ يعيد رقم التصنيف (grouping_id)
     * أو null إذا لم يوجد ولم يُسمح بالإنشاء.
     */
    public static Integer getOrCreateGroupId(SQLiteDatabase db, HashMap map, String name, boolean create) {
        // Text that is purely digits is first tried as an existing grouping_id. If no such id
        // exists, the same text falls through and is treated as a group name.
        String name_en = SheetReader.digitsEn(name).trim();
        if (name_en.matches("\\d+")) {
            try (Cursor cr = db.rawQuery("SELECT grouping_id FROM tbl_grouping_cod WHERE grouping_id=?",
                    new String[]{name_en})) {
                if (cr.moveToFirst()) return cr.getInt(0);
            } catch (Exception ignored) {}
        }
        // The cache is keyed by normalize, so names differing only in spacing, case or letter
        // variants share one group.
        String key = normalize(name);
        Integer id = (Integer) map.get(key);
        // Creation needs a non-empty key. With create false or an empty key, the result is
        // whatever the cache held, possibly null.
        if (id == null && create && !key.isEmpty()) {
            ContentValues cv = new ContentValues();
            cv.put("grouping_name", name.trim());
            long r = db.insert("tbl_grouping_cod", null, cv);
            if (r < 0) return null;
            // أحدث سجل بهذا الاسم (أكبر rowid)
            try (Cursor cr = db.rawQuery("SELECT grouping_id FROM tbl_grouping_cod WHERE grouping_name=? ORDER BY rowid DESC LIMIT 1",
                    new String[]{name.trim()})) {
                // The id is read back by name, newest rowid first; the insert's rowid is used only
                // when that query finds nothing.
                if (cr.moveToFirst()) id = cr.getInt(0);
            }
            if (id == null) id = (int) r;
            // Caching the new id lets later rows with the same name reuse it instead of inserting
            // a second group.
            map.put(key, id);
        }
        return id;
    }

    // =====================================================================
    /** هل الصف فارغ بالكامل؟ */
    public static boolean isEmptyRow(String[] row) {
        if (row == null) return true;
        // Cells holding only whitespace count as empty.
        for (String c : row) if (c != null && !c.trim().isEmpty()) return false;
        return true;
    }

    /** قراءة خلية آمنة؛ تعيد نصاً فارغاً إذا لم توجد الخلية */
    public static String cell(String[] row, int col) {
        // This covers unmapped fields (col -1), short rows and null cells alike, so callers need
        // no bounds checks.
        if (col < 0 || row == null || col >= row.length || row[col] == null) return "";
        return row[col];
    }

    // =====================================================================
    /** يُنظِّف قيمة الخلية الرقمية كمعرّف: أرقام عربية، إزالة المسافات، تطبيع 1.00E+13 */
    public static String cleanId(String raw) {
        String s = SheetReader.digitsEn(raw).replaceAll("\\s+", "");
        // Only numeric-looking text (optional sign, decimals, an exponent such as 1.00E+13) is
        // passed to SheetReader.formatNumber. A code like "AB 12" just loses its spaces and
        // becomes "AB12".
        if (s.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) return SheetReader.formatNumber(s);
        return s;
    }

    /** تحميل خريطة التصنيفات (مطبّع → grouping_id) */
    public static HashMap loadGroupIds(SQLiteDatabase db) {
        HashMap map = new HashMap();
        try (Cursor cr = db.rawQuery("SELECT grouping_id, grouping_name FROM tbl_grouping_cod", null)) {
            while (cr.moveToNext()) {
                String n = cr.getString(1);
                // Names are keyed by normalize to match the lookups in getOrCreateGroupId. A later
                // row with the same normalized name overwrites an earlier one, and a failed query
                // leaves the map empty.
                if (n != null) map.put(normalize(n), cr.getInt(0));
            }
        } catch (Exception ignored) {}
        return map;
    }

    /** تحميل الوحدات المعرّفة في الجدول (مطبّع بدون أقواس → اسم كما هو مخزّن) */
    public static HashMap loadUnitNames(SQLiteDatabase db) {
        HashMap map = new HashMap();
        try (Cursor cr = db.rawQuery("SELECT productunit FROM tbl_productunit_cod ORDER BY productunit_seq", null)) {
            while (cr.moveToNext()) {
                String n = cr.getString(0);
                if (n == null) continue;
                String key = normalizeUnit(n);
                // Rows arrive in productunit_seq order and the first stored spelling per key is
                // kept, unlike loadGroupIds, where the last one wins.
                if (!key.isEmpty() && !map.containsKey(key)) map.put(key, n);
            }
        } catch (Exception ignored) {}
        return map;
    }

    /** مفتاح وحدة بدون أقواس وبعد تطبيع (الخدمة = خدمات = service) → «خدمه» */
    public static String normalizeUnit(String u) {
        // u must not be null. Brackets are removed before normalizing, so "[Kg]" and "kg" share
        // the key "kg".
        String key = normalize(u.replace("[", "").replace("]", ""));
        // Four service spellings collapse to one key, so they all resolve to a single stored unit.
        if (key.equals("خدمه") || key.equals("خدمات") || key.equals("service") || key.equals("services")) return "خدمه";
        return key;
    }

    /**
     * يبحث عن وحدة معرّفة تُطابق الاسم (مع/بدون أقواس) أو ينشئها.
     * يعيد الاسم المخزّن في الجدول أو null.
     */
    public static String getOrCreateUnit(SQLiteDatabase db, HashMap map, String unit, boolean create) {
        String key = normalizeUnit(unit);
        // Blank or symbol-only text normalizes to empty and yields null without touching the
        // table.
        if (key.isEmpty()) return null;
        String found = (String) map.get(key);
        if (found == null && create) {
            String bare = unit.replace("[", "").replace("]", "").trim();
            // New units are stored wrapped in brackets, e.g. "Box" becomes "[Box]"; the service
            // key is stored under its fixed spelling instead.
            String stored = key.equals("خدمه") ? "خدمة" : "[" + bare + "]";
            ContentValues cv = new ContentValues();
            cv.put("productunit", stored);
            cv.put("productunit_status", "A");
            if (db.insert("tbl_productunit_cod", null, cv) < 0) return null;
            // The cache is updated only after a successful insert, so a failed insert is tried
            // again by the next row naming that unit.
            map.put(key, stored);
            return stored;
        }
        return found;
    }

    /** يُنسِّق التاريخ إلى yyyy-MM-dd مع التحقق من صلاحيته؛ يعيد null إذا تاريخ مستحيل */
    public static String formatDate(int y, int m, int d) {
        // Years outside 1990 to 2200 are rejected, which also screens out misread serials and
        // fields in the wrong order.
        if (y < 1990 || y > 2200 || m < 1 || m > 12 || d < 1 || d > 31) return null;
        // This applies the Gregorian leap rule: 2024 and 2000 give February 29 days, 1900 and 2023
        // give 28, so formatDate(2023, 2, 29) returns null.
        int[] days = {31, (y % 4 == 0 && (y % 100 != 0 || y % 400 == 0)) ? 29 : 28, 31,
                30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (d > days[m - 1]) return null;
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", y, m, d);
    }

    // =====================================================================
    public static String normalize(String s) {
        // Null becomes empty, which callers treat as no match.
        if (s == null) return "";
        // تطبيع الأرقام العربية المختلطة (١٠٠ == 100)
        s = SheetReader.digitsEn(s).toLowerCase(Locale.ROOT).trim();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Alef forms, ta marbuta and alef maqsura are each folded to one letter and tatweel is
            // dropped, so common spelling variants compare equal.
            switch (c) {
                case 'أ': case 'إ': case 'آ': c = 'ا'; break;
                case 'ة': c = 'ه'; break;
                case '\u0640': continue; // التطويل يُحذف
                case 'ى': c = 'ي'; break;
                default:
                    // Anything else that is not a letter or digit, such as spaces, punctuation or
                    // combining diacritics, is discarded; e.g. "Sale Price (1)" becomes
                    // "saleprice1".
                    if (Character.isLetterOrDigit(c)) sb.append(c);
                    continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** يحوّل خلية نصية (مع فواصل آلاف أو نسبة مئوية) إلى رقم؛ null إذا غير رقمية */
    public static Double num(String[] row, int col) {
        // An unmapped field gives null, which run treats as a value that was not provided.
        if (col < 0) return null;
        String v = SheetReader.digitsEn(cell(row, col)).trim();
        if (v.isEmpty()) return null;
        // فواصل: «.» عشرية و«,» كفاصل آلاف عند تكرارها، أو عشرية منفردة
        v = v.replace('٫', '.').replace("٬", "").replace("،", ",");
        int comma = v.indexOf(',');
        if (comma >= 0) {
            boolean hasDot = v.indexOf('.') >= 0;
            // With a dot present or more than one comma, every comma is dropped as a thousands
            // separator: "1,234,500" gives 1234500 and "1,234.5" gives 1234.5.
            boolean onlyOne = (comma == v.lastIndexOf(','));
            // A lone comma with no dot is ambiguous, so the count of digits after it decides how
            // it is read.
            if (!hasDot && onlyOne) {
                // فاصلة واحدة: فاصل آلاف إذا تلتها 3 أرقام (1,234) وإلا عشري أوروبي «2,5»
                if (v.substring(comma + 1).replaceAll("[^0-9]", "").length() != 3) {
                    // Examples: "2,5" gives 2.5 and "1,2345" gives 1.2345.
                    v = v.replace(',', '.');
                } else {
                    // Example: "1,234" gives 1234.
                    v = v.replace(",", "");
                }
            } else {
                // فواصل آلاف (مثل 1,234,500 أو 1,234.5)
                v = v.replace(",", "");
            }
        }
        // Remaining symbols are stripped, so "15%" yields 15, not 0.15. The letters e and E
        // survive for exponents, and anything still unparsable returns null.
        v = v.replaceAll("[^0-9.\\-eE]", "");
        if (v.isEmpty() || v.equals("-") || v.equals(".")) return null;
        try { return Double.parseDouble(v); } catch (Exception e) { return null; }
    }

    /** يحوّل خلية تاريخ إلى yyyy-MM-dd أو يعيد null إذا لم يُفهم */
    public static String parseDate(String raw) {
        if (raw == null) return null;
        String s = SheetReader.digitsEn(raw).trim();
        if (s.isEmpty()) return null;
        // تسلسل تاريخ إكسل (رقم تقريبي)
        if (s.matches("\\d{4,8}(\\.\\d+)?")) {
            double serial = Double.parseDouble(s);
            // Serials between 20000 and 80000 are days counted from 1899-12-30 in UTC, with the
            // fraction (time of day) dropped; e.g. 45000 gives 2023-03-15.
            if (serial > 20000 && serial < 80000) {
                java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal.clear();
                cal.set(1899, Calendar.DECEMBER, 30);
                cal.add(Calendar.DAY_OF_MONTH, (int) Math.floor(serial));
                return formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH));
            }
            // For example, "20240315" gives 2024-03-15, while "2024" falls through to null.
            if (s.length() == 8 && !s.contains(".")) {
                return formatDate(Integer.parseInt(s.substring(0, 4)),
                        Integer.parseInt(s.substring(4, 6)), Integer.parseInt(s.substring(6, 8)));
            }
            return null;
        }
        // Any time part after a space or T is discarded, so "15/03/2024 10:00" keeps only the
        // date.
        s = s.split("[ T]")[0];
        // Dash, slash, dot and backslash are all accepted as separators, and exactly three parts
        // are required.
        String[] p = s.split("[-/.\\\\]");
        if (p.length != 3) return null;
        try {
            int a = Integer.parseInt(p[0].trim());
            int b = Integer.parseInt(p[1].trim());
            int c = Integer.parseInt(p[2].trim());
            // A four-digit first part means the year comes first.
            if (p[0].trim().length() == 4) return formatDate(a, b, c);      // y-m-d
            // Two-digit years are taken as 2000 to 2099.
            int y = c < 100 ? c + 2000 : c;
            // Month-first is chosen only when the middle part cannot be a month: "03/15/24" gives
            // 2024-03-15, while "05/04/2024" is read day-first as 2024-04-05.
            if (b > 12 && a <= 12) return formatDate(y, a, b);              // m-d-y
            return formatDate(y, b, a);                                     // d-m-y * افتراضي
        } catch (Exception e) { return null; }
    }

    // =====================================================================
    /** تنفيذ الاستيراد داخل Transaction تُثبَّت كل 300 صنف مضاف أو محدَّث */
    public static Result run(Context context, List<String[]> rows, Options opt, Progress progress) {
        Result res = new Result();
        // excelRow below is i+1 whatever the offset, so messages use the file's own 1-based row
        // numbers.
        int offset = opt.firstRowHeader ? 1 : 0;
        res.total = Math.max(0, rows.size() - offset);

        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        mpostools mpt = new mpostools();
        final String today = SysCalender.curdate();
        final String username = MPOSStatic.username;

        // Caches are loaded only for mapped fields; an unmapped group or unit field always yields
        // empty text, so its lookup is never called.
        HashMap groupCache = (opt.map[F_GROUP] >= 0) ? loadGroupIds(db) : new HashMap();
        HashMap unitCache = (opt.map[F_UNIT] >= 0) ? loadUnitNames(db) : new HashMap();
        // seenIds holds ids inserted during this run, and nextId is the counter for auto-assigned
        // ids.
        HashSet seenIds = new HashSet();
        long nextId = generateId();

        // Lookups are compiled once and re-bound for each row; the finally block closes them.
        SQLiteStatement existsId = db.compileStatement("SELECT COUNT(*) FROM tbl_products_trn WHERE products_id=?");
        SQLiteStatement byName = db.compileStatement(
                "SELECT products_id FROM tbl_products_trn WHERE TRIM(product_name)=? LIMIT 1");
        SQLiteStatement byNameUnit = db.compileStatement(
                "SELECT products_id FROM tbl_products_trn WHERE TRIM(product_name)=? AND IFNULL(productunit,'')=? LIMIT 1");
        SQLiteStatement qtyOf = db.compileStatement(
                "SELECT IFNULL(product_quantity,0) FROM tbl_products_trn WHERE products_id=?");

        try {
            // Only one transaction is open at a time. The loop commits and reopens it every 300
            // written products, so a failure escaping the loop rolls back only the current batch.
            db.beginTransaction();
            int batchCount = 0;
            for (int i = offset; i < rows.size(); i++) {
                String[] row = rows.get(i);
                int excelRow = i + 1;
                int processed = i - offset + 1;
                // Progress fires every 25 rows examined and on the last row, with blank rows
                // counting toward processed.
                if (progress != null && (processed % 25 == 0 || i == rows.size() - 1))
                    progress.onProgress(processed, res.total);
                // Blank rows are neither errors nor skips; they shrink total instead.
                if (isEmptyRow(row)) { res.total--; continue; }
                try {
                    // Runs of inner whitespace become one space before the name is used for
                    // matching and saving, and names longer than 200 characters are cut.
                    String name = cell(row, opt.map[F_NAME]).trim().replaceAll("\\s+", " ");
                    if (name.isEmpty()) { res.addError(excelRow, "اسم المنتج فارغ"); continue; }
                    if (name.length() > 200) name = name.substring(0, 200);

                    String id = cleanId(cell(row, opt.map[F_ID]));
                    // An id longer than 25 characters fails the row instead of being truncated.
                    if (id.length() > 25) { res.addError(excelRow, "رقم المنتج أطول من 25 خانة (" + id + ")"); continue; }

                    // وحدة القياس (تُنشأ تلقائيا عند تفعيل الخيار)
                    String unitText = cell(row, opt.map[F_UNIT]).trim();
                    String unit = unitText.isEmpty() ? null : getOrCreateUnit(db, unitCache, unitText, opt.createUnits);
                    // An unknown unit, whether creation is off or the insert failed, is only a
                    // warning, and the row continues without a unit.
                    if (!unitText.isEmpty() && unit == null)
                        res.addWarning(excelRow, "الوحدة \"" + unitText + "\" غير موجودة");

                    // تاريخ الانتهاء
                    String expiry = null;
                    String expRaw = cell(row, opt.map[F_EXPIRY]).trim();
                    if (!expRaw.isEmpty()) {
                        expiry = parseDate(expRaw);
                        // An unreadable expiry date is only a warning, and the row is saved
                        // without one.
                        if (expiry == null) res.addWarning(excelRow, "تاريخ الانتهاء غير مفهوم (" + expRaw + ")");
                    }

                    // تحديد الصنف الموجود
                    String existingId = null;
                    // The pack id is cleaned the same way as the product id, so numeric codes are
                    // compared in the same form.
                    String packId = (opt.map[F_PACK_ID] >= 0) ? cleanId(cell(row, opt.map[F_PACK_ID])) : "";
                    Double packQty = num(row, opt.map[F_PACK_COUNT]);

                    // Matching tries the product id first. Only when that finds nothing does it
                    // match on trimmed name together with the resolved unit, or on name alone when
                    // the row has no unit.
                    if (!id.isEmpty() && !seenIds.contains(id)) { existsId.bindString(1, id); if (existsId.simpleQueryForLong() > 0) existingId = id; }
                    if (existingId == null && !seenIds.contains(id)) {
                        if (unit != null) {
                            byNameUnit.bindString(1, name); byNameUnit.bindString(2, unit);
                            // simpleQueryForString throws SQLiteDoneException when no row matches,
                            // which leaves existingId null.
                            try { existingId = byNameUnit.simpleQueryForString(); } catch (SQLiteDoneException ignored) {}
                        } else {
                            byName.bindString(1, name);
                            try { existingId = byName.simpleQueryForString(); } catch (SQLiteDoneException ignored) {}
                        }
                    }

                    // finalId can be empty for a new row without an id, because the generated id
                    // is assigned later.
                    String finalId = (existingId != null) ? existingId : id;

                    // حماية: العبوة الأعلى لا يكون نفس الصنف
                    if (!packId.isEmpty() && packId.equals(finalId)) {
                        res.addWarning(excelRow, "العبوة الأعلى لا يمكن أن تكون نفس المنتج");
                        packId = "";
                    }

                    Double price = num(row, opt.map[F_PRICE]);
                    Double cost = num(row, opt.map[F_COST]);
                    Double qty = num(row, opt.map[F_QTY]);
                    Double price2 = num(row, opt.map[F_PRICE2]);
                    Double price3 = num(row, opt.map[F_PRICE3]);
                    Double alert = num(row, opt.map[F_ALERT]);
                    String desc = cell(row, opt.map[F_DESC]).trim();
                    String groupText = cell(row, opt.map[F_GROUP]).trim();
                    // Groups and units are resolved before the add-or-skip decision. With creation
                    // enabled, they can be created even for a row that ends up skipped.
                    Integer groupId = groupText.isEmpty() ? null
                            : getOrCreateGroupId(db, groupCache, groupText, opt.createGroups);

                    if (existingId == null) {
                        // إضافة صنف جديد (أو أخذ رقم تلقائي عند التعارض)
                        if (id.isEmpty() || seenIds.contains(id)) {
                            if (opt.autoId) {
                                do { id = String.valueOf(nextId++); existsId.bindString(1, id); }
                                while (seenIds.contains(id) || existsId.simpleQueryForLong() > 0);
                                // The generated id is checked against the pack id again, for the
                                // same self-reference rule.
                                if (id.equals(packId)) packId = "";
                            } else {
                                res.addError(excelRow, id.isEmpty() ? "رقم المنتج فارغ" : "رقم مكرر في الملف (" + id + ")");
                                continue;
                            }
                        }
                        // New rows get 0 for every missing number and for grouping_id. Unit,
                        // expiry and pack fields are written only when present.
                        ContentValues cv = new ContentValues();
                        cv.put("products_id", id);
                        cv.put("product_name", name);
                        cv.put("product_desc", desc);
                        cv.put("product_price", price != null ? price : 0.0);
                        cv.put("price_cost", cost != null ? cost : 0.0);
                        cv.put("product_quantity", qty != null ? qty : 0.0);
                        cv.put("product_price2", price2 != null ? price2 : 0.0);
                        cv.put("product_price3", price3 != null ? price3 : 0.0);
                        cv.put("procountalrt", alert != null ? alert : 0.0);
                        cv.put("grouping_id", groupId != null ? groupId : 0);
                        cv.put("product_images", "0");
                        cv.put("status", "I");
                        if (unit != null) cv.put("productunit", unit);
                        if (expiry != null) cv.put("expire_date", expiry);
                        if (!packId.isEmpty()) cv.put("productsup_id", packId);
                        if (packQty != null) cv.put("productspack", packQty);

                        if (db.insert("tbl_products_trn", null, cv) >= 0) {
                            seenIds.add(id);
                            res.added++;
                            // A non-zero opening quantity is passed to execSQLsyslog2 twice, once
                            // keyed by id and once by name, with "0" as the old value.
                            if (qty != null && qty != 0) {
                                String q = SheetReader.formatNumber(qty.doubleValue());
                                mpt.execSQLsyslog2(db, 401, "اضافه كميه لمنتج (استيراد Excel)", "0", q, today, username, id);
                                mpt.execSQLsyslog2(db, 3, "اضافه كميه لمنتج (استيراد Excel)", "0", q, today, username, name);
                            }
                        } else { res.addError(excelRow, "تعذر الحفظ (" + id + ")"); continue; }
                    } else {
                        // تحديث صنف موجود
                        if (!opt.updateExisting) { res.skipped++; continue; }
                        // Existing matches count as skipped unless updateExisting is set. On
                        // update, only cells holding a value overwrite, so blank cells keep stored
                        // data, while the name is always rewritten.
                        ContentValues cv = new ContentValues();
                        cv.put("product_name", name);
                        if (price != null) cv.put("product_price", price);
                        if (cost != null) cv.put("price_cost", cost);
                        if (price2 != null) cv.put("product_price2", price2);
                        if (price3 != null) cv.put("product_price3", price3);
                        if (alert != null) cv.put("procountalrt", alert);
                        if (!desc.isEmpty()) cv.put("product_desc", desc);
                        if (groupId != null) cv.put("grouping_id", groupId);
                        if (unit != null) cv.put("productunit", unit);
                        if (expiry != null) cv.put("expire_date", expiry);
                        if (!packId.isEmpty()) cv.put("productsup_id", packId);
                        if (packQty != null) cv.put("productspack", packQty);
                        // Quantity changes only when updateQty is set and the cell has a number.
                        // Old and new values both pass through SheetReader.formatNumber, and the
                        // column and log calls are written only when they differ.
                        if (opt.updateQty && qty != null) {
                            qtyOf.bindString(1, existingId);
                            String oldQ = SheetReader.formatNumber(qtyOf.simpleQueryForString());
                            String newQ = SheetReader.formatNumber(qty.doubleValue());
                            if (!oldQ.equals(newQ)) {
                                cv.put("product_quantity", qty);
                                mpt.execSQLsyslog2(db, 402, "تعديل كميه منتج (استيراد Excel)", oldQ, newQ, today, username, existingId);
                                mpt.execSQLsyslog2(db, 3, "تعديل كميه منتج (استيراد Excel)", oldQ, newQ, today, username, name);
                            }
                        }
                        // The update's affected-row count is not checked, so updated increments
                        // for every row that reaches here.
                        db.update("tbl_products_trn", cv, "products_id=?", new String[]{existingId});
                        res.updated++;
                    }

                    // تثبيت دفعة كل 300 صنف
                    batchCount++;
                    // Only added or updated rows count toward the batch, because skipped and
                    // failed rows continue before this point.
                    if (batchCount >= 300) {
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        db.beginTransaction();
                        batchCount = 0;
                    }
                } catch (Exception rowEx) {
                    // An exception fails only its own row, and the loop goes on inside the same
                    // open transaction.
                    res.addError(excelRow, rowEx.getMessage() == null ? rowEx.getClass().getSimpleName() : rowEx.getMessage());
                }
            }
            // This marks the final partial batch for commit, which endTransaction in the finally
            // block then applies.
            db.setTransactionSuccessful();
        } finally {
            // Reaching endTransaction without a success mark, after an escaping exception, rolls
            // back the current batch.
            try { db.endTransaction(); } catch (Exception ignored) {}
            existsId.close(); byName.close(); byNameUnit.close(); qtyOf.close();
            // The database is closed here, so nothing opened in run outlives the call.
            db.close();
        }
        // The final report always signals completion, with done equal to the adjusted total.
        if (progress != null) progress.onProgress(res.total, res.total);
        return res;
    }
}
