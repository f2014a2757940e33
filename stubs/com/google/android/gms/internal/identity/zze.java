/*
 * Stand-in for play-services-identity's internal Address API client (com.google.android.gms.internal
 * .identity.zze; not served). No implementation exists here, since the Address API cannot build a
 * client (see identity.intents.Address).
 */
package com.google.android.gms.internal.identity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.identity.intents.UserAddressRequest;

public abstract class zze implements Api.Client {
    /** Asks the identity service to show the address picker for request. */
    public abstract void zzp(UserAddressRequest request, int flags);
}
