/*
 * Drives the device registration screen. onCreate applies the stored language, prepares the
 * security provider, tries to switch WiFi on and reads the launch mode extra. It then shows device
 * details and a device code derived from ANDROID_ID, and wires the buttons and checkbox to
 * listener classes. The static helpers take the activity as an explicit self argument and keep
 * shared state in its public fields: sendRequest stores the queued Volley request in self.request,
 * and showError replaces any earlier balloon held in self.errorBalloon.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class MPOSREGUP extends AppCompatActivity {
    public LayoutInflater inflater;
    public static final int defaultState = 0;
    public final sqchk securityCheck = new sqchk();
    public final mpostools tools = new mpostools();
    public final aupdate updater = new aupdate();
    public final valfm validator = new valfm();
    public final get_length lengthChecker = new get_length();
    public ProgressDialog progressDialog;

    public EditText txt1;
    public EditText txt2;
    public EditText txt3;
    public TextView numberView;
    public TextView txtvdinfo;
    public TextView txtvdinfo2;
    public TextView emailView;
    public CheckBox cbpp;
    public StringRequest request;
    public String deviceId;
    public Balloon errorBalloon;
    /**
     * Built once per instance from the results of a1000.a1000f() and a1001.a1001f(), which form
     * the legacyk query value.
     */
    public final String otpUrl = "https://pos-service.example/pos/send_otp.php?legacyk="
            + a1000.a1000f() + a1001.a1001f();
    public String pendingCode = "";
    public String reactMode;
    /**
     * Final and assigned in the constructor, unlike lengthChecker, which gets its own separate
     * get_length instance from its initializer.
     */
    public final get_length lengthValidator;

    public MPOSREGUP(){
        new AESHelper();
        // reactMode starts as "x" so it is non-null even before onCreate reads the launch intent,
        // which falls back to the same value.
        reactMode = "x";
        lengthValidator = new get_length();
    }

    public static void sendRequest(MPOSREGUP self, Context context, String devcode, String jsonString) {
        // The request carries the device code and JSON body, its response and error listeners are
        // bound to self, and it stays reachable through self.request after queuing.
        self.request = new RegisterRequest(
                self,
                devcode,
                new OtpResponseListener(self),
                new RegistrationErrorListener(self),
                jsonString);

        self.request.setRetryPolicy(new MultiModeCallback(
                self,
                context,
                2
        ));

        // Volley keeps one retry policy per request, so the queued request uses this one: a 30000
        // ms initial timeout with Volley's default retry count and backoff multiplier.
        self.request.setRetryPolicy(new DefaultRetryPolicy(
                6 * 5000,   // 30 seconds
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        MySingleton.getInstance(context).addToRequestQueue(self.request);
    }

    /**
     * Shows a Balloon speech-bubble error near the given view.
     */
    public static void showError(MPOSREGUP self, TextView targetView, String msg) {
        // Dismissing first keeps at most one error balloon on screen; every call replaces the
        // previous one.
        if (self.errorBalloon != null && self.errorBalloon.isShowing()) {
            self.errorBalloon.dismiss();
        }

        // Tying it to this activity as lifecycle owner lets the balloon follow the activity's
        // lifecycle; it also closes on an outside touch or after 3000 ms.
        self.errorBalloon = new Balloon.Builder(self)
                .setText(msg)
                .setTextSize(14f)
                .setTextColor(0xFFFFFFFF)
                .setBackgroundColor(ContextCompat.getColor(self, android.R.color.holo_red_dark))
                .setWidth(Integer.MIN_VALUE)
                .setHeight(Integer.MIN_VALUE)
                .setPadding(8)
                .setCornerRadius(6f)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setRtlSupports(true)
                .setFocusable(false)
                .setDismissWhenTouchOutside(true)
                .setAutoDismissDuration(3000L)
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner(self)
                .build();

        // Focus and full selection go to the field first so the user can type straight over the
        // rejected value.
        targetView.requestFocus();
        if (targetView instanceof EditText) {
            ((EditText) targetView).selectAll();
        } else if (targetView instanceof android.widget.AutoCompleteTextView) {
            ((android.widget.AutoCompleteTextView) targetView).selectAll();
        }

        // Posting to the view's queue runs the runnable only after the focus and selection changes
        // above have been handled.
        targetView.post(new TaskRunnable(self, targetView, 13));
    }

    /**
     * Base64-style encoder over the given alphabet, inserting a newline
     * every maxLineLength output characters. A trailing partial group is
     * encoded and padded with '='.
     */
    public static byte[] encode(byte[] in, int iOff, int iLen, byte[] alphabet, int maxLineLength) {
        // Output holds four characters per 3-byte group, rounding up, plus one newline slot per
        // maxLineLength characters; a maxLineLength of 0 throws ArithmeticException. Example: iLen
        // 7 gives 3 groups and 12 characters, and with maxLineLength 76 a 12-byte buffer.
        int lenDiv3 = (iLen + 2) / 3;
        int len43 = lenDiv3 * 4;
        byte[] outBuff = new byte[len43 + (len43 / maxLineLength)];

        int d = 0;
        int e = 0;
        // Looping while d < iLen - 2 takes only groups that have all three bytes; for iLen 7 it
        // runs for d = 0 and 3 and stops at 6.
        int len2 = iLen - 2;
        int lineLen = 0;

        for (; d < len2; d += 3, e += 4) {
            // Shifting each byte to the top and back down with >>> drops its sign bits: byte -1
            // becomes 0xFF000000, then 0x00FF0000, so the three bytes form a clean 24-bit value.
            int i = ((in[d + iOff] << 24) >>> 8) | ((in[d + 1 + iOff] << 24) >>> 16) | ((in[d + 2 + iOff] << 24) >>> 24);
            // The 24 bits split into four 6-bit indices, so alphabet needs at least 64 entries.
            outBuff[e] = alphabet[(i >>> 18)];
            outBuff[e + 1] = alphabet[(i >>> 12) & 0x3f];
            outBuff[e + 2] = alphabet[(i >>> 6) & 0x3f];
            outBuff[e + 3] = alphabet[(i) & 0x3f];
            lineLen += 4;
            // A newline (byte 10) is written only when lineLen hits maxLineLength exactly, so a
            // limit that is not a multiple of 4 never produces one; e is bumped so the next group
            // starts after it.
            if (lineLen == maxLineLength) {
                outBuff[e + 4] = 10;
                e++;
                lineLen = 0;
            }
        }

        // A trailing one or two bytes fill the four slots from e, padded with '=', and a newline
        // may go at e + 4.
        if (d < iLen) {
            int i = ((in[d + iOff] << 24) >>> 8) | (d + 1 < iLen ? ((in[d + 1 + iOff] << 24) >>> 16) : 0);
            outBuff[e] = alphabet[(i >>> 18)];
            outBuff[e + 1] = alphabet[(i >>> 12) & 0x3f];
            outBuff[e + 2] = d + 1 < iLen ? alphabet[(i >>> 6) & 0x3f] : (byte) '=';
            outBuff[e + 3] = (byte) '=';
            lineLen += 4;
            if (lineLen == maxLineLength) {
                outBuff[e + 4] = 10;
            }
        }

        return outBuff;
    }

    /**
     * Name of the Build.VERSION_CODES field whose value equals SDK_INT, or "" when none does.
     */
    public static String versionCodename() throws IllegalAccessException {
        String codename = "";
        for (java.lang.reflect.Field f : android.os.Build.VERSION_CODES.class.getFields()) {
            if (f.getType() == int.class && f.getInt(null) == android.os.Build.VERSION.SDK_INT) {
                codename = f.getName();
            }
        }
        return codename;
    }

    /**
     * Only the ten digits U+0660 to U+0669 are rewritten, so U+0661 U+0662 becomes "12"; every
     * other character, including the Extended Arabic-Indic digits U+06F0 to U+06F9, passes
     * through. A null input throws.
     */
    public static String normalizeDigits(String input) {
        // Convert Arabic-Indic digits (٠١٢٣٤٥٦٧٨٩) to Western digits (0-9)
        return input
                .replace("\u0661", "1")
                .replace("\u0662", "2")
                .replace("\u0663", "3")
                .replace("\u0664", "4")
                .replace("\u0665", "5")
                .replace("\u0666", "6")
                .replace("\u0667", "7")
                .replace("\u0668", "8")
                .replace("\u0669", "9")
                .replace("\u0660", "0");
    }

    /**
     * Any exception, including a missing ConnectivityManager, counts as offline; otherwise the
     * result is true only when an active network reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            // Network check optional
        }
        return false;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied before setContentView so it is in place when the layout
        // is inflated; inflater gets the same language, with the activity theme kept, through
        // LocalizedContextWrapper.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_mposregup);
        // With this activity as lifecycle owner, the back callback is only active while the
        // activity is started.
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 6));
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));
        try {
            // installIfNeeded asks Google Play services to update the security provider; its
            // failures and the TLSv1.2 setup failures are only logged, so onCreate carries on
            // either way.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        try {
            SSLContext sc = null;
            try {
                // If getInstance throws, sc stays null, init then throws NullPointerException, and
                // the outer catch swallows it, so HostVerifier is not constructed.
                sc = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                sc.init(null, null, new java.security.SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            sc.getSocketFactory();

            new HostVerifier(2);

        } catch (Exception e) {
        }

        try {
            Context ax = getApplicationContext();
            WifiManager w = (WifiManager)ax.getSystemService(Context.WIFI_SERVICE);
            boolean aw = w.isWifiEnabled();
            // wifis records whether WiFi was already on before any change made here.
            MPOSStatic.wifis = aw;
            if (!aw) {
                w.setWifiEnabled(true);
            }
        } catch (Exception e) {
            // Some Android versions don't allow programmatic WiFi toggle
        }

        try {
            Intent intent = getIntent();
            // A missing ffireact extra, or any failure reading it, leaves reactMode at "x".
            reactMode = intent.getStringExtra("ffireact");
            if (reactMode == null) {
                reactMode = "x";
            }
        } catch (Exception e) {
            reactMode = "x";
        }

        Switch reg_ok = findViewById(R.id.regok);

        // --- Email field ---
        emailView = findViewById(R.id.txtemail);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        numberView = findViewById(R.id.txtnum);
        txtvdinfo = findViewById(R.id.txtvdinfo);
        try {
            // The VERSION_CODES field whose value equals SDK_INT names the version; a reflection
            // failure is caught, leaving txtvdinfo without device text.
            String deviceInfo = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " "
                    + android.os.Build.VERSION.RELEASE + " " + versionCodename();
            txtvdinfo.setText(deviceInfo);
        } catch (Exception e) {
            // Device info display optional
        }

        Button butregemail = findViewById(R.id.butregemail);
        butregemail.setOnClickListener(new ClickActionListener(
                6
        ));

        txtvdinfo2 = findViewById(R.id.txtvdinfo2);
        String aw = "";
        try {
            // ANDROID_ID goes through cus_chk.cus_k and then has its hyphens stripped; if any step
            // throws, deviceId stays null and txtvdinfo2 keeps its layout text.
            String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            aw = cus_chk.cus_k(device_id);
            deviceId = aw.replace("-", "");
            txtvdinfo2.setText(deviceId.toString());
        } catch (Exception e) {
            // Device ID retrieval optional
        }

        // Unlike the block above, this call sits outside any try, so an exception from gv or cus_k
        // ends onCreate.
        aw = cus_chk.cus_k(validator.gv(getApplicationContext()));
        try {
            String ai = aw.substring(getnf.getsf(),8);
            String aa = MPOSStatic.sysccode;
            String as = aw.substring(0,getnf.getsf());
            String aaps = aw.substring(8,12);
        } catch (Exception e) {
            // Token slicing optional
        }
        // A null deviceId leaves txtnum empty, so the length check below disables registration
        // whenever the device code could not be built.
        numberView.setText(deviceId);

        Button butadd = findViewById(R.id.butaddreg);
        // Example: a code of four characters or fewer shows the toast and disables butadd, though
        // its click listener is still attached below.
        if (numberView.length() < 5) {
            // Activation data is invalid: disable registration
            Toast.makeText(getApplicationContext(),"بيانات االتفعيل غير صالحه", Toast.LENGTH_LONG).show();
            butadd.setEnabled(false);
        }

        butadd.setOnClickListener(new DialogPositiveClickListener(
                this,
                reg_ok,
                5
        ));

        cbpp = findViewById(R.id.cbpp);
        cbpp.setOnClickListener(new MultiActionClickListener4(
                this,
                14
        ));

    }
}
