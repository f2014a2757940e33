/*
 * Handler that turns status messages into toasts for the SaleList screen. Code 0 shows the
 * permission message and code 6 reports a lost device connection. Code 4 reads the device name
 * from the message data, and other codes do nothing.
 */
package melveno.reports;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class SaleListHandler extends Handler {

    public final SaleList list;

    public SaleListHandler(SaleList list) {
        this.list = list;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0 :
                // Uses the application context, so the toast does not depend on the activity
                // window.
                Toast.makeText(list.getApplicationContext(), list.getString(R.string.msg_getpermission),Toast.LENGTH_SHORT).show();
                break;
            case 4 :
                Bundle data = msg.getData();
                final String device_name = data.getString("device_name");
                break;
            case 6 :
                Toast.makeText(list.getApplicationContext(), "Device connection was lost",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
