/*
 * Turns a spoken Arabic purchase phrase into a product name, a quantity and a unit cost price.
 * parse first rewrites digits and separators, then splits the text on spaces into a list of typed
 * ItemRecord tokens: merged number values, price or quantity markers, piece, riyal and halala
 * markers, and name fragments. It then makes fixed passes over those tokens in order: unit
 * merging, the price after a price marker, the quantity after a quantity marker, a number before a
 * piece word, a number before a currency word, and finally positional leftovers. The selected flag
 * is shared state between passes, so each number token is used by at most one of them.
 */
package melveno.mis.melveno.voicepurchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import app.voice.purchase.QuantityEntry;
import app.voice.purchase.ItemRecord;

/**
 * Arabic rule-based parser for voice purchase commands.
 *
 * Handles: product name, quantity (unit count), cost price per unit.
 * Also: fractional quantities ("نص" = 0.5, "ربع" = 0.25), a "ب"
 * prefix marking a price ("بستين"), and "X وX" conjunctions
 * ("خمسه وتسعين" = 95).
 */
public final class VoiceItemParser {

    /** Result of parsing a voice purchase phrase. */
    public static class Result {
        /**
         * Defaults stand when nothing is found: an empty name, quantity 1 and price 0, with
         * quantityFound false.
         */
        public String name          = "";
        public double quantity      = 1;
        public double price         = 0;
        public boolean quantityFound = false;
    }

    // ─── Token kinds ─────────────────────────────────────────────────────────
    private static final int NUM_NORMAL   = 1;  // normal number (default)
    /**
     * Number tokens keep their value in ItemRecord.price; WORD_TEXT tokens keep their text in
     * label; the other kinds are markers with value 0.
     */
    private static final int WORD_TEXT    = 2;  // product name fragment
    private static final int NUM_PRICE    = 3;  // price context (سعر/ب+)
    private static final int NUM_QUANTITY = 4;  // quantity (عدد)
    private static final int SEL_PIECES   = 5;  // per حبه/كيس/قطعه/علبه/صندوق
    private static final int SEL_RIYALS   = 6;  // price in ريالات context
    private static final int SEL_HALALAT  = 7;  // per هلله / halalat

    // ─── Static: word → number value or multiplier ───────────────────────────
    public static final HashMap<String, QuantityEntry> numberWords = new HashMap<>();

    static {
        // Each entry's count field is a kind that the number reader switches on: 1 is a plain
        // value, 2 multiplies by 100, 3 multiplies by 1000 and closes a group, and 4 is a fraction
        // added to the current group.
        registerNumber(0, "صفر");

        // ── Arabic number words ────────────────────────────────────────
        registerNumber(1,  "واحد", "واحده", "وحده", "احد", "احدي");
        registerNumber(2,  "اثنين", "اثنان", "اثنتين", "اثنتان", "ثنتين", "ثنين", "اثنا", "اثني");
        registerNumber(3,  "ثلاث", "ثلاثه", "تلات", "تلاته", "ثلاثة");
        registerNumber(4,  "اربع", "اربعه");
        registerNumber(5,  "خمس", "خمسه");
        registerNumber(6,  "ست", "سته", "سته");
        registerNumber(7,  "سبع", "سبعه");
        registerNumber(8,  "ثمان", "ثماني", "ثمانيه", "ثمنيه", "تمانيه");
        registerNumber(9,  "تسع", "تسعه");
        registerNumber(10, "عشر", "عشره");
        registerNumber(11, "احدعش", "حدعش", "احدعشر");
        registerNumber(12, "اثنعش", "ثنعش", "اطنعش");
        registerNumber(13, "ثلطعش", "ثلاثطعش", "تلطاشر");
        registerNumber(14, "اربعطعش", "اربعتعش");
        registerNumber(15, "خمسطعش", "خمستعش");
        registerNumber(16, "سطعش", "ستطعش");
        registerNumber(17, "سبعطعش", "سبعتعش");
        registerNumber(18, "ثمنطعش", "ثمانطعش");
        registerNumber(19, "تسعطعش", "تسعتعش");
        // Tens
        registerNumber(20,  "عشرين");
        registerNumber(30,  "ثلاثين", "تلاتين");
        registerNumber(40,  "اربعين");
        registerNumber(50,  "خمسين");
        registerNumber(60,  "ستين");
        registerNumber(70,  "سبعين");
        registerNumber(80,  "ثمانين", "ثمنين", "تمانين");
        registerNumber(90,  "تسعين");
        // Hundreds
        registerNumber(200, "ميتين", "مئتين", "مائتين", "ميتان", "مئتان");
        registerNumber(300, "ثلاثميه", "ثلاثمائه", "ثلاثمئه", "تلتميه", "ثلثميه");
        registerNumber(400, "اربعميه", "اربعمائه", "اربعمئه");
        registerNumber(500, "خمسميه", "خمسمائه", "خمسمئه");
        registerNumber(600, "ستميه", "ستمائه", "ستمئه");
        registerNumber(700, "سبعميه", "سبعمائه", "سبعمئه");
        registerNumber(800, "ثمانميه", "ثمنميه", "ثمانمائه", "ثمانمئه");
        registerNumber(900, "تسعميه", "تسعمائه", "تسعمئه");
        // Two thousand
        registerNumber(2000, "الفين", "الفان");

        // ── Multiplier words (hundreds, thousands) ──────────────────────
        for (String w : new String[]{"ميه", "مايه", "مئه", "مائه", "ميت"})
            numberWords.put(w, new QuantityEntry(2, 100));
        // A kind-3 word moves the current group into the running total, so later words start a new
        // group, as in a thousand followed by five hundred.
        for (String w : new String[]{"الف", "الاف", "لاف"})
            numberWords.put(w, new QuantityEntry(3, 1000));
        // ── Fractions ───────────────────────────────────────────────────
        numberWords.put("نص", new QuantityEntry(4, 0.5));
        numberWords.put("نصف", new QuantityEntry(4, 0.5));
        numberWords.put("ربع", new QuantityEntry(4, 0.25));
    }

    // ─── Static: type-specific word sets ─────────────────────────────────────

    /** Pair dual forms: word → count (e.g. "حبتين" → 2, "كيسين" → 2) */
    public static final HashMap<String, Integer> pairWords = new HashMap<>();
    /** Words that introduce a price */
    public static final HashSet<String> priceWords = setOf(
            "سعر", "السعر", "بسعر", "سعره", "سعرها", "بسعره",
            "الحبه ب", "ب");
    /** Words that introduce a quantity */
    public static final HashSet<String> quantityWords = setOf(
            "كميه", "الكميه", "بكميه", "عدد", "العدد", "كمية");
    /** Package/grouping context */
    public static final HashSet<String> packageWords = setOf(
            "حبه", "حبات", "حبايب", "قطعه", "قطع", "كرتون", "كراتين", "كرتونه",
            "علبه", "علب", "كيس", "اكياس", "باكت", "باكيت", "بكت", "درزن",
            "شد", "شدات", "كيلو", "كيلوات", "ربطه", "صندوق");
    /** Measurement/unit words that follow numbers: الحبه 100 ملي → name += "100 ملي" */
    public static final HashSet<String> unitWords = setOf(
            "مل", "ملي", "لتر", "ليتر", "جرام", "غرام", "جم", "غم", "ملم");
    /** Currency words: ريال */
    public static final HashSet<String> currencyWords = setOf("ريال", "ريالات", "رس", "رال");
    /** Subunit words: هلله (1/100 riyal) */
    public static final HashSet<String> subunitWords = setOf("هلله", "هللات", "هلل");
    /** Noise words to skip */
    public static final HashSet<String> fillerWords = setOf(
            "و", "من", "في", "على", "يا", "اضف", "ضيف", "زيد", "الصنف", "صنف");

    static {
        pairWords.put("حبتين", 2);
        pairWords.put("قطعتين", 2);
        pairWords.put("كرتونين", 2);
        pairWords.put("كرتونتين", 2);
        pairWords.put("علبتين", 2);
        pairWords.put("كيسين", 2);
        pairWords.put("باكتين", 2);
        pairWords.put("كيلوين", 2);
        pairWords.put("شدين", 2);
    }

    /** Looks up a digit string or a number word. */
    public static QuantityEntry lookupNumber(String word) {
        // Only plain decimal digit strings match, such as "12" or "12.5"; "12." and ".5" fall
        // through to the word map, which returns null for unknown words.
        if (word.matches("^\\d+(\\.\\d+)?$")) {
            return new QuantityEntry(1, Double.parseDouble(word));
        }
        return numberWords.get(word);
    }

    public static HashSet<String> setOf(String... words) {
        return new HashSet<>(Arrays.asList(words));
    }

    public static void registerNumber(double value, String... words) {
        for (String w : words) numberWords.put(w, new QuantityEntry(1, value));
    }

    // ─── Price starting at a number token (riyals, halalat, "X ريال Y هلله") ──
    public static Double parsePercentAt(int afterIndex, ArrayList<ItemRecord> tokens) {
        // Returns null unless the token at afterIndex is an unused plain number, so a price marker
        // followed by a word yields no price here.
        if (afterIndex >= tokens.size() || tokens.get(afterIndex).id != NUM_NORMAL
            || tokens.get(afterIndex).selected) return null;
        ItemRecord div = tokens.get(afterIndex);
        // The number is claimed before any return, so the later quantity and positional passes
        // skip it.
        div.selected = true;
        int after = afterIndex + 1;
        double result = div.price;
        // A halala marker right after the number makes it a fraction of a riyal: 12 هلله gives
        // 0.12.
        if (after < tokens.size() && tokens.get(after).id == SEL_HALALAT) return div.price / 100.0;
        if (after < tokens.size() && tokens.get(after).id == SEL_RIYALS) {
            int afterRial = afterIndex + 2;
            if (afterRial < tokens.size() && tokens.get(afterRial).id == NUM_NORMAL && !tokens.get(afterRial).selected) {
                ItemRecord decimal = tokens.get(afterRial);
                boolean halalatPresent = afterIndex + 3 < tokens.size() && tokens.get(afterIndex + 3).id == SEL_HALALAT;
                // The second number is added only when halalat follow it or it is already below 1.
                // So "5 ريال 50 هلله" gives 5.5, while "5 ريال 50" stops at 5 and leaves 50
                // unclaimed.
                if (halalatPresent || decimal.price < 1) {
                    decimal.selected = true;
                    result += halalatPresent ? decimal.price / 100.0 : decimal.price;
                }
            }
        }
        return result;
    }

    // ─── Main parse ──────────────────────────────────────────────────────────
    public static Result parse(String voiceText) {

        // Step 1: Convert Arabic-Indic digits to Latin and strip thousands separators
        String txt = voiceText == null ? "" : voiceText;
        StringBuilder ns = new StringBuilder(txt.length());
        for (char c : txt.toCharArray()) {
            if      (c >= '\u0660' && c <= '\u0669') ns.append((char) ('0' + (c - '\u0660')));
            else if (c >= '\u06F0' && c <= '\u06F9') ns.append((char) ('0' + (c - '\u06F0')));
            else if (c == '\u066B') ns.append('.');          // Arabic decimal .
            else if (c == ',' || c == '\u066C') ns.append("");  // , and Arabic ,
            else ns.append(c);
        }
        // A dot after a digit that is not followed by another digit becomes a space, so "5." ends
        // a number instead of failing the digit pattern. Only the normalized result is split into
        // words.
        txt = ProductMatcher.normalize(ns.toString().replaceAll("(\\d)\\.(?!\\d)", "$1 "));

        // ── Build token sequence ──────────────────────────────────────────
        String[] words = txt.isEmpty() ? new String[0] : txt.split(" ");
        // Empty words from repeated spaces are skipped in the loop below. The token order here is
        // what every later pass relies on.
        ArrayList<ItemRecord> tokens = new ArrayList<>();

        for (int i = 0; i < words.length; i++) {
            String tok = words[i];
            if (tok.isEmpty()) continue;

            // Holds the index just past the last word consumed by the number reader.
            int[] end = new int[1];
            Double num = 0.0;
            boolean numDone = false;

            // ── Try to read a number (digits or Arabic number words) starting here
            {
                int j = i;
                // total holds finished thousand groups, and cur holds the group still being built.
                double total = 0, cur = 0;
                boolean started = false;
                boolean prevDigits = false;

                while (j < words.length) {
                    String w = words[j];
                    // When a number is already under way, a standalone "و" or a "و" prefix joins
                    // the next word only if that word is itself a number. So "خمسه وتسعين" reads
                    // as 5 + 90 = 95, while "و" before a non-number ends the run.
                    boolean wasConjunction = false;
                    // Check standalone "و" conjunction
                    if (started && w.equals("و") && j + 1 < words.length) {
                        String next = words[j + 1];
                        if (lookupNumber(next) != null) { j++; w = next; wasConjunction = true; }
                        else break;
                    } else if (started && w.length() > 1 && w.startsWith("و")) {
                        String withoutPrefix = w.substring(1);
                        if (lookupNumber(withoutPrefix) != null) { w = withoutPrefix; wasConjunction = true; }
                    }
                    QuantityEntry qe = lookupNumber(w);
                    if (qe == null) break;

                    int id = qe.count;
                    double mi = qe.weight;

                    if (id == 2) {
                        // A bare hundred word counts as one hundred, so cur goes from 0 to 100,
                        // while "ثلاث ميه" turns 3 into 300.
                        if (cur == 0) cur = 1;
                        cur *= 100;
                    } else if (id == 3) {
                        // The same rule applies to thousands: 2 then الف gives total 2000, and cur
                        // restarts at 0.
                        if (cur == 0) cur = 1;
                        cur *= 1000;
                        total += cur;
                        cur = 0;
                    } else if (id == 4) {
                        // A fraction extends a number only through a conjunction: "ثلاث ونص" gives
                        // 3.5, but "ثلاث نص" gives two tokens, 3 and 0.5.
                        if (started && !wasConjunction) break;
                        cur += mi;
                    } else {
                        // Without a conjunction, adjacent values merge only in three cases, and
                        // never when both are digit strings: a unit value before ten (ثلاث then
                        // عشر gives 13), any value after a closed thousand (الف then 500 gives
                        // 1500), or a smaller value after whole hundreds (ميتين then 50 gives 250).
                        // Anything else, such as "2 50", ends the run and leaves two separate
                        // numbers.
                        if (started && !wasConjunction) {
                            boolean cA = (cur > 0 && cur < 10 && mi == 10);
                            boolean cB = (cur == 0 && total > 0);
                            boolean cC = (cur >= 100 && cur % 100 == 0 && mi < 100);
                            boolean bothDigits = prevDigits && w.matches("^\\d+(\\.\\d+)?$");
                            if (bothDigits || (!cA && !cB && !cC)) break;
                        }
                        cur += mi;
                    }

                    prevDigits = w.matches("^\\d+(\\.\\d+)?$");
                    j++;
                    started = true;
                }

                // Hundreds and thousand words are not checked for adjacency, so "خمسه ميه" still
                // yields 500.
                if (started) { num = total + cur; end[0] = j; numDone = true; }
            }

            if (numDone) {
                tokens.add(new ItemRecord(num, NUM_NORMAL, null));
                // The outer loop increments i, so subtracting one resumes at the first word the
                // number reader did not use.
                i = end[0] - 1;
                continue;
            }

            // ── Bare ب prefix within word: بستين → price context ─────────
            if (tok.length() > 1 && tok.startsWith("ب")) {
                // For "بستين", a price marker is emitted and the word is rewritten to "ستين" and
                // read again, so it becomes the number that follows the marker.
                String after = tok.substring(1);
                if (after.equals("ريالين") || lookupNumber(after) != null) {
                    tokens.add(new ItemRecord(0, NUM_PRICE, null));
                    // Each reread shortens the word by one letter, so repeated prefixes always
                    // end.
                    words[i] = tok.substring(1);
                    // Re-read the same position without the prefix
                    i--;
                    continue;
                }
            }

            // ── وX: strip a leading conjunction from price/quantity/number words
            if (tok.length() > 1 && tok.startsWith("و")) {
                // At the start of a token the number reader does not strip "و", so "وخمسه" is
                // handled here by rewriting and rereading it.
                String rest = tok.substring(1);
                if (priceWords.contains(rest) || quantityWords.contains(rest)
                    || rest.equals("ريالين") || lookupNumber(rest) != null) {
                    words[i] = rest;
                    // Re-read the same position without the prefix
                    i--;
                    continue;
                }
            }

            // ── Type-specific word recognition ────────────────────
            if (priceWords.contains(tok)) {
                tokens.add(new ItemRecord(0, NUM_PRICE, null));
                continue;
            }
            if (quantityWords.contains(tok)) {
                tokens.add(new ItemRecord(0, NUM_QUANTITY, null));
                continue;
            }
            // A dual form carries its own count, so "حبتين" produces the number 2 followed by a
            // piece marker. The piece pass can then take 2 as the quantity.
            if (pairWords.containsKey(tok)) {
                tokens.add(new ItemRecord(pairWords.get(tok), NUM_NORMAL, null));
                tokens.add(new ItemRecord(0, SEL_PIECES, null));
                continue;
            }
            // This word is emitted as the number 2 followed by a riyal marker, so the currency
            // passes read it as a price of 2.
            if (tok.equals("ريالين")) {
                tokens.add(new ItemRecord(2, NUM_NORMAL, null));
                tokens.add(new ItemRecord(0, SEL_RIYALS, null));
                continue;
            }
            if (packageWords.contains(tok)) {
                tokens.add(new ItemRecord(0, SEL_PIECES, null));
                continue;
            }
            if (currencyWords.contains(tok)) {
                tokens.add(new ItemRecord(0, SEL_RIYALS, null));
                continue;
            }
            if (subunitWords.contains(tok)) {
                tokens.add(new ItemRecord(0, SEL_HALALAT, null));
                continue;
            }
            // Filler words leave no token at all, so the words on either side become adjacent for
            // the pair-based passes below.
            if (fillerWords.contains(tok)) continue;

            // ── Default: part of the product name ───────────────────────
            tokens.add(new ItemRecord(0, WORD_TEXT, tok));
        }

        // ── Extract results ──────────────────────────────────────────────
        Result result = new Result();

        // Merge a number followed by a unit word into the name (e.g. الحبه 100 ملي → name += "100 ملي")
        ArrayList<ItemRecord> processed = new ArrayList<>();
        for (int i = 0; i < tokens.size(); i++) {
            ItemRecord t = tokens.get(i);
            // A number followed by a unit word becomes part of the name and is never read as a
            // quantity or a price.
            if (t.id == NUM_NORMAL && i + 1 < tokens.size()
                && tokens.get(i + 1).id == WORD_TEXT
                && unitWords.contains(tokens.get(i + 1).label)) {
                StringBuilder nameBuilder = new StringBuilder();
                // Whole values print without a decimal part, so 100.0 becomes "100", while 1.5
                // stays "1.5".
                nameBuilder.append(t.price == Math.floor(t.price) ? String.valueOf((long) t.price) : String.valueOf(t.price));
                nameBuilder.append(' ');
                nameBuilder.append(tokens.get(i + 1).label);
                processed.add(new ItemRecord(0, WORD_TEXT, nameBuilder.toString()));
                i++;
            } else {
                processed.add(t);
            }
        }

        // Price after a price-context word
        Double price = null;
        // Only the first price marker followed by an unused number counts, and the loop stops once
        // a price is set.
        for (int i = 0; i < processed.size() && price == null; i++) {
            if (processed.get(i).id == NUM_PRICE) {
                Double base = parsePercentAt(i + 1, processed);
                if (base != null) price = base;
            }
        }

        // Quantity from NUM_QUANTITY context
        Double qty = null;
        // The number must come directly after the quantity marker; "عدد 5" gives 5.
        for (int i = 0; i + 1 < processed.size() && qty == null; i++) {
            if (processed.get(i).id == NUM_QUANTITY && processed.get(i + 1).id == NUM_NORMAL
                && !processed.get(i + 1).selected) {
                qty = processed.get(i + 1).price;
                processed.get(i + 1).selected = true;
            }
        }

        // Number + pieces (e.g. 50 حبه → qty=50)
        for (int i = 0; i + 1 < processed.size() && qty == null; i++) {
            // Runs only if no quantity marker supplied a quantity; "50 حبه" gives 50.
            if (processed.get(i).id == NUM_NORMAL && !processed.get(i).selected
                && processed.get(i + 1).id == SEL_PIECES) {
                qty = processed.get(i).price;
                processed.get(i).selected = true;
            }
        }

        // Number followed by riyals/halalat as price fallback
        for (int i = 0; i + 1 < processed.size() && price == null; i++) {
            // Runs only while price is still unset, and reuses the riyal and halala combining rule
            // of parsePercentAt.
            if (processed.get(i).id == NUM_NORMAL && !processed.get(i).selected
                && (processed.get(i + 1).id == SEL_RIYALS || processed.get(i + 1).id == SEL_HALALAT)) {
                price = parsePercentAt(i, processed);
            }
        }

        // Fallback: positional numbers
        ArrayList<Double> nums = new ArrayList<>();
        // Only numbers that no earlier pass has claimed are left for positional use.
        for (ItemRecord t : processed) if (t.id == NUM_NORMAL && !t.selected) nums.add(t.price);

        int idx = 0;
        // If the quantity is still unknown, the first leftover number takes it and the second
        // becomes the price. For "رز 3 25" that gives quantity 3 and price 25.
        if (qty == null && nums.size() > 0) { qty = nums.get(0); idx = 1; }
        // When a quantity was already found, idx stays 0, so the first leftover number becomes the
        // price.
        if (price == null && idx < nums.size()) price = nums.get(idx);

        // Build name
        StringBuilder nm = new StringBuilder();
        // Name fragments are joined in their spoken order, skipping every marker and number
        // between them.
        for (ItemRecord t : processed) {
            if (t.id != WORD_TEXT) continue;
            if (nm.length() > 0) nm.append(' ');
            nm.append(t.label);
        }
        result.name     = nm.toString().trim();
        // A missing, zero or negative quantity reports quantityFound false, and the quantity falls
        // back to 1.
        result.quantityFound = qty != null && qty > 0;
        result.quantity = result.quantityFound ? qty : 1;
        // The price is rounded half up to two decimals, so 0.125 becomes 0.13, and a missing price
        // becomes 0.
        result.price    = price != null
                ? Math.round(price * 100.0) / 100.0
                : 0;
        return result;
    }
}
