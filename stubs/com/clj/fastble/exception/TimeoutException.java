/*
 * Stand-in for FastBle's TimeoutException (com.clj.fastble.exception, not served): a BLE operation
 * got no answer in time.
 */
package com.clj.fastble.exception;

public class TimeoutException extends Exception {
    public TimeoutException() {
        super("Timeout Exception Occurred!");
    }
}
