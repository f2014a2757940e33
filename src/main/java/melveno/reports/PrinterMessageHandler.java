/*
 * Passes Bluetooth printer messages to the printbarm activity on the given looper. What 1
 * refreshes the connection text and, under the conditions below, runs a MultiCallback built from
 * the service through runPrintJob. What 5 shows a toast while job 0 is active. Each message is
 * checked against the activity's lifecycle first, because it can arrive after the activity has
 * closed.
 */
package melveno.reports;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class PrinterMessageHandler extends Handler {
    public final printbarm printerActivity;

    public PrinterMessageHandler(printbarm printerActivity, Looper looper) {
        super(looper);
        this.printerActivity = printerActivity;
     }

    @Override
    public final void handleMessage(Message message) {
         // Messages for a finishing or destroyed activity are dropped so that its views are never
         // touched.
         if (this.printerActivity.isFinishing() || this.printerActivity.isDestroyed()) {
            return;
         }
         switch (message.what) {
             case 1:
                          // Both the status label and the Bluetooth service must exist before the
                          // text is written. Otherwise only the check below runs.
                          if (this.printerActivity.connectionLabel != null && this.printerActivity.bluetoothService != null) {
                              printbarm activity = this.printerActivity;
                              activity.connectionLabel.setText(activity.connectionStatusText());
                          }

                          // Both the state carried in arg1 and the service's current state must
                          // equal 3, so a message reporting 3 after the service has moved on
                          // starts nothing.
                          if (message.arg1 == 3 && printerActivity.isJobActive(0) && this.printerActivity.bluetoothService != null && this.printerActivity.bluetoothService.getState() == 3) {
                              printbarm activity = this.printerActivity;
                              BluetoothService service = activity.bluetoothService;
                              activity.runPrintJob(new MultiCallback(service, 14));
                          }
                          break;
             case 5:
                          int stateChange = printbarm.MESSAGE_STATE_CHANGE;
                          if (this.printerActivity.isJobActive(0)) {
                              String toast = message.getData().getString("toast");
                              String text;
                              // A message with no toast string falls back to the built-in text.
                              if (toast == null) {
                                  text = "\u062a\u0639\u0630\u0631 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0637\u0627\u0628\u0639\u0629 \u0627\u0644\u0628\u0644\u0648\u062a\u0648\u062b";
                              } else {
                                  text = toast;
                              }

                              this.printerActivity.showToast(text);
                          }
                          break;
         }
    }
}
