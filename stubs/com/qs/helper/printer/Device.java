/*
 * Stand-in for the QS printer helper's Device (com.qs.helper.printer, vendor jar, not served): a
 * printer found on the network.
 */
package com.qs.helper.printer;

public class Device {
    public String deviceName;
    public String deviceAddress;
}
