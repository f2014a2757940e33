/*
 * Android calls these on bind changes; each callback rewrites the shared Sys fields b and c, then
 * counts down e, so a connect and a disconnect both release whatever waits on e.
 */
package app.sysservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fentavel.customized.Silence;
import com.fentavel.sdk.Sys;

/**
 * Stores the bound Silence service in {@link Sys} and releases its latch.
 */
public final class SysServiceConnection implements ServiceConnection {

    public final Sys sys;

    public SysServiceConnection(Sys sys) {
        this.sys = sys;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        sys.b = Silence.Stub.asInterface(iBinder);

        sys.c = true;
        // Called last, so b and c are already written when e is counted down.
        sys.e.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        sys.b = null;
        sys.c = false;

        // Counted down here too, so a waiter also resumes when the service drops, and sees b as
        // null and c as false.
        sys.e.countDown();
    }
}
