/*
 * Routes each help-screen button to an action chosen by the mode given at construction. The
 * actions are opening a web page in a viewer, going back to the Mposm screen, or asking for the
 * INTERNET permission. Modes 0 and 3 open the same web address.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class HelpClickListener implements View.OnClickListener {

    public final help_mpos activity;
    public final int mode;

    public HelpClickListener(help_mpos activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // ACTION_VIEW with an http address lets the system pick the app that shows the
                // page.
                Intent i0 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://posvendor.example"));
                activity.startActivity(i0);
                break;

            case 1:
                Context context = activity;
                // The intent is built from the application context but started from the activity
                // itself, so no new-task flag is needed.
                Intent nextScreen = new Intent(context.getApplicationContext(), Mposm.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing Mposm instance forward and finishes
                // the activities above it instead of stacking a new copy.
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(nextScreen);
                break;

            case 2:
                String[] perms = {"android.permission.INTERNET"};
                // Request code 0 is the value the activity's permission-result callback receives
                // for this request.
                ActivityCompat.requestPermissions(activity, perms, 0);
                break;

            case 3:
                Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://posvendor.example"));
                activity.startActivity(i3);
                break;

            case 4: {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
                break;
            }
            case 5: {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
                break;
            }
            case 6: {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
                break;
            }
            case 7: {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
                break;
            }
            case 8: {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
                break;
            }

            case 9: {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
                break;
            }case 10: {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
            break;
        }




            default: {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
                break;
            }

        }
    }
}
