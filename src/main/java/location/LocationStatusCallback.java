/*
 * Completes a task from a callback that reports a Status and a Location. The location becomes the
 * result only when the status succeeds.
 */
package location;

import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzp;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationStatusCallback extends zzp {
    public final TaskCompletionSource taskSource;

    public LocationStatusCallback(TaskCompletionSource taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void zzb(Status status, Location location) {
        // On failure the location argument is discarded and the task fails with an ApiException
        // built from the status.
        TaskUtil.setResultOrApiException(status, location, this.taskSource);
    }
}
