/*
 * Keeps one payment due date per customer or supplier in the local table tbl_pay_reminder and
 * surfaces those dates across the app as coloured bell badges, a dashboard banner, an edit dialog
 * and a daily popup of due parties. Reminder keys are plain customer ids or supplier ids prefixed
 * with "S:", and isSup, supId and plainId convert between the two forms. loadAll reads every valid
 * row, daysLeft turns its date into whole days from today, and colorForDays and dueLabel map that
 * number to the shared colours and short texts. dueReminders filters the loaded reminders against
 * caller-supplied balances in a Party map, while dueCounts and countDebtors compute the same
 * figures directly from the balance tables. The static shownKeys set and the "pay_reminder"
 * preferences file are the shared state that stops the popup from repeating.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import comparators.ReminderDueComparator;

/** التذكير بمواعيد السداد */
public final class PayReminder {

    // ────────────────────────── المواعيد ──────────────────────────
    public static final class Rem {
        /**
         * The id is the table key: a customer id as stored, or "S:" plus a supplier id. name is
         * the party name saved with the reminder and is used when the caller has no name for it.
         */
        public String id = "", name = "";
        /**
         * loadAll drops any row whose date does not parse in this strict form, so a loaded Rem
         * always has a usable due date.
         */
        public String due = "";      // yyyy-MM-dd
        /**
         * When amount is 0, or not below the party's remaining balance, showDue asks for the whole
         * remaining balance instead.
         */
        public double amount = 0;    // 0 = دفعة كاملة
        public String note = "";
    }

    /** ينسّق المبلغ بعدد المنازل العشرية المضبوط للعملة (تقريب نصفي للأعلى). */
    public static String fmt(double v) {
        // MPOSStatic.curnumber is read on every call as the number of decimals, so a change to it
        // applies at once. For example, with "3", 2.5 becomes "2.500" and 1.0005 rounds half up to
        // "1.001".
        try {
            return BigDecimal.valueOf(v)
                    .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                    .toPlainString();
        } catch (Exception e) {
            // This is reached when curnumber is not an integer or is negative, and it falls back
            // to two decimals with US digits.
            return String.format(Locale.US, "%.2f", v);
        }
    }

    // ────────────────────────── حالة UI مشتركة ──────────────────────────
    public static final String SUP = "S:";

    /**
     * The four colours are shared by the bell icon, the labels, the chips and the banner, so one
     * due state looks the same everywhere.
     */
    public static final int colorRed, colorOrange, colorBlue, colorGreen;
    static {
        // Red is returned by colorForDays for zero or negative days and is also used for badge and
        // balance text.
        colorRed = Color.parseColor("#C62828");   // أحمر (اليوم/متأخر).. Material Red 800
        colorOrange = Color.parseColor("#E65100"); // برتقالي (خلال 3 أيام)
        colorBlue = Color.parseColor("#1565C0");   // أزرق (أبعد)
        // Green is used only for the pay chip in showDue.
        colorGreen = Color.parseColor("#2E7D32"); // أخضر (زر السداد)
    }

    // يمنع تكرار المنبثق لنفس الشاشة واليوم والمواعيد
    public static final HashSet<String> shownKeys = new HashSet<>();

    // ────────────────────────── Helpers ──────────────────────────

    public static SimpleDateFormat dateFormat() {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state.
        // Locale.US keeps the stored digits ASCII whatever the device language is.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // With non-lenient parsing, an impossible date such as day 30 of February throws instead
        // of rolling into March, so parseDate returns null for it.
        f.setLenient(false);
        return f;
    }

    public static String today() {
        // The result is in the same yyyy-MM-dd form as Rem.due, which is what save writes to
        // created_at and showDue compares with mute_day.
        return dateFormat().format(new Date());
    }
    public static boolean isSup(String k) {
        // This test on the prefix is the only way the code tells a supplier reminder from a
        // customer one. A null key counts as a customer.
        return k != null && k.startsWith(SUP);
    }
    public static String supId(String rawId) {
        // The raw id is trimmed before prefixing so it matches the trimmed ids that loadAll and
        // Party store. For example, " 12 " becomes "S:12".
        return SUP + (rawId == null ? "" : rawId.trim());
    }
    public static String plainId(String k) {
        // substring(2) removes the two characters of SUP, so "S:12" gives "12". A customer key is
        // returned unchanged, and null becomes an empty string.
        return isSup(k) ? k.substring(2) : (k == null ? "" : k);
    }

    public static int dp(Context c, int value) {
        // This converts density-independent pixels to pixels with rounding. For example, 12 at
        // density 2.75 gives Math.round(33.0) = 33.
        return Math.round(value * c.getResources().getDisplayMetrics().density);
    }

    /** لون من الموارد، أو رمادي داكن إن تعذّر. */
    public static int safeColor(Context c, int colorRes) {
        try {
            // ContextCompat.getColor throws for an unknown resource id, and the catch turns that
            // into dark gray instead of failing the whole layout.
            return ContextCompat.getColor(c, colorRes);
        } catch (Exception e) {
            return Color.DKGRAY;
        }
    }

    public static LinearLayout.LayoutParams matchWidthParams() {
        // Full width and height fitted to content.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static TextView makeLabel(Context c, String text, int sizeSp, boolean bold) {
        TextView tv = new TextView(c);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(safeColor(c, R.color.app_text_primary));
        tv.setGravity(Gravity.START);
        // The right-to-left direction keeps the Arabic text aligned from the right even on a
        // device set to a left-to-right language.
        tv.setTextDirection(View.TEXT_DIRECTION_RTL);
        if (bold) {
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        }
        tv.setPadding(0, dp(c, 2), 0, dp(c, 2));
        return tv;
    }

    public static TextView sectionHeader(Context c, String text) {
        // A header reuses makeLabel and only overrides the colour and adds a larger top padding of
        // 10dp, so it is separated from the field above.
        TextView tv = makeLabel(c, text, 13, true);
        tv.setTextColor(safeColor(c, R.color.app_text_secondary));
        tv.setPadding(0, dp(c, 10), 0, dp(c, 2));
        return tv;
    }

    /** صورة زر "تذكير السداد": جرس أيقوني واضح يتلوّن حسب حالة الموعد فقط. */
    public static void bindButton(ImageView btn, Rem reminder) {
        // A null button is ignored so callers can pass a view that is missing from a layout.
        if (btn == null) return;
        if (reminder == null) {
            btn.setImageResource(R.drawable.ic_pay_reminder_off);
            // Without a reminder, the off bell is shown in a fixed gray, independent of the due
            // state colours.
            btn.setColorFilter(Color.parseColor("#9E9E9E"));
        } else {
            btn.setImageResource(R.drawable.ic_pay_reminder_on);
            // The on bell is tinted by the days until the due date: red when due or overdue,
            // orange within three days, and blue otherwise.
            btn.setColorFilter(colorForDays(daysLeft(reminder)));
        }
    }

    /** شارة نصية بجانب زر التذكير: "🔔 ..." وتُخفى إن لم يوجد موعد. */
    public static void bindLabel(TextView tv, Rem reminder) {
        if (tv == null) return;
        if (reminder == null) {
            tv.setVisibility(View.GONE);
            return;
        }
        // The value is computed once so the text and the colour always come from the same day
        // count.
        int d = daysLeft(reminder);
        // خلال 3 أيام أو أقل يُعرض نص الموعد المختصر، وإلا يُعرض التاريخ
        tv.setText(d <= 3 ? "🔔 " + dueLabel(d) : "🔔 " + display(reminder.due));
        // For example, d = 2 shows "بعد 2 أيام" in orange, and d = 10 shows the formatted date in
        // blue.
        tv.setTextColor(colorForDays(d));
        tv.setVisibility(View.VISIBLE);
    }

    /** نص مضمّن للقوائم (اسم الجهة + شارة موعد السداد ملوّنة). */
    public static CharSequence rowLabel(String displayName, Rem reminder) {
        // A null name becomes an empty builder, so a list row still gets the badge.
        SpannableStringBuilder sb = new SpannableStringBuilder(displayName == null ? "" : displayName);
        if (reminder == null) return sb;
        int days = daysLeft(reminder);
        // Near dates get the relative text, while far ones get the word for payment and the
        // slash-formatted date. An unparsable date gives Integer.MAX_VALUE days, which takes the
        // date branch and shows an empty date.
        String when = (days <= 3) ? dueLabel(days) : ("السداد " + display(reminder.due));
        sb.append("   ");
        // s marks where the badge starts, so both spans cover only the bell and its text and never
        // the name.
        int s = sb.length();
        sb.append("🔔 ").append(when);
        sb.setSpan(new ForegroundColorSpan(colorForDays(days)), s, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The badge is drawn at 90% of the row's text size so the name stays dominant.
        sb.setSpan(new RelativeSizeSpan(0.9f), s, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /** عنوان النافذة مع شارة حمراء توضح عدد المستحقين (لا يظهر الرقم 0). */
    public static CharSequence titleWithBadge(String base, int count) {
        SpannableStringBuilder sb = new SpannableStringBuilder(base);
        // A zero or negative count returns the plain title with no badge, so "0" is never shown.
        if (count <= 0) return sb;
        sb.append("   ");
        int s = sb.length();
        sb.append("🔔 ").append(String.valueOf(count)).append(" مستحق");
        sb.setSpan(new ForegroundColorSpan(colorRed), s, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), s, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /** لون موحّد: أحمر = اليوم/متأخر، برتقالي = خلال 3 أيام، أزرق = أبعد */
    public static int colorForDays(int days) {
        // Zero means the due date is today, and negative means overdue. Both use red.
        if (days <= 0) return colorRed;
        if (days <= 3) return colorOrange;
        // This also covers Integer.MAX_VALUE, which daysLeft returns for an unparsable date.
        return colorBlue;
    }

    public static TextView makeChip(Context c, String label, int color) {
        TextView tv = new TextView(c);
        tv.setText(label);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setPadding(dp(c, 4), dp(c, 8), dp(c, 4), dp(c, 8));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(c, 18));
        // The fill is the same colour at alpha 28 and the stroke at alpha 110, so each chip gets a
        // light tint and a stronger border in its own colour.
        bg.setColor(Color.argb(28, Color.red(color), Color.green(color), Color.blue(color)));
        bg.setStroke(dp(c, 1), Color.argb(110, Color.red(color), Color.green(color), Color.blue(color)));
        tv.setBackground(bg);
        // Making the chip clickable and focusable lets a plain TextView act as a button with click
        // listeners and keyboard focus.
        tv.setClickable(true);
        tv.setFocusable(true);
        return tv;
    }

    public static final class Party {
        public final String id, name, amountText;
        public final double remaining;
        public Party(String id, String name, double remaining, String amountText) {
            // The id is trimmed so that lookups by Rem.id, which loadAll also trims, match. For a
            // supplier the caller must pass the "S:"-prefixed key.
            this.id = id == null ? "" : id.trim();
            this.name = name == null ? "" : name.trim();
            this.remaining = remaining;
            // When no preformatted text is given, the balance is formatted with fmt using the
            // currency's decimal places.
            this.amountText = amountText == null ? fmt(remaining) : amountText;
        }
    }

    /** أعداد المواعيد المستحقة اليوم أو المتأخرة: [عملاء, موردين] */
    public static int[] dueCounts(Context c) {
        // These lists collect ids of reminders that are due today or overdue, split by kind,
        // before any balance check.
        ArrayList<String> custIds = new ArrayList<>();
        ArrayList<String> suppIds = new ArrayList<>();
        // Every reminder is read from the table on each call, so this count ignores any Party map
        // that callers hold.
        for (Rem r : loadAll(c).values()) {
            if (daysLeft(r) > 0) continue;
            // Supplier ids lose their "S:" prefix here because countDebtors puts them into a
            // numeric IN list against supplierid.
            if (isSup(r.id)) suppIds.add(plainId(r.id));
            else custIds.add(r.id);
        }
        // When both issynctopc and ispos are set, customers are counted from reminders alone with
        // no balance query. Otherwise only customers whose balance is still positive are counted.
        int cust = (MPOSStatic.issynctopc && MPOSStatic.ispos) ? custIds.size() : countDebtors(c, custIds, false);
        int supp = countDebtors(c, suppIds, true);
        // Index 0 is customers and index 1 is suppliers, which is the order homeBanner reads.
        return new int[]{cust, supp};
    }


    // ────────────────────────── Models ──────────────────────────
    /** إجراءات أزرار نافذة المواعيد المستحقة. */
    public interface Actions {
        /**
         * k is the reminder key, so an implementation must use plainId to get the raw id and isSup
         * to get the kind.
         */
        void onPay(String k);

        /**
         * When this returns false, showDue leaves the message chip out of each row.
         */
        default boolean canMessage() {
            return true;
        }                        // افتراضياً يفعّل الرسالة
        void onMessage(String k);
    }


    public static long dayMillis(Date d) {
        // The time is cut to local midnight so that two dates compare by calendar day only,
        // whatever their hour.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static Date parseDate(String s) {
        // Null or empty input returns null before parsing. Callers treat null as "no valid date".
        if (s == null || s.isEmpty()) return null;
        try {
            return dateFormat().parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    public static String display(String ymd) {
        Date d = parseDate(ymd);
        // The date is reformatted with slashes for display. An unparsable input gives an empty
        // string, not an exception.
        return d == null ? "" : new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(d);
    }

    /** التاريخ للعرض مع اسم اليوم بالعربية. */
    public static String displayWithWeekday(String ymd) {
        String shown = display(ymd);
        Date d = parseDate(ymd);
        // The weekday name uses an Arabic locale. An unparsable date still yields the spacing and
        // empty brackets.
        return shown + "   (" + (d == null ? "" : new SimpleDateFormat("EEEE", new Locale("ar")).format(d)) + ")";
    }

    /** التاريخ بعد عدد من الأيام بصيغة yyyy-MM-dd. */
    public static String dateAfterDays(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over month and year ends. For example, 7 days after the 28th of a
        // 30-day month gives the 5th of the next month.
        c.add(Calendar.DAY_OF_MONTH, days);
        return dateFormat().format(c.getTime());
    }

    /** عدد الأيام بين اليوم وموعد السداد (سالب = تأخير)، مقرّباً لأقرب يوم */
    public static int daysLeft(Rem r) {
        Date d = parseDate(r.due);
        // MAX_VALUE makes an invalid date count as far in the future, so it is never reported as
        // due.
        if (d == null) return Integer.MAX_VALUE;
        long diff = dayMillis(d) - dayMillis(new Date());  // يثبت كلا التاريخين على منتصف الليل لمقارنة الأيام الكاملة فقط
        // Rounding absorbs daylight-saving days. For example, a 2-day gap measured as 169,200,000
        // ms over a 23-hour day gives 1.958, which rounds to 2.
        return (int) Math.round(diff / (24.0 * 60.0 * 60.0 * 1000.0));
    }

    /** نص مختصر للشارة: متأخر X / اليوم / غداً / بعد X أيام */
    public static String dueLabel(int days) {
        if (days < 0) {
            // The absolute value is shown, with the singular word only for exactly one day. For
            // example, -1 gives "متأخر 1 يوم" and -3 gives "متأخر 3 أيام".
            return "متأخر " + (-days) + (-days == 1 ? " يوم" : " أيام");
        }
        if (days == 0) return "السداد اليوم";
        if (days == 1) return "السداد غداً";
        // Any count from 2 up falls through to this text. Callers use it only when the count is 3
        // or less.
        return "بعد " + days + " أيام";
    }

    /** عدد المواعيد المستحقة اليوم أو المتأخرة */
    public static int dueCount(Map<String, Rem> rems, Map<String, Party> parties) {
        // The count follows the same rules as dueReminders: the party must be in the map with a
        // remaining balance above 0.001.
        return dueReminders(rems, parties).size();
    }

    /** يقرأ كل المواعيد الصالحة من الجدول. */
    public static Map<String, Rem> loadAll(Context c) {
        // The map is keyed by reminder id. Because the column is the primary key, each party
        // appears only once.
        HashMap<String, Rem> out = new HashMap<>();
        try {
            // The table is created here if needed so the first read on a fresh database returns an
            // empty map instead of failing.
            new mpostools().execSQL(c, "CREATE TABLE IF NOT EXISTS tbl_pay_reminder (" +
                    "customerid TEXT PRIMARY KEY, customername TEXT, due_date TEXT, " +
                    "amount REAL DEFAULT 0, note TEXT, created_at TEXT)");
            Cursor cur = new mpostools().returndata1(c,
                    "SELECT customerid, COALESCE(customername,''), COALESCE(due_date,''), " +
                            "COALESCE(amount,0), COALESCE(note,'') FROM tbl_pay_reminder");
            try {
                while (cur.moveToNext()) {
                    Rem r = new Rem();
                    String id = cur.getString(0);
                    r.id = id == null ? "" : id.trim();
                    String name = cur.getString(1);
                    r.name = name == null ? "" : name;
                    String due = cur.getString(2);
                    r.due = due == null ? "" : due;
                    r.amount = cur.getDouble(3);
                    String note = cur.getString(4);
                    r.note = note == null ? "" : note;
                    // Rows with an empty id or a date that does not parse strictly are skipped. As
                    // a result, every loaded reminder has a valid due date.
                    if (r.id.isEmpty() || parseDate(r.due) == null) continue;
                    out.put(r.id, r);
                }
            } finally { cur.close(); }
        } catch (Exception err) {
            // يعيد ما قُرئ حتى لحظة الخطأ
        }
        // Any failure, including the cursor query itself, ends in this return, so callers get the
        // rows read so far or an empty map.
        return out;
    }

    /** يحفظ/يحدث موعد السداد للجهة. */
    public static void save(Context c, Rem r) {
        // The create statement repeats the schema from loadAll so a save also works before any
        // read.
        new mpostools().execSQL(c, "CREATE TABLE IF NOT EXISTS tbl_pay_reminder (" +
                "customerid TEXT PRIMARY KEY, customername TEXT, due_date TEXT, " +
                "amount REAL DEFAULT 0, note TEXT, created_at TEXT)");
        // INSERT OR REPLACE on the customerid primary key replaces any earlier reminder for the
        // same key. Each save also sets created_at to today again.
        new mpostools().execSQL2(c,
                "INSERT OR REPLACE INTO tbl_pay_reminder " +
                        "(customerid, customername, due_date, amount, note, created_at) VALUES (?,?,?,?,?,?)",
                new Object[]{r.id, r.name, r.due, r.amount, r.note, today()});
    }

    /** يحذف موعد السداد للجهة. */
    public static void delete(Context c, String id) {
        new mpostools().execSQL(c, "CREATE TABLE IF NOT EXISTS tbl_pay_reminder (" +
                "customerid TEXT PRIMARY KEY, customername TEXT, due_date TEXT, " +
                "amount REAL DEFAULT 0, note TEXT, created_at TEXT)");
        // The id must be the full key, including "S:" for a supplier, because that is the form
        // stored in customerid.
        new mpostools().execSQL2(c, "DELETE FROM tbl_pay_reminder WHERE customerid=?", new Object[]{id});
    }

    /**
     * يحذف مواعيد الجهات من النوع المحدد (عملاء أو موردين) التي لم تعد ضمن المجموعة المعطاة.
     */
    public static void purgePaid(Context c, Map<String, Rem> rems,
                                 Set<String> sameTypeParties, boolean suppliers) {
        // An empty or null party set returns early, so no reminder is deleted when the caller has
        // no parties to compare with.
        if (rems == null || rems.isEmpty() || sameTypeParties == null || sameTypeParties.isEmpty())
        return;
        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its keySet would throw ConcurrentModificationException.
        ArrayList<String> paid = new ArrayList<>();
        for (String id : rems.keySet())
            if (isSup(id) == suppliers && !sameTypeParties.contains(id)) paid.add(id);
        for (String id : paid) {
            // Each stale key is removed from both the table and the caller's map, so the map stays
            // in step with storage.
            delete(c, id);
            rems.remove(id);
        }
    }

    public static ArrayList<Rem> dueReminders(Map<String, Rem> rems,
                                              Map<String, Party> parties) {
        ArrayList<Rem> list = new ArrayList<>();
        // A null map returns an empty list, so showDue treats it as having nothing due.
        if (rems == null || parties == null) return list;
        for (Rem r : rems.values()) {
            Party p = parties.get(r.id);
            // A party missing from the map is skipped as well as a settled one. The 0.001 margin
            // keeps tiny floating-point remainders from counting as debt.
            if (p == null || p.remaining <= 0.001) continue; // مدفوع بالكامل
            if (daysLeft(r) <= 0) list.add(r);               // موعده اليوم أو متأخر
        }
        // The order of the due list comes from a ReminderDueComparator built with 5. showDue shows rows
        // in that order and takes the kind word from the first one.
        Collections.sort(list, new ReminderDueComparator(5));
        return list;
    }

    // ══════════════════ البانر داخل لوحة التحكم ══════════════════

    public static void homeBanner(Activity activity) {
        // The whole banner update is inside this try, so any failure leaves the dashboard without
        // a banner change instead of crashing it.
        try {

            // 1) الحاوية الأساسية
            View content = activity.findViewById(R.id.content_mposmain2);

            // content_mposmain2 is tried first, and content_mposmain is the fallback when the
            // activity uses the other layout.
            if (content == null)
                content = activity.findViewById(R.id.content_mposmain);

            if (!(content instanceof ViewGroup))
                return;

            ViewGroup container = (ViewGroup) content;

            // 2) المطلوب فعلياً
            LinearLayout root = null;

            // The banner is placed in the LinearLayout that is the first child of the first
            // ScrollView found directly under the container.
            for (int i = 0; i < container.getChildCount(); i++) {

                View child = container.getChildAt(i);

                if (child instanceof ScrollView) {

                    ScrollView scroll = (ScrollView) child;

                    if (scroll.getChildCount() > 0) {

                        View scrollChild = scroll.getChildAt(0);

                        if (scrollChild instanceof LinearLayout) {

                            root = (LinearLayout) scrollChild;
                            break;
                        }
                    }
                }
            }

            // إذا لم تظهر
            if (root == null)
                return;

            // 3) احضار البانر القديم
            View oldBanner = root.findViewWithTag("pay_reminder_banner");

            // 4) الارقام
            int[] cnt = dueCounts(activity);

            // 5) لا يوجد اشعارات
            if ((cnt[0] + cnt[1]) == 0) {

                // When nothing is due, a banner left from an earlier call is removed, so it
                // disappears once debts are settled.
                if (oldBanner != null)
                    root.removeView(oldBanner);

                return;
            }

            TextView banner;

            // 6) انشاء البانر لاول مرة
            if (oldBanner instanceof TextView) {

                // A view found by its tag is reused, so repeated calls update one banner instead
                // of stacking new ones.
                banner = (TextView) oldBanner;

            } else {

                banner = new TextView(activity);

                // The tag is what findViewWithTag looks for on the next call.
                banner.setTag("pay_reminder_banner");

                banner.setGravity(Gravity.CENTER);

                banner.setTextDirection(View.TEXT_DIRECTION_RTL);

                banner.setPadding(
                        dp(activity, 12),
                        dp(activity, 12),
                        dp(activity, 12),
                        dp(activity, 12)
                );

                banner.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        15
                );

                banner.setTypeface(banner.getTypeface(), Typeface.BOLD);

                banner.setTextColor(colorRed);

                GradientDrawable bg = new GradientDrawable();

                bg.setCornerRadius(dp(activity, 12));

                // The banner uses a light fill and border with red bold text, matching the red
                // used for due items elsewhere.
                bg.setColor(Color.parseColor("#FFEBEE"));

                bg.setStroke(
                        dp(activity, 1),
                        Color.parseColor("#EF9A9A")
                );

                banner.setBackground(bg);

                banner.setClickable(true);

                banner.setFocusable(true);

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );

                lp.setMargins(
                        0,
                        dp(activity, 6),
                        0,
                        dp(activity, 8)
                );

                // 7) اعلى الفورم
                root.addView(
                        banner,
                        0,
                        lp
                );
            }

            // 8) النص
            StringBuilder sb =
                    new StringBuilder(
                            "🔔 حان موعد السداد: "
                    );

            // Each kind is added only when its count is positive, with the singular word for
            // exactly one. For example, 1 and 3 give "1 عميل  •  3 موردين".
            if (cnt[0] > 0) {

                sb.append(cnt[0]);

                sb.append(
                        cnt[0] == 1
                                ? " عميل"
                                : " عملاء"
                );
            }

            // The separator appears only when both parts were added.
            if (cnt[0] > 0 && cnt[1] > 0)
                sb.append("  •  ");

            if (cnt[1] > 0) {

                sb.append(cnt[1]);

                sb.append(
                        cnt[1] == 1
                                ? " مورد"
                                : " موردين"
                );
            }

            // The text is replaced on each call, even for a reused banner, so it always shows the
            // latest counts.
            sb.append("   ‹ عرض");

            banner.setText(sb.toString());

            // 9) الضغط
            banner.setOnClickListener(
                    new MultiActionClickListener2
                            (
                                    cnt,
                                    activity,
                                    6
                            )
            );

        } catch (Exception e) {

        }
    }

    /** يعدّ الجهات التي ما زال عليها رصيد مستحق من بين المعرّفات المعطاة. */
    public static int countDebtors(Context c, ArrayList<String> ids, boolean suppliers) {

        // The IN list is built only from ids that parse as longs, so the SQL below holds numeric
        // literals only.
        StringBuilder in = new StringBuilder();

        // =========================
        // 1) تنظيف IDs
        // =========================
        for (String id : ids) {
            try {
                // Ids are trimmed before parsing. A non-numeric id throws, is skipped, and is not
                // counted.
                long n = Long.parseLong(id.trim());

                if (in.length() > 0)
                    in.append(',');

                in.append(n);

            } catch (Exception ignored) {
            }
        }

        // With no usable ids, 0 is returned without running a query, which also avoids an empty IN
        // list.
        if (in.length() == 0)
            return 0;

        // =========================
        // 2) SQL
        // =========================
        String sql;

        // The supplier balance adds invoices and credits and subtracts debts. The customer formula
        // further down swaps the roles of debt and credit.
        if (suppliers) {

            // ===== موردين =====
            sql =
                    "SELECT COUNT(*) FROM tbl_supplier_mst s " +
                            "LEFT JOIN (SELECT supplierid, SUM(invoice_amount) AS ti FROM tbl_supplier_debit_mst GROUP BY supplierid) d ON s.supplierid = d.supplierid " +
                            "LEFT JOIN (SELECT supplierid, SUM(debt_amount) AS td, SUM(credit_amount) AS tc FROM tbl_supplier_Balance_mst GROUP BY supplierid) b ON s.supplierid = b.supplierid " +
                            "WHERE s.supplierid IN (" + in + ") AND (COALESCE(d.ti,0) + COALESCE(b.tc,0) - COALESCE(b.td,0)) > 0.001";

        } else {

            // ===== عملاء =====
            sql =
                    "SELECT COUNT(*) FROM tbl_customers_mst c " +
                            "LEFT JOIN (SELECT customerid, SUM(invoice_amount) AS ti FROM tbl_customers_debit_mst GROUP BY customerid) d ON c.customerid = d.customerid " +
                            "LEFT JOIN (SELECT customerid, SUM(debt_amount) AS td, SUM(credit_amount) AS tc FROM tbl_customers_Balance_mst GROUP BY customerid) b ON c.customerid = b.customerid " +
                            "WHERE c.customerid IN (" + in + ") AND (COALESCE(d.ti,0) + COALESCE(b.td,0) - COALESCE(b.tc,0)) > 0.001";
        }

        // =========================
        // 3) تنفيذ
        // =========================
        int n = 0;

        try {

            // returnnumber returns a Double, which is truncated to int here. A null result counts
            // as 0.
            Double v =
                    new mpostools().returnnumber(c, sql);

            n = (v != null) ? v.intValue() : 0;

        } catch (Exception ignored) {
        }

        // Any query failure is swallowed, so the count is 0 in that case.
        return n;
    }

    /** يفتح قائمة المستحقين المناسبة (عملاء / موردين). */
    public static void openDebtList(final Activity activity, boolean supplier) {

        try {

            // =====================================
            // التحقق من الصلاحيات
            // =====================================
            if (MPOSStatic.isuser) {

                String lt;

                // The rights string is read by position: index 6 for suppliers and index 3 for
                // customers.
                if (supplier)
                    lt = MPOSStatic.userrightsx.substring(6, 7);
                else
                    lt = MPOSStatic.userrightsx.substring(3, 4);

                // A "0" at that position blocks navigation with a toast. Rights are checked only
                // when MPOSStatic.isuser is set.
                if (lt.equals("0")) {

                    Toast.makeText(
                            activity,
                            activity.getString(R.string.txt23),
                            Toast.LENGTH_SHORT
                    ).show();

                    return;
                }
            }

        } catch (Exception ignore) {
        }

        Intent intent;

        // =====================================
        // موردين
        // =====================================
        if (supplier) {

            intent =
                    new Intent(
                            activity,
                            supplier_list.class
                    );

            // The extra "xcustype" = "1" is passed to supplier_list and CusList. showDue appends
            // the same extra to the screen name in its dedupe key.
            intent.putExtra(
                    "xcustype",
                    "1"
            );

        }

        // =====================================
        // عملاء (POS)
        // =====================================
        else if (
                MPOSStatic.issynctopc &&
                        MPOSStatic.ispos
        ) {

            // In sync-to-PC POS mode, customers open CustomerBalances with no extra. This matches
            // dueCounts, which skips the balance query in that mode.
            intent =
                    new Intent(
                            activity,
                            CustomerBalances.class
                    );

        }

        // =====================================
        // عملاء عام
        // =====================================
        else {

            intent =
                    new Intent(
                            activity,
                            CusList.class
                    );

            intent.putExtra(
                    "xcustype",
                    "1"
            );
        }

        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task and closes
        // the activities above it, so the list does not pile up.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );

        // =====================================
        // الفتح
        // =====================================
        activity.startActivity(
                intent
        );
    }

    /**
     * edit builds the reminder dialog for one key. Date, amount and note are prefilled from any
     * stored reminder, and saving or deleting is handed to DialogShowHandler together with the refresh
     * callback.
     */
    public static void edit(final Activity c, final String key, final String displayName,
                            final String dueBalanceText, final Runnable refresh) {
        // A finishing activity or a blank key makes the call do nothing, so no dialog is attached
        // to a dead window.
        if (c == null || c.isFinishing() || key == null || key.trim().isEmpty()) return;
        final String cleanKey = key.trim();
        // The trimmed key is used for the lookup because loadAll stores trimmed ids.
        final Rem existing = loadAll(c).get(cleanKey);   // جلب الموعد الحالي لعرضه عند التعديل
        // The one-element array gives the chips, the date button and DialogShowHandler a shared value
        // they can change. Its initial value is the stored date if it is not yet past, and
        // otherwise seven days from today.
        final String[] dueHolder = new String[]{
                existing != null && daysLeft(existing) >= 0 ? existing.due : dateAfterDays(7)
        };

        final LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        root.setPadding(dp(c, 20), dp(c, 8), dp(c, 20), dp(c, 4));

        // الرصيد المتبقي فوق عبارة "موعد السداد" — يوضّح للمستخدم كم مطلوب قبل تحديد الموعد
        TextView balanceLabel = makeLabel(c, (isSup(key)
                ? "المتبقي للمورد: " : "المتبقي على العميل: ") + (dueBalanceText == null ? "" : dueBalanceText), 14, true);
        balanceLabel.setTextColor(colorRed);
        root.addView(balanceLabel);

        root.addView(sectionHeader(c, "موعد السداد"));

        final Button pickDate = new Button(c);
        pickDate.setAllCaps(false);
        pickDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        pickDate.setText(displayWithWeekday(dueHolder[0]));
        root.addView(pickDate, matchWidthParams());
        // days and dayLabels are parallel arrays, so the chip at index i sets a date days[i]
        // ahead.
        final int[] days = {7, 14, 30};
        final String[] dayLabels = {"بعد أسبوع", "بعد أسبوعين", "بعد شهر"};
        LinearLayout lp = new LinearLayout(c);
        lp.setOrientation(LinearLayout.HORIZONTAL);
        lp.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        for (int i = 0; i < days.length; i++) {
            TextView chip = makeChip(c, dayLabels[i], colorBlue);
            final int dayCount = days[i];
            // PayReminderClickListener gets the holder, the day count and the date button, so that
            // the chip's choice and the button text come from one place.
            chip.setOnClickListener(new PayReminderClickListener(dueHolder, dayCount, pickDate));
            // The zero width with weight 1 splits the row evenly between the three chips.
            LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            lpp.setMargins(dp(c, 3), dp(c, 4), dp(c, 3), dp(c, 4));
            lp.addView(chip, lpp);
        }
        root.addView(lp, matchWidthParams());

        // MultiActionClickListener is given the same holder and button as the chips, so any date
        // chosen from the button also ends up in dueHolder.
        pickDate.setOnClickListener(new MultiActionClickListener(dueHolder, c, pickDate, 2));

        root.addView(sectionHeader(c, "المبلغ المطلوب (اتركه فارغاً = كامل المتبقي)"));
        final EditText te = new EditText(c);
        // The field accepts digits with a decimal point and no sign. An empty field means the full
        // remaining balance, as its header says.
        te.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        te.setSingleLine(true);
        te.setTextColor(safeColor(c, R.color.app_text_primary));
        te.setGravity(Gravity.CENTER);
        // نعرض المبلغ المحفوظ كاملاً بدون أصفار زائدة
        if (existing != null && existing.amount > 0) {
            // stripTrailingZeros can make the scale negative. For example, 100.0 becomes 1E+2 with
            // scale -2.
            BigDecimal bd = BigDecimal.valueOf(existing.amount).stripTrailingZeros();
            // setScale(0) turns a negative scale back into a plain integer. For example, 1E+2
            // becomes 100, so toPlainString shows "100" and 12.50 shows "12.5".
            if (bd.scale() < 0) bd = bd.setScale(0, BigDecimal.ROUND_UNNECESSARY);
            te.setText(bd.toPlainString());
        }
        root.addView(te, matchWidthParams());

        root.addView(sectionHeader(c, "ملاحظة"));
        final EditText note = new EditText(c);
        note.setSingleLine(false);
        note.setMaxLines(3);
        note.setTextColor(safeColor(c, R.color.app_text_primary));
        note.setHint("مثال: وعد بالسداد بعد استلام الراتب");
        note.setHintTextColor(safeColor(c, R.color.app_text_secondary));
        // The note is prefilled only when a reminder exists. A new reminder shows the hint
        // instead.
        if (existing != null) note.setText(existing.note);
        root.addView(note, matchWidthParams());

        ScrollView scroll = new ScrollView(c);
        scroll.addView(root);
        // Save and cancel are created with null listeners. All button handling is left to the
        // DialogShowHandler set below.
        AlertDialog.Builder ad = new AlertDialog.Builder(c)
                .setTitle("🔔 تذكير بالسداد - " + (displayName == null ? "" : displayName))
                .setView(scroll)
                .setPositiveButton("حفظ", null)
                .setNegativeButton("إلغاء", null);
        // The delete button is added only when a stored reminder exists to delete.
        if (existing != null)
            ad.setNeutralButton("حذف التذكير", null);
        final AlertDialog dlg = ad.create();
        // The show listener receives every input and the existing reminder, because AlertDialog
        // buttons can be fetched only once the dialog is shown.
        dlg.setOnShowListener(new DialogShowHandler(dlg, te, key, displayName, dueHolder, note, c, refresh, existing));

        dlg.show();
    }

    /** نافذة المواعيد المستحقة اليوم أو المتأخرة مع أزرار سداد/تأجيل/رسالة/حذف لكل جهة. */
    public static void showDue(final Activity activity, final Map<String, Party> parties, boolean forceShow,
                               final Actions actions, final Runnable refreshAfterChange) {
        // showDue lists due parties as cards with pay, postpone, message and delete chips.
        // Suppression comes from the mute_day preference and the shownKeys set, both skipped when
        // forceShow is true.
        if (activity == null || activity.isFinishing()) return;
        final String day = today();
        final SharedPreferences prefs = activity.getSharedPreferences("pay_reminder", Context.MODE_PRIVATE);
        // A day saved as mute_day suppresses automatic popups until the date changes. forceShow
        // ignores it.
        if (!forceShow && day.equals(prefs.getString("mute_day", ""))) return;
        ArrayList<Rem> due = dueReminders(loadAll(activity), parties);
        // Only a forced call tells the user that nothing is due. An automatic call stays silent.
        if (due.isEmpty()) {
            if (forceShow) {
                Toast.makeText(activity, "لا توجد مواعيد سداد مستحقة اليوم", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!forceShow) {
            // مفتاح الشاشة + اليوم + المواعيد لمنع التكرار
            String screen = activity.getClass().getSimpleName();
            try {
                String type = activity.getIntent().getStringExtra("xcustype");
                // The xcustype extra tells apart two uses of the same activity class, so each has
                // its own dedupe key.
                if (type != null) screen = screen.concat(type);
            } catch (Exception ignore) {
            }
            // The key is the screen, the day and every due id, such as "Name1|<day>|7|12". The
            // popup reappears on the same screen only if the set of due reminders changes.
            StringBuilder shownKey = new StringBuilder(screen);
            shownKey.append('|');
            shownKey.append(day);
            for (Rem r : due) {
                shownKey.append('|');
                shownKey.append(r.id);
            }
            // HashSet.add returns false for a key already present. shownKeys is static, so the
            // guard lasts for the life of the process.
            if (!shownKeys.add(shownKey.toString())) return;
        }

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        root.setPadding(dp(activity, 12), dp(activity, 4), dp(activity, 12), dp(activity, 4));
        // The kind word in the header comes from the first reminder only, so the wording assumes
        // the list holds one kind.
        boolean suppliers = isSup(due.get(0).id);
        TextView header = makeLabel(activity, "حان موعد السداد لـ " + due.size()
                + (suppliers
                ? (due.size() == 1 ? " مورد" : " موردين")
                : (due.size() == 1 ? " عميل" : " عملاء")), 14, true);
        header.setTextColor(safeColor(activity, R.color.app_text_secondary));
        header.setPadding(dp(activity, 4), 0, dp(activity, 4), dp(activity, 6));
        root.addView(header);

        // dialogHolder is filled only after the builder runs below. The row actions receive the
        // array now and read the dialog when clicked.
        final AlertDialog[] dialogHolder = new AlertDialog[1];
        // All rows share this counter through rowAction.
        final int[] remainingCount = {due.size()};
        for (Rem r : due) {
            Party p = parties.get(r.id);
            LinearLayout card = new LinearLayout(activity);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            card.setPadding(dp(activity, 12), dp(activity, 10), dp(activity, 12), dp(activity, 8));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(activity, 10));
            bg.setColor(safeColor(activity, R.color.app_surface));
            bg.setStroke(dp(activity, 1), safeColor(activity, R.color.app_divider));
            card.setBackground(bg);
            card.addView(makeLabel(activity,
                    (p != null && !p.name.isEmpty() ? p.name : r.name) + "  (" + plainId(r.id) + ")", 15, true));

            int days = daysLeft(r);
            TextView when = makeLabel(activity, dueLabel(days) + "  •  الموعد " + display(r.due), 13, true);
            when.setTextColor(colorForDays(days));
            card.addView(when);

            // المبلغ المطلوب: مبلغ الموعد إن كان أقل من المتبقي، وإلا كامل المتبقي
            String amountText;
            // A partial amount is shown only when it is positive and below the remaining balance.
            // For example, a reminder for 50 against 120 owed shows "50" followed by the remaining
            // 120.
            if (r.amount > 0 && p != null && r.amount < p.remaining) {
                amountText = fmt(r.amount);
            } else {
                // Otherwise the remaining balance text is shown. If the party is unknown, the
                // stored amount is formatted instead.
                amountText = p != null ? p.amountText : fmt(r.amount);
            }
            String remainingText;
            if (p != null && r.amount > 0 && r.amount < p.remaining) {
                remainingText = "   (المتبقي " + p.amountText + ")";
            } else {
                remainingText = "";
            }
            card.addView(makeLabel(activity, "المطلوب: " + amountText + remainingText, 13, false));
            if (!r.note.isEmpty()) {
                TextView noteView = makeLabel(activity, r.note, 12, false);
                noteView.setTextColor(safeColor(activity, R.color.app_text_secondary));
                card.addView(noteView);
            }

            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            buttons.setPadding(0, dp(activity, 6), 0, 0);
            // A single rowAction per card is shared by the postpone and delete chips, with the
            // card, counter, refresh callback and dialog holder.
            RemindersRefreshTask rowAction = new RemindersRefreshTask(card, remainingCount, refreshAfterChange, dialogHolder, 2);
            TextView pay = makeChip(activity, "سداد", colorGreen);
            // The pay chip gets the dialog holder, the callbacks and this reminder, so onPay can
            // receive its key.
            pay.setOnClickListener(new MultiActionClickListener(dialogHolder, actions, r, 3));
            TextView postpone = makeChip(activity, "تأجيل", colorOrange);
            postpone.setOnClickListener(new ReminderClickListener(activity, r, rowAction, 0));
            TextView message = makeChip(activity, "رسالة", colorBlue);
            message.setOnClickListener(new MultiActionClickListener2(actions, r, 7));
            TextView remove = makeChip(activity, "حذف", colorRed);
            remove.setOnClickListener(new ReminderClickListener(activity, r, rowAction, 1));
            // The array order sets the chip order. Under RTL layout direction the pay chip is
            // placed at the right.
            TextView[] chips = {pay, postpone, message, remove};
            // The message chip is left out only when callbacks exist and refuse messaging. A null
            // actions keeps all four chips.
            if (actions != null && !actions.canMessage()) {
                chips = new TextView[]{pay, postpone, remove};
            }
            for (TextView chip : chips) {
                LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                chipParams.setMargins(dp(activity, 2), 0, dp(activity, 2), 0);
                buttons.addView(chip, chipParams);
            }
            card.addView(buttons, matchWidthParams());
            LinearLayout.LayoutParams cardParams = matchWidthParams();
            cardParams.setMargins(0, dp(activity, 4), 0, dp(activity, 6));
            root.addView(card, cardParams);
        }

        CheckBox mute = new CheckBox(activity);
        mute.setText("عدم التنبيه مرة أخرى اليوم");
        mute.setTextColor(safeColor(activity, R.color.app_text_primary));
        root.addView(mute, matchWidthParams());

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(root);
        // The dialog is stored in the holder before show, so the row listeners can reach it when
        // first clicked.
        dialogHolder[0] = new AlertDialog.Builder(activity)
                .setTitle("🔔 تنبيه مواعيد السداد")
                .setView(scroll)
                .setPositiveButton("إغلاق", null)
                .create();
        // The dismiss listener receives the checkbox, the preferences and today's date, so a
        // checked box can be saved as mute_day when the dialog closes.
        dialogHolder[0].setOnDismissListener(new MuteDayDismissListener(mute, prefs, day));
        dialogHolder[0].show();
    }


}
