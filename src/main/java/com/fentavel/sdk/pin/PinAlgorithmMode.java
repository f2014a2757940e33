/*
 * Maps the two PIN block algorithm modes to byte codes 0 and 1, read through modeType or
 * getModeType.
 */
package com.fentavel.sdk.pin;

/**
 * PIN block algorithm modes: ANSI_X_9_8 and ANSI_X_3_92
 */
public enum PinAlgorithmMode {
    ANSI_X_9_8((byte)0), 
    ANSI_X_3_92((byte)1);
    
    public final byte modeType;
    
    PinAlgorithmMode(byte mode) {
        this.modeType = mode;
    }
    
    public byte getModeType() {
        return modeType;
    }
    
}
