/*
 * Derives a device identifier string from MAC addresses. getMacAddress2 reads the hardware address
 * of the interface named by clan.getl(), and gv falls back to the Wi-Fi connection's MAC. gv
 * strips colons, upper-cases the result and compares it with MPOSStatic.mnu2. A match, or having
 * no usable address at all, calls classerr.getclassev2() and yields an empty string. getIPAddress
 * is an independent static helper over the same interface enumeration.
 */
package melveno.reports;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Builds a device identifier from network interface MAC addresses.
 */
public class valfm {

    /**
     * Supplies the String.format pattern applied to each MAC byte.
     */
    public final tprint formatter = new tprint();
    /**
     * Its getl() names the one interface whose MAC is read; the name comparison ignores case.
     */
    public final clan interfaceConfig = new clan();

    /**
     * Returns the first non-loopback address when useIPv4 is set, otherwise an empty string.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        String ipv = addr.getHostAddress().toUpperCase();
                        if (useIPv4 ) {
                            return ipv;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
    
    public final String getMacAddress2() {

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(interfaceConfig.getl())) continue;

                byte[] mac = intf.getHardwareAddress();
                // An interface with no readable hardware address ends the search with an empty
                // string instead of trying later interfaces.
                if (mac == null) return "";
                // Each byte is formatted with the pattern from tprint; the trailing separator is dropped.
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) buf.append(String.format(formatter.getv(), aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public String gv(Context context) {
        // Prefers the configured interface's MAC, then the Wi-Fi MAC; separators removed, upper-cased.
        String wlanMac = "0";
        String mac = "0202";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            mac = wi.getMacAddress();
        } catch (Exception ignored) {
        }

        // mac.getClass() throws only when getMacAddress returned null, which turns a missing Wi-Fi
        // MAC into "0".
        wlanMac = mac;
        try {
            mac.getClass();
        } catch (Exception ex) {
            wlanMac = "0";
        }

        String mac2 = "0";
        try {
            mac2 = getMacAddress2();
            mac2.getClass();
        } catch (Exception ignored) {

        }

        // A length below 5 catches both the empty string and the "0" default, so only a real
        // address counts; for example "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
        if (mac2.length() < 5) {
            if (wlanMac.length() > 5) {
                if(wlanMac.toUpperCase().replace(":","").equals(MPOSStatic.mnu2)){
                    classerr.getclassev2();
                    return "";
                }else{

                return wlanMac.toUpperCase().replace(":","");
                }
            }
            classerr.getclassev2();
            return "";
        }else {
            // When the configured interface's MAC equals mnu2, the Wi-Fi MAC is tried before
            // giving up.
            if (!mac2.toUpperCase().replace(":", "").equals(MPOSStatic.mnu2)) {
                return mac2.toUpperCase().replace(":", "");
            } else {
                if (!wlanMac.toUpperCase().replace(":", "").equals(MPOSStatic.mnu2)) {
                    return wlanMac.toUpperCase().replace(":", "");
                }else
                {
                    classerr.getclassev2();
                    return "";
                }
            }
        }
    }


}
