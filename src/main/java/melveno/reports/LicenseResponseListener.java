/*
 * Handles the text reply to a Volley request made for a microfire service. A reply containing
 * MPOSKEY0 shows a message, records an encrypted "D" entry through the service's checker, makes
 * sure a marker file exists in external storage and clears okchk. A reply containing MPOSOK calls
 * AyaAct.applyOk, records an "A" entry unless addRecord is set, sets optx, deletes that file,
 * clears okchk and may log a backup row. Any other reply changes nothing.
 */
package melveno.reports;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.android.volley.Response;

import java.io.File;

public final class LicenseResponseListener implements Response.Listener {

    public final microfire service;
    public final Context context;
    public final boolean addRecord;

    public LicenseResponseListener(microfire service, Context context, boolean addRecord) {
        this.service = service;
        this.context = context;
        this.addRecord = addRecord;
    }

    @Override
    public final void onResponse(Object responseObj) {
        String response = (String) responseObj;

        // MPOSKEY0 is tested first, so a reply containing both markers takes this branch.
        if (response.contains("MPOSKEY0")) {
            Toast.makeText(this.context, this.context.getResources().getString(R.string.mposlist20), Toast.LENGTH_LONG).show();
            try {
                this.service.checker.sqadd(
                        this.context,
                        AESHelper.encrypt(MPOSStatic.fkv, classa.classa1() + dclassb.classb1().trim()),
                        AESHelper.encrypt("D", classa.classa1() + dclassb.classb1().trim())
                );
                // The same file name from csw12 is created here and deleted in the MPOSOK branch.
                File errorFile = new File(Environment.getExternalStorageDirectory().toString(), csw12.gcsw12());
                if (!errorFile.exists()) {
                    errorFile.createNewFile();
                }
                MPOSStatic.okchk = false;
            } catch (Exception e) {
            }
            // schk2 is set outside the try, so it is set even when recording or file handling
            // throws.
            MPOSStatic.schk2 = true;

        } else if (response.contains("MPOSOK")) {
            AyaAct.applyOk(this.context);
            try {
                // With addRecord true, no "A" entry is written, but the other steps still run.
                if (!this.addRecord) {
                    this.service.checker.sqadd(
                            this.context,
                            AESHelper.encrypt(MPOSStatic.fkv, classa.classa1() + dclassb.classb1().trim()),
                            AESHelper.encrypt("A", classa.classa1() + dclassb.classb1().trim())
                    );
                }
                MPOSStatic.optx = true;
                File errorFile = new File(Environment.getExternalStorageDirectory().toString(), csw12.gcsw12());
                if (errorFile.exists()) {
                    errorFile.delete();
                }
                MPOSStatic.okchk = false;
                if (MPOSStatic.chknackup) {
                    // A backup row of type 6 with the current date is written only when chknackup
                    // is set.
                    String query = "INSERT INTO tbl_backup_mst ( bdate,backuptype ) VALUES (  '" + SysCalender.curdate() + "',6  )";
                    this.service.utils.execSQL(this.context, query);
                }
            } catch (Exception e) {
            }
            MPOSStatic.schk2 = true;
        }
    }
}
