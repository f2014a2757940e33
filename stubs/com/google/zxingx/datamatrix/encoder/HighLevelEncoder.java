/*
 * Stand-in for the app's renamed copy of zxing's Data Matrix HighLevelEncoder
 * (com.google.zxingx.datamatrix.encoder; only part of the copy is in the tree). It maps onto zxing
 * core 3.5.3's com.google.zxing.datamatrix.encoder.HighLevelEncoder: f is its look-ahead test (reached
 * by reflection, being package-private there), the rest are its small character tests. The names f,
 * b, c and d are the ones the app's decompiled encoders call.
 */
package com.google.zxingx.datamatrix.encoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class HighLevelEncoder {
    private static Method lookAheadTest;

    private HighLevelEncoder() {
    }

    /** The encodation to switch to at startpos, given the current one (zxing's lookAheadTest). */
    public static int f(int startpos, int currentMode, CharSequence msg) {
        try {
            if (lookAheadTest == null) {
                Method m = com.google.zxing.datamatrix.encoder.HighLevelEncoder.class
                        .getDeclaredMethod("lookAheadTest", CharSequence.class, int.class, int.class);
                m.setAccessible(true);
                lookAheadTest = m;
            }
            return (Integer) lookAheadTest.invoke(null, msg, startpos, currentMode);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int determineConsecutiveDigitCount(CharSequence msg, int startpos) {
        return com.google.zxing.datamatrix.encoder.HighLevelEncoder.determineConsecutiveDigitCount(msg, startpos);
    }

    /** Whether ch is a digit 0 to 9. */
    public static boolean c(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /** Whether ch is in the extended ASCII range 128 to 255. */
    public static boolean d(char ch) {
        return ch >= 128 && ch <= 255;
    }

    /** Rejects a character the encodation cannot encode. */
    public static void b(char ch) {
        throw new IllegalArgumentException("Illegal character: " + ch + " (0x" + Integer.toHexString(ch) + ')');
    }
}
