/*
 * The order of the voice matcher's product candidates (ProductMatcher, code 10): best score first,
 * so the cut to the wanted count keeps the strongest matches.
 */
package pdfTools;

import java.util.Comparator;

import melveno.mis.melveno.voicepurchase.ProductMatcher;

public class CandidateScoreComparator implements Comparator<ProductMatcher.Candidate> {
    public final int code;

    public CandidateScoreComparator(int code) {
        this.code = code;
    }

    @Override
    public int compare(ProductMatcher.Candidate a, ProductMatcher.Candidate b) {
        return Double.compare(b.score, a.score);
    }
}
