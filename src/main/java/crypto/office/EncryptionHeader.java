/*
 * A plain mutable record of encryption-header settings that callers fill in field by field.
 * flagBit is a shared BitField on mask 1, which tests an int's lowest bit.
 */
package crypto.office;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

public final class EncryptionHeader {
    public static final BitField flagBit = BitFieldFactory.getInstance(1);
    public int algorithmId;
    public int flags;
    public int hashAlgorithm;
    public int keySize;
    public int providerType;
    public String providerName;
}
