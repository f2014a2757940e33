/*
 * Gives each PIN algorithm choice a fixed byte code: DES is 1 and DUKPT is 2.
 */
package com.fentavel.sdk.pin;

/**
 * Such as： DES  DUKPT
 */
public enum PinAlgorithmModeEnum {
    DES((byte)1), DUKPT((byte)2);
    public final byte modeType;
    
    PinAlgorithmModeEnum(byte modeType) {
        this.modeType = modeType;
    }
    
    public byte getModeType() {
        return modeType;
    }
}
