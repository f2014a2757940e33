/*
 * Builds one Base64 string from five sale fields joined with no separator. The text is turned into
 * bytes with the platform default charset. Base64.DEFAULT wraps the output into lines and ends it
 * with a newline. A null argument throws.
 */
package melveno.reports;

import android.util.Base64;

/**
 * Because no separator is added, saleNo "12" with refNo "3" encodes the same as "1" with "23".
 */
public class QRBarcodeEncoder {
    /**
     * Concatenates the given strings and encodes the result to Base64.
     * @return Base64 encoded string
     */
    public static String encode(String saleNo, String refNo, String date, String client, String total) {
        // Concatenate the input strings
        String data = saleNo.toString() + refNo.toString() + date.toString() + client.toString() + total.toString();
        
        // Convert to byte array
        byte[] dataBytes = data.getBytes();
        
        // Encode to Base64
        return Base64.encodeToString(dataBytes, Base64.DEFAULT);
    }
}
