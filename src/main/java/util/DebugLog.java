/*
 * Debug logging of the device SDKs (ID card reader, card terminals, USB): writes "label value" to
 * the log under the tag. addByte is the ESC text builder's step: it adds one byte to the command
 * list and returns the next index.
 */
package util;

import android.util.Log;

import java.util.ArrayList;

public class DebugLog {
    public static void print(int value, String label, String tag) {
        Log.d(tag, label + " " + value);
    }

    public static void logValue(int value, String label, String tag) {
        print(value, label, tag);
    }

    public static int addByte(byte b, ArrayList list, int index, int step) {
        list.add(b);
        return index + step;
    }
}
