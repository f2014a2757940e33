/*
 * Stand-in for play-services-identity's UserAddressRequest (com.google.android.gms.identity.intents;
 * not served): a request for the user's postal address; the app only passes it on.
 */
package com.google.android.gms.identity.intents;

public final class UserAddressRequest {
}
