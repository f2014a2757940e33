/*
 * Stand-in for the RT (Rongta) printer library's PrinterStatusBean (com.rt.printerlibrary, vendor jar, not
 * served): a parsed printer status reply.
 */
package com.rt.printerlibrary.bean;

import com.rt.printerlibrary.utils.PrintStatusCmd;

public class PrinterStatusBean {
    public PrintStatusCmd printStatusCmd = PrintStatusCmd.cmd_UnKnow;
    /** The status byte of the reply. */
    public int status;
}
