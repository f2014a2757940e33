/*
 * Holds one precompiled regex that matches a backslash, a u and exactly four hex digits.
 */
package app.window;

import java.util.regex.Pattern;

public abstract class UnicodeEscapePatterns {
    public static final Pattern UNICODE_ESCAPE_PATTERN = Pattern.compile("\\\\u[0-9a-fA-F]{4}");
}
