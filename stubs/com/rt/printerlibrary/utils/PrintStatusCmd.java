/*
 * Stand-in for the RT (Rongta) printer library's PrintStatusCmd (com.rt.printerlibrary, vendor jar, not
 * served): which status a printer reply answers; cmd_UnKnow for anything that is not a status reply.
 */
package com.rt.printerlibrary.utils;

public enum PrintStatusCmd {
    cmd_UnKnow, cmd_PrintStatus
}
