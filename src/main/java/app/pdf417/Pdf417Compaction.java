/*
 * Helpers that turn text, digits and raw bytes into PDF417 codeword values, appended as chars to a
 * StringBuilder. Static initialisation builds two 128-entry reverse indexes from ALPHA_TABLE and
 * MIXED_TABLE, and encodeText uses them to look up character values in its submodes. encodeText
 * returns the submode it ends in, so a caller can carry it into the next text run; encodeBinary
 * takes a start mode that chooses its leading codeword. toBytes converts a string with the given
 * charset or, when none is given, with one named in DEFAULT_ENCODINGS.
 */
package app.pdf417;

import com.google.zxing.WriterException;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class Pdf417Compaction {
    public static final byte[] MIXED_TABLE;
    public static final byte[] MIXED_INDEX;
    public static final byte[] ALPHA_TABLE;
    public static final List DEFAULT_ENCODINGS;
    public static final byte[] ALPHA_INDEX;

    static {
        byte[] alphaTable;
        byte[] mixedTable;
        alphaTable = new byte[]{};
        mixedTable = new byte[]{};
        ALPHA_TABLE = alphaTable;
        MIXED_TABLE = mixedTable;
        // Reverse lookups: entry c holds the position of character c in its table.
        ALPHA_INDEX = new byte[128];
        MIXED_INDEX = new byte[128];
        DEFAULT_ENCODINGS = Arrays.asList("", "");
        // -1 marks characters with no entry; table bytes of 0 or below are not indexed.
        Arrays.fill(ALPHA_INDEX, (byte) -1);
        for (byte i = 0; i < ALPHA_TABLE.length; i++) {
            byte c = ALPHA_TABLE[i];
            if (c > 0) {
                ALPHA_INDEX[c] = i;
            }
        }
        Arrays.fill(MIXED_INDEX, (byte) -1);
        for (byte i = 0; i < MIXED_TABLE.length; i++) {
            byte c = MIXED_TABLE[i];
            if (c > 0) {
                MIXED_INDEX[c] = i;
            }
        }
    }

    public static void encodeBinary(byte[] buffer, int start, int count, int startMode, StringBuilder sb) {
        int pos;
        // Leading codeword: 913 for a single byte when startMode is 0, 924 when count is a
        // multiple of 6, and 901 otherwise, which includes count 1 with any other startMode.
        if (count == 1 && startMode == 0) {
            sb.append((char) 913);
        } else if (count % 6 == 0) {
            sb.append((char) 924);
        } else {
            sb.append((char) 901);
        }
        if (count >= 6) {
            // every 6 bytes become 5 base-900 codewords
            char[] cArr = new char[5];
            pos = start;
            // Six bytes form a 48-bit big-endian number below 900^5, so five base-900 digits hold
            // it; digits come out least significant first and are appended in reverse. E.g. 00 00
            // 00 00 01 00 is 256, giving 0,0,0,0,256.
            while ((start + count) - pos >= 6) {
                long j = 0;
                for (int k = 0; k < 6; k++) {
                    j = (j << 8) + (buffer[pos + k] & 255);
                }
                for (int k = 0; k < 5; k++) {
                    cArr[k] = (char) (j % 900);
                    j /= 900;
                }
                for (int k = 4; k >= 0; k--) {
                    sb.append(cArr[k]);
                }
                pos += 6;
            }
        } else {
            pos = start;
        }
        // Bytes left after the last full group of 6, or all bytes when count is below 6, go out
        // one codeword each with their unsigned value 0 to 255; count 8 gives 901, five codewords,
        // then two raw bytes.
        for (int k = pos; k < start + count; k++) {
            sb.append((char) (buffer[k] & 255));
        }
    }

    public static void encodeNumeric(String str, int start, int count, StringBuilder sb) {
        StringBuilder sb2 = new StringBuilder((count / 3) + 1);
        BigInteger valueOf = BigInteger.valueOf(900L);
        BigInteger valueOf2 = BigInteger.valueOf(0L);
        int idx = 0;
        // count 0 appends nothing.
        while (idx < count) {
            sb2.setLength(0);
            // Digits are taken 44 at a time and a 1 is prepended so leading zeros survive; the
            // group is then written in base 900, most significant digit first. E.g. "007" becomes
            // 1007, giving 1 and 107, and "123" gives 1 and 223.
            int min = Math.min(44, count - idx);
            BigInteger bigInteger = new BigInteger("1" + str.substring(start + idx, start + idx + min));
            do {
                sb2.append((char) bigInteger.mod(valueOf).intValue());
                bigInteger = bigInteger.divide(valueOf);
            } while (!bigInteger.equals(valueOf2));
            for (int length = sb2.length() - 1; length >= 0; length--) {
                sb.append(sb2.charAt(length));
            }
            idx += min;
        }
    }

    public static int encodeText(CharSequence charSequence, int start, int count, StringBuilder sb, int submode) {
        int pos;
        // Base-30 values are collected in sb2 and paired at the end. count must be at least 1,
        // because the first character is read before count is checked, and characters that reach
        // the index lookups must be below 128.
        StringBuilder sb2 = new StringBuilder(count);
        int idx = 0;
        // a submode switch re-reads the same character in the new submode
        while (true) {
            pos = start + idx;
            char charAt = charSequence.charAt(pos);
            byte[] mixedIndex = MIXED_INDEX;
            byte[] alphaIndex = ALPHA_INDEX;
            // Submode 0: A-Z map to 0-25 and space to 26; 27 latches to submode 1, 28 latches to
            // submode 2, and 29 followed by the MIXED_INDEX value encodes one character without
            // leaving the submode.
            if (submode == 0) {
                if (isTextUpper(charAt)) {
                    if (charAt == ' ') {
                        sb2.append((char) 26);
                    } else {
                        sb2.append((char) (charAt - 65));
                    }
                } else if (isTextLower(charAt)) {
                    sb2.append((char) 27);
                    submode = 1;
                    continue;
                } else {
                    if (alphaIndex[charAt] != -1) {
                        sb2.append((char) 28);
                        submode = 2;
                        continue;
                    } else {
                        sb2.append((char) 29);
                        sb2.append((char) mixedIndex[charAt]);
                    }
                }
            } else if (submode != 1) {
                if (submode != 2) {
                    // Submode 3: emit the MIXED_INDEX value; a character absent there emits 29,
                    // drops back to submode 0 and is read again.
                    byte b2 = mixedIndex[charAt];
                    if (b2 == -1) {
                        sb2.append((char) 29);
                        submode = 0;
                        continue;
                    } else {
                        sb2.append((char) b2);
                    }
                } else {
                    // Submode 2: emit the ALPHA_INDEX value if present; otherwise letters latch to
                    // submode 0 with 28 or to submode 1 with 27, 25 latches to submode 3 when the
                    // next character also has a MIXED_INDEX entry, and anything else is shifted
                    // with 29 for this one character.
                    byte b3 = alphaIndex[charAt];
                    if (b3 != -1) {
                        sb2.append((char) b3);
                    } else {
                        if (isTextUpper(charAt)) {
                            sb2.append((char) 28);
                            submode = 0;
                            continue;
                        } else if (isTextLower(charAt)) {
                            sb2.append((char) 27);
                            submode = 1;
                            continue;
                        } else {
                            int next = pos + 1;
                            if (next < count && mixedIndex[charSequence.charAt(next)] != -1) {
                                sb2.append((char) 25);
                                submode = 3;
                                continue;
                            } else {
                                sb2.append((char) 29);
                                sb2.append((char) mixedIndex[charAt]);
                            }
                        }
                    }
                }
            } else if (isTextLower(charAt)) {
                // Submode 1: a-z map to 0-25 and space to 26; an uppercase letter is sent as 27
                // plus its value without leaving submode 1, and other characters latch to submode
                // 2 with 28 or are shifted with 29.
                if (charAt == ' ') {
                    sb2.append((char) 26);
                } else {
                    sb2.append((char) (charAt - 97));
                }
            } else if (isTextUpper(charAt)) {
                sb2.append((char) 27);
                sb2.append((char) (charAt - 65));
            } else {
                if (alphaIndex[charAt] != -1) {
                    sb2.append((char) 28);
                    submode = 2;
                    continue;
                } else {
                    sb2.append((char) 29);
                    sb2.append((char) mixedIndex[charAt]);
                }
            }
            // Only a character that produced output advances idx; a latch continues the loop and
            // reads the same character again.
            idx++;
            if (idx >= count) {
                // pairs of base-30 values form one codeword, an odd tail is padded with 29
                int length = sb2.length();
                char c = 0;
                for (int j = 0; j < length; j++) {
                    if (j % 2 != 0) {
                        c = (char) ((c * 30) + sb2.charAt(j));
                        sb.append(c);
                    } else {
                        c = sb2.charAt(j);
                    }
                }
                if (length % 2 != 0) {
                    sb.append((char) ((c * 30) + 29));
                    // The submode in force at the end is returned so the caller can resume from
                    // it.
                    return submode;
                }
                return submode;
            }
        }
    }

    public static boolean isTextLower(char c) {
        // Space counts as both lower and upper case, so submodes 0 and 1 both encode it as 26
        // without a latch.
        return c == ' ' || (c >= 'a' && c <= 'z');
    }

    public static boolean isTextUpper(char c) {
        return c == ' ' || (c >= 'A' && c <= 'Z');
    }

    public static boolean isPrintable(char c) {
        // Tab, LF, CR and ASCII 32 to 126.
        return c == '\t' || c == '\n' || c == '\r' || (c >= ' ' && c <= '~');
    }

    public static byte[] toBytes(String str, Charset charset) throws WriterException {
        if (charset == null) {
            // Each name in DEFAULT_ENCODINGS is tried in turn without stopping early, so a later
            // name that resolves replaces an earlier one; only UnsupportedCharsetException is
            // caught.
            Iterator it = DEFAULT_ENCODINGS.iterator();
            while (it.hasNext()) {
                String str2 = (String) it.next();
                try {
                    charset = Charset.forName(str2);
                } catch (UnsupportedCharsetException unused) {
                }
            }
            if (charset == null) {
                // Thrown only when no listed name resolved to a charset.
                throw new WriterException("No support for any encoding: " + DEFAULT_ENCODINGS);
            }
        }
        // Characters the charset cannot map follow the replacement behaviour of String.getBytes.
        return str.getBytes(charset);
    }
}
