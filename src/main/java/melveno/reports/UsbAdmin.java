/*
 * USB receipt/label printer link over the Android USB host API: finds printers (devices with a bulk
 * OUT endpoint), asks for permission, claims the interface and sends bytes with bulkTransfer. The
 * saved printer is MPOSStatic.syspip (the device name); without one the first printer is used.
 */
package melveno.reports;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class UsbAdmin {
    public interface OnUsbReadyListener {
        void onUsbReady(boolean isConnected);
    }

    public static final String ACTION_USB_PERMISSION = "melveno.reports.USB_PERMISSION";

    public final Context context;
    public final UsbManager manager;
    public UsbDevice device;
    public UsbDeviceConnection connection;
    public UsbInterface usbInterface;
    public UsbEndpoint endpoint;
    public boolean permissionPending;
    public OnUsbReadyListener listener;
    public boolean registered;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice d = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                permissionPending = false;
                boolean ok = d != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && open(d);
                if (listener != null) listener.onUsbReady(ok);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())
                    && d != null && device != null && d.getDeviceName().equals(device.getDeviceName())) {
                Closeusb();
            }
        }
    };

    public UsbAdmin(Context context) {
        this.context = context;
        this.manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        registered = true;
    }

    public void setOnUsbReadyListener(OnUsbReadyListener listener) {
        this.listener = listener;
    }

    public boolean isPermissionPending() {
        return permissionPending;
    }

    /** Attached devices that have a bulk OUT endpoint, printers (class 7) first. */
    public List<UsbDevice> listPrinters() {
        ArrayList<UsbDevice> printers = new ArrayList<>();
        if (manager == null) return printers;
        for (UsbDevice d : manager.getDeviceList().values()) {
            UsbInterface intf = printerInterface(d);
            if (intf == null) continue;
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) printers.add(0, d);
            else printers.add(d);
        }
        return printers;
    }

    /** Opens the saved printer, or the first one found. */
    public void Openusb() {
        if (GetUsbStatus() || permissionPending) return;
        List<UsbDevice> printers = listPrinters();
        UsbDevice chosen = null;
        for (UsbDevice d : printers) {
            if (d.getDeviceName().equals(MPOSStatic.syspip)) chosen = d;
        }
        if (chosen == null && !printers.isEmpty()) chosen = printers.get(0);
        if (chosen != null) openPrinter(chosen);
    }

    public void openPrinter(UsbDevice d) {
        if (manager.hasPermission(d)) {
            boolean ok = open(d);
            if (listener != null) listener.onUsbReady(ok);
            return;
        }
        permissionPending = true;
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        manager.requestPermission(d, PendingIntent.getBroadcast(context, 0, intent, flags));
    }

    public final boolean open(UsbDevice d) {
        Closeusb();
        UsbInterface intf = printerInterface(d);
        if (intf == null) return false;
        UsbDeviceConnection conn = manager.openDevice(d);
        if (conn == null) return false;
        if (!conn.claimInterface(intf, true)) {
            conn.close();
            return false;
        }
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                endpoint = ep;
            }
        }
        device = d;
        usbInterface = intf;
        connection = conn;
        return true;
    }

    public static UsbInterface printerInterface(UsbDevice d) {
        for (int i = 0; i < d.getInterfaceCount(); i++) {
            UsbInterface intf = d.getInterface(i);
            for (int j = 0; j < intf.getEndpointCount(); j++) {
                UsbEndpoint ep = intf.getEndpoint(j);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    return intf;
                }
            }
        }
        return null;
    }

    public boolean GetUsbStatus() {
        return connection != null && endpoint != null;
    }

    /** Sends the bytes in bulk transfers of at most 16 KB; false when closed or a transfer fails. */
    public boolean sendCommand(byte[] data) {
        if (data == null || !GetUsbStatus()) return false;
        int offset = 0;
        while (offset < data.length) {
            int len = Math.min(16384, data.length - offset);
            byte[] chunk = new byte[len];
            System.arraycopy(data, offset, chunk, 0, len);
            if (connection.bulkTransfer(endpoint, chunk, len, 5000) < 0) return false;
            offset += len;
        }
        return true;
    }

    /** Label printing sink (LabelPrinter.Sink). */
    public boolean direct_io(byte[] data) {
        return sendCommand(data);
    }

    public void Closeusb() {
        if (connection != null) {
            if (usbInterface != null) connection.releaseInterface(usbInterface);
            connection.close();
        }
        connection = null;
        usbInterface = null;
        endpoint = null;
        device = null;
    }

    /** Closes the printer and stops listening for USB broadcasts. */
    public void UsbAdminunr(Context c) {
        Closeusb();
        if (registered) {
            registered = false;
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
