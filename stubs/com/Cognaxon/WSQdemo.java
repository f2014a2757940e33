/*
 * Stand-in for Cognaxon's WSQ fingerprint image encoder (com.Cognaxon.WSQdemo, vendor JNI library,
 * not served). There is no WSQ encoder here: encoding gives null, as the library does when it fails.
 */
package com.Cognaxon;

public final class WSQdemo {
    private WSQdemo() {
    }

    public static byte[] WSQ_encode_stream(byte[] image, int width, int height, double bitrate, int ppi, String comment) {
        return null;
    }
}
