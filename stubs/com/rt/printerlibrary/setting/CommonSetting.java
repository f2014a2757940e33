/*
 * Stand-in for the RT (Rongta) printer library's CommonSetting (com.rt.printerlibrary, vendor jar, not
 * served): page settings; align -1 and page width 0 leave the printer as it is.
 */
package com.rt.printerlibrary.setting;

public class CommonSetting {
    private int align = -1;
    private int pageWidth;
    private int escLineSpacing = 30;
    private int escCharSpacing;

    public int getAlign() { return align; }
    public void setAlign(int align) { this.align = align; }
    public int getPageWidth() { return pageWidth; }
    public int getEscLineSpacing() { return escLineSpacing; }
    public int getEscCharSpacing() { return escCharSpacing; }
}
