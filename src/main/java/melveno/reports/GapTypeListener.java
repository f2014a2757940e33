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
                printer.labelSpec.gapType = which;
                break;
            default:
                // Switch the connection type only when nothing is pending and the type changes
                printbarm pr = printer;
                if (pr.pendingBluetooth != null || pr.pendingUsb != null
                        || pr.labelSpec.connection == which) {
                    pr.updateConnectionUi();
                    break;
                }
                if (pr.bluetoothService != null) {
                    pr.bluetoothService.stop();
                    pr.bluetoothService = null;
                    pr.handler.removeCallbacksAndMessages(null);
                }
                if (pr.usbAdmin != null) {
                    pr.usbAdmin.UsbAdminunr(pr);
                    pr.usbAdmin = null;
                }
                pr.labelSpec.connection = which;
                pr.labelSpec.save(pr);
                pr.updateConnectionUi();
                break;
        }
    }
}
