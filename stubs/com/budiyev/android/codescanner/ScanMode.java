/*
 * Stand-in for code-scanner's ScanMode (com.budiyev.android.codescanner, not served).
 */
package com.budiyev.android.codescanner;

public enum ScanMode {
    CONTINUOUS
}
