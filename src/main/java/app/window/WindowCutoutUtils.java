/*
 * Static helpers that set a window's display-cutout layout mode and build a
 * MediaSessionManager.RemoteUserInfo.
 */
package app.window;

import android.media.session.MediaSessionManager;
import android.view.WindowManager;

public abstract class WindowCutoutUtils {
    public static void setCutoutModeAlways(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 3;
    }

    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(int pid, int uid, String packageName) {
        // Arguments are reordered, because the constructor takes the package name first, then pid
        // and uid.
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static void setCutoutModeShortEdges(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 1;
    }
}
