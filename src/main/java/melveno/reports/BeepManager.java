/*
 * Beep and vibration after a successful scan on CaptureActivity. A scan intent can switch either
 * off through updatePrefs; close releases the sound player.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public final class BeepManager {
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private final playsounds player = new playsounds();
    private boolean beepEnabled = true;
    private boolean vibrateEnabled = false;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void updatePrefs(boolean vibrate, boolean beep) {
        this.vibrateEnabled = vibrate;
        this.beepEnabled = beep;
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (beepEnabled) {
            player.playsound(activity, R.raw.beep);
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    public synchronized void close() {
        if (player.player != null) {
            player.releaseResources();
        }
    }
}
