/*
 * Handles the server reply to a registration request from MPOSREGUP by searching the reply text
 * for known tokens in a fixed order. Failure tokens show a message and close the progress dialog.
 * The success token writes the registration into the local database, records a backup row and
 * encrypted values, sets shared MPOSStatic state and starts sysdef in place of this screen.
 */
package melveno.reports;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.android.volley.Response;

import java.io.File;

public final class MposRegisterResponseListener implements Response.Listener {
    public final MPOSREGUP activity;
    public MposRegisterResponseListener(MPOSREGUP activity) {
        this.activity = activity;
    }
    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        MPOSREGUP v = activity;
        // Checks use contains and run in order, so the first token found wins. A connection
        // failure closes the dialog without a message.
        if (response.contains("Connection failed")) {
            v.progressDialog.dismiss();
        } else if (response.contains("MPOSKOLD")) {
            Toast.makeText(v.getApplicationContext(),
                    v.getResources().getString(R.string.mposlist24),
                    Toast.LENGTH_LONG).show();
            v.progressDialog.dismiss();
        } else if (response.contains("MPOSU5")) {
            Toast.makeText(v.getApplicationContext(),
                    v.getResources().getString(R.string.mposlist28),
                    Toast.LENGTH_LONG).show();
            v.progressDialog.dismiss();
        } else if (response.contains("MPOSKEY0")) {
            Toast.makeText(v.getApplicationContext(),
                    v.getResources().getString(R.string.mposlist20),
                    Toast.LENGTH_LONG).show();
            v.progressDialog.dismiss();
        } else {
            // A reply that matches none of the tokens leaves the progress dialog showing.
            if (response.contains("MPOSOK")) {
                String RG = v.lengthValidator.get_length(v.numberView.getText().toString());
                aupdate updater = v.updater;
                // Doubling single quotes keeps the value inside the quoted SQL literal that the
                // trailing quote closes.
                String rg2 = updater.upvale() + RG.replace("'", "''") + "'";
                mpostools tools = v.tools;
                // Every later step depends on this statement succeeding. If it fails, only the
                // dismissal at the end of the branch runs.
                if (tools.execSQL(v.getApplicationContext(), rg2) == true) {
                    String deviceId = cus_chk.cus_k(udata.id(v)).replace("-", "");
                    // The statement from upreactdel runs before the one from upreact, and neither
                    // result is checked.
                    String sql = updater.upreactdel();
                    tools.execSQL(v.getApplicationContext(), sql);

                    final String DEVICE = v.validator.gv(v.getApplicationContext());
                    String sql1 = updater.upreact(v.numberView.getText().toString().replace("-", ""), deviceId, "R",
                            DEVICE);
                    tools.execSQL(v.getApplicationContext(), sql1);

                    // Records a backup row of type 6, dated by SysCalender.curdate().
                    String sqw12 = "INSERT INTO tbl_backup_mst ( " + "bdate,backuptype ) VALUES (  " + "'" +
                            SysCalender.curdate() + "'," + "6" + "  )";
                    tools.execSQL(v.getApplicationContext(), sqw12);

                    // Any exception from encrypting, storing or deleting the file is swallowed,
                    // and the navigation below still runs.
                    try {
                        v.securityCheck.sqadd(v.getApplicationContext(), AESHelper.encrypt(v.lengthValidator.get_length(v.numberView.getText().toString()),
                                classa.classa1() + dclassb.classb1().trim()), AESHelper.encrypt("A", classa.classa1() + dclassb.classb1().trim()));
                        MPOSStatic.optx = true;
                        // delete old file
                        File file = new File(Environment.getExternalStorageDirectory().toString(), // path
                                csw12.gcsw12()); // file name
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception epx) {
                    }
                    // Registerion Key ok show system define activity
                    MPOSStatic.mya = RG;
                    final Intent DIntent = new Intent(v.getApplicationContext(), sysdef.class);

                    MPOSStatic.sysact = true;
                    MPOSStatic.rk = "R";
                    MPOSStatic.sysmc = DEVICE;
                    DIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// this code remove all past activites
                    // The dialog is dismissed here before leaving, and again at the end of the
                    // branch.
                    v.progressDialog.dismiss();
                    v.startActivity(DIntent);
                    v.finish();
                } // end if
                v.progressDialog.dismiss();
            }
        }
    } // onResponse
}
