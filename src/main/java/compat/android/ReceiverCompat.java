/*
 * Small helpers that call platform Context methods directly, marked DoNotInline so each call stays
 * in its own method. Receiver registration adds a rule: when flag bit 4 is set and no permission
 * is given, the app's own dynamic-receiver permission is used, and it must already be granted.
 */
package compat.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

public abstract class ReceiverCompat {
    @DoNotInline
    public static Intent registerReceiverCompat(Context context, @Nullable BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler, int flags) {
        // Example: flags 5 with permission "p" registers with "p" and flags 1. Flags 5 with a null
        // permission goes on to the branch below. Every bit except bit 1 is dropped before the
        // platform call.
        if ((4 & flags) == 0 || permission != null) {
            return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, 1 & flags);
        }
        // Without an explicit permission, guard the receiver with the app's own dynamic receiver permission
        String receiverPermission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        // A result of 0 from checkSelfPermission means granted. The receiver is then guarded by
        // that permission and registered without flags.
        if (PermissionChecker.checkSelfPermission(context, receiverPermission) == 0) {
            return context.registerReceiver(broadcastReceiver, intentFilter, receiverPermission, handler);
        }
        // Without that permission granted, registration fails here and no receiver is registered.
        throw new RuntimeException("Permission " + receiverPermission + " is required by your application to receive broadcasts, please add it to your manifest");
    }

    @DoNotInline
    public static ComponentName startForegroundServiceCompat(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }
}
