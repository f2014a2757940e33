/*
 * Immutable value holding two data characters and a finder pattern, any of which may be null, with
 * null-aware value equality and hashing.
 */
package barcode.rss;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class RssPair {

    public final DataCharacter         leftChar;
    public final DataCharacter         rightChar;
    public final FinderPattern         finder;

    public RssPair(DataCharacter leftChar, DataCharacter rightChar, FinderPattern finder) {
        this.leftChar  = leftChar;
        this.rightChar = rightChar;
        this.finder    = finder;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RssPair)) {
            return false;
        }
        RssPair that = (RssPair) o;
        // For each field, null equals only null and otherwise that type's equals decides, so two
        // pairs built from equal parts are equal.
        return (leftChar == null ? that.leftChar == null : leftChar.equals(that.leftChar)) &&
               (rightChar == null ? that.rightChar == null : rightChar.equals(that.rightChar)) &&
               (finder == null ? that.finder == null : finder.equals(that.finder));
    }

    @Override
    public int hashCode() {
        // XOR of the field hashes, with null counting as 0, consistent with equals. Swapping
        // leftChar and rightChar gives the same hash: hashes 5 and 3 give 6 in either order.
        return (leftChar == null ? 0 : leftChar.hashCode()) ^
               (rightChar == null ? 0 : rightChar.hashCode()) ^
               (finder == null ? 0 : finder.hashCode());
    }

    @Override
    public String toString() {
        // Only the finder's value is printed, with a null finder shown as "null".
        return "[ " + leftChar + " , " + rightChar + " : " +
               (finder == null ? "null" : finder.getValue()) + " ]";
    }
}
