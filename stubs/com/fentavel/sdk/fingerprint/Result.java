/*
 * Stand-in for the terminal SDK's fingerprint Result (com.fentavel.sdk.fingerprint): the code a
 * fingerprint command ended with, 0 for success.
 */
package com.fentavel.sdk.fingerprint;

public class Result {
    public final int error;

    public Result(int error) {
        this.error = error;
    }
}
