/*
 * Binder status callback that completes a task with a fixed Boolean if the status succeeds.
 * Otherwise it completes the task with an ApiException built from that status.
 */
package location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusResultCallback extends IStatusCallback.Stub {
    public final TaskCompletionSource taskSource;
    /**
     * Declared as Object, but the constructor only ever stores a Boolean, which becomes the task
     * result on success.
     */
    public final Object value;

    public StatusResultCallback(Boolean value, TaskCompletionSource taskSource) {
        this.value = value; this.taskSource = taskSource;
    }

    /**
     * The stored value is used only for a successful status; a failing status ignores it.
     */
    @Override
    public final void onResult(Status status){ TaskUtil.setResultOrApiException(status, value, taskSource); }
}
