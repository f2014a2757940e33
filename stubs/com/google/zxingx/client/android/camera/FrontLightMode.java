/*
 * Stand-in for the torch setting of the renamed zxing Android client (com.google.zxingx), which no
 * Maven registry serves. The mode is read from the preference "preferences_front_light_mode".
 */
package com.google.zxingx.client.android.camera;

import android.content.SharedPreferences;

public enum FrontLightMode {
    ON,
    AUTO,
    OFF;

    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        String value = sharedPrefs.getString("preferences_front_light_mode", OFF.name());
        try {
            return valueOf(value);
        } catch (IllegalArgumentException e) {
            return OFF;
        }
    }
}
