/*
 * Lets a repeating TimerTask on the shared TIMER decide on each run whether to continue. The task
 * passes itself and the View it updates to alive, which keeps per-task state in aliveStates from
 * the first call on. Because the keys are weak, an entry disappears once its task is no longer
 * referenced elsewhere.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * Shared daemon Timer plus a weak-keyed map of per-task state, used to
 * cancel polling tasks whose anchor View or hosting Activity is gone.
 */
public final class ScanPoll {
    /** Shared Timer with daemon=true so it cannot hold the process alive. */
    public static final Timer TIMER = new Timer("mpos-scan-poll", true);

    /**
     * Weak-keyed map of (TimerTask → long[]{flag, startMs}). [0] is a
     * sticky "was attached" flag (1 once the anchor has been seen
     * attached); [1] is the time the task was first checked.
     */
    public static final Map aliveStates = Collections.synchronizedMap(new WeakHashMap<TimerTask, long[]>());

    /**
     * Returns false, after cancelling the task, dropping it from the map
     * and purging the timer, when the anchor is null, has been detached
     * after once being attached, was never attached within 60s, or its
     * hosting Activity is finishing or destroyed.
     */
    public static boolean alive(TimerTask self, View anchor) {
        long now = System.currentTimeMillis();
        // The first check for a task records its start time, and the 60-second window counts from
        // that moment.
        long[] state = (long[]) aliveStates.get(self);
        if (state == null) {
            state = new long[]{0, now};
            aliveStates.put(self, state);
        }

        boolean attached = anchor != null && anchor.isAttachedToWindow();
        if (attached) state[0] = 1;

        boolean dead;
        if (anchor == null) {
            dead = true;
        } else if ((state[0] == 1 && !attached)
                || (state[0] == 0 && now - state[1] > 60_000)) {
            dead = true;
        } else {
            dead = false;
        }
        if (!dead) {
            Context c = anchor.getContext();
            // Walks base contexts until an Activity is found; if the chain ends without one, the
            // Activity check is skipped.
            while (c instanceof ContextWrapper) {
                if (c instanceof Activity) {
                    Activity a = (Activity) c;
                    if (a.isFinishing() || a.isDestroyed()) dead = true;
                    break;
                }
                c = ((ContextWrapper) c).getBaseContext();
            }
        }
        if (dead) {
            self.cancel();
            aliveStates.remove(self);
            // purge drops cancelled tasks from the timer's queue.
            TIMER.purge();
            return false;
        }
        return true;
    }
}
