/*
 * Writes a value with optional parameters in front of it. The map at the given index sends
 * parameter names to value sets, and each non-empty set is written as ;NAME=values. A colon
 * follows, then the value with backslashes, commas and semicolons backslash-escaped and newlines
 * removed. Parameters appear in the map's iteration order.
 */
package format;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class ParameterFormatter implements ValueEscaper {
  public static final Pattern ESCAPE_PATTERN = Pattern.compile("([\\\\,;])");
  public static final Pattern NEWLINE_PATTERN = Pattern.compile("\\n");
  public final List parameterValues;

  public ParameterFormatter(ArrayList<Map<String, Set<String>>> parameterValues) {
    this.parameterValues = parameterValues;
  }

  @Override
  public final CharSequence escape(int index, String in) {
    String escapedNoNewlines = NEWLINE_PATTERN.matcher(
        ESCAPE_PATTERN.matcher(in).replaceAll("\\\\$1")).replaceAll("");
    Map<String, Set<String>> parameterValues = null;
    // A null list or an index past its end means no parameters, so the output is just a colon
    // followed by the escaped value.
    if (this.parameterValues != null && this.parameterValues.size() > index) {
      parameterValues = (Map) this.parameterValues.get(index);
    }
    StringBuilder stringBuilder = new StringBuilder();
    if (parameterValues != null) {
      for (Map.Entry<String, Set<String>> entry : parameterValues.entrySet()) {
        Set<String> values = (Set) entry.getValue();
        // Null or empty sets are skipped entirely, which is why the next call can safely take the
        // first element.
        if (values != null && !values.isEmpty()) {
          stringBuilder.append(';');
          stringBuilder.append(entry.getKey());
          stringBuilder.append('=');
          // Several values are joined by commas inside quotes. For example, TYPE with HOME and
          // WORK gives ;TYPE="HOME,WORK", while a single value stays unquoted.
          boolean shouldQuote = values.size() > 1;
          if (shouldQuote) {
            stringBuilder.append('\"');
          }
          Iterator<String> i = values.iterator();
          stringBuilder.append(i.next());
          while (i.hasNext()) {
            stringBuilder.append(',');
            stringBuilder.append(i.next());
          }
          if (shouldQuote) {
            stringBuilder.append('\"');
          }
        }
      }
    }
    return stringBuilder.append(':').append(escapedNoNewlines);
  }
}
