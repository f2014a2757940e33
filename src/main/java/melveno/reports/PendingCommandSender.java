/*
 * Sends the command SaleList has queued once the USB side reports ready.
 */
package melveno.reports;

public final class PendingCommandSender implements UsbAdmin2.OnUsbReadyListener {
    public final SaleList saleList;
    public final UsbAdmin2 usbAdmin;

    public PendingCommandSender(SaleList saleList, UsbAdmin2 usbAdmin) {
        this.saleList = saleList;
        this.usbAdmin = usbAdmin;
    }

    @Override
    public void onUsbReady(boolean ready) {
        // When not ready, the command stays queued for a later callback.
        if (!ready || saleList.pendingUsbCommand == null) {
            return;
        }
        usbAdmin.sendCommand(saleList.pendingUsbCommand);
        // Cleared so a later ready callback does not resend it.
        saleList.pendingUsbCommand = null;
    }
}
