/*
 * Drives printer and LED hardware by writing decimal integers to fixed sysfs nodes. It reads a
 * system property by reflection so isZ91 can compare the device's platform tag. Each switch method
 * returns the writeIntToFile result, which is true only when open, write and close all succeed.
 */
package com.fentavel.sdk.util;

import android.util.Log;

import java.io.FileOutputStream;

public class PowerHelper {
    /**
     * Only data[0] is used, written as its decimal text, so 4 becomes the single character '4'. An
     * empty array throws before the try block is reached.
     */
    public static boolean writeIntToFile(String filePath, int[] data) {
        Log.i("PowerHelper", "write  " + filePath + " = " + data[0]);
        try (FileOutputStream fops = new FileOutputStream(filePath)) {
            fops.write(Integer.toString(data[0]).getBytes());
            fops.flush();
            fops.close();
            return true;
        } catch (Exception e) {
            Log.e("PowerHelper", "sysClassOperation error: ", e);
            return false;
        }
    }

    public static String getSystemProperty(String propName) {
        String line = null;
        try {
            // android.os.SystemProperties is not public API, so it is reached through reflection.
            // Any failure is printed and null is returned.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            line = (String) SystemProperties.getMethod("get", String.class).invoke(SystemProperties, propName);
            return line;
        } catch (Exception e) {
            e.printStackTrace();
            return line;
        }
    }

    public static boolean isZ91() {
        String model = getSystemProperty("ro.zcs.platform.tag");
        if (model == null || !"zcspt002".equals(model)) {
            return false;
        }
        return true;
    }

    public static boolean z91mPowerOn() {
        // Power and voltage control share the printerpd node and differ only in the value written:
        // 1 and 0 here, 4 and 3 in the volts methods.
        boolean state = writeIntToFile("/sys/devices/platform/printer_pinctrl/printerpd", new int[]{1});
        return state;
    }

    public static boolean z91mPowerOff() {
        boolean state = writeIntToFile("/sys/devices/platform/printer_pinctrl/printerpd", new int[]{0});
        return state;
    }

    public static boolean z91mVoltsOn() {
        boolean state = writeIntToFile("/sys/devices/platform/printer_pinctrl/printerpd", new int[]{4});
        return state;
    }

    public static boolean z91mVoltsOff() {
        boolean state = writeIntToFile("/sys/devices/platform/printer_pinctrl/printerpd", new int[]{3});
        return state;
    }

    public static boolean z91mLedSwitch(int num, boolean isOpen) {
        // num is appended to the node name, so num 2 writes to led2.
        boolean state = writeIntToFile("/sys/bus/platform/drivers/test_led/led" + num, new int[]{isOpen ? 1 : 0});
        return state;
    }

    public static boolean z91mLedPowerOn() {
        boolean state = writeIntToFile("/sys/bus/platform/drivers/test_led/led_pwr_en", new int[]{1});
        return state;
    }

    public static boolean z91mLedPowerOff() {
        boolean state = writeIntToFile("/sys/bus/platform/drivers/test_led/led_pwr_en", new int[]{0});
        return state;
    }
}
