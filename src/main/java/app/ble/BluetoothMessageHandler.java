/*
 * Routes Android Handler messages either to card-reader listener calls or to fastble timeout
 * failures, depending on which constructor built the instance. The no-argument constructor binds
 * to the current thread's looper and handles what values 17 to 22, each carrying the pending
 * fastble callback in obj, by calling its failure method with a new TimeoutException. The Looper
 * constructor instead reads string codes from what 9001 messages and forwards them to the shared
 * BluetoothManager.emvListener. Senders must put the matching callback or code string in obj,
 * since obj is cast without a type check.
 */
package app.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.emoji2.text.m_2;

import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.TimeoutException;
import com.fentavel.sdk.DriverManager;
import com.fentavel.sdk.bluetooth.BluetoothManager;
import com.fentavel.sdk.bluetooth.emv.CardDetectedEnum;
import com.fentavel.sdk.bluetooth.emv.EmvStatusEnum;
import com.fentavel.sdk.bluetooth.emv.OnBlePayEmvListener;

import java.util.UUID;

public final class BluetoothMessageHandler extends Handler {
    // 0: reports fastble operation timeouts, 1: dispatches card reader EMV event codes
    public final int switchingField;

    public BluetoothMessageHandler() {
        super();
        this.switchingField = 0;
    }

    public BluetoothMessageHandler(Looper looper) {
        super(looper);
        this.switchingField = 1;
    }

    @Override
    public final void handleMessage(Message message) {
        // Any value other than 0 takes the default branch, so an instance built with a Looper
        // always lands there.
        switch (this.switchingField) {
            default: {
                String code;
                // Only what 9001 with a non-null String obj is handled and anything else is
                // dropped silently; emvListener must already be set, because every branch below
                // dereferences it without a null check.
                if (message.what != 9001 || (code = (String)message.obj) == null) return;
                UUID uuid = BluetoothManager.sppUuid;
                if (code.equals("49")) {
                    BluetoothManager.emvListener.onCardDetect(CardDetectedEnum.INSERTED);
                    return;
                }
                if (code.equals("4f")) {
                    BluetoothManager.emvListener.onCardDetect(CardDetectedEnum.REMOVED);
                    return;
                }
                if (code.equals("4d")) {
                    BluetoothManager.emvListener.onCardDetect(CardDetectedEnum.SWIPED);
                    return;
                }
                if (code.equals("50")) {
                    BluetoothManager.emvListener.onCardDetect(CardDetectedEnum.CONTACTLESS_FR);
                    return;
                }
                if (code.equals("5400")) {
                    BluetoothManager.emvListener.onEmvStatus(EmvStatusEnum.PBOC_OK);
                    return;
                }
                // This is a prefix test, so any code starting with 55, such as "5501", reports
                // PBOC_ERR; codes matching none of these checks fall to the end and are ignored.
                if (code.startsWith("55")) {
                    BluetoothManager.emvListener.onEmvStatus(EmvStatusEnum.PBOC_ERR);
                    return;
                }
                if (code.equals("53")) {
                    BluetoothManager.emvListener.onKeyEnter();
                    return;
                }
                if (code.equals("43")) {
                    BluetoothManager.emvListener.onKeyCancel();
                    return;
                }
                if (code.equals("5600")) {
                    BluetoothManager.emvListener.onEmvStatus(EmvStatusEnum.QPBOC_OK);
                    return;
                }
                if (code.startsWith("57")) {
                    BluetoothManager.emvListener.onEmvStatus(EmvStatusEnum.QPBOC_ERR);
                    return;
                }
                if (code.equals("52")) {
                    BluetoothManager.emvListener.onEnterPasswordTimeout();
                    return;
                }
                if (code.equals("51")) {
                    BluetoothManager.emvListener.onEmvTimeout();
                    return;
                }
                if (code.equals("58")) {
                    // Only an OnBlePayEmvListener reacts to this code: the card search is
                    // cancelled first, then the m_2 task is queued on the single-thread executor
                    // from DriverManager rather than run here.
                    if (BluetoothManager.emvListener instanceof OnBlePayEmvListener) {
                        DriverManager.getInstance().getCardReadManager().cancelSearchCard();
                        DriverManager.getInstance().getSingleThreadExecutor().execute(new m_2(2));
                    }
                    return;
                }
                return;
            }
            case 0: {
                // obj holds the callback of the operation that timed out; when it is null nothing
                // is notified, but obj is still cleared below.
                Object object = message.obj;
                switch (message.what) {
                    default: {
                        // Unrecognised what values go to the base Handler and return before obj is
                        // cleared.
                        super.handleMessage(message);
                        return;
                    }
                    case 22: {
                        object = (BleMtuChangedCallback)object;
                        // Each case casts obj to the callback type for its what value, so a
                        // message whose obj has another type throws ClassCastException.
                        if (object == null) break;
                        ((BleMtuChangedCallback)object).onsetMTUFailure(new TimeoutException());
                        break;
                    }
                    case 21: {
                        object = (BleRssiCallback)object;
                        if (object == null) break;
                        ((BleRssiCallback)object).onRssiFailure(new TimeoutException());
                        break;
                    }
                    case 20: {
                        object = (BleReadCallback)object;
                        if (object == null) break;
                        ((BleReadCallback)object).onReadFailure(new TimeoutException());
                        break;
                    }
                    case 19: {
                        object = (BleWriteCallback)object;
                        if (object == null) break;
                        ((BleWriteCallback)object).onWriteFailure(new TimeoutException());
                        break;
                    }
                    case 18: {
                        object = (BleIndicateCallback)object;
                        if (object == null) break;
                        ((BleIndicateCallback)object).onIndicateFailure(new TimeoutException());
                        break;
                    }
                    case 17: {
                        object = (BleNotifyCallback)object;
                        if (object == null) break;
                        ((BleNotifyCallback)object).onNotifyFailure(new TimeoutException());
                        break;
                    }
                }
                // Clearing obj after the failure call drops this message's reference to the
                // callback.
                message.obj = null;
            }
        }
    }
}
