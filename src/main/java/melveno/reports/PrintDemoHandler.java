/*
 * Reacts to a message whose what is 0 from the printer demo by toasting msg_getpermission and
 * turning on every printer action button, while turning off the permission request button. Other
 * messages are ignored.
 */
package melveno.reports;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class PrintDemoHandler extends Handler {
    public final PrintDemo demo;

    public PrintDemoHandler(PrintDemo demo) {
        this.demo = demo;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what 0 is handled; there is no else branch.
        if (msg.what == 0) {
            PrintDemo printDemo = this.demo;
            Toast.makeText(printDemo.getApplicationContext(), printDemo.getString(R.string.msg_getpermission), Toast.LENGTH_SHORT).show();
            printDemo = this.demo;
            // Every button is reached through a PrintDemo field, so a button added there must also
            // be enabled here to become usable.
            printDemo.printTextButton.setEnabled(true);
            printDemo.printImageButton.setEnabled(true);
            printDemo.printBarcodeButton.setEnabled(true);
            printDemo.printQrCodeButton.setEnabled(true);
            printDemo.printTableButton.setEnabled(true);
            printDemo.cutPaperButton.setEnabled(true);
            printDemo.feedPaperButton.setEnabled(true);
            printDemo.openDrawerButton.setEnabled(true);
            printDemo.selfTestButton.setEnabled(true);
            printDemo.printReceiptButton.setEnabled(true);
            printDemo.sendCommandButton.setEnabled(true);
            printDemo.statusButton.setEnabled(true);
            printDemo.disconnectButton.setEnabled(true);
            // The request button is the only one turned off, the reverse of the rest.
            printDemo.requestPermissionButton.setEnabled(false);
            return;
        }
    }
}
