/*
 * Android calls these on bind changes; each callback rewrites the shared Sys fields silence and
 * silenceBound, then counts down bindLatch, so a connect and a disconnect both release whatever
 * waits on bindLatch.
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
        sys.silence = Silence.Stub.asInterface(iBinder);

        sys.silenceBound = true;
        // Called last, so silence and silenceBound are already written when bindLatch is counted down.
        sys.bindLatch.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        sys.silence = null;
        sys.silenceBound = false;

        // Counted down here too, so a waiter also resumes when the service drops, and sees silence
        // as null and silenceBound as false.
        sys.bindLatch.countDown();
    }
}
