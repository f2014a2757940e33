/*
 * Maps each print alignment to the one-byte code handed to the printer, exposed both as the public
 * type field and through getType.
 */
package com.fentavel.sdk.print;

/**
 * <p>Title: Print Content Alignment Enumeration</p>
 */
public enum PrnAlignTypeEnum {

	/**
	 * Aligned to the left edge
	 */
	ALIGN_LEFT((byte)0x01),

	/**
	 * Centered
	 */
	ALIGN_CENTER((byte)0x02),

	/**
	 * Aligned to the right edge
	 */
	ALIGN_RIGHT((byte)0x03);

	/**
	 * Alignment type that the printer needs to know
	 */
	public final byte type;

	/**
	 * Each constant fixes its code once here; the field is final, so the mapping cannot change at
	 * run time.
	 */
	PrnAlignTypeEnum(byte type) {
		this.type = type;
	}

	/**
	 * Get the alignment type that the printer needs to know
	 * @return
	 */
	public byte getType() {
		return type;
	}

}
