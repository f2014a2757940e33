/*
 * Runs the camera preview and decoding for CaptureActivity. It asks the camera for a preview
 * frame, decodes it with zxing's MultiFormatReader (limited to the requested formats, hints and
 * character set) and, on success, hands the result and the frame's greyscale thumbnail to
 * CaptureActivity.handleDecode (message R.id.activity_sys, a pending result, comes without a
 * frame); a failed frame asks for the next one. Message R.id.action_settings
 * restarts preview and decoding.
 */
package melveno.reports;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxingx.client.android.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public final class CaptureActivityHandler extends Handler {
    /** Message carrying one preview frame: arg1 width, arg2 height, obj the YUV bytes. */
    private static final int DECODE_FRAME = 1;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running;

    public CaptureActivityHandler(CaptureActivity activity, Set decodeFormats, Map decodeHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeHints != null) {
            hints.putAll(decodeHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.activity_sys) {
            running = false;
            activity.handleDecode((Result) message.obj, null, 1.0f);
        } else if (message.what == R.id.action_settings) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_FRAME && running) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) message.obj, message.arg1, message.arg2, 0, 0, message.arg1, message.arg2, false);
            Result result = decode(source);
            if (result != null) {
                // A decoded frame goes to handleDecode with its greyscale thumbnail, which beeps and draws the result points.
                running = false;
                Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                activity.handleDecode(result, barcode.copy(Bitmap.Config.ARGB_8888, true), (float) source.getThumbnailWidth() / message.arg1);
            } else {
                cameraManager.requestPreviewFrame(this, DECODE_FRAME);
            }
        }
    }

    private Result decode(PlanarYUVLuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | RuntimeException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public void restartPreviewAndDecode() {
        running = true;
        cameraManager.requestPreviewFrame(this, DECODE_FRAME);
        activity.drawViewfinder();
    }

    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        removeMessages(DECODE_FRAME);
        removeMessages(R.id.activity_sys);
        removeMessages(R.id.action_settings);
    }
}
