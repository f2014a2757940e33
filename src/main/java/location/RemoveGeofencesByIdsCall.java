/*
 * Queues a location API call that passes a stored list of geofence ids to the connected client's
 * zzy method. It sends a TaskCompletionSource built by zzbv.a from this call along with the list.
 */
package location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.location.zzbv;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class RemoveGeofencesByIdsCall extends StatusApiMethod {
    /**
     * Raw List, passed on unchanged. Nothing here checks it for null, emptiness or element type.
     */
    public final List geofenceIds;

    public RemoveGeofencesByIdsCall(GoogleApiClient mGoogleApiClient, List list) {
        super(mGoogleApiClient);
        geofenceIds = list;
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient) {
        zzda locationClient = (zzda) anyClient;
        TaskCompletionSource taskSource = zzbv.a(this);
        locationClient.zzy(geofenceIds, taskSource);
    }
}
