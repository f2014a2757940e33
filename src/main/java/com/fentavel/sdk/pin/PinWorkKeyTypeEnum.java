/*
 * Tags a working key by its purpose with a byte code: 0 for PIN, 1 for MAC, 2 for track data and 3
 * for any other key.
 */
package com.fentavel.sdk.pin;

/**
 * The type of working key
 *
 */

public enum PinWorkKeyTypeEnum {
    
    /**
     * PIN working key
     */
    PIN_KEY((byte)0),
    /**
     * MAC working key
     */
    MAC_KEY((byte)1),
    /**
     * Track encryption key
     */
    TDKEY((byte)2),
    
    /**
     * Other key
     */
    ORTHER( (byte)3);
    public final byte type;
    
    PinWorkKeyTypeEnum(byte type) {
        this.type = type;
    }
    
    public byte getType() {
        return type;
    }
    
}
