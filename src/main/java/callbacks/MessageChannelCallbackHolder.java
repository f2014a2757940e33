/*
 * Holds the callback told when a message channel becomes ready (DispatchRunnable kind 15 hands it
 * the channel's extras).
 */
package callbacks;

import android.os.Bundle;

public class MessageChannelCallbackHolder {
    public Callback callback;

    public interface Callback {
        void onMessageChannelReady(Bundle extras);
    }
}
