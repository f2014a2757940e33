/*
 * Shows the device registration screen and requests the device key from a server. onCreate fills
 * labels from shared MPOSStatic fields, the device's build details and a key derived from the
 * Android ID, then hands the register button and status text to ReconnectClickListener. getk
 * derives the same hyphen-free key, reloads the cached sysmc, fkv and fk values, and queues a
 * Volley request whose response goes to KeyResponseListener and whose error goes to
 * DismissProgressErrorListener. encode is a standalone static helper that turns bytes into
 * alphabet characters.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;

public class sysdef extends AppCompatActivity {
    public ParamsStringRequest2 strReq;
    public ProgressDialog progressDialog;
    public Button butreg;
    public TextView txtstate;
    public final mpostools ts;
    public final get_length lengthTool;

    public sysdef() {
        new sqchk();
        ts = new mpostools();
        lengthTool = new get_length();
        new get_length();
    }

    // Encodes complete three-byte groups with the given alphabet and inserts a line feed every lineLength characters.
    public static byte[] encode(byte[] source, int offset, int length, byte[] alphabet, int lineLength) {
        // Four output characters per three input bytes, rounded up: length 10 gives (12 / 3) * 4 =
        // 16.
        int encodedLength = ((length + 2) / 3) * 4;
        // One extra byte is reserved for each full line so the line feeds fit; 16 characters with
        // lineLength 76 add no extra byte.
        byte[] output = new byte[encodedLength / lineLength + encodedLength];
        // The loop runs only while three bytes remain, so for length 10 it encodes positions 0, 3
        // and 6 and leaves the last byte unencoded.
        int limit = length - 2;
        int pos = 0;
        int outPos = 0;
        int lineChars = 0;
        while (pos < limit) {
            // Shifting each byte left 24 and then unsigned right drops Java's sign extension, so
            // byte 0xFF adds 255 rather than -1, packing three bytes into one 24-bit value.
            int triple = ((source[pos + offset] << 24) >>> 8) | ((source[pos + 1 + offset] << 24) >>> 16) | ((source[pos + 2 + offset] << 24) >>> 24);
            // The 24-bit value splits into four 6-bit indices, each 0 to 63, taken from the top
            // bits down.
            output[outPos] = alphabet[triple >>> 18];
            int next = outPos + 1;
            output[next] = alphabet[(triple >>> 12) & 63];
            output[outPos + 2] = alphabet[(triple >>> 6) & 63];
            output[outPos + 3] = alphabet[triple & 63];
            lineChars += 4;
            // After lineLength characters a line feed byte (10) is written and the character count
            // restarts.
            if (lineChars == lineLength) {
                outPos += 4;
                output[outPos] = 10;
                lineChars = 0;
                outPos = next;
            }
            pos += 3;
            outPos += 4;
        }
        // One more line feed is written four places further on when input bytes remain and one
        // more group would complete a line.
        if (pos < length && lineChars + 4 == lineLength) {
            output[outPos + 4] = 10;
        }
        return output;
    }

    public void getk(final Context context, String url, boolean msg) {
        // The key is cus_chk.cus_k applied to the Android ID; with hyphens stripped it is both the
        // sysmc fallback and the request's extra argument.
        String sys_key = cus_chk.cus_k(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        String replace = sys_key.replace("-", "");
        // Each cached value is reloaded when it is shorter than five characters; if length throws,
        // as on null, the catch reloads it the same way.
        try {
            if(MPOSStatic.sysmc.length()<5) { MPOSStatic.sysmc = ts.returnvalue(context, g34.g34());}
        } catch (Exception e) {
            MPOSStatic.sysmc = ts.returnvalue(context, g34.g34());
        }
        try {
            // If the lookup still gives fewer than five characters, sysmc falls back to the device
            // key.
            if(MPOSStatic.sysmc.length()<5) { MPOSStatic.sysmc =replace;}
        } catch (Exception e) {
            MPOSStatic.sysmc =replace;
        }
        try {
            if(MPOSStatic.fkv.length()<5) { MPOSStatic.fkv =ts.returnvalue(context, f343.f343());}
        } catch (Exception e) {
            MPOSStatic.fkv =ts.returnvalue(context, f343.f343());
        }
        try {
            if(MPOSStatic.fk.length()<5) { MPOSStatic.fk =ts.returnvalue(context, g34.g344());}
        } catch (Exception e) {
            MPOSStatic.fk =ts.returnvalue(context, g34.g344());
        }

        strReq = new ParamsStringRequest2(this, url,
                new SyncResponseListener(this, context),
                new DismissProgressErrorListener(this), replace);

        strReq.setRetryPolicy(new MultiModeCallback(this,context,11));
        // Volley keeps only the last retry policy set, so the request uses a 5000 ms timeout with
        // the default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the app-wide queue held by MySingleton; its result arrives only
        // through the listeners.
        MySingleton.getInstance(context).addToRequestQueue(strReq);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys);
        sysdef.this.getOnBackPressedDispatcher().addCallback(sysdef.this, new NavigateBackCallback(this,24));

        Intent myInt = getIntent();
        myInt.getStringExtra("ffireact");
        TextView txtview = findViewById(R.id.textnumx);
        txtview.setText(MPOSStatic.mya);
        String df ="1";
        // getStringExtra returns null when statusdef is absent, so df can be null; the later
        // equals then throws, the catch ignores it, and txtstate stays visible.
        try{  df = myInt.getStringExtra("statusdef");}catch(Exception ex){df ="1";}
        TextView txvinfo = findViewById(R.id.txtvdinfo);
        TextView txtview1 = findViewById(R.id.textView25);
        try{
            // The API name is the Build.VERSION_CODES field whose value equals SDK_INT; any
            // failure leaves the label unchanged.
            txvinfo.setText(Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " "+ MPOSREGUP.versionCodename());

        }catch(Exception ex){

        }
        TextView txvinfo2 = findViewById(R.id.txtvdinfo2);
        try {
            String kt = cus_chk.cus_k(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            String krep = kt.replace("-", "");
            txvinfo2.setText(krep);
        } catch (Exception ex) {

        }
        try{
            // Billing code 12 sets the label to the Arabic text for active billing; a stored
            // expiry text longer than five characters then replaces it.
            if( MPOSStatic.sysccode.trim().equals("12")){
                txtview1.setText("مفعل-فوترة");
            }
        }catch(Exception ex){}
        if (MPOSStatic.expdates.length()>5){
            txtview1.setText(MPOSStatic.expdates);
        }
        sysdef.this.butreg = findViewById(R.id.butaddreg);
        // The register button and the status text share ReconnectClickListener and are told apart
        // by modes 0 and 1.
        sysdef.this.butreg.setOnClickListener(new ReconnectClickListener(this,0));

        sysdef.this.txtstate = findViewById(R.id.txtshowe);
        try {
            if (df.equals("0")) {
                sysdef.this.txtstate.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
        }
        sysdef.this.txtstate.setOnClickListener(new ReconnectClickListener(this,1));
        if (MPOSStatic.rk.equals("R")) {
            sysdef.this.butreg.setVisibility(View.GONE);
        }
    }

}
