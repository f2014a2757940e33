/*
 * Stand-in for the terminal SDK's ConnectTypeEnum (com.fentavel.sdk): the link the SDK talks to its
 * secure processor over. The type codes are this stand-in's own; only SmartPosJni (also a stand-in)
 * receives them.
 */
package com.fentavel.sdk;

public enum ConnectTypeEnum {
    SPI(0), COM(1), IIC(2), USB(3), BLUETOOTH(4);

    private final int type;

    ConnectTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
