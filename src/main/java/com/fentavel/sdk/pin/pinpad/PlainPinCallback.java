/*
 * Returns the PIN in the clear: each key byte is mapped through the manager's pinRandomNum table
 * to a digit and sent to pinPadInputListener as zero-terminated ASCII, after which the shared
 * keyboard state is reset.
 */
package com.fentavel.sdk.pin.pinpad;

public final class PlainPinCallback implements PinPadResultListener {
    public final PinPadManager manager;
    public PlainPinCallback(PinPadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onError(int error) {
        this.manager.pinPadInputListener.onError(error);
        PinPadManager.keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
        PinPadManager.editTextView = null;
    }

    @Override
    public final void onSuccess(byte[] bArr) {
        byte[] toPass = new byte[(bArr.length + 1)];
        for (int i = 0; i < bArr.length; i++) {
            // Adding 48 turns 0..9 into '0'..'9'; e.g. keys {2,5} with pinRandomNum[2]=7 and
            // pinRandomNum[5]=0 give '7','0',0. Each key byte must be a valid index into
            // pinRandomNum.
            toPass[i] = (byte) (((int) this.manager.pinRandomNum[bArr[i]]) + 48);
        }
        toPass[bArr.length] = 0x0;
        this.manager.pinPadInputListener.onSuccess(toPass);
        PinPadManager.keyBoardViewMode = PinKeyboardViewModeEnum.DEFAULT;
        PinPadManager.editTextView = null;
    }
}
