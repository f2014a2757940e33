/*
 * Receives the backport service's answer and completes the owning connection's future with an
 * integer code. That code is how the result reaches whoever waits on
 * UnusedAppRestrictionsConnection.future. The future must already be assigned on the owner before
 * this callback runs.
 */
package compat.android;

import android.util.Log;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;

public final class PermissionRevocationCallback extends IUnusedAppRestrictionsBackportCallback.Stub {
    public final UnusedAppRestrictionsConnection owner;

    public PermissionRevocationCallback(UnusedAppRestrictionsConnection unusedAppRestrictionsConnection) {
        this.owner = unusedAppRestrictionsConnection;
    }

    @Override
    public final void onIsPermissionRevocationEnabledForAppResult(boolean success, boolean enabled) {
        UnusedAppRestrictionsConnection unusedAppRestrictionsConnection = this.owner;
        // Result codes: 3 = enabled, 2 = disabled, 0 = unknown
        if (success) {
            if (enabled) {
                unusedAppRestrictionsConnection.future.set(3);
                return;
            } else {
                unusedAppRestrictionsConnection.future.set(2);
                return;
            }
        }
        // A failed query still completes the future, with 0, so anyone waiting is not left
        // blocked. The error log follows.
        unusedAppRestrictionsConnection.future.set(0);
        Log.e("PackageManagerCompat", "Unable to retrieve the permission revocation setting from the backport");
    }
}
