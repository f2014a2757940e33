/*
 * Reports the length of text but returns '*' for every position, so a view that reads it character
 * by character shows only stars. text must be assigned before use, because length delegates to it.
 */
package melveno.reports;

// تعرض كل حرف كنجمة مع الحفاظ على الطول
public final class MaskedCharSequence implements CharSequence {
    public CharSequence text;
    @Override public int length() { return text.length(); }
    @Override public char charAt(int i) { return '*'; }
    @Override public CharSequence subSequence(int s, int e) {
        MaskedCharSequence m = new MaskedCharSequence();
        m.text = text.subSequence(s, e);
        return m;
    }
}
