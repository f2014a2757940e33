/*
 * Formats the value with PhoneNumberUtils and then keeps only the digits 0 to 9, so spaces, dashes
 * and a leading plus are all dropped.
 */
package format;

import android.telephony.PhoneNumberUtils;

import java.util.regex.Pattern;

public final class PhoneNumberNormalizer implements ValueEscaper {
  public static final Pattern NON_DIGITS_PATTERN = Pattern.compile("[^0-9]+");

  @Override
  public final CharSequence escape(int index, String in) {
    return NON_DIGITS_PATTERN
        .matcher(PhoneNumberUtils.formatNumber(in.toString()))
        .replaceAll("");
  }
}
