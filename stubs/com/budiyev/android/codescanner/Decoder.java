/*
 * Stand-in for code-scanner's Decoder (com.budiyev.android.codescanner, not served): only its state
 * names, which the decoder loop copied into the app reports.
 */
package com.budiyev.android.codescanner;

public final class Decoder {
    private Decoder() {
    }

    public enum State {
        IDLE, DECODING, DECODED, STOPPED
    }
}
