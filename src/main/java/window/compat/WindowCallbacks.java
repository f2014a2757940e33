/*
 * Static pass-throughs that hand action-mode starts and search requests to a Window.Callback and
 * return its answer unchanged; the class holds no state.
 */
package window.compat;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

import androidx.annotation.DoNotInline;

public abstract class WindowCallbacks {

    @DoNotInline
    public static ActionMode startActionMode(Window.Callback callback,
                                      ActionMode.Callback actionModeCallback, int type) {
        return callback.onWindowStartingActionMode(actionModeCallback, type);
    }

    @DoNotInline
    public static boolean searchRequested(Window.Callback callback, SearchEvent searchEvent) {
        return callback.onSearchRequested(searchEvent);
    }
}
