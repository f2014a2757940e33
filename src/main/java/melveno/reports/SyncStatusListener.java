/*
 * Handles the server's Volley string response. It sets MPOSStatic.syncchk on every response and
 * stores Y or N under statusv in the myispcsync preferences.
 */
package melveno.reports;

import android.content.Context;

import com.android.volley.Response;

/**
 * Stores the PC sync status reported by the server.
 */
public final class SyncStatusListener implements Response.Listener<String> {
    public final Context context;
    public SyncStatusListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        MPOSStatic.syncchk = true;
        // The two checks are independent. A body containing both letters, such as "YN", stores Y
        // and then N, so N is the value left. A body with neither letter leaves statusv unchanged.
        if (response.contains("Y")) {
            context.getSharedPreferences("myispcsync", Context.MODE_PRIVATE).edit().putString("statusv", "Y").apply();
        }
        if (response.contains("N")) {
            context.getSharedPreferences("myispcsync", Context.MODE_PRIVATE).edit().putString("statusv", "N").apply();
        }
        response.contains("MPOSPCCON0");
    }
}
