/*
 * App helper kept under a library package name: the index arithmetic of MposUtils' printer raster.
 * roundUpToGroups rounds a width up to whole groups (roundUpToGroups(w, 7, 8, 8) = w rounded up to a multiple of 8); byteIndex gives
 * the byte of a pixel row after a header (byteIndex(y, bytesPerRow, 8, x / 8) = y * bytesPerRow + 8 + x / 8).
 */
package androidx.viewpager2.adapter;

public final class RasterIndex {
    public static int roundUpToGroups(int value, int add, int divisor, int multiplier) {
        return ((value + add) / divisor) * multiplier;
    }

    public static int byteIndex(int row, int rowLength, int offset, int column) {
        return row * rowLength + offset + column;
    }
}
