/*
 * Stand-in for the terminal SDK's PinKeyboardViewModeEnum (com.fentavel.sdk.pin.pinpad): whether the
 * PIN pad screen shows its input view.
 */
package com.fentavel.sdk.pin.pinpad;

public enum PinKeyboardViewModeEnum {
    DEFAULT, NO_INPUTVIEW
}
