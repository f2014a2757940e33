/*
 * Client side of the binding to the unused-app-restrictions backport service. When the service
 * connects, the binder is wrapped and asked for the revocation setting. A
 * PermissionRevocationCallback pointing back to this object then completes future with the result.
 * future is never assigned here, so it must be set before binding, because both the callback and
 * the RemoteException path write to it.
 */
package compat.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService;

public final class UnusedAppRestrictionsConnection implements ServiceConnection {
    public final Context context;
    /**
     * Completed with 3, 2 or 0 by the callback, or with 0 here if the remote call throws.
     */
    public ResolvableFuture future;
    public IUnusedAppRestrictionsBackportService restrictionsService;

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    public boolean bound = false;

    public UnusedAppRestrictionsConnection(Context context) {
        this.context = context;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // asInterface turns the raw binder into a typed proxy; the call below crosses process
        // boundaries through it.
        this.restrictionsService = IUnusedAppRestrictionsBackportService.Stub.asInterface(iBinder);
        try {
            IUnusedAppRestrictionsBackportService iUnusedAppRestrictionsBackportService = this.restrictionsService;
            PermissionRevocationCallback restrictionsCallback = new PermissionRevocationCallback(this);
            iUnusedAppRestrictionsBackportService.isPermissionRevocationEnabledForApp(restrictionsCallback);
        } catch (RemoteException unused) {
            // A failed remote call completes the future with the unknown code 0, so waiters still
            // get an answer.
            this.future.set(0);
        }
    }
}
