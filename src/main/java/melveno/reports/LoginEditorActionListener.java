/*
 * Moves focus from the username field to the password field, or submits the login, when the
 * keyboard action or a hardware Enter press fires. Mode 0 serves the first field and any other
 * mode the second. Returning true consumes the event, and returning false hands unmatched actions
 * back to the default editor handling.
 */
package melveno.reports;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final login activity;

    public LoginEditorActionListener(login activity, int mode) {
        this.mode = mode; this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent kev) {
        login act = this.activity;
        switch (mode) {
            case 0:
                // The key event can be null for soft keyboard actions, so it is checked before it
                // is read. Only ACTION_DOWN counts, so one Enter press acts once.
                if ((actionId == EditorInfo.IME_ACTION_NEXT)
                        || (kev != null && kev.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && kev.getAction() == KeyEvent.ACTION_DOWN))
                    act.passwordInput.requestFocus();
                else return false;
                break;

            default:
                if ((actionId == EditorInfo.IME_ACTION_DONE)
                        || (kev != null && kev.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && kev.getAction() == KeyEvent.ACTION_DOWN))
                    act.do_login();
                else return false;
        }
        return true;
    }
}
