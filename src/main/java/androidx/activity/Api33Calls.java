/*
 * Thin static wrappers around newer platform calls: package-info flags with no bits set, a typed
 * read of the USB device extra, and registering a back-invoked callback.
 */
package androidx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class Api33Calls {
  public static PackageManager.PackageInfoFlags noPackageInfoFlags() {
    return PackageManager.PackageInfoFlags.of(0L);
  }

  public static Object usbDeviceExtra(Intent intent) {
    // Gives null when the intent carries no device extra or the extra is not a UsbDevice.
    return intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice.class);
  }

  /**
   * The cast succeeds only if the object really implements OnBackInvokedCallback; otherwise a
   * ClassCastException is thrown here.
   */
  public static OnBackInvokedCallback asBackInvokedCallback(Object callback) {
    return (OnBackInvokedCallback) callback;
  }

  public static void registerOverlayBackCallback(
      OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
    // PRIORITY_OVERLAY places this callback ahead of default-priority callbacks for back events.
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
  }
}
