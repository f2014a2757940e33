/*
 * Routes clicks on propur2's buttons by mode. 0 may show an info dialog, 1 to 4 open another
 * screen and close propur2, and any other value requests the Wi-Fi state permission. Each
 * navigation adds FLAG_ACTIVITY_CLEAR_TOP, so if the target is already on the back stack, the
 * activities above it are cleared; finish() then removes propur2.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Handles the buttons of propur2: error info, screen navigation and the Wi-Fi permission request.
 */
public final class NavigationClickListener2 implements View.OnClickListener {
    public final int mode;
    public final propur2 activity;
    public NavigationClickListener2(propur2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                try {
                    // The dialog appears only when MPOSStatic.mnu equals the activity's userId.
                    // Its text comes from classerr.getclassev(), and OK only dismisses it. An
                    // exception here is ignored and the click goes on to the pause.
                    if (MPOSStatic.mnu.equals(activity.userId)) {
                        String errorMessage = classerr.getclassev();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(errorMessage);
                        builder.setNeutralButton("OK", null);
                        builder.create().show();
                        return;
                    }
                } catch (Exception ex) {
                }
                try {
                    // When no dialog was shown, the click pauses the calling thread for one
                    // second. As an onClick handler, that thread is the UI thread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                break;
            case 1: {
                Intent intent = new Intent(activity.getApplicationContext(), mandact.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 2: {
                Intent intent = new Intent(activity.getApplicationContext(), cus2_items.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 3: {
                Intent intent = new Intent(activity.getApplicationContext(), MPOSREGUP.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 4: {
                Intent intent = new Intent(activity.getApplicationContext(), fairact.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            default:
                // Request code 0 is the code that propur2's permission result callback receives
                // for this request.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_WIFI_STATE"}, 0);
                break;
        }
    }
}
