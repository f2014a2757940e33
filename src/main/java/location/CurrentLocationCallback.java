/*
 * One-shot listener for a current-location request. The first delivered result completes the task
 * with that result's last location. The listener then unregisters itself, using the key built from
 * this object and "GetCurrentLocation", so no further updates are requested.
 */
package location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CurrentLocationCallback extends LocationCallback {
    public final zzda client;
    public final TaskCompletionSource taskSource;

    public CurrentLocationCallback(zzda locationClient, TaskCompletionSource taskCompletionSource) {
        this.client = locationClient;
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // trySetResult leaves an already completed task unchanged instead of throwing, so a late
        // or repeated delivery does no harm.
        this.taskSource.trySetResult(locationResult.getLastLocation());
        // A RemoteException from the removal is swallowed, so the task keeps its location even if
        // unregistering fails. The removal's own fresh TaskCompletionSource is never observed.
        try {
            // Unregister this one-shot listener once the first location arrives
            this.client.zzB(ListenerHolders.createListenerKey(this, "GetCurrentLocation"), false, new TaskCompletionSource());
        } catch (RemoteException unused) {
        }
    }
}
