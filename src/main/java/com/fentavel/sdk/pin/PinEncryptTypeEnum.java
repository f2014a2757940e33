/*
 * Holds the byte code for how a PIN travels: 0 for plain text and 1 for encrypted, read through
 * type or getType.
 */
package com.fentavel.sdk.pin;

/**
 * Encryption method parameter enumeration
 *
 */
public enum PinEncryptTypeEnum {
    /**
     * PIN use plaintext transmission
     */
    PlLAIN_TEXT((byte)0),
    /**
     *PIN encrypted transmission
     */
    CRYPTO_TEXT((byte)1);
    
    public final byte type;
    
    PinEncryptTypeEnum(byte type) {
        this.type = type;
    }
    
    public byte getType() {
        return type;
    }
    
}
