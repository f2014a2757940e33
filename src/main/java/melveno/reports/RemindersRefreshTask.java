/*
 * Runs after a due-reminder card in PayReminder.showDue was postponed or deleted: hides that card,
 * counts it off, runs the screen's refresh and closes the popup once no card is left.
 */
package melveno.reports;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

public final class RemindersRefreshTask implements Runnable {
    public final LinearLayout card;
    public final int[] remainingCount;
    public final Runnable refreshAfterChange;
    public final AlertDialog[] dialogHolder;
    public final int kind;

    public RemindersRefreshTask(LinearLayout card, int[] remainingCount, Runnable refreshAfterChange,
                                AlertDialog[] dialogHolder, int kind) {
        this.card = card;
        this.remainingCount = remainingCount;
        this.refreshAfterChange = refreshAfterChange;
        this.dialogHolder = dialogHolder;
        this.kind = kind;
    }

    @Override
    public void run() {
        card.setVisibility(View.GONE);
        remainingCount[0]--;
        if (refreshAfterChange != null) refreshAfterChange.run();
        if (remainingCount[0] <= 0 && dialogHolder[0] != null) dialogHolder[0].dismiss();
    }
}
