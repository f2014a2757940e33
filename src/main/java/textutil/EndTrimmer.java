/*
 * Text trimming helper: drops a number of characters from each end of a string.
 */
package textutil;

public final class EndTrimmer {
    /** Drops head characters from the start and tail characters from the end of s. */
    public static String dropEnds(int head, int tail, String s) {
        return s.substring(head, s.length() - tail);
    }
}
