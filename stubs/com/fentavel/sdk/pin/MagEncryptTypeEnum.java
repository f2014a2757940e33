/*
 * Stand-in for the terminal SDK's MagEncryptTypeEnum (com.fentavel.sdk.pin): block mode used to
 * encrypt magnetic track data, with the code passed to the native PIN pad.
 */
package com.fentavel.sdk.pin;

public enum MagEncryptTypeEnum {
    ECB(0), CBC(1);

    private final int type;

    MagEncryptTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
