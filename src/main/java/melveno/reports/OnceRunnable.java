/*
 * Runnable that posts a task to a Handler at most once across all instances that share the same
 * AtomicBoolean.
 */
package melveno.reports;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceRunnable implements Runnable {
    public final int mode;
    public final AtomicBoolean flag;
    public final Runnable task;
    public final Handler handler;

    public OnceRunnable(AtomicBoolean atomicBoolean, Runnable runnable, Handler handler, int i) {
        mode=i;
        flag = atomicBoolean;
        task = runnable;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
            default:
                // Post the task only on the first run
                if (flag.compareAndSet(false, true)) {
                    Runnable runnable = task;
                    if (runnable != null) {
                        handler.post(runnable);
                    }
                }
                break;
        }
    }
}
