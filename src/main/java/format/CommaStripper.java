/*
 * Removes every comma from the value and ignores the index. An empty input gives an empty result.
 */
package format;

import java.util.regex.Pattern;

public final class CommaStripper implements ValueEscaper {
  public static final Pattern COMMA_PATTERN = Pattern.compile(",");
  @Override
  public final CharSequence escape(int index, String in) {
    return COMMA_PATTERN.matcher(in).replaceAll("");
  }
}
