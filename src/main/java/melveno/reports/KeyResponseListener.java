/*
 * Handles a Volley response for the microfired screen by searching the reply text for marker
 * strings. A reply that contains MPOSKEY0 is checked first and wins if both markers appear: it
 * shows a toast, stores two encrypted values through the activity's checker, and creates a marker
 * file in external storage. A reply that contains MPOSOK runs AyaAct.applyOk, sets
 * MPOSStatic.optx, stores the values only when saveKey is false, and deletes that marker file.
 * Either marker sets MPOSStatic.schk1, and any other reply changes nothing.
 */
package melveno.reports;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.android.volley.Response;

import java.io.File;

public final class KeyResponseListener implements Response.Listener {
    public final microfired activity;
    public final Context context;
    public final boolean saveKey;
    public KeyResponseListener(microfired activity, Context context, boolean saveKey) {
        this.activity = activity;
        this.context = context;
        this.saveKey = saveKey;
    }
    @Override
    public void onResponse(Object response) {
        Context context = this.context;
        microfired sq=activity;
        // The response is cast to String, so the request must deliver a text body.
        String respns=(String) response;
        if (respns.contains("MPOSKEY0")) {

            Toast.makeText(context, context.getResources().getString(R.string.mposlist20), Toast.LENGTH_SHORT).show();

            try {
                // The same text, classa1() followed by the trimmed classb1(), is encrypted twice:
                // once with MPOSStatic.fkv and once with a second key. Both results go to sqadd.
                String vls=AESHelper.encrypt(MPOSStatic.fkv, classa.classa1()+dclassb.classb1().trim());
                String myerrer = AESHelper.encrypt("", classa.classa1()+dclassb.classb1().trim());
                sq.checker.sqadd(context,vls,myerrer);





                // The file name comes from csw12.gcsw12() at the root of external storage; the
                // file is created only when absent, so repeat replies leave it as it is.
                File newFile = new File(Environment.getExternalStorageDirectory().toString(), csw12.gcsw12());

                if (!newFile.exists()) {

                    newFile.createNewFile();
                }


            } catch (Exception exception) {

            }



             // Set even when storing or creating the file failed, because the catch above swallows
             // every error.
             MPOSStatic.schk1=true;


        }
        else
        if (respns.contains("MPOSOK")) {


            AyaAct.applyOk(context);
            try{
                // With saveKey true, nothing is stored on this path.
                if(!saveKey)
                {
                    String vls=AESHelper.encrypt(MPOSStatic.fkv, classa.classa1()+dclassb.classb1().trim());
                    String myerrer = AESHelper.encrypt("", classa.classa1()+dclassb.classb1().trim());
                    sq.checker.sqadd(context,vls,myerrer);
                }
                MPOSStatic.optx=true;


                File newFile = new File(Environment.getExternalStorageDirectory().toString(), csw12.gcsw12());
                // Removes the file that the MPOSKEY0 branch creates; a missing file is skipped.
                if (newFile.exists()) newFile.delete();

            }catch (Exception exception)
            {

            }

            // Set after the catch, so it holds whether or not the steps above succeeded.
            MPOSStatic.schk1=true;





        }
    }
}
