/*
 * Token holder of the older PC-server requests: the JWT that AuthJsonArrayRequest sends, and the
 * callback TokenResponseListener calls once it is stored.
 */
package melveno.reports;

public class synctopc2 {
    public static String jwtToken = "";

    public interface VolleyCallBack {
        void onSuccess();
    }
}
