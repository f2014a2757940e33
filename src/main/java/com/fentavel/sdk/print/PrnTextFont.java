/*
 * Lists the font choices for printed text, each paired with a text label that toString returns in
 * place of the constant's name.
 */
package com.fentavel.sdk.print;

/**
 * <p>Title: Text format</p>
 */
public enum PrnTextFont {

	/** Default */
	DEFAULT("DEFAULT"),

	/** Default: bold */
	DEFAULT_BOLD("DEFAULT_BOLD"),

	/** Monospace */
	MONOSPACE("MONOSPACE"),

	/** No serif */
	SANS_SERIF("SANS_SERIF"),

	/** Serif */
	SERIF("SERIF"),

	/** Custom font file */
	CUSTOM("CUSTOM");

	/**
	 * Each label is spelled the same as its constant, so toString and name give the same text for
	 * every value.
	 */
	public final String text;

	private PrnTextFont(String text) {
		this.text = text;
	}

	/**
	 * Returning text keeps string conversion tied to the label rather than to the constant name.
	 */
	@Override
	public String toString() {
		return this.text;
	}
}
