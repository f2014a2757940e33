/*
 * Stand-in for the terminal SDK's fingerprint module driver (decompiled into package driver; not
 * served). formatByte and buildCommand give the command text as hex; there is no fingerprint module
 * here, so commands go nowhere and every result reports SmartPosJni.NO_DEVICE.
 */
package driver;

import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.fingerprint.FingerprintListener;
import com.fentavel.sdk.fingerprint.Result;

import java.util.Locale;

public class FingerprintDriver {
    public static SmartPosJni jni;
    public static FingerprintDriver instance;

    public FingerprintListener listener;
    public int timeout;

    /** The low byte of value as two hex digits. */
    public static String formatByte(int value) {
        return String.format(Locale.ROOT, "%02X", value & 0xFF);
    }

    public static String buildCommand(String hex) {
        return hex;
    }

    public void sendCommand(int type, String[] commands) {
    }

    public Result sendCommandForResult(int type, String[] commands) {
        return new Result(SmartPosJni.NO_DEVICE);
    }
}
