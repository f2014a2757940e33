/*
 * Builds the Volley string request sent for a drive backup. It passes the method code, URL and
 * both listeners straight to StringRequest. When Volley asks for the body, it supplies form
 * parameters taken from MPOSStatic, the stored user name and the Backuptodrive instance's
 * lengthHelper.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class DriveBackupRequest extends StringRequest {
    public final Backuptodrive drive;
    public final String userName;

    public DriveBackupRequest(Backuptodrive outer, String str, BackupSuccessListener err, BackupErrorListener fb, String str1) {
        super(1, str, err, fb);
        this.drive = outer;
        this.userName = str1;
    }

    @Override
    public final Map getParams() {
        // The parameters are built at send time, so they carry the values MPOSStatic and the
        // helpers hold then, not those at construction. The first two keys both carry
        // MPOSStatic.fk.
        HashMap params = new HashMap();
        params.put(fg12.fg12(), MPOSStatic.fk);
        params.put(fg12.fg13(), MPOSStatic.fk);
        params.put("mopsemail", this.userName);
        params.put(fg12.fg15(), this.drive.lengthHelper.get_length(ConfigHelper.get()));
        return params;
    }
}
