/*
 * Holds the socket of the SDK's Bluetooth reader connection; BluetoothManager creates it with its
 * channel number and secure flag and then stores the connected socket in it.
 */
package holders;

public final class SocketHolder {
    public final int channel;
    public final boolean secure;
    public Object socket;

    public SocketHolder(int channel, boolean secure) {
        this.channel = channel;
        this.secure = secure;
    }
}
