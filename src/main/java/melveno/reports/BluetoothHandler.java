/*
 * Reacts to messages posted to the SaleLists2 activity's handler. Message 0 shows the permission
 * message, message 6 warns that the device connection was lost, and every other code, including 4,
 * shows nothing.
 */
package melveno.reports;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class BluetoothHandler extends Handler {
    public final SaleLists2 activity;

    public BluetoothHandler(SaleLists2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        SaleLists2 activity = this.activity;
        if (what != 0) {
            if (what != 4) {
                if (what != 6) {
                    return;
                }
                Toast.makeText(activity.getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT).show();
            } else {
                msg.getData().getString("device_name");
                SaleListAdapters2 adapter = SaleLists2.adapter;
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_getpermission), Toast.LENGTH_SHORT).show();
        }
    }
}
