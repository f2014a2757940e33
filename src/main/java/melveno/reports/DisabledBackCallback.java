/*
 * Registered with enabled true, it consumes every back press and takes no action for any position
 * value, so back navigation is suppressed.
 */
package melveno.reports;

import androidx.activity.OnBackPressedCallback;

/** Back callback that does nothing when back is pressed. */
public final class DisabledBackCallback extends OnBackPressedCallback {
    public final int position;

    public DisabledBackCallback(boolean enabled, int position) {
        super(enabled); this.position = position;
    }

    @Override
    public void handleOnBackPressed() {
        switch (position) {
            case 1: break;
            case 2: break;
            case 3: break;
        }
    }
}
