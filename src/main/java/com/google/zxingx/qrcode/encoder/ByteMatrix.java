/*
 * Holds a rectangular grid of byte cells addressed as (x, y) but stored row first, so grid[y][x]
 * is column x of row y. The setters, the bulk fill and the text dump all read and write this one
 * array.
 */
package com.google.zxingx.qrcode.encoder;

/**
 *     2D字节数据的简单包装成一个二维数组
 *
 */
public final class ByteMatrix {

    /**
     * Has height rows of width bytes each. getArray hands out this same array, so a caller who
     * writes through it changes this matrix.
     */
    public final byte[][] grid;// 二维 字节数组
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        grid = new byte[height][width];// 构建二维字节数组，二维 数据 的原始数据
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * x must lie in 0..width-1 and y in 0..height-1, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte get(int x, int y) {
        return grid[y][x];
    }

    public byte[][] getArray() {
        return grid;
    }

    /**     设置成员数组 */
    public void set(int x, int y, byte value) {
        grid[y][x] = value;
    }

    /**     设置成员数组 */
    public void set(int x, int y, int value) {
        // The cast keeps only the low 8 bits, so 255 is stored as -1 and 256 is stored as 0.
        grid[y][x] = (byte) value;
    }

    /**     设置成员数组 */
    public void set(int x, int y, boolean value) {
        grid[y][x] = value ? (byte) 1 : 0;
    }

    /**     将数组全部填充为指定值 */
    public void clear(byte value) {// 设置所有元素为 value
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                grid[y][x] = value;
            }
        }
    }

    /**     重写toString方法，每行末尾追加 \n   */
    @Override
    public String toString() {
        // Each cell prints as two characters and each row ends with one newline, so the +2 is only
        // spare capacity.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] bytes = grid[y];
            for (int x = 0; x < width; ++x) {
                byte b = bytes[x];// 获取 二维数组，某个数值
                switch (b) {
                    case 0:// 0 用来表示 第 y 行 第 x 列 值为0
                        result.append(" 0");
                        break;

                    case 1:// 1 用来表示 第 y 行 第 x 列 值为1
                        result.append(" 1");
                        break;

                    // A cell holding 2 or -1 prints as two spaces, so it cannot be told apart from
                    // any other value that is not 0 or 1.
                    default:// 其他值显示为空白
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
