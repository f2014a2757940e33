/*
 * Stand-in for the RT (Rongta) printer library's SettingEnum (com.rt.printerlibrary, vendor jar, not
 * served): a print style switched on or off.
 */
package com.rt.printerlibrary.enumerate;

public enum SettingEnum {
    Enable, Disable
}
