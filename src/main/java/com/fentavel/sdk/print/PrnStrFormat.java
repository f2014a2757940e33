/*
 * Holds the settings that describe how a block of printed text should look: size, alignment,
 * style, font, spacing, underline and horizontal stretch. Every field starts at a default, so a
 * fresh instance is already a complete format. The fields are public and also have plain getters
 * and setters; both routes change the same state, and no setter checks its value. The path and
 * assetManager fields are set separately and stay null until a caller fills them in.
 */
package com.fentavel.sdk.print;

import android.content.res.AssetManager;
import android.text.Layout;

/**
 * <p>Title: Print Text Format</p>
 * <p>Description: If no format is set, then the default format is used</p>
 */
public class PrnStrFormat {
	/** Text size */
	public int textSize = 20;
	
	/**
	 * Defaults to ALIGN_NORMAL; read and written through getAli and setAli rather than a getter
	 * and setter named after the field.
	 */
	public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

	/**
	 * Text style
	 * */
	public PrnTextStyle style = PrnTextStyle.NORMAL;
	
	/** Text font, default is DEFAULT */
	public PrnTextFont font = PrnTextFont.DEFAULT;
	
	/** Input from Assets file path */
	public String path;
	
	/** AssetManager used for the Assets file path */
	public AssetManager assetManager;
	
	/** Whether to underline, default does not underline */
	public boolean underline = false;
	
	/**
	 * Horizontal stretch value, default is (1f), higher the value, the horizontal
	 * stretch influence of text printed is much greater
	 * */
	public float textScaleX = 1f;
	
	/**
	 * Line space, default is (1f)
	 * */
	public float lineSpacing = 1f;
	
	/**
	 * Adjust the distance between the characters, default is (-0.05f),
	 * setting it to 0.05f or 0.1f will show a larger distance. */
	public float letterSpacing = -0.05f;

	/**
	 * Get text alignment type
	 * @return
	 */
	public Layout.Alignment getAli() {
		return alignment;
	}

	/**
	 * Set text alignment type
	 * @param alignment
	 */
	public void setAli(Layout.Alignment alignment) {
		this.alignment = alignment;
	}
	/**
	 * Get text size
	 * @return
	 */
	public int getTextSize() {
		return textSize;
	}

	/**
	 * Set text size
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * Get text horizontal stretch value
	 * @return
	 */
	public float getTextScaleX() {
		return textScaleX;
	}

	/**
	 * Set text horizontal stretch value
	 * @param textScaleX
	 */
	public void setTextScaleX(float textScaleX) {
		this.textScaleX = textScaleX;
	}

	/**
	 * Judge whether it is underlined
	 * @return
	 */
	public boolean isUnderline() {
		return underline;
	}

	/**
	 * Set whether it underlined
	 * @param underline
	 */
	public void setUnderline(boolean underline) {
		this.underline = underline;
	}
	
	/**
	 * Get line spacing
	 * @return
	 */
	public float getLineSpacing() {
		return lineSpacing;
	}

	/**
	 * Set line spacing
	 * @param lineSpacing
	 */
	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	/**
	 * Get letter spacing
	 * @return
	 */
	public float getLetterSpacing() {
		return letterSpacing;
	}

	/**
	 * Set letter spacing
	 * @param letterSpacing
	 */
	public void setLetterSpacing(float letterSpacing) {
		this.letterSpacing = letterSpacing;
	}

	/**
	 * Font type
	 * 
	 * @return
	 */
	public PrnTextFont getFont() {
		return font;
	}

	/**
	 * Set font type
	 * 
	 * @param font
	 *            font type
	 */
	public void setFont(PrnTextFont font) {
		this.font = font;
	}

	/**
	 * AssetManager, inputted from assets file path
	 * 
	 * @return
	 */
	public AssetManager getAm() {
		return assetManager;
	}
	
	/**
	 * Set AssetManager
	 * @param am
	 */
	public void setAm(AssetManager am) {
		this.assetManager = am;
	}

	/**
	 * Get Assets file path
	 * @return
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Set Assets file path
	 * @param path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Get text style
	 * @return
	 */
	public PrnTextStyle getStyle() {
		return style;
	}

	/**
	 * Set text style
	 * @param style
	 */
	public void setStyle(PrnTextStyle style) {
		this.style = style;
	}
}
