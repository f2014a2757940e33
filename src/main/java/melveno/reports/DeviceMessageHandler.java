/*
 * Receives the Bluetooth printer service's messages on the saved-invoices screen (SaleLists2):
 * a permission prompt, the connected device name and a lost connection.
 */
package melveno.reports;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public final class DeviceMessageHandler extends Handler {
    public final SaleLists2 activity;

    public DeviceMessageHandler(SaleLists2 activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SaleLists2.MESSAGE_DEVICE_NAME:
                Toast.makeText(activity.getApplicationContext(), "متصل بـ " + msg.getData().getString(SaleLists2.DEVICE_NAME), Toast.LENGTH_SHORT).show();
                break;
            case SaleLists2.MESSAGE_CONNECTION_LOST:
                Toast.makeText(activity.getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT).show();
                break;
            case SaleLists2.MESSAGE_UNABLE_CONNECT:
                Toast.makeText(activity.getApplicationContext(), "Unable to connect device", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
