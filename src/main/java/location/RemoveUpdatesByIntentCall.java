/*
 * Queues a location API call that passes a stored PendingIntent to the connected client's zzx
 * method. The framework calls doExecute with the connected client. The call hands over the intent
 * together with a TaskCompletionSource that zzbv.a builds from this call object.
 */
package location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.location.zzbv;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveUpdatesByIntentCall extends StatusApiMethod {
    public final PendingIntent pendingIntent;

    public RemoveUpdatesByIntentCall(GoogleApiClient mGoogleApiClient, PendingIntent pendingIntent2) {
        super(mGoogleApiClient);
        this.pendingIntent = pendingIntent2;
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient) {
        // The cast assumes the framework supplies a zzda. Any other client type fails here with
        // ClassCastException.
        zzda locationClient = (zzda) anyClient;
        TaskCompletionSource taskSource = zzbv.a(this);
        locationClient.zzx(this.pendingIntent, taskSource);
    }
}
