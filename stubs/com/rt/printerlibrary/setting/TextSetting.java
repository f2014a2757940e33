/*
 * Stand-in for the RT (Rongta) printer library's TextSetting (com.rt.printerlibrary, vendor jar, not
 * served): style of one piece of printed text. Unset styles are null and leave the printer as it is.
 */
package com.rt.printerlibrary.setting;

import android.graphics.Point;

import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;
import com.rt.printerlibrary.enumerate.SettingEnum;

public class TextSetting {
    private int align = -1;
    private Point txtPrintPosition;
    private SettingEnum isEscSmallCharactor;
    private SettingEnum isAntiWhite;
    private SettingEnum bold;
    private SettingEnum doubleHeight;
    private SettingEnum doubleWidth;
    private SettingEnum underline;
    private ESCFontTypeEnum escFontType;

    public int getAlign() { return align; }
    public void setAlign(int align) { this.align = align; }
    public Point getTxtPrintPosition() { return txtPrintPosition; }
    public SettingEnum getIsEscSmallCharactor() { return isEscSmallCharactor; }
    public SettingEnum getIsAntiWhite() { return isAntiWhite; }
    public SettingEnum getBold() { return bold; }
    public SettingEnum getDoubleHeight() { return doubleHeight; }
    public SettingEnum getDoubleWidth() { return doubleWidth; }
    public SettingEnum getUnderline() { return underline; }
    public ESCFontTypeEnum getEscFontType() { return escFontType; }
}
