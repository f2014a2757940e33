/*
 * One queued decode job of the barcode decoder thread: a camera frame as a zxing luminance source,
 * decoded with the decoder's reader.
 */
package scanner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public final class BarcodeReader {
    public final LuminanceSource source;

    public BarcodeReader(LuminanceSource source) {
        this.source = source;
    }

    public Result decode(MultiFormatReader reader) throws ReaderException {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } finally {
            reader.reset();
        }
    }
}
