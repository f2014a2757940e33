package melveno.reports;

public class mydecode {

  public static final String decodeUnicode(int unicode) {
    String ww = String.format( "\\u%04x", unicode );
    int pos = ww.indexOf("\\u");
    while (pos > -1 && pos <= ww.length() - 6) {
        //Parse/decode the following 4 characters as hex:
        int code = Integer.parseInt( ww.substring(pos + 2, pos + 6), 16);
        //Builds the new string:
        ww = ww.substring(0, pos) /* up to \\u */
                + (char) code /* the actual character */
                + ww.substring(pos +6); /* leftover */
        //Prepares next search:
        pos = ww.indexOf("\\u");
    }
    return ww;

  }

  /** TLV length field of the tax QR: the length as one character. */
  public static String encodeLength(int length) {
    return decodeUnicode(length);
  }

}
