/*
 * Stand-in for the terminal SDK's PrnTextStyle (com.fentavel.sdk.print): weight of printed text.
 */
package com.fentavel.sdk.print;

public enum PrnTextStyle {
    NORMAL, BOLD
}
