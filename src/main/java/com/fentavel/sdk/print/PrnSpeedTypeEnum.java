/*
 * Maps the three print speeds to the one-byte codes 0, 1 and 2 that the printer expects, readable
 * through the public field or getType.
 */
package com.fentavel.sdk.print;

/**
 * <p>Title: Print speed enumeration</p>
 */
public enum PrnSpeedTypeEnum {

	/**
	 * Low speed
	 */
	LOW_SPEED((byte)0x00),

	/**
	 * Medium speed
	 */
	MEDIUM_SPEED((byte)0x01),

	/**
	 * High speed
	 */
	HIGH_SPEED((byte)0x02);

	/**
	 * Type that printer needs to know
	 */
	public final byte type;

	PrnSpeedTypeEnum(byte type) {
		this.type = type;
	}

	/**
	 * Get the print speed type that the printer needs to know
	 * @return
	 */
	public byte getType() {
		return type;
	}

}
