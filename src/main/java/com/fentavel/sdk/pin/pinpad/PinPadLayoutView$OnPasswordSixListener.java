/*
 * Single-method callback interface, so implementers supply only isSix(String).
 */
package com.fentavel.sdk.pin.pinpad;

/**
 * 密码输入完整的监听，返回输入框的明文
 */
public interface PinPadLayoutView$OnPasswordSixListener {
    void isSix(String password);
}
