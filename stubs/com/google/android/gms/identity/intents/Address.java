/*
 * Stand-in for play-services-identity's Address (com.google.android.gms.identity.intents; 17.x/18.x
 * not served). API names the Address API; play-services-identity is absent, so its client builder
 * is the base one, which refuses to build a client when a GoogleApiClient tries to connect.
 */
package com.google.android.gms.identity.intents;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.identity.zze;

public final class Address {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Address.API",
            new Api.AbstractClientBuilder<zze, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<zze>());

    private Address() {
    }
}
