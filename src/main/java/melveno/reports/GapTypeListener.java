/*
 * Applies an integer choice to a printbarm screen. Mode 0 stores it as the label gap type in spec.
 * Any other mode treats it as a new connection type.
 */
package melveno.reports;

public final class GapTypeListener implements IntResultCallback {
    public final int mode;
    public final printbarm printer;

    public GapTypeListener(printbarm printer, int mode) {
        this.mode = mode;
        this.printer = printer;
    }

    @Override
    public final void onResult(int which) {
        switch (mode) {
            case 0:
                printer.spec.gapType = which;
                break;
            default:
                // Switch the connection type only when nothing is pending and the type changes
                printbarm pr = printer;
                // When a print job or a progress dialog is active, or the type is unchanged, only
                // the connection UI is redrawn.
                if (pr.printJob != null || pr.progressDialog != null
                        || pr.spec.connection == which) {
                    pr.updateConnectionUi();
                    break;
                }
                // The old Bluetooth service is stopped and every callback and message queued on
                // btHandler is removed, so nothing posted for the old link runs after the switch.
                // The USB admin is unregistered the same way.
                if (pr.bluetoothService != null) {
                    pr.bluetoothService.stop();
                    pr.bluetoothService = null;
                    pr.btHandler.removeCallbacksAndMessages(null);
                }
                if (pr.usbAdmin != null) {
                    pr.usbAdmin.UsbAdminunr(pr);
                    pr.usbAdmin = null;
                }
                // The new type is saved through spec.save before the UI is redrawn.
                pr.spec.connection = which;
                pr.spec.save(pr);
                pr.updateConnectionUi();
                break;
        }
    }
}
