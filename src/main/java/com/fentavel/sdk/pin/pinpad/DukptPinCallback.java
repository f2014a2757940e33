/*
 * Produces an online PIN through the native DUKPT call. onSuccess first passes the key bytes to
 * the native layer, then requests the PIN using the manager's PAN, format, mode and timeout plus
 * the ksn array given at construction. It forwards the 8-byte result or the failing return code to
 * pinPadInputListener. Every path, including exceptions, resets the shared keyboard mode to
 * DEFAULT and clears the shared edit-text reference.
 */
package com.fentavel.sdk.pin.pinpad;

public final class DukptPinCallback implements PinPadResultListener {
    /**
     * Passed as the last argument of every DUKPT request this callback makes.
     */
    public final byte[] ksn;
    public final PinPadManager manager;
    public DukptPinCallback(PinPadManager manager, byte[] ksn) {
        this.manager = manager;
        this.ksn = ksn;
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
            // Only a zero return continues to the DUKPT request; any other code goes to onError.
            int ret = PinPadManager.smartPosJni.sdkPadSetPINIndex(bArr, (byte) bArr.length);
            int ret1;
            if (ret == 0) {
                byte[] extra = new byte[8];
                byte[] bytes = manager.pan.getBytes();
                // The PAN bytes plus a trailing zero byte; the length argument counts that zero,
                // so PAN "1234" is sent with length 5.
                byte[] bytes1 = new byte[(bytes.length + 1)];
                for (int j = 0; j < bytes.length + 1; j++) {
                    if (j == bytes.length) {
                        bytes1[j] = 0x0;
                    } else {
                        bytes1[j] = bytes[j];
                    }
                }
                ret1 = PinPadManager.smartPosJni
                    .sdkPedDukptGetOnlinePin(manager.pinFormat, manager.pinAlgorithmMode.getModeType(),
                        (byte) bytes1.length, bytes1, manager.timeout * 1000, extra, this.ksn);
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
