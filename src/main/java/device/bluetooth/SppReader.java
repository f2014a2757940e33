/*
 * Reads framed responses from a Bluetooth serial input stream on its own thread and passes each
 * frame's payload, as hex text, to the BluetoothManager. Incoming bytes are stored as two-digit
 * hex strings in hexBuffer. Once a header is present, its length field decides when the frame is
 * complete; that frame is then joined in buffer and the payload slice is sent on. The
 * creator must set running to true before starting the thread, or run returns at once. close stops
 * the loop and releases the stream and buffers.
 */
package device.bluetooth;

import android.util.Log;

import com.fentavel.sdk.bluetooth.BluetoothManager;
import com.fentavel.sdk.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于蓝牙连接,接收指令的所有返回
 */
public final class SppReader implements Runnable {
    public volatile boolean running = false;
    public InputStream input;
	public final BluetoothManager manager;

    public final StringBuffer buffer = new StringBuffer();
    /**
     * Holds each received byte as a two-character hex string until a whole frame is present.
     */
    public List hexBuffer = Collections.synchronizedList(new LinkedList());

    public SppReader(BluetoothManager manager, InputStream inputStream) {
		this.manager = manager;
        input = inputStream;
    }


    public void close() {
        running = false;
        // Close the streams
        try {
            // close must be called only once: a second call throws on the null input, because
            // input.close() has no null check.
            input.close();
        } catch (IOException ex) {
        }
        input = null;
        buffer.setLength(0);
        hexBuffer.clear();
		hexBuffer = null;
    }

	public void run() {
	
		// At most 8 bytes are read per call, so longer frames build up across several reads.
		byte[] buff = new byte[8];
        int length;
        int len;
        InputStream in = input;
        List hb = hexBuffer;
		while (running) {
			try {
					while ((length = in.read(buff)) > 0) {
        	    for (int i = 0; i < length; i++) {
        	        // A negative byte is sign-extended to eight hex digits, so only the last two
        	        // are kept. Byte -1 gives "ffffffff", kept as "ff"; byte 5 gives "5", padded
        	        // to "05".
        	        String str = Integer.toHexString(buff[i]);
        	        if (str.length() == 1) hb.add("0" + str);
        	        else if (str.length() == 2) hb.add(str);
        	        else hb.add(str.substring(str.length() - 2));
        	    }
        	
        	    while (hb.size() >= 5) {  //包头+1数据
        	        // bytes 1 and 2 hold the payload length
        	        len = Integer.parseInt((String) hb.get(1), 16) * 256
        	                + Integer.parseInt((String) hb.get(2), 16);
        	
        	        // With length bytes 00 0a, len = 0*256 + 10 = 10, so the frame counts as
        	        // complete once 14 entries are held.
        	        if (hb.size() >= len + 4) {
        	
        	            for (int i = 0, len1 = len + 4; i < len1; i++) {
        	                buffer.append((String) hb.get(i));
        	            }
        	
        	            // The payload text starts at char 6, after three bytes, and spans len*2
        	            // chars. Bytes already read past this frame stay queued for the next
        	            // frame.
        	            LogUtils.d("SPP read <==", buffer.toString());
						// payload as hex text, after the first three bytes
						manager.handleResponse(buffer.substring(6, len * 2 + 6));
        	            hb.subList(0, len + 4).clear();
        	            buffer.setLength(0);
        
        	        } else {
        	            break;
        	        }
        	    }
        	
			}
			if (length < 0 && running) {
			    if (manager.isConnected()) {
			        manager.disconnect();
			    }
			    manager.setConnected(false);
			    running = false;
			}
	    } catch (IOException e) {
	        // After close the failure is expected, and the manager may already hold a new link.
	        if (!running) break;
	        Log.e("Spp reader fail", e.getMessage());
	        // On a read failure the manager is disconnected if it is still connected, then marked
	        // disconnected, and the loop ends.
	        if (manager.isConnected()) {
	            manager.disconnect();
	        }
	    	manager.setConnected(false);
	    	running=false;
	    }
 	
        // Between inner read loops, which end when read returns 0 or -1, the thread waits 20 ms
        // before checking running again.
        try {
            Thread.sleep(20);
        } catch (Exception ex) {
            // Just ignore
        }
    }
}
}
