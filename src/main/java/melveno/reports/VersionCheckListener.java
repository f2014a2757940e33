/*
 * Updates MPOSStatic version flags from the Volley string reply.
 */
package melveno.reports;

import com.android.volley.Response;

/** Listener for the version string returned by the server: flags appupdate when it is newer than the installed version. */
public final class VersionCheckListener implements Response.Listener {

    public VersionCheckListener() {
    }

    @Override
    public void onResponse(Object responseObj) {
        String response = (String) responseObj;
        String v = response;
        // Only replies longer than one character after trimming count. They set appchk, and a
        // number greater than appv also sets appupdate. Example: "12" with appv "10" sets both
        // flags. "ab" sets only appchk because parsing fails. "7" changes nothing.
        if (v.trim().length() > 1) {
            MPOSStatic.appchk = true;
            try {
                int Ns = Integer.parseInt(v.trim());
                // If appv is not an integer, the exception is caught and appupdate stays as it
                // was.
                if (Ns > Integer.parseInt(MPOSStatic.appv)) {
                    MPOSStatic.appupdate = true;
                    MPOSStatic.appchk = true;
                }
            } catch (Exception e) {
            }
        }
    }
}
