/*
 * Stand-in for the QS printer helper's PrintService (com.qs.helper.printer, vendor jar, not served):
 * the shared printer state the reader thread updates.
 */
package com.qs.helper.printer;

public class PrintService {
    /** Set while the printer reports its buffer full. */
    public static boolean isFUll;
    /** Charset name of the printer's code page. */
    public static String LanguageStr;
}
