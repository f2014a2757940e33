/*
 * Stand-in for the terminal SDK's magnetic stripe reader (com.fentavel.sdk.card.MagCard). The field
 * names are the ones the SDK's decompiled card search uses: a enables the reader, c is the shared
 * SmartPosJni, whose stand-in never sees a swipe.
 */
package com.fentavel.sdk.card;

import com.fentavel.base.SmartPosJni;

public class MagCard {
    public static SmartPosJni c;

    public boolean a;

    MagCard(SmartPosJni jni) {
        c = jni;
    }

    public void magClearData() {
    }

    public void magCardOpen() {
    }
}
