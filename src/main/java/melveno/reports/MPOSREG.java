/*
 * Registers the device by e-mail with a one-time code (the older registration screen, opened from
 * cus2_items and sysdef). It shows the device id and details; the register button sends a code to
 * the e-mail (startRegistration, RegistrationRequest); once the code is typed in the dialog of
 * OtpSentResponseListener, submitRegistration sends the registration (RegisterRequest2) and
 * RegistrationResponseListener handles the server's answer. The e-mail field is read by the
 * listeners under several names, all the same view.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.skydoves.balloon.Balloon;

import java.security.SecureRandom;
import java.text.DecimalFormat;

public class MPOSREG extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public LayoutInflater layoutInflater;
    public final mpostools tools = new mpostools();
    public final aupdate updater = new aupdate();
    public final valfm R_10 = new valfm();
    public final get_length keyHelper = new get_length();
    public StringRequest regRequest;
    public Balloon errorBalloon;
    public EditText emailInput, emailField, inputField, firstInput, recipientInput;
    public EditText phoneInput;
    public TextView keyInput, codeInput, deviceInfoInput;
    public String deviceId, deviceCode;
    /** code: the one-time code sent (otpCode, secondValue: the same); pendingCode: the code typed. */
    public String code = "", otpCode = "", secondValue = "", pendingCode = "", otp = "", enteredCode = "";
    public final String otpUrl = "https://pos-service.example/pos/send_otp.php?legacyk="
            + a1000.a1000f() + a1001.a1001f();

    public static String normalizeDigits(String input) {
        return MPOSREGUP.normalizeDigits(input);
    }

    public static String normalize(String input) {
        return MPOSREGUP.normalizeDigits(input);
    }

    public static boolean isNetworkAvailable(Context context) {
        return MPOSREGUP.isNetworkAvailable(context);
    }

    public static void startRegistration(MPOSREG self) {
        self.code = self.otpCode = self.secondValue = new DecimalFormat("000000").format(new SecureRandom().nextInt(999999));
        self.regRequest = new RegistrationRequest(self, self.otpUrl, new OtpSentResponseListener(self), new RegisterErrorListener(self));
        self.regRequest.setRetryPolicy(new ToastRetryPolicy(self, 0));
        self.regRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MySingleton.getInstance(self).addToRequestQueue(self.regRequest);
    }

    public static void submitRegistration(MPOSREG self) {
        self.otp = self.pendingCode;
        String url = "";
        try {
            url = AESHelper.decrypt2(MPOSStatic.prss50, "f");
        } catch (Exception e) {
        }
        self.regRequest = new RegisterRequest2(self, url, new RegistrationResponseListener(self), new VolleyErrorHandler2(self));
        self.regRequest.setRetryPolicy(new ToastRetryPolicy(self, 1));
        self.regRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MySingleton.getInstance(self).addToRequestQueue(self.regRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_mposreg);
        layoutInflater = LayoutInflater.from(this);
        emailInput = emailField = inputField = firstInput = recipientInput = findViewById(R.id.txtemail);
        phoneInput = findViewById(R.id.txtcusnumbr);
        keyInput = codeInput = findViewById(R.id.txtnum);
        deviceInfoInput = findViewById(R.id.txtvdinfo);
        try {
            deviceInfoInput.setText(Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
        } catch (Exception e) {
        }
        try {
            deviceId = deviceCode = cus_chk.cus_k(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).replace("-", "");
            keyInput.setText(deviceId);
            ((TextView) findViewById(R.id.txtvdinfo2)).setText(deviceId);
        } catch (Exception e) {
        }
        findViewById(R.id.butaddreg).setOnClickListener(new RegisterClickListener(this, 0));
        findViewById(R.id.cbpp).setOnClickListener(new RegisterClickListener(this, 1));
    }
}
