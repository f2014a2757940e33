/*
 * Runs on a Timer thread and hands UI work to the main thread by posting a UiUpdateRunnable to a
 * view. The index picks which view to use and which code the runnable gets. The post happens only
 * while ScanPoll.alive accepts this task and that view.
 */
package melveno.reports;

import android.view.KeyEvent;
import android.widget.EditText;

import java.util.TimerTask;

public final class ScanPollTask extends TimerTask {
    public final int index;
    public final KeyEvent.Callback target;

    public ScanPollTask(KeyEvent.Callback callback, int i) {
        this.index = i;
        this.target = callback;
    }

    @Override
    public void run() {
        // Indices 0 to 4 require the target to be an EditText. Any other index requires a
        // ProductList and posts through its search box. A target of the wrong type makes the cast
        // throw.
        switch (this.index) {
            case 0:
                // The cast happens outside the try blocks, so a ClassCastException escapes run.
                // Only exceptions from post are swallowed.
                EditText editText = (EditText) this.target;
                if (ScanPoll.alive(this, editText)) {
                    try {
                        // View.post queues the runnable on the UI thread, because a TimerTask runs
                        // on a background thread. Indices 0, 1, 2, 3 and 4 map to runnable codes
                        // 1, 2, 4, 5 and 7.
                        editText.post(new UiUpdateRunnable(this, 1));
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                EditText editText2 = (EditText) this.target;
                if (ScanPoll.alive(this, editText2)) {
                    try {
                        editText2.post(new UiUpdateRunnable(this, 2));
                    } catch (Exception e) {
                    }
                }
                break;
            case 2:
                EditText editText3 = (EditText) this.target;
                if (ScanPoll.alive(this, editText3)) {
                    try {
                        editText3.post(new UiUpdateRunnable(this, 4));
                    } catch (Exception e) {
                    }
                }
                break;
            case 3:
                EditText editText4 = (EditText) this.target;
                if (ScanPoll.alive(this, editText4)) {
                    try {
                        editText4.post(new UiUpdateRunnable(this, 5));
                    } catch (Exception e) {
                    }
                }
                break;
            case 4:
                EditText editText5 = (EditText) this.target;
                if (ScanPoll.alive(this, editText5)) {
                    try {
                        editText5.post(new UiUpdateRunnable(this, 7));
                    } catch (Exception e) {
                    }
                }
                break;
            // All indices not listed above end up here, including negative ones, and each posts
            // code 0.
            default:
                ProductList productList = (ProductList) this.target;
                if (ScanPoll.alive(this, productList.searchBox)) {
                    try {
                        productList.searchBox.post(new UiUpdateRunnable(this, 0));
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
