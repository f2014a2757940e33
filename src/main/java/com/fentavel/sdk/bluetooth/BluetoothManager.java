/*
 * Manages one Bluetooth SPP link to a device that exchanges APDUs. It discovers and bonds the
 * device, opens an insecure RFCOMM socket, starts an SppReader thread on the socket's input stream
 * and wraps the output stream for writes. buildCommand turns commands into hex strings, sendFrame
 * adds a length field and an XOR check, and send writes the bytes. Replies arrive through
 * handleResponse: a reply that exactly matches a tag goes to the static message handler, and any
 * other reply is stored in the static response field that recv and sendAndWaitResponse poll.
 * Callers must set the context and listener and call init before discovery or close.
 */
package com.fentavel.sdk.bluetooth;

import app.ble.BluetoothMessageHandler;

import holders.SocketHolder;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.nodes.BluetoothCompat;

import com.fentavel.sdk.bluetooth.emv.OnBluetoothEmvListener;
import com.fentavel.sdk.util.LogUtils;
import com.fentavel.sdk.util.StringUtils;

import device.bluetooth.BluetoothConfig;
import device.bluetooth.BluetoothStateReceiver;
import device.bluetooth.JacobianMatrixFunction;
import device.bluetooth.SppReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BluetoothManager {
    public BluetoothSocket socket;
    public SocketHolder socketHolder;
    public SppReader readTask;
    public JacobianMatrixFunction writer;
    public BluetoothListener listener;
    public static BluetoothMessageHandler messageHandler;
    /**
     * The standard Serial Port Profile service UUID, used when creating the RFCOMM socket.
     */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public Context context;
    /**
     * Static, so it is shared by every instance rather than held per connection.
     */
    public static OnBluetoothEmvListener emvListener;
    public static int Rssi = 0;
    public BluetoothStateReceiver receiver;
    /**
     * Volatile because the reader thread and caller threads may read it while connect or
     * disconnect changes it.
     */
    public volatile boolean connected;
    public int retryCount;
    public int timeout;
    /**
     * The last hex string passed to send, stored even when sending fails, so that recv can resend
     * it on a retry.
     */
    public volatile String lastSent;

    /**
     * Replies that equal one of these strings exactly are routed to messageHandler instead of
     * being stored as a response.
     */
    public static final String[] commandTags = new String[]{
            "49",
            "4f",
            "4d",
            "50",
            "51",
            "52",
            "53",
            "43",
            "5400",
            "55",
            "5600",
            "57",
            "0154",
            "5004",
            "58"
    };

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Returns the instance held in BluetoothConfig, not one created here.
     */
    public static BluetoothManager getInstance() {
        return BluetoothConfig.manager;
    }

    /**
     * Static, so one pending reply is shared by all callers: handleResponse writes it, and send
     * and sendAndWaitResponse clear it.
     */
    public static volatile String response = null;

    /**
     * handle SPP read respond data.
     */
    public void handleResponse(String response) {
        if (response == null) return;

        // Matching uses the whole string, so "5400" matches but "54" or "540001" do not.
        List<String> list = Arrays.asList(commandTags);
        if (list.contains(response)) {
            Message message = Message.obtain();
            // Receivers of messageHandler tell tag notifications apart from other messages by this
            // what code.
            message.what = 9001;
            message.obj = response;
            messageHandler.sendMessage(message);
        } else {
            BluetoothManager.response = response;
        }
    }

    /**
     * If the device is unbonded, only a bond request is started, and true means the request was
     * accepted, not that a connection exists. If the device is already bonded or bonding, the
     * listener is told to start connecting.
     */
    public boolean bondDevice(BluetoothDevice device) {
        int bondState = device.getBondState();
        if (bondState == BluetoothDevice.BOND_NONE) {
            final boolean createBond = BluetoothCompat.createBond(device);
            if (!createBond) {
                LogUtils.d("BluetoothManager", "CreateBond failed!");
                return false;
            }
            LogUtils.d("BluetoothManager", "CreateBond: " + device.getName() + " " + createBond);
        } else {
            if (listener != null) {
                listener.startedConnect(device);
            }
        }
        return true;
    }

    public BluetoothListener getBluetoothListener() {
        return listener;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Type 0 gives "0154" + two-hex subtype + length + body, and type 1 gives "5004" + length +
     * body with subType ignored. Any other type matches neither switch case, so the result is an
     * empty string. The length counts bytes, that is, hex characters divided by 2.
     */
    public static String buildCommand(int type, int subType, String body) {
        StringBuffer stringBuffer = new StringBuffer();
        int len = body.length() / 2;
        String lenStr = StringUtils.convertBytesToHex(StringUtils.intToBytes2Byte(len));
        String commandType = "";

        switch (type) {
            case 0:
                commandType = "0154";
                break;
            case 1:
                //rf
                commandType = "5004";
                break;
        }
        String subCommandStr;
        switch (type) {
            case 0:
                stringBuffer.append(commandType);
                // Padding covers only values below 16. For example, subType 5 gives "05", but a
                // value of 256 or more would give three characters.
                subCommandStr = Integer.toHexString(subType);
                if (subCommandStr.length() == 1) {
                    subCommandStr = "0" + subCommandStr;
                }
                stringBuffer.append(subCommandStr);
                stringBuffer.append(lenStr);
                stringBuffer.append(body);

                break;

            case 1:
                stringBuffer.append(commandType);
                stringBuffer.append(lenStr);
                stringBuffer.append(body);
                break;
        }

        return stringBuffer.toString();
    }

    /**
     * Spaces are removed first, so "01 02" and "0102" build the same frame. The result is "02" +
     * length field + body + LRC.
     */
    public boolean sendFrame(String body) {
        if (!isConnected() || writer == null) return false;
        body = body.replaceAll(" ", "");
        int len = body.length();
        StringBuffer sb = new StringBuffer();
        int lrc = 0;
        String temp = StringUtils.convertBytesToHex(StringUtils.intToBytes2Byte(len / 2)) + body;
        // The loop XORs each byte pair in the first len+4 hex characters of temp, so the check
        // covers the length field and the body but not the leading "02". For example, with length
        // field "0002" and body "0102", lrc = 00^02^01^02 = 01.
        for (int i = 0; i < len + 4; i += 2) {
            if (i == 0) {
                lrc = Integer.parseInt(temp.substring(i, (i + 2)), 16);
            } else {
                lrc ^= Integer.parseInt(temp.substring(i, (i + 2)), 16);
            }
        }
        sb.append("02").append(temp);
        String lrcHex = Integer.toHexString(lrc);
        if (lrcHex.length() == 1) {
            lrcHex = "0" + lrcHex;
        }
        sb.append(lrcHex);
        return send(sb.toString());
    }

    /**
     * Disconnect SPP server.
     */
    public synchronized void disconnect() {
        messageHandler = null;
        try {
            if (readTask != null) {
                readTask.close();
            }
        } catch (Exception e) {
            // ignore
        }
        readTask = null;
        try {
            if (writer != null) {
                try {
                    ((OutputStream) writer.stream).close();
                } catch (IOException e) {
                    // ignore
                }
                writer.stream = null;
            }
        } catch (Exception e) {
            // ignore
        }
        writer = null;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            // ignore
        }
        socket = null;
        try {
            if (socketHolder != null) ((BluetoothSocket) socketHolder.socket).close();
        } catch (Exception e) {

        }
        socketHolder = null;
        // The listener is notified only on a connected-to-disconnected change, so repeated calls
        // report the disconnect once.
        if (connected) {
            connected = false;
            listener.disConnect();
        }
    }

    /**
     * This does not open a socket. It cancels discovery and hands off to bondDevice.
     */
    public synchronized boolean connect(BluetoothDevice device) {
        stopDiscovery();
        return bondDevice(device);
    }

    /**
     * Connect SPP server.
     *
     * @param device Server bluetooth device.
     * @return True if connect successful, otherwise false.
     */
    public synchronized boolean startConnect(BluetoothDevice device) {
        // Discovery is cancelled before connecting because socket.connect() is called right after
        // on this thread and blocks until it succeeds or fails.
        stopDiscovery();
        try {
            if (readTask != null) readTask.close();
        } catch (Exception e) {
            // ignore
        }
        try {
            if (socket != null) socket.close();
        } catch (Exception e) {
            // ignore
        }
        try {
            socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
            socketHolder = new SocketHolder(29, false);
            socketHolder.socket = socket;
        } catch (Exception e) {
            connected = false;
            Log.e("BluetoothManager", "CreateRfcommSocket failed!", e);
            return false;
        }
        try {
            socket.connect();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
            connected = false;
            Log.e("BluetoothManager", "Connection failed", e);
            return false;
        }
        try {
            Looper looper = Looper.getMainLooper();
            // The handler is bound to the main looper, so tag messages from handleResponse are
            // processed on the UI thread.
            messageHandler = new BluetoothMessageHandler(looper);
            InputStream inputStream = ((BluetoothSocket) socketHolder.socket).getInputStream();
            readTask = new SppReader(this, inputStream);
            // running is set before the thread starts, so the reader's loop is active from its
            // first pass.
            readTask.running = true;
            new Thread(readTask).start();

            OutputStream outputStream = ((BluetoothSocket) socketHolder.socket).getOutputStream();
            writer = new JacobianMatrixFunction(0);
            writer.stream = outputStream;

            // The listener hears connected only when the state changes, not when a connection is
            // re-established while still flagged connected.
            if (listener != null && !connected) {
                connected = true;
                listener.connected(device);
            }
            connected = true;
            return true;
        } catch (IOException e) {
            connected = false;
            Log.e("BluetoothManager", "Connection failed", e);
        }
        return false;
    }

    public void stopDiscovery() {
        BluetoothCompat.cancelDiscovery();
    }

    public synchronized void close() {
        disconnect();
        if (receiver != null) {
            receiver.unregisterAndRestore();
        }
    }

    public boolean isDiscovering() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isDiscovering();
    }

    public void discovery() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Records whether the adapter was already on before it is turned on here, presumably so
        // unregisterAndRestore can later return it to that state.
        BluetoothCompat.enabled = defaultAdapter != null ? defaultAdapter.isEnabled() : false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        filter.addAction("android.bluetooth.device.action.FOUND");
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        // The registered flag keeps repeated discovery calls from registering the same receiver
        // twice. init must have run first, because receiver is dereferenced here.
        if (!receiver.registered) {
            receiver.context.registerReceiver(receiver, filter);
            receiver.registered = true;
        }
        BluetoothAdapter discoveryAdapter = BluetoothAdapter.getDefaultAdapter();
        if (discoveryAdapter != null) {
            discoveryAdapter.startDiscovery();
        }
    }

    public boolean send(String body) {
        // The old reply is cleared before writing, so a later recv or poll only sees replies to
        // this send.
        response = null;
        lastSent = body;
        if (!isConnected() || writer == null) return false;
        LogUtils.d("SPP send ==>", body);
        try {
            byte[] bytes = StringUtils.convertHexToBytes(body);
            int length = bytes.length;
            // Payloads above 128 bytes are written as full 128-byte chunks with a 10 ms pause
            // after each, then the remainder. For example, 300 bytes are written as 128, 128, then
            // 44.
            if (length <= 128) {
                ((OutputStream) writer.stream).write(bytes);
            } else {
                // write in 128-byte chunks
                byte[] chunk = new byte[128];
                int chunkCount = length / 128;
                for (int i = 0; i < chunkCount; i++) {
                    System.arraycopy(bytes, i * 128, chunk, 0, 128);
                    ((OutputStream) writer.stream).write(chunk);
                    Thread.sleep(10L);
                }
                if (length % 128 != 0) {
                    byte[] tail = new byte[length % 128];
                    System.arraycopy(bytes, chunkCount * 128, tail, 0, length % 128);
                    ((OutputStream) writer.stream).write(tail);
                }
            }
        } catch (Exception e) {
            System.out.println("Write data fail! " + e.getMessage());
            return false;
        }
        return true;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Runs retryCount+1 rounds. Each round polls response every 10 ms for timeoutMs, and every
     * round after the first resends lastSent. For example, retryCount 2 and timeoutMs 1000 allow
     * up to three sends and about 3 s of waiting.
     */
    public String recv(int timeoutMs) {
        int step = 10;
        int count = retryCount;
        while (count >= 0) {
            if (!isConnected()) return null;
            if (count != retryCount) {
                send(lastSent);
            }

            for (int i = 0; i < timeoutMs; i += step) {
                if (response != null) {
                    return response;
                }
                try {
                    Thread.sleep(step);
                } catch (InterruptedException ignore) {
                }
            }
            if (response != null) {
                return response;
            }
            count--;
            LogUtils.e("Spp recv", "Time out, retry count = " + count);
        }
        return response;
    }

    public String sendAndWaitResponse(String msg) {
        String ret = null;
        // Sends the frame retryCount+1 times at most and polls every 100 ms for up to timeout×1000
        // ms each round, so here timeout is read as seconds.
        for (int i = retryCount + 1; i > 0; i--) {
            if (!isConnected()) return null;
            BluetoothManager.response = null;
            sendFrame(msg);
            int time = 0;
            ret = BluetoothManager.response;
            while (ret == null && time < timeout * 1000) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignore) {
                }
                time += 100;
                ret = BluetoothManager.response;
            }
            if (ret != null) return ret;
        }
        return BluetoothManager.response;
    }

    public boolean isConnected() {
        return connected;
    }

    public BluetoothManager setBluetoothListener(BluetoothListener listener) {
        this.listener = listener;
        return this;
    }

    public BluetoothManager setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * The receiver is created unregistered; discovery registers it with the filter it builds.
     */
    public BluetoothManager init() {
        if (context == null || listener == null) {
            throw new RuntimeException("BluetoothManager must set Context or BluetoothListener");
        }
        BluetoothStateReceiver stateReceiver = new BluetoothStateReceiver();
        stateReceiver.registered = false;
        stateReceiver.context = context;
        stateReceiver.listener = listener;
        receiver = stateReceiver;
        return this;
    }

    /**
     * Sends a type 0, subtype 0 command and waits using timeout as milliseconds. Only replies
     * longer than 3 bytes that start with "00" are accepted, and the first 3 bytes are dropped.
     * For example, "0000029000" becomes "9000".
     */
    public String icExchangeAPDU(String command) {
        String frame = buildCommand(0, 0, command);
        sendFrame(frame);
        String ret = recv(timeout);
        if (ret != null && (ret.length() / 2 > 3) && ret.startsWith("00")) {
            ret = ret.substring(6);
        } else {
            ret = null;
        }
        return ret;
    }

    public String rfExchangeAPDU(String command) {
        // The subType 5 has no effect, because buildCommand ignores subType for type 1.
        String frame = buildCommand(1, 5, command);
        sendFrame(frame);
        String ret = recv(timeout);
        if (ret != null && (ret.length() / 2 > 3) && ret.startsWith("00")) {
            ret = ret.substring(6);
        } else {
            ret = null;
        }
        return ret;
    }
}
