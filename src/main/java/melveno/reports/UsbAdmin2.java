/*
 * USB printer list for the setup screens: Openusb gives 20 slots "device name+vendor id:product id",
 * the empty ones "x", which PrintDemo shows for picking and backuplist matches against the saved printer.
 */
package melveno.reports;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.util.List;

public class UsbAdmin2 extends UsbAdmin {
    public UsbAdmin2(Context context) {
        super(context);
    }

    public String[] Openusb(Context c) {
        String[] slots = new String[20];
        List<UsbDevice> printers = listPrinters();
        for (int i = 0; i < slots.length; i++) {
            if (i < printers.size()) {
                UsbDevice d = printers.get(i);
                // the callers leave out every slot with an "x" in it, so the product name (an "XP-58") is not put in
                slots[i] = d.getDeviceName() + "+" + d.getVendorId() + ":" + d.getProductId();
            } else {
                slots[i] = "x";
            }
        }
        return slots;
    }
}
