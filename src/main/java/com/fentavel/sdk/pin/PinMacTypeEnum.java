/*
 * Maps each MAC calculation mode to a byte code from 0x00 to 0x03; the codes follow declaration
 * order, but type, not ordinal(), holds the value.
 */
package com.fentavel.sdk.pin;

/**
 * MAC encryption parameter enumeration
 *
 */
public enum PinMacTypeEnum {
    /**
     * ECB mode
     */
    ECB((byte)0x00),
    /**
     * ANSI X9.9 algorithm
     */
    ANSI_X_9_9((byte)0x01),
    /**
     * ANSI X9.19 algorithm
     */
    ANSI_X_9_19((byte)0x02),
    /**
     * XOR algorithm
     */
    XOR((byte)0x03);
    public final byte type;
    
    PinMacTypeEnum(byte type) {
        this.type = type;
    }
    
    public byte getType() {
        return type;
    }
}
