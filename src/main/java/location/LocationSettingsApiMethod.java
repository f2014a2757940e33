/*
 * Base for calls whose result type is LocationSettingsResult. On failure it wraps the Status so
 * callers still receive that result type.
 */
package location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.LocationSettingsResult;

public abstract class LocationSettingsApiMethod extends BaseImplementation.ApiMethodImpl {
    public LocationSettingsApiMethod(Api api, GoogleApiClient mGoogleApiClient) {
        super(api, mGoogleApiClient);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // The settings-states part is null in a failed result, so readers must check the status
        // before using it.
        return new LocationSettingsResult(status, null);
    }

    @Override
    public final void setResult(Object obj) {
        // Casts the untyped argument and delegates to the typed setResult. A non-Result throws
        // ClassCastException.
        setResult((Result) obj);
    }
}
