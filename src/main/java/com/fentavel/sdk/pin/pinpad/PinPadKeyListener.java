/*
 * Turns key codes from the keypad into PIN entry actions for the owning activity: 10 cancels, 11
 * validates and submits the buffered digits, -1 deletes, and any other code is appended. Digits go
 * to the dots view's pinBuffer unless the shared mode is NO_INPUTVIEW; in that mode they go to the
 * activity's own pinBuffer and are echoed as asterisks in the shared edit text. Both cancel and a
 * valid submit stop the activity's timer and finish the activity.
 */
package com.fentavel.sdk.pin.pinpad;

public final class PinPadKeyListener implements PinPadKeyBoard$OnKeyBoardClickLitener {
    public final PinPadPasswordActivity activity;
    public PinPadKeyListener(PinPadPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getNumber(int number) {
        // Cancel stops the timer before finishing, so the timeout job is not run afterwards; the
        // caller receives -1511.
        if (number == 10) {
            this.activity.timer.cancel();
            this.activity.finish();
            this.activity.pinPadManager.pinInputCallback.onError(-1511);
        } else if (number == 11) {
            String pinStr;
            if (PinPadManager.keyBoardViewMode != PinKeyboardViewModeEnum.NO_INPUTVIEW) {
                pinStr = this.activity.pinDotsView.pinBuffer.toString();
            } else {
                pinStr = this.activity.pinBuffer.toString();
            }
            // Accepted lengths: with pinEchoFlag 1, empty or from minPinLength to maxPinLength;
            // with pinEchoFlag 0, at least minPinLength. E.g. with min 4, max 6 and flag 1, "" and
            // "1234" pass, while "123" does nothing and the keypad stays open.
            if ((this.activity.pinPadManager.pinEchoFlag == 1 && (pinStr.length() == 0 || (pinStr.length() >= this.activity.pinPadManager.minPinLength
                && pinStr
                .length() <= this.activity.pinPadManager.maxPinLength))) || (this.activity.pinPadManager.pinEchoFlag == 0 && pinStr
                .length() >= this.activity.pinPadManager.minPinLength)) {
                byte[] input = new byte[pinStr.length()];
                int i = 0;
                // Each character is parsed on its own and stored as its digit value, so "407"
                // becomes {4,0,7}.
                while (i < pinStr.length()) {
                    int a = i + 1;
                    int b = Integer.valueOf(pinStr.substring(i, a)).intValue();
                    if (b == 0) {
                        input[i] = (byte) 0;
                    }
                    if (b == 1) {
                        input[i] = (byte) 1;
                    }
                    if (b == 2) {
                        input[i] = (byte) 2;
                    }
                    if (b == 3) {
                        input[i] = (byte) 3;
                    }
                    if (b == 4) {
                        input[i] = (byte) 4;
                    }
                    if (b == 5) {
                        input[i] = (byte) 5;
                    }
                    if (b == 6) {
                        input[i] = (byte) 6;
                    }
                    if (b == 7) {
                        input[i] = (byte) 7;
                    }
                    if (b == 8) {
                        input[i] = (byte) 8;
                    }
                    if (b == 9) {
                        input[i] = (byte) 9;
                    }
                    i = a;
                }
                // The PIN is delivered before the timer is cancelled and the activity finished.
                this.activity.pinPadManager.pinInputCallback.onSuccess(input);
                this.activity.timer.cancel();
                this.activity.finish();
            }
        } else if (PinPadManager.keyBoardViewMode != PinKeyboardViewModeEnum.NO_INPUTVIEW) {
            StringBuffer buffer = this.activity.pinDotsView.pinBuffer;
            // -1 removes the last digit and does nothing on an empty buffer; other codes are
            // appended as decimal text while the buffer is shorter than the dots view's maxLength.
            if (number == -1) {
                if (buffer.length() != 0) {
                    buffer.deleteCharAt(buffer.length() - 1);
                }
            } else if (buffer.length() < this.activity.pinDotsView.maxLength) {
                buffer.append(number);
            }
            buffer.length();
            // Redraws the dots so their count matches the buffer.
            this.activity.pinDotsView.invalidate();
        } else {
            // Without the dots view, the append limit is maxPinLength instead.
            if (number == -1) {
                if (this.activity.pinBuffer.length() != 0) {
                    this.activity.pinBuffer
                        .deleteCharAt(this.activity.pinBuffer.length() - 1);
                }
            } else if (this.activity.pinBuffer
                    .length() < this.activity.pinPadManager.maxPinLength) {
                this.activity.pinBuffer.append(number);
            }
            this.activity.pinBuffer.length();
            byte maxLength = this.activity.pinPadManager.maxPinLength;
            String displayText = "";
            // The edit text shows one asterisk per buffered digit, e.g. buffer "127" shows "***".
            for (int i2 = 0; i2 < this.activity.pinBuffer.length(); i2++) {
                displayText = displayText + "*";
            }
            PinPadManager.editTextView.setText(displayText);
        }
    }
}
