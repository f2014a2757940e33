/*
 * Sorts text into a script class and builds a rough sound-alike key from it. detect counts Arabic,
 * ASCII-Latin and digit characters and returns one Script value, and the is and has helpers only
 * test that result. phoneticKey uses hasArabic to choose between an Arabic consonant map and a
 * pass of English spelling rules, then collapses repeated letters, so spelling variants of one
 * spoken word tend to share a key.
 */
package melveno.mis.melveno.voicepurchase;

import java.util.Locale;

public final class TextLang
{
    public static boolean isArabicChar(char c)
    {
        // Four code-point ranges count as Arabic; anything outside them, including accented Latin
        // letters, does not.
        return (c >= 0x0600 && c <= 0x06FF)
                || (c >= 0x0750 && c <= 0x077F)
                || (c >= 0xFB50 && c <= 0xFDFF)
                || (c >= 0xFE70 && c <= 0xFEFF);
    }
 
    public static Script detect(String text)
    {
        if (text == null)
            return Script.EMPTY;
 
        int arabic = 0;
        int english = 0;
        int numbers = 0;
 
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
 
            if (isArabicChar(c))
            {
                arabic++;
            }
            else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
            {
                english++;
            }
            else if (Character.isDigit(c))
            {
                numbers++;
            }
        }
 
        // The checks run in this order: mixed, Arabic, English, digits, then empty. So "ab12" is
        // ENGLISH, "123" is NUMBER, and blank or punctuation-only text is EMPTY.
        if (arabic > 0 && english > 0)
            return Script.MIXED;
 
        if (arabic > 0)
            return Script.ARABIC;
 
        if (english > 0)
            return Script.ENGLISH;
 
        if (numbers > 0)
            return Script.NUMBER;
 
        return Script.EMPTY;
    }
 
    public static boolean isArabic(String text)
    {
        return detect(text) == Script.ARABIC;
    }
 
    public static boolean isEnglish(String text)
    {
        return detect(text) == Script.ENGLISH;
    }
 
    public static boolean hasArabic(String text)
    {
        Script s = detect(text);
        return s == Script.ARABIC || s == Script.MIXED;
    }
 
    public static boolean hasEnglish(String text)
    {
        Script s = detect(text);
        return s == Script.ENGLISH || s == Script.MIXED;
    }
 
    public static String phoneticKey(String text)
    {
        if (text == null)
            return "";
 
        String src = text.trim();
 
        if (src.isEmpty())
            return "";
 
        StringBuilder sb = new StringBuilder();
 
        // Mixed text takes the Arabic branch, where Latin letters and digits match no case and are
        // dropped.
        if (hasArabic(src))
        {
            int length = src.length();
 
            for (int i = 0; i < length; i++)
            {
                char c = src.charAt(i);
 
                // unitStart means nothing has been emitted yet, not that i is 0, so after a
                // skipped leading letter the next و or ي still gives w or y; unitEnd refers to the
                // last character of the whole trimmed text.
                boolean unitStart = sb.length() == 0;
                boolean unitEnd   = i == length - 1;
 
                switch (c)
                {
                    // Letters not listed, including alef, spaces and digits, fall through the
                    // switch and add nothing: "سلام" gives s, l and m, so "slm".
                    case 'ب':
                    case 'پ':
                        sb.append('b');
                        break;
 
                    case 'ت':
                    case 'ط':
                        sb.append('t');
                        break;
 
                    case 'ث':
                    case 'س':
                    case 'ش':
                    case 'ص':
                        sb.append('s');
                        break;
 
                    case 'ج':
                    case 'غ':
                    case 'گ':
                        sb.append('g');
                        break;
 
                    case 'ح':
                    case 'خ':
                        sb.append('h');
                        break;
 
                    case 'د':
                    case 'ذ':
                    case 'ض':
                    case 'ظ':
                        sb.append('d');
                        break;
 
                    case 'ر':
                        sb.append('r');
                        break;
 
                    case 'ز':
                        sb.append('z');
                        break;
 
                    case 'ع':
                        break;
 
                    case 'ف':
                    case 'ڤ':
                        sb.append('f');
                        break;
 
                    case 'ق':
                    case 'ك':
                        sb.append('k');
                        break;
 
                    case 'ل':
                        sb.append('l');
                        break;
 
                    case 'م':
                        sb.append('m');
                        break;
 
                    case 'ن':
                        sb.append('n');
                        break;
 
                    case 'ه':
                        // A trailing ه adds nothing, so words that differ only in a final ه share
                        // a key.
                        if (!unitEnd)
                            sb.append('h');
                        break;
 
                    case 'و':
                        // و and ي act as consonants only before anything has been emitted;
                        // anywhere else they are dropped like vowels.
                        if (unitStart)
                            sb.append('w');
                        break;
 
                    case 'ي':
                    case 'ى':
                        if (unitStart)
                            sb.append('y');
                        break;
                }
            }
        }
        else
        {
            // Everything but a to z is removed before the rules apply, so digits and spaces vanish
            // and "Ice Cream" becomes a single run.
            String text2 = src.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
 
            // The replacements run in order, so ck is handled before qu: "quick" becomes "quik"
            // and then "kik", which the letter pass turns into "kk" and the final pass into "k".
            text2 = text2
                    .replace("ph", "f")
                    .replace("ck", "k")
                    .replace("sh", "s")
                    .replace("ch", "s")
                    .replace("th", "t")
                    .replace("qu", "k")
                    .replace("x", "ks")
                    .replaceAll("c(?=[eiy])", "s");
 
            for (int i = 0; i < text2.length(); i++)
            {
                char c = text2.charAt(i);
 
                // Here unitStart is true only for the very first character, so a leading y or w is
                // kept and any later one is dropped.
                boolean unitStart = sb.length() == 0 && i == 0;
 
                switch (c)
                {
                    case 'a':
                    case 'e':
                    case 'i':
                    case 'o':
                    case 'u':
                        break;
 
                    case 'y':
                        if (unitStart)
                            sb.append('y');
                        break;
 
                    case 'v':
                        sb.append('f');
                        break;
 
                    case 'p':
                        sb.append('b');
                        break;
 
                    case 'c':
                    case 'q':
                        sb.append('k');
                        break;
 
                    case 'j':
                        sb.append('g');
                        break;
 
                    case 'w':
                        if (unitStart)
                            sb.append('w');
                        break;
 
                    // All remaining letters are kept as they are: "phone" becomes "fone", and
                    // dropping the vowels leaves "fn".
                    default:
                        sb.append(c);
                        break;
                }
            }
        }
 
        // تقليل التكرار مثل: ssm => sm
        StringBuilder reduced = new StringBuilder();
 
        // This also collapses runs created by the mapping, such as ث next to س, which both give s.
        for (int i = 0; i < sb.length(); i++)
        {
            if (i == 0 || sb.charAt(i) != sb.charAt(i - 1))
                reduced.append(sb.charAt(i));
        }
 
        return reduced.toString();
    }
 
    public enum Script
    {
        ARABIC,
        ENGLISH,
        MIXED,
        NUMBER,
        EMPTY
    }
}
