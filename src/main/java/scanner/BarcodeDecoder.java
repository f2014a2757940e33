/*
 * Shared state of the barcode decoder thread (WorkerThread mode 6): the pending job guarded by lock,
 * the zxing reader, the current state and who hears about state changes and decoded codes.
 */
package scanner;

import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.Decoder;
import com.google.zxing.MultiFormatReader;

public final class BarcodeDecoder {
    /** Told of each state change; on DECODED the result is passed on only when this returns true. */
    public interface StateListener {
        boolean onStateChanged(Decoder.State state);
    }

    public final Object lock = new Object();
    public final MultiFormatReader reader = new MultiFormatReader();
    public final StateListener stateListener;
    public volatile Decoder.State state = Decoder.State.IDLE;
    public BarcodeReader task;
    public volatile DecodeCallback callback;

    public BarcodeDecoder(StateListener stateListener, DecodeCallback callback) {
        this.stateListener = stateListener;
        this.callback = callback;
    }
}
