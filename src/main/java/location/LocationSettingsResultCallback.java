/*
 * Binder callback of a location-settings check: the location service answers through zzb, and the
 * result goes to the waiting call.
 */
package location;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.location.zzr;
import com.google.android.gms.location.LocationSettingsResult;

public final class LocationSettingsResultCallback extends zzr {
    public final BaseImplementation.ResultHolder resultHolder;

    public LocationSettingsResultCallback(BaseImplementation.ResultHolder resultHolder) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void zzb(LocationSettingsResult result) {
        resultHolder.setResult(result);
    }
}
