/*
 * Queues a location-settings check. On execution it validates the stored LocationSettingsRequest
 * and sends it through the client's service interface via zzh. A LocationSettingsResultCallback wrapping this
 * call is passed as the callback. Failures are reported by the parent as a LocationSettingsResult.
 */
package location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.location.zzbp;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.internal.location.zzo;
import com.google.android.gms.location.LocationSettingsRequest;

public final class CheckLocationSettingsCall extends LocationSettingsApiMethod {
    /**
     * Stored without any check in the constructor, so a null request is only caught when doExecute
     * runs.
     */
    public final LocationSettingsRequest q;

    public CheckLocationSettingsCall(GoogleApiClient mGoogleApiClient, LocationSettingsRequest locationSettingsRequest) {
        super(zzbp.zzb, mGoogleApiClient);
        this.q = locationSettingsRequest;
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient) throws android.os.RemoteException {
        zzda locationClient = (zzda) anyClient;
        LocationSettingsRequest locationSettingsRequest = this.q;
        // A null request throws IllegalArgumentException here, before anything is sent to the
        // service.
        Preconditions.checkArgument(locationSettingsRequest != null, "locationSettingsRequest can't be null");
        ((zzo) locationClient.getService()).zzh(locationSettingsRequest, new LocationSettingsResultCallback(this), null);
    }
}
