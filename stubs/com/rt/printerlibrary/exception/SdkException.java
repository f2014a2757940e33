/*
 * Stand-in for the RT (Rongta) printer library's SdkException (com.rt.printerlibrary, vendor jar, not
 * served): a command the printer language does not support.
 */
package com.rt.printerlibrary.exception;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
