/*
 * Gates Android logging behind one static flag, debugEnabled, which starts false, so every method
 * here does nothing until setDebugEnable(true) is called. The short-named methods take a caller
 * tag; the others log under the tag "Debug".
 */
package com.fentavel.sdk.util;

import android.util.Log;

import com.fentavel.sdk.DriverManager;

public class LogUtils {
    public static boolean debugEnabled = false;

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnabled = enable;
    }

    public static void trace(String msg) {
        if (isDebug()) {
            Log.v("Debug", msg);
        }
    }

    public static void debug(String msg) {
        if (isDebug()) {
            Log.d("Debug", msg);
        }
    }

    public static void info(String msg) {
        if (isDebug()) {
            Log.i("Debug", msg);
        }
    }

    public static void warn(String msg) {
        if (isDebug()) {
            Log.w("Debug", msg);
        }
    }

    public static void error(String msg) {
        if (isDebug()) {
            Log.e("Debug", msg);
        }
    }

    /**
     * Hex dumps go to the device obtained from DriverManager instead of to logcat. hint is
     * converted with the platform default charset, and the full length of msg is passed.
     */
    public static void debugHexMsg(String hint, byte[] msg) {
        if (isDebug()) {
            DriverManager.getInstance().getBaseSysDevice().debugHexMsg(hint.getBytes(), msg, msg.length);
        }
    }

    public static void t(String tag, String msg) {
        if (isDebug()) {
            Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }
}
