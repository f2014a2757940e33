/*
 * Stand-in for the renrazo ID card reader SDK's IDCReaderSDK (com.renrazo.android.IDCReader, JNI
 * photo decoder, not served). The native wlt decoder is not here: init answers -1, so the reader
 * code keeps the card text and goes without the photo.
 */
package com.renrazo.android.IDCReader;

public final class IDCReaderSDK {
    private IDCReaderSDK() {
    }

    public static int wltInit(String libraryDir) {
        return -1;
    }

    public static int wltGetBMP(byte[] photo, byte[] licence) {
        return -1;
    }
}
