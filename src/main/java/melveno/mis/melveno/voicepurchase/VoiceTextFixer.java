/*
 * Corrects recognized speech against words taken from stored product names. load reads every
 * product_name and counts how often each spelling appears per normalized form, per phonetic key of
 * an English token and per key of an adjacent English pair, keeps the most frequent spelling of
 * each, and then swaps in all four maps together under the object lock. fix, also synchronized,
 * replaces each word of a transcript through a cascade: exact normalized match, match without a
 * leading ال, an Arabic pair that sounds like an English pair, an Arabic word that sounds like an
 * English word, and finally edit distance of at most 1. Until load has finished, fix returns its
 * input unchanged.
 */
package melveno.mis.melveno.voicepurchase;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * تصحيح إملائي صوتي مرجعه أسماء المنتجات من tbl_products_trn.
 *
 * لا يصحح إلا إذا كانت الكلمة (أو جزعها) موجودة في مراجعه — فلا تُشوَّه الكلمات الصحيحة.
 * كل تصحيح يُسجَّل في السجل.
 */
public class VoiceTextFixer {

    /**
     * Maps a normalized form to the most frequent original spelling of that token.
     */
    public HashMap<String, String> wordMap = new HashMap<>();
    /**
     * Same as wordMap, but keys longer than 3 characters have a leading ال removed; when two keys
     * collide, the first one in HashMap order wins.
     */
    public HashMap<String, String> articlelessMap = new HashMap<>();
    /**
     * Maps the phonetic key of an English token to its most frequent spelling.
     */
    public HashMap<String, String> englishPhoneticMap = new HashMap<>();
    /**
     * Maps the phonetic key of two concatenated English tokens to the spelling "first second".
     */
    public HashMap<String, String> pairMap = new HashMap<>();

    public VoiceTextFixer() {
    }

    /** يُرجع النص المصحّح؛ null إن كان المدخل null. */
    public synchronized String fix(String text) {
        if (text == null) return null;
        // An empty wordMap counts as not loaded, so a table with no usable names also leaves every
        // text unchanged.
        if (wordMap.isEmpty()) {
            Log.w("VoiceFix", "not loaded yet, text unchanged: " + text);
            return text;
        }

        String[] words = text.trim().split("\\s+");
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        for (int w = 0; w < words.length; w++) {
            String word = words[w];
            String n = ProductMatcher.normalize(word);
            // Empty forms and numbers such as 3 or 1.5 pass through untouched, so quantities are
            // never turned into product names.
            if (n.isEmpty() || n.matches("[\\d.]+")) { out.add(word); continue; }
            String fixed = wordMap.get(n);

            // If the exact form is unknown, the lookup retries without a leading ال, which matches
            // the index built the same way in load; the stored spelling is returned as it was
            // indexed.
            if (fixed == null) fixed = articlelessMap.get(n.length() > 3 && n.startsWith("ال") ? n.substring(2) : n);
            if (fixed != null) {
                out.add(fixed);
                continue;
            }
            if (w + 1 < words.length && TextLang.isArabic(word)
                && TextLang.isArabic(words[w + 1])) {
                // كلمتان عربيتان قد تكونان نطقاً لاسم إنجليزي من كلمتين
                String phrase = word + words[w + 1];
                String pk = TextLang.phoneticKey(phrase);
                // Needs a key of at least 2 characters and a joined phrase of at least 5; on a hit
                // both words are replaced by one pair and w++ skips the second word.
                String fixPhrase = pk.length() >= 2 && phrase.length() >= 5
                        ? pairMap.get(pk) : null;
                if (fixPhrase != null) {
                    out.add(fixPhrase);
                    w++;
                    continue;
                }
            }
            // صوت عربي لكلمة إنجليزية
            if (TextLang.isArabic(word) && n.length() >= 3) {
                String ak = TextLang.phoneticKey(word);
                fixed = ak.length() >= 2 ? englishPhoneticMap.get(ak) : null;
                // Exact phonetic keys are tried first; fuzzy matching is allowed only for keys of
                // 4 or more characters.
                if (fixed == null && ak.length() >= 4) fixed = fuzzyLookup(ak, englishPhoneticMap);
                if (fixed != null) { out.add(fixed); continue; }
            }
            // Last resort: a near spelling of a word of 4 or more characters; otherwise the
            // original word is kept.
            if (n.length() >= 4 && (fixed = fuzzyLookup(n, wordMap)) != null) { out.add(fixed); continue; }
            out.add(word);
        }
        StringBuilder r = new StringBuilder();
        // Rejoins with single spaces, so the spacing of the input is not preserved.
        for (String c : out) { if (r.length() > 0) r.append(' '); r.append(c); }
        String result = r.toString();
        Log.d("VoiceFix", "'" + text + "' -> '" + result + "'");
        return result;
    }

    /** يبني الفهرس من المنتجات مرة واحدة — استدعِه في خلفية التطبيق. */
    public void load(SQLiteDatabase db) {
        // Each table maps a key to spelling-to-count, for example "x" to {X: 3, x: 1}.
        HashMap<String, HashMap<String, Integer>> counts = new HashMap<>();
        HashMap<String, HashMap<String, Integer>> enPhonetics = new HashMap<>();
        HashMap<String, HashMap<String, Integer>> pairs = new HashMap<>();

        try (android.database.Cursor c = db.rawQuery(
                "SELECT product_name FROM tbl_products_trn",
                null)) {
            while (c.moveToNext()) {
                if (c.isNull(0)) continue;
                java.util.ArrayList<String> toks = new java.util.ArrayList<>();
                for (String tk : c.getString(0).trim().split("\\s+")) {
                    // Strips leading and trailing characters that are not letters or digits, so
                    // "(abc)," becomes "abc"; tokens that end up empty are dropped.
                    String clean = tk.replaceAll("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$", "");
                    if (!clean.isEmpty()) toks.add(clean);
                }
                for (int i = 0; i < toks.size(); i++) {
                    String tk = toks.get(i);
                    // Only tokens detected as English feed the phonetic tables; a pair also needs
                    // the next token to pass isEnglish.
                    if (TextLang.detect(tk) == TextLang.Script.ENGLISH) {
                        String pk = TextLang.phoneticKey(tk);
                        if (pk.length() >= 2)
                            incrementCount(enPhonetics, pk, tk);
                        if (i + 1 < toks.size() && TextLang.isEnglish(toks.get(i + 1))) {
                            String pairKey = TextLang.phoneticKey(tk + toks.get(i + 1));
                            if (pairKey.length() >= 2)
                                incrementCount(pairs,
                                        pairKey,
                                        tk + " " + toks.get(i + 1));
                        }
                    }

                    String n = ProductMatcher.normalize(tk);
                    if (n.isEmpty() || n.matches("[\\d.]+")) continue;
                    // Every token, English ones included, is also counted under its normalized
                    // form.
                    incrementCount(counts, n, tk);
                }
            }
        }

        HashMap<String, String> map = mostFrequent(counts);

        HashMap<String, String> bare = new HashMap<>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            String n = e.getKey();
            if (n.length() > 3 && n.startsWith("ال")) n = n.substring(2);
            // The first form seen for a stripped key wins, in HashMap iteration order.
            if (!bare.containsKey(n)) bare.put(n, e.getValue());
        }
        HashMap<String, String> pusList = mostFrequent(enPhonetics);
        HashMap<String, String> pairList = mostFrequent(pairs);

        // All maps are built locally and swapped together under the lock, so fix never sees a
        // partly built set.
        synchronized (this) { wordMap = map; articlelessMap = bare; englishPhoneticMap = pusList; pairMap = pairList; }
        Log.d("VoiceFix", "loaded words=" + map.size() + " english=" + pusList.size() + " pairs=" + pairList.size() + " from tbl_products_trn");
    }

    public void loadAsync(final android.content.Context ctx) {
        final android.content.Context app = ctx.getApplicationContext();
        // Uses the application context so the thread holds no reference to an activity; each call
        // starts a new thread, and a failure is only logged, leaving the maps as they were.
        new Thread(()->{ try(SQLiteDatabase db=SqliteDBHandler.getReadableDB(app)){ load(db);}catch(Throwable t){ Log.e("VoiceFix","load failed",t);} }).start();
    }

    // ---------------- مراجع داخلية ----------------

    /** يُضيف +1 لعدّاد (shape, word). */
    public static void incrementCount(HashMap<String, HashMap<String, Integer>> m,
                                       String shape, String word) {
        // Creates the inner map the first time a key is seen.
        HashMap<String, Integer> d = m.get(shape);
        if (d == null) { d = new HashMap<>(); m.put(shape, d); }
        Integer c = d.get(word);
        d.put(word, c == null ? 1 : c + 1);
    }

    /** لكل مفتاح: الشكل الأكثر تكراراً. */
    public static HashMap<String, String> mostFrequent(
            HashMap<String, HashMap<String, Integer>> counts) {
        HashMap<String, String> m = new HashMap<>();
        for (Map.Entry<String, HashMap<String, Integer>> e : counts.entrySet()) {
            String best = null;
            int bc = -1;
            for (Map.Entry<String, Integer> w : e.getValue().entrySet()) {
                // The strict > keeps the spelling found first on a tie; with {a: 2, b: 2} the
                // result depends on HashMap order.
                if (w.getValue() > bc) { bc = w.getValue(); best = w.getKey(); }
            }
            m.put(e.getKey(), best);
        }
        return m;
    }

    /** يبحث بالمسافة (٠-١) فقط للكلمات القريبة إملائياً؛ وإلا null. */
    public static String fuzzyLookup(String n, HashMap<String, String> map) {
        String best = null;
        // Starting at 2 means only distances 0 or 1 can become the best, which is all the final
        // check accepts.
        int bestD = 2;
        for (Map.Entry<String, String> e : map.entrySet()) {
            String key = e.getKey();
            // A length difference greater than 1 already forces a distance of at least 2, so such
            // keys are skipped, along with keys shorter than 4.
            if (Math.abs(key.length() - n.length()) > 1 || key.length() < 4) continue;
            // مسافة التحرير، مع التوقف حين لا يمكن أن تقل عن الأفضل
            int[] p = new int[key.length() + 1], cur = new int[key.length() + 1];
            for (int j = 0; j <= key.length(); j++) p[j] = j;
            int d = -1;
            for (int i = 1; i <= n.length(); i++) {
                cur[0] = i; int min = i;
                for (int j = 1; j <= key.length(); j++) {
                    int c = Math.min(Math.min(cur[j - 1] + 1, p[j] + 1),
                            p[j - 1] + (n.charAt(i - 1) == key.charAt(j - 1) ? 0 : 1));
                    cur[j] = c; if (c < min) min = c;
                }
                // The row minimum is a lower bound on the final distance; once it reaches bestD
                // this key cannot win, so the row loop stops early.
                if (min >= bestD) { d = bestD; break; }
                int[] t = p; p = cur; cur = t;
            }
            // After a full run the swap has left the last row in p, so its final cell holds the
            // distance; for "abcd" against "abed" that is 1.
            if (d < 0) d = p[key.length()];
            // An exact match ends the search; among equal distances the entry found first is kept.
            if (d < bestD) { bestD = d; best = e.getValue(); if (d == 0) break; }
        }
        return bestD <= 1 ? best : null;
    }
}
