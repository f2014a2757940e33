/*
 * Completes a TaskCompletionSource from geofence callbacks. All three entry points ignore their
 * array or PendingIntent argument. Each turns the integer code into a Status through
 * GeofenceStatusCodes.zza. TaskUtil then sets a successful result or an ApiException, depending on
 * that status.
 */
package location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzl;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GeofenceStatusCallback extends zzl {
    public final TaskCompletionSource taskSource;

    public GeofenceStatusCallback(TaskCompletionSource taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void zzb(int i, String[] strArr) {
        // The String array is not read. Only the integer code decides how the task completes.
        TaskUtil.setResultOrApiException(new Status(GeofenceStatusCodes.zza(i)), this.taskSource);
    }

    @Override
    public final void zzc(int i, PendingIntent pendingIntent) {
        // The PendingIntent is ignored, so completion depends only on the code, as in the other
        // two methods.
        TaskUtil.setResultOrApiException(new Status(GeofenceStatusCodes.zza(i)), this.taskSource);
    }

    @Override
    public final void zzd(int i, String[] strArr) {
        TaskUtil.setResultOrApiException(new Status(GeofenceStatusCodes.zza(i)), this.taskSource);
    }
}
