/*
 * Turns printer messages from the Handler queue into toasts. Code 6 reports a lost device
 * connection, code 0 shows the msg_getpermission text, and other codes show nothing.
 */
package melveno.reports;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class PrinterHandler extends Handler {
    /**
     * Supplies the application context and string resources for the toasts.
     */
    public final printothersActivity activity;

    public PrinterHandler(printothersActivity a) {
        this.activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what){
            case 4:
                msg.getData().getString("device_name");
                break;
            case 6:
                Toast.makeText(this.activity.getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_getpermission), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
