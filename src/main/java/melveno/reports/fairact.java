/*
 * Activity for device activation. It shows a device identifier derived from ANDROID_ID, loads the
 * static MPOSStatic keys, and sends an activation request through Volley. onCreate sets up back
 * handling, the database helper, Wi-Fi and the TLS provider, fills the identifier views, and
 * attaches the activation and export buttons. It then calls getk with a value decrypted from
 * MPOSStatic.prss5. getk fills sysmc, fkv and fk from the database, using the identifier as a
 * fallback, and queues a FormStringRequest whose ActivationResponseListener and FairErrorListener
 * handle the reply.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class fairact extends AppCompatActivity {

    public final sqchk dbValueReader = new sqchk();
    public String androidId;
    public DatabaseHelper dbHelper;
    public ProgressDialog progressDialog;
    {
        new ctaxt();
        new microfire();
    }
    public int pendingCount = 0;
    public FormStringRequest keyRequest;

    public final mpostools tools = new mpostools();
    public final get_length lengthResolver = new get_length();


    /**
     * The identifier comes from cus_chk.cus_k applied to ANDROID_ID, with dashes removed;
     * showProgress is passed on to the response listener.
     */
    public void getk(Context context, String sss13, boolean showProgress) {
        String nn = cus_chk.cus_k(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        nn = nn.replace("-", "");
        try {
            // Each static key is loaded from the database only while it is shorter than five
            // characters. A null value throws on length, and the catch loads it the same way.
            if (MPOSStatic.sysmc.length() < 5) {
                MPOSStatic.sysmc = tools.returnvalue(context, g34.g34());
            }
        } catch (Exception e) {
            MPOSStatic.sysmc = tools.returnvalue(context, g34.g34());
        }
        try {
            // If the database gave no usable sysmc, it falls back to the device identifier.
            if (MPOSStatic.sysmc.length() < 5) { MPOSStatic.sysmc = nn; }
        } catch (Exception e) {
            MPOSStatic.sysmc = nn;
        }
        try {
            if (MPOSStatic.fkv.length() < 5) {
                MPOSStatic.fkv = tools.returnvalue(context, f343.f343());
            }
        } catch (Exception e) {
            MPOSStatic.fkv = tools.returnvalue(context, f343.f343());
        }
        try {
            if (MPOSStatic.fk.length() < 5) {
                MPOSStatic.fk = tools.returnvalue(context, g34.g344());
            }
        } catch (Exception e) {
            MPOSStatic.fk = tools.returnvalue(context, g34.g344());
        }
        if (MPOSStatic.fk != null) {
            MPOSStatic.fk = nn;
        } else if (MPOSStatic.fk.equals(nn)) {
            MPOSStatic.fk = nn;
        }
        // The identifier is sent with the request, and both listeners receive this activity.
        keyRequest = new FormStringRequest(this, sss13,
                new ActivationResponseListener(this, context, showProgress),
                new FairErrorListener(this),
                nn);
        keyRequest.setRetryPolicy(new MultiModeCallback(this, context, 6));
        keyRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // The request goes onto the app-wide MySingleton queue, so it runs asynchronously and getk
        // returns at once.
        MySingleton.getInstance(context).addToRequestQueue(keyRequest);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fairact);
        
        SSLContext sc;

        // Back presses are routed to DisabledBackCallback, registered as enabled for this
        // activity's lifetime.
        getOnBackPressedDispatcher().addCallback(this, new DisabledBackCallback(true, 1));
        dbHelper = new DatabaseHelper(this);

        try {
            // MPOSStatic.wifis records whether Wi-Fi was already on before it is switched on; any
            // exception here is ignored.
            WifiManager w2 = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!w2.isWifiEnabled()) {
                MPOSStatic.wifis = false;
                w2.setWifiEnabled(true);
            } else { MPOSStatic.wifis = true; }
        } catch (Exception e) {}

        // Initialize SSL context compatibility
        try {
            // ProviderInstaller updates the security provider through Google Play services so
            // TLSv1.2 can be created on older devices; failures are only logged and startup
            // continues.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            sc = SSLContext.getInstance("TLSv1.2");
            sc.init(null, null, null);
            sc.createSSLEngine();
        } catch (GooglePlayServicesRepairableException e) { e.printStackTrace(); }
        catch (GooglePlayServicesNotAvailableException e) { e.printStackTrace(); }
        catch (NoSuchAlgorithmException e) { e.printStackTrace(); }
        catch (KeyManagementException e) { e.printStackTrace(); }

        try {
            TrustManager[] trustManagers = {new NoopTrustManager(4)};
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) { e.printStackTrace(); }
            try {
                sslContext.init(null, trustManagers, new SecureRandom());
            } catch (KeyManagementException e) { e.printStackTrace(); }
            sslContext.getSocketFactory();
            new HostVerifier(4);
        } catch (Exception e) {}

        Button buttonUploadAll = (Button) findViewById(R.id.butact);
        TextView editTextKey = (TextView)findViewById(R.id.txtnum);
        TextView textViewKeyLabel = (TextView)findViewById(R.id.textView23);
        try {
            // For system code 12 the key label gets a different text.
            if(MPOSStatic.sysccode.trim().equals("12")) {
                textViewKeyLabel.setText("الرقم الخاص بجهازك-فوترة");
            }
        } catch (Exception e) {}
        // The key field and the main button share ActivationClickListener, told apart by codes 0
        // and 1.
        editTextKey.setOnClickListener(new ActivationClickListener(this, editTextKey, 0));
        ImageView imageKey = (ImageView) findViewById(R.id.imgk);
        TextView textViewVersion = (TextView)findViewById(R.id.txtvdinfo);

        try {
            textViewVersion.setText(Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + MPOSREGUP.versionCodename());
        } catch (Exception e) {}

        try {
            // fk is loaded here as well as in getk, because the key field is filled from it below,
            // before getk runs.
            if (MPOSStatic.fk.length() < 5) {
                MPOSStatic.fk = tools.returnvalue(getApplicationContext(), g34.g344());
            }
        } catch (Exception e) {
            MPOSStatic.fk = tools.returnvalue(getApplicationContext(), g34.g344());
        }
        androidId = cus_chk.cus_k(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        androidId = androidId.replace("-", "");

        TextView textViewDeviceId = (TextView)findViewById(R.id.txtvdinfo2);
        try {
            textViewDeviceId.setText(androidId);
        } catch (Exception e) {}

        // The key field shows fk, or the device identifier when fk is shorter than five
        // characters.
        if (MPOSStatic.fk.length() < 5) { MPOSStatic.fk = androidId; }
        editTextKey.setText(MPOSStatic.fk);
        if (editTextKey.length() > 13) {
            if (!editTextKey.getText().equals(textViewDeviceId.getText())) {
                editTextKey.setText(textViewDeviceId.getText());
            }
        }
        imageKey.setOnClickListener(new ClickActionListener(13));
        // sysNumber is computed from m10.m10() through get_length.
        sysNumber = lengthResolver.get_length(m10.m10());
        buttonUploadAll.setOnClickListener(new ActivationClickListener(this, editTextKey, 1));
                Button buttonExport = (Button) findViewById(R.id.butpu5);
        // Both export buttons share FairExportClickListener, told apart by codes 0 and 1; the same
        // variable is reused for the second button.
        buttonExport.setOnClickListener(new FairExportClickListener(this,0));
        try {
            // When the extra keyuo equals up, the first button is hidden. A missing extra throws
            // on equals and is ignored, so the button stays visible.
            if(getIntent().getStringExtra("keyuo").equals("up")){buttonExport.setVisibility(View.INVISIBLE);}
        } catch (Exception e) {}
        buttonExport = (Button) findViewById(R.id.button_upload_all);
        buttonExport.setOnClickListener(new FairExportClickListener(this,1));
        String strkkey = "";
        try {
            // If decryption fails, strkkey keeps its initial value and getk is still called.
            strkkey = AESHelper.decrypt2(MPOSStatic.prss5, "f");
        } catch (Exception e) {}
        // getk runs last, after all views are wired, with showProgress set to true.
        getk(getApplicationContext(), strkkey, true);
    }





    /**
     * Set in onCreate before the buttons are wired, although it is declared at the end of the
     * class.
     */
    public String sysNumber;
    }
