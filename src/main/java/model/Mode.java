/*
 * Three fixed constants, with ordinals running type_0, type_1, then HX.
 */
package model;

public enum Mode {
    type_0,
    type_1,
    HX
}
