/*
 * Decides where back leads from the customer items screen. Mode 0 just finishes it; any other mode
 * opens propur with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing propur
 * instance in the task, and then finishes this screen.
 */
package melveno.reports;

import android.content.Intent;

import androidx.activity.OnBackPressedCallback;

public final class CusItemsBackCallback extends OnBackPressedCallback {
    public final int mode;
    public final cus2_items activity;

    public CusItemsBackCallback(cus2_items act, int mode) {
        super(true); this.mode = mode; activity = act;
    }

    @Override
    public void handleOnBackPressed() {
        switch (mode) {
            case 0: activity.finish();
                    break;

            default:
                    Intent intent = new Intent(activity.getApplicationContext(), propur.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
        }
    }
}
