/*
 * Backslash-escapes backslashes, colons and semicolons, drops newlines and adds a leading colon.
 * The index is ignored.
 */
package format;

import java.util.regex.Pattern;

public final class ColonEscaper implements ValueEscaper {
  public static final Pattern ESCAPE_PATTERN = Pattern.compile("([\\\\:;])");
  public static final Pattern NEWLINE_PATTERN = Pattern.compile("\\n");

  @Override
  public final CharSequence escape(int index, String in) {
    // For example, a:b followed by a newline becomes :a\:b.
    String ret = ESCAPE_PATTERN.matcher(in).replaceAll("\\\\$1");
    return ":" + NEWLINE_PATTERN.matcher(ret).replaceAll("");
  }
}
