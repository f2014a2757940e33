/*
 * Plain holder pairing an int state with an address string. It has no validation and no defaults
 * beyond zero and null.
 */
package bluetooth;

public final class ConnectionInfo {
    public int state;
    public String address;
}
