/*
 * Reads a server reply and updates shared flags: "MPOSKEY0" clears sys0 and sysact, "MPOSOK" sets
 * schk2, and the two markers are checked independently.
 */
package melveno.reports;

import com.android.volley.Response;

public final class MposResponseListener implements Response.Listener<String> {

    public final void onResponse(String str) {

        if (str.contains("MPOSKEY0")) {
            MPOSStatic.sys0 = false;
            MPOSStatic.sysact = false;
        }
        if (str.contains("MPOSOK")) {
            MPOSStatic.schk2 = true;
        }
    }
}
