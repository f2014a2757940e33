/*
 * Counts down one minute in one-second steps and writes the remaining whole seconds into the given
 * TextView, ending with "0". Counting begins only after the inherited start() is called.
 */
package melveno.reports;

import android.os.CountDownTimer;
import android.widget.TextView;

public final class CountdownTextTimer
        extends CountDownTimer {
    public final int mode;

    public CountdownTextTimer(TextView paramTextView, int mode) {
        // The timer runs for 60000 ms in total with a 1000 ms interval, so about sixty ticks occur
        // before onFinish.
        super(60000L, 1000L);
        this.mode = mode;
        this.textView = paramTextView;
    }

    public final TextView textView;

    @Override
    public void onFinish() {
        switch(this.mode) {
            case 0: {

                this.textView.setText("0");
                break;
            }
            default: {
                this.textView.setText("0");
                break;
            }
        }
    }

    @Override
    public void onTick(long paramLong) {
        switch(this.mode) {
            case 0: {
                StringBuilder localStringBuilder = new StringBuilder();
                localStringBuilder.append("seconds remaining: ");
                // Integer division truncates, so 59400 ms left shows as 59 and 999 ms left shows
                // as 0.
                localStringBuilder.append(paramLong / 1000L);
                this.textView.setText(localStringBuilder.toString());
                break;
            }

            default: {
                StringBuilder localStringBuilder = new StringBuilder();
                localStringBuilder.append("seconds remaining: ");
                localStringBuilder.append(paramLong / 1000L);
                this.textView.setText(localStringBuilder.toString());
                break;
            }
        }
    }
}
