/*
 * Success side of DriveBackupRequest, the partner of BackupErrorListener: the reply needs no
 * handling here, so it is ignored.
 */
package melveno.reports;

import com.android.volley.Response;

public final class BackupSuccessListener implements Response.Listener<String> {
    @Override
    public void onResponse(String response) {
    }
}
