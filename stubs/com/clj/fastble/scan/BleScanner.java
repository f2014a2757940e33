/*
 * Stand-in for FastBle's BleScanner (com.clj.fastble.scan, not served); the app only creates the
 * shared instance.
 */
package com.clj.fastble.scan;

public class BleScanner {
}
