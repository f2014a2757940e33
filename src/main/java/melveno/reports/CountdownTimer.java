/*
 * Counts down one minute. On each tick it writes the remaining whole seconds into the TextView
 * held in the listener's extra field, and writes 0 when it ends. Both modes behave identically.
 */
package melveno.reports;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public final class CountdownTimer extends CountDownTimer {
    public final int mode;
    public final View.OnClickListener listener;
    public CountdownTimer(int mode, View.OnClickListener listener) {
        // 60,000 ms in total, with a tick every 1,000 ms.
        super(60 * 1000, 1000);
        this.mode = mode;
        this.listener = listener;
    }
    @Override
    public final void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                ((TextView) ((ClickDispatcher) listener).extra).setText("seconds remaining: " + millisUntilFinished / 1000);
                break;
            default:
                ((TextView) ((ClickDispatcher) listener).extra).setText("seconds remaining: " + millisUntilFinished / 1000);
                break;
        }
    }

    @Override
    public final void onFinish() {
        switch (mode){
            case 0:
                ((TextView) ((ClickDispatcher) listener).extra).setText("0");
                break;
            default:
                ((TextView) ((ClickDispatcher) listener).extra).setText("0");
                break;
        }
    }
}
