/*
 * Turns the keypad's key bytes into an 8-byte PIN result. onSuccess hands the keys to the native
 * layer, then asks it to build the result from the manager's PAN, format, algorithm mode and
 * timeout, and forwards either the result or the failing return code to the manager's
 * pinPadInputListener. Every outcome, including errors and exceptions, resets the shared keyboard
 * mode to DEFAULT and clears the shared edit-text reference.
 */
package com.fentavel.sdk.pin.pinpad;

public final class PinEncryptCallback implements PinPadResultListener {
    public final PinPadManager manager;
    public PinEncryptCallback(PinPadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onError(int error) {
        manager.pinPadInputListener.onError(error);
        PinPadManager.keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
        PinPadManager.editTextView = null;
    }

    @Override
    public final void onSuccess(byte[] bArr) {
        try {
            // A nonzero return is reported as the error code, and the second native call is
            // skipped.
            int ret = PinPadManager.smartPosJni.sdkPadSetPINIndex(bArr, (byte) bArr.length);
            int ret1;
            if (ret == 0) {
                byte[] extra = new byte[8];
                byte[] bytes = manager.pan.getBytes();
                // The PAN is copied with one trailing zero byte, e.g. "1234" becomes the five
                // bytes '1','2','3','4',0, so the native side receives a terminated string.
                byte[] bytes1 = new byte[(bytes.length + 1)];
                for (int j = 0; j < bytes.length + 1; j++) {
                    if (j == bytes.length) {
                        bytes1[j] = 0x0;
                    } else {
                        bytes1[j] = bytes[j];
                    }
                }
                // The timeout is converted from seconds to milliseconds, and extra receives the
                // 8-byte output.
                ret1 = PinPadManager.smartPosJni.sdkPedInputPin(manager.pinFormat, bytes1, manager.pinAlgorithmMode.getModeType(), manager.timeout * 1000, extra);
                if (ret1 == 0) {
                    manager.pinPadInputListener.onSuccess(extra);
                    PinPadManager.keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
                } else {
                    manager.pinPadInputListener.onError(ret1);
                    PinPadManager.keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
                }
            } else {
                manager.pinPadInputListener.onError(ret);
                PinPadManager.keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
            }
            PinPadManager.editTextView = null;
        } catch (Exception e) {
            manager.pinPadInputListener.onError(-1517);
            PinPadManager.keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
            PinPadManager.editTextView = null;
            e.printStackTrace();
        }
    }
}
