/*
 * Runnable that calls getgetGrouping on the callback's activity. Both switch branches make the
 * same call, so the stored index never changes what runs.
 */
package melveno.reports;

public final class GroupingTask implements Runnable {
    public final int index;
    public final SyncCallback callback;
    public GroupingTask(SyncCallback is, int index) {
        this.index = index;
        this.callback = is;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                callback.activity.getgetGrouping();
                break;
            default:
                callback.activity.getgetGrouping();
                break;
        }
    }
}
