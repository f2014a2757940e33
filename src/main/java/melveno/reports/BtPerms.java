/*
 * Runtime Bluetooth permissions ("nearby devices", API 31+). ensure asks for the missing ones with
 * request code 2, which the callers' onRequestPermissionsResult handles, and reports whether both
 * are already granted. Before API 31 these are install-time permissions and always granted.
 */
package melveno.reports;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class BtPerms {
    public static boolean canConnect(Activity activity) {
        return Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canScan(Activity activity) {
        return Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean ensure(Activity activity) {
        if (canConnect(activity) && canScan(activity)) return true;
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 2);
        return false;
    }
}
