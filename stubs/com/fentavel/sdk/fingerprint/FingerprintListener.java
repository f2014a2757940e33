/*
 * Stand-in for the terminal SDK's FingerprintListener (com.fentavel.sdk.fingerprint): receiver of
 * fingerprint module events; the app never registers one.
 */
package com.fentavel.sdk.fingerprint;

public interface FingerprintListener {
}
