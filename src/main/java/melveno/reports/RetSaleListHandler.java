/*
 * Turns messages posted to this handler into toasts on the RetSaleList screen: a `what` of 0 shows
 * the permission-request string resource, and a `what` of 6 reports that the device connection was
 * lost. Any code without a case falls through the switch and is ignored.
 */
package melveno.reports;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class RetSaleListHandler extends Handler
{
    /**
     * Screen whose application context and string resources the toasts use; it is fixed at
     * construction.
     */
    public final RetSaleList activity;

    public RetSaleListHandler(RetSaleList activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_getpermission), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                msg.getData().getString("device_name");
                break;
            case 6:
                Toast.makeText(activity.getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
