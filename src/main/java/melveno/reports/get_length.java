/*
 * Offers Base64 helpers and routines that turn a string into a run of decimal digits. For every
 * character position, a number is computed from the character code, the position and values from
 * getint, ScrambleKey and ScrambleOffset. The number is clamped into range and its digits are
 * appended. The last position uses the first characters of the input instead of its own character.
 * The encode method packs three-byte groups into four alphabet symbols with line breaks.
 */
package melveno.reports;

import android.util.Base64;

public class get_length {
    /**
     * Sources of the multipliers and divisors used when the last character and the middle
     * characters are mixed into each number.
     */
    public final getint intSource = new getint();
    public final ScrambleKey scrambleKey = new ScrambleKey();

    public byte[] encode(byte[] source, int offset, int length, byte[] alphabet, int maxLineLength) {
        // This reserves four symbols per started three-byte group, plus one newline slot per
        // maxLineLength symbols. For example, a length of 6 with a maxLineLength of 76 gives 8
        // bytes; a maxLineLength of 0 throws ArithmeticException.
        int i = 4 * ((2 + length) / 3);
        byte[] output = new byte[i + i / maxLineLength];
        int k = length - 2;
        int l = 0;
        int i1 = 0;
        int j = 0;
        get_length("" + (2 + length) / 3);
        // Only complete three-byte groups are written into output; each 24-bit group is split into
        // four 6-bit indexes into alphabet.
        while (j < k) {
            int i2 = (0xFF & source[(offset + j)]) << 16 | (0xFF & source[(1 + (offset + j))]) << 8 | 0xFF & source[(2 + (offset + j))];
            output[l] = alphabet[(i2 >>> 18)];
            output[(l + 1)] = alphabet[(0x3F & i2 >>> 12)];
            output[(l + 2)] = alphabet[(0x3F & i2 >>> 6)];
            output[(l + 3)] = alphabet[(i2 & 0x3F)];
            i1 += 4;
            if (i1 == maxLineLength) {
                output[(l + 4)] = 10;
                i1 = 0;
                l++;
            }
            l += 4;
            j += 3;
        }
        if (j < length) {
            i1 += 4;
            if (i1 == maxLineLength)
                output[(l + 4)] = 10;
        }
        return output;
    }

    public String sp(String opa) {
        // Uses the platform default charset and Base64.DEFAULT, which wraps lines, so the result
        // can contain newlines; gp reverses it.
        return Base64.encodeToString(opa.getBytes(), Base64.DEFAULT);
    }

    public String gp(String h) {
        return new String(Base64.decode(h, Base64.DEFAULT));
    }

    public String get_length2(String value) {
        String str = "";
        try {
            int j;
            if (value.length() > 0) {
                String originalString = value;
                j = value.length() - 1;
                int i = 0;
                // Positions before the last add the character code and 2*i/3 to i. The last
                // position instead uses the getintv multiplier minus the code of the first
                // character.
                while (i <= j) {
                    int k;
                    if (i < j) {
                        k = i + value.substring(i, i + 1).charAt(0) + 2 * i / 3;
                    } else {
                        k = intSource.getintv() * i / 3 + i + j - originalString.substring(0, i + 1).charAt(0);
                    }
                    // Steps k down by i+1 until it is at most Limits.getMaxValue(); the step grows
                    // with the position.
                    while (k > Limits.getMaxValue()) {
                        k -= i + 1;
                    }
                    str = str + k;
                    i++;
                }
            }
        } catch (Exception e) {
            // any failure yields an empty result
            str = "";
        }

        return str;
    }

    public get_length() {
        new ScrambleSeed();
    }

    public String get_length(String mintss) {
        String str = "";
        try {
            int j;
            if (mintss.length() > 0) {
                String originalString = mintss;
                j = mintss.length() - 1;
                int i = 0;
                while (i <= j) {
                    int k;
                    if (i < j) {
                        // A get998() of zero throws ArithmeticException here, which the catch
                        // turns into an empty result.
                        k = i + mintss.substring(i, i + 1).charAt(0) + ScrambleOffset.v100() * i / scrambleKey.get998();
                    } else {
                        String gs2 = ScrambleHelper.getsv(originalString, i);

                        k = i + j + intSource.getintv() * i / scrambleKey.get998() - gs2.charAt(0);
                    }

                    while (k > Limits.getMaxValue()) {
                        k -= i + 1;
                    }
                    // Unlike get_length2, k is also raised by i+1 steps until it reaches at least
                    // ScrambleFloor.m16().
                    while (k < ScrambleFloor.m16()) {
                        k += i + 1;
                    }

                    str = str + k;
                    i++;
                }
            }
        } catch (Exception e) {
            // any failure yields an empty result
            str = "";
        }

        return str;
    }


}
