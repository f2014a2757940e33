/*
 * Binder-side stub that receives the permission-revocation query. It wraps the incoming AIDL
 * callback in an UnusedAppRestrictionsBackportCallback and hands the wrapper to the service, which
 * answers through it.
 */
package compat.android;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService;
import androidx.core.content.UnusedAppRestrictionsBackportCallback;
import androidx.core.content.UnusedAppRestrictionsBackportService;

public final class UnusedAppRestrictionsStub extends IUnusedAppRestrictionsBackportService.Stub {
    public final UnusedAppRestrictionsBackportService service;

    public UnusedAppRestrictionsStub(UnusedAppRestrictionsBackportService unusedAppRestrictionsBackportService) {
        this.service = unusedAppRestrictionsBackportService;
    }

    @Override
    public final void isPermissionRevocationEnabledForApp(IUnusedAppRestrictionsBackportCallback iUnusedAppRestrictionsBackportCallback) {
        UnusedAppRestrictionsBackportCallback backportCallback;
        // A null callback ends the call silently: the service is never asked and no result is sent
        // back.
        if (iUnusedAppRestrictionsBackportCallback == null) {
            return;
        }
        // The wrapper is what the service uses to report its answer to the remote caller.
        backportCallback = new UnusedAppRestrictionsBackportCallback(iUnusedAppRestrictionsBackportCallback);
        this.service.isPermissionRevocationEnabled(backportCallback);
    }
}
