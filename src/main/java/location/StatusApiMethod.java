/*
 * Base for the two removal calls. It binds each subclass to the zzbp.zzb API and reports any
 * failure as a bare Status.
 */
package location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.location.zzbp;

public abstract class StatusApiMethod extends BaseImplementation.ApiMethodImpl {
    public StatusApiMethod(GoogleApiClient mGoogleApiClient) {
        super(zzbp.zzb, mGoogleApiClient);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Status itself implements Result, so a failed call's result is the failing Status
        // unchanged.
        return status;
    }

    @Override
    public final void setResult(Object obj) {
        // Bridges the untyped signature to the typed setResult. An object that is not a Result
        // throws ClassCastException.
        setResult((Result) obj);
    }
}
