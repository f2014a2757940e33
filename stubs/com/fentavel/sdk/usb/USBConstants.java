/*
 * Stand-in for the terminal SDK's USBConstants (com.fentavel.sdk.usb): result codes of the USB
 * reader link; 0 is success, every failure has its own negative code.
 */
package com.fentavel.sdk.usb;

public final class USBConstants {
    public static final int USB_STATUS_OK = 0;
    public static final int USB_HAS_CONNECTED = 1;
    public static final int USB_GET_SERVICE_FAIL = -1;
    public static final int USB_NO_USB_DEVICE = -2;
    public static final int USB_NOT_FIND_DEVICE = -3;
    public static final int USB_DEVICE_DISCONN = -4;
    public static final int USB_NO_PERMISSION = -5;
    public static final int USB_DEVICE_OPENERR = -6;
    public static final int USB_INFCOUNT_ERR = -7;
    public static final int USB_OPEN_INTERERR = -8;
    public static final int USB_NO_ENDPOINT = -9;
    public static final int USB_POINT_NULL = -10;

    private USBConstants() {
    }
}
