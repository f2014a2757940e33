/*
 * Matches spoken or typed text to products held in memory. load fills the list from the products
 * table, and each product's name is tokenized once when the product is built. findCandidates
 * tokenizes the query the same way, pairs its tokens greedily with each name's tokens and scores
 * the overlap; findBest keeps the first candidate only if it scores at least 0.6. The list is
 * shared mutable state, so load must run before any lookup.
 */
package melveno.mis.melveno.voicepurchase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pdfTools.CandidateScoreComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ProductMatcher 
{
    public static final String TABLE_PRODUCTS = "tbl_products_trn";
    public static final String COL_ID         = "products_id";
    public static final String COL_NAME       = "product_name";
 
    public final ArrayList<Product> products = new ArrayList<>();
 
    public static class Product
    {
        public final String id;
        public final String name;
        public final String[] tokens;
 
        public Product(String id, String name)
        {
            this.id = id;
            this.name = name;
            this.tokens = tokenize(name);
        }
 
        @Override
        public String toString() { return name; }
    }
 
    public static class Candidate
    {
        public final Product product;
        public final double score;
        public final boolean coversAll;
 
        public Candidate(Product product, double score, boolean coversAll)
        {
            this.product = product;
            this.score = score;
            this.coversAll = coversAll;
        }
    }
 
    public void load(SQLiteDatabase db)
    {
        // Clearing first makes repeated loads replace the list rather than append to it; duplicate
        // ids or names in the table are kept as separate products.
        products.clear();
 
        String sql = "SELECT TRIM(" + COL_ID + "), " + COL_NAME + " FROM " + TABLE_PRODUCTS;
 
        try (Cursor c = db.rawQuery(sql, null))
        {
            while (c.moveToNext())
            {
                // Rows with a null id or name are skipped, as are ids (trimmed in SQL) or names
                // (trimmed here) that end up empty.
                if (c.isNull(0) || c.isNull(1))
                    continue;
 
                String id   = c.getString(0);
                String name = c.getString(1).trim();
 
                if (!id.isEmpty() && !name.isEmpty())
                    products.add(new Product(id, name));
            }
        }
    }
 
    public Product findBest(String spokenText)
    {
        List<Candidate> candidates = findCandidates(spokenText, 1);
        // Only the first entry after sorting is checked: spoken "milk fresh" against the name
        // "milk" gives precision 0.5 and recall 1.0, about 0.67, so it is returned.
        return (!candidates.isEmpty() && candidates.get(0).score >= 0.6)
                ? candidates.get(0).product : null;
    }
 
    public List<Candidate> findCandidates(String spokenText, int max)
    {
        String[] spoken = tokenize(spokenText);
        ArrayList<Candidate> results = new ArrayList<>();
 
        if (spoken.length == 0)
            return results;
 
        for (Product product : products)
        {
            String[] nameTokens = product.tokens;
            // Marks name tokens already paired, so each one pairs with at most one spoken token; a
            // word spoken twice counts twice only if the name holds it twice.
            boolean[] used = new boolean[nameTokens.length];
 
            int matched = 0;
 
            for (String token : spoken)
            {
                for (int j = 0; j < nameTokens.length; j++)
                {
                    if (!used[j] && isMatch(token, nameTokens[j]))
                    {
                        used[j] = true;
                        matched++;
                        break;
                    }
                }
            }
 
            double score = 0.0;
 
            if (nameTokens.length != 0 && matched != 0)
            {
                // Only the identical token sequence in the same order scores 1.0; any other match,
                // even with all tokens present in a different order, is capped at 0.98.
                if (Arrays.equals(spoken, nameTokens))
                {
                    score = 1.0;
                }
                else
                {
                    double precision = (double) matched / spoken.length;
                    double recall    = (double) matched / nameTokens.length;
 
                    // Harmonic mean of precision and recall: spoken "milk" against the name tokens
                    // "fresh milk 1l" gives 1.0 and 1/3, so 0.5, which is kept as a candidate but
                    // is below findBest's 0.6.
                    score = 2.0 * precision * recall / (precision + recall);
                    score = Math.min(score, 0.98);
                }
            }
 
            if (score >= 0.40)
            {
                boolean coversAll = (matched == spoken.length);
                results.add(new Candidate(product, score, coversAll));
            }
        }
 
        // The order, and with it which entries survive the cut to max, comes from the
        // CandidateScoreComparator.
        Collections.sort(results, new CandidateScoreComparator(10));
 
        if (results.size() > max)
            return new ArrayList<>(results.subList(0, max));
 
        return results;
    }
 
    public Product findByExactName(String name)
    {
        if (name == null)
            return null;
 
        String target = name.trim();
 
        for (Product p : products)
        {
            if (p.name.equals(target))
                return p;
        }
 
        return null;
    }
 
    private static boolean isMatch(String a, String b)
    {
        if (a.equals(b))
            return true;
 
        int minLen = Math.min(a.length(), b.length());
 
        // One edit is allowed only when both tokens have at least four characters: "milk" and
        // "milks" match, while "tea" and "tee" do not.
        if (minLen >= 4 && levenshtein(a, b) <= 1)
            return true;
 
        // The prefix rule needs a shorter token of at least three characters and a length gap of
        // at most two: "tom" matches "toma" but not "tomato".
        if (minLen >= 3 && Math.abs(a.length() - b.length()) <= 2)
        {
            if (a.startsWith(b) || b.startsWith(a))
                return true;
        }
 
        return false;
    }
 
    private static int levenshtein(String a, String b)
    {
        // Keeps only two rows of the edit-distance table and swaps them after each row, so memory
        // grows with the length of b; if a is empty the result is b's length.
        int[] previous = new int[b.length() + 1];
        int[] current  = new int[b.length() + 1];
 
        for (int j = 0; j <= b.length(); j++)
            previous[j] = j;
 
        for (int i = 1; i <= a.length(); i++)
        {
            current[0] = i;
 
            for (int j = 1; j <= b.length(); j++)
            {
                int cost = (a.charAt(i - 1) == b.charAt(j - 1)) ? 0 : 1;
 
                current[j] = Math.min(
                        Math.min(previous[j] + 1, current[j - 1] + 1),
                        previous[j - 1] + cost
                );
            }
 
            int[] tmp = previous;
            previous = current;
            current = tmp;
        }
 
        return previous[b.length()];
    }
 
    public static String[] tokenize(String text)
    {
        String normalized = normalize(text);
 
        if (normalized.isEmpty())
            return new String[0];
 
        String[] parts = normalized.split(" ");
        ArrayList<String> tokens = new ArrayList<>();
 
        for (String part : parts)
        {
            String token = part;
 
            // A leading "ال" is removed only from tokens longer than three characters, so short
            // words keep it.
            if (token.length() > 3 && token.startsWith("ال"))
                token = token.substring(2);
 
            if (!token.isEmpty())
                tokens.add(token);
        }
 
        return tokens.toArray(new String[0]);
    }
 
    public static String normalize(String text)
    {
        if (text == null)
            return "";
 
        String s = text.trim().toLowerCase(Locale.ROOT);
 
        // Removes the listed code-point range and the one extra code point, folds the alef
        // variants to plain alef, ة to ه and ى to ي, then turns every run of characters other than
        // letters, digits and dots into a single space.
        s = s.replaceAll("[\\u064B-\\u0652\\u0640]", "");
        s = s.replaceAll("[إأآ]", "ا");
        s = s.replace('ة', 'ه');
        s = s.replace('ى', 'ي');
        s = s.replaceAll("[^\\p{L}\\p{N}.]+", " ");
        s = s.replaceAll("\\s+", " ");
 
        return s.trim();
    }
 
    public List<Product> getProducts()
    {
        return products;
    }
}
