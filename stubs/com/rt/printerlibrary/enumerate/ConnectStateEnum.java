/*
 * Stand-in for the RT (Rongta) printer library's ConnectStateEnum (com.rt.printerlibrary, vendor jar, not
 * served): whether a printer link is up.
 */
package com.rt.printerlibrary.enumerate;

public enum ConnectStateEnum {
    NoConnect, Connected
}
