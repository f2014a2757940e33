/*
 * Turns one value, identified by its position, into formatted text.
 */
package format;

public interface ValueEscaper {

  CharSequence escape(int index, String in);
}
