/*
 * Bridges SeekBar movement to one of two receivers chosen by the constructor. Mode 0 stores the
 * new progress in element 0 of a shared int array and then runs the host. Mode 1 forwards the
 * progress to an IntResultCallback and then resets the printbarm idle timer.
 */
package melveno.reports;

import android.widget.SeekBar;

public final class ProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final Object host;
    public final Object target;

    public ProgressListener(int[] target, BalanceUpdateTask host) {
        this.mode = 0;
        this.target = target;
        this.host = host;
    }

    public ProgressListener(printbarm host, IntResultCallback target) {
        this.mode = 1;
        this.host = host;
        this.target = target;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.mode) {
            case 0:
                // Store the progress in the shared holder and notify
                ((int[]) this.target)[0] = i;
                ((Runnable) this.host).run();
                break;
            default:
                printbarm printbarmVar = (printbarm) this.host;
                // While updatingUi is true, progress changes are ignored entirely, including
                // the idle-timer reset.
                if (!printbarmVar.updatingUi) {
                    ((IntResultCallback) this.target).onResult(i);
                    printbarmVar.resetIdleTimer();
                    break;
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
