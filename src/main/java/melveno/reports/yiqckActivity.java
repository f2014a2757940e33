/*
 * Activation screen. On create it asks for the Wi-Fi state permission and wires copy, paste and
 * activate buttons. It builds activationCode from today's date, a 13-character prefix of the
 * cus_chk key and the date one year ahead, then shows the leading part of it with any Arabic-Indic
 * digits turned into ASCII digits. Pressing back ends the whole process.
 */
package melveno.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class yiqckActivity extends AppCompatActivity {

    public View rootView;

    public String activationCode;

    public final mpostools tools = new mpostools();

    public String codeText = "";

    public final aupdate updater;

    public final yiqval yiqValues;

    public int counter;

    public final get_length lengthHelper;

    public final ctaxt taxHelper;

    public yiqckActivity() {
        new valfm();
        updater = new aupdate();
        yiqValues = new yiqval();
        counter = 0;
        lengthHelper = new get_length();
        taxHelper = new ctaxt();
    }

    /**
     * Each byte becomes two uppercase hex digits, joined by ':'. Integer.toHexString sign-extends
     * negative bytes, so (byte) 0xAB gives "ffffffab" and only the last two characters are kept.
     * For example, {0x0A, (byte) 0xAB} gives "0A:AB", and an empty array gives "".
     */
    public static String byte2HexFormatted(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++) {
            String hexString = Integer.toHexString(bArr[i]);
            int length = hexString.length();
            if (length == 1) {
                hexString = "0" + hexString;
            }
            if (length > 2) {
                hexString = hexString.substring(length - 2, length);
            }
            sb.append(hexString.toUpperCase());
            if (i < bArr.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    public static String convertNumbersToEnglish(String str) {
        // Maps each Arabic-Indic digit to the matching ASCII digit and leaves every other
        // character unchanged. For example, "٢٠٢٤" becomes "2024".
        return str.replace("١", "1").replace("٢", "2").replace("٣", "3").replace("٤", "4").replace("٥", "5").replace("٦", "6").replace("٧", "7").replace("٨", "8").replace("٩", "9").replace("٠", "0");
    }

    @Override
    public void onBackPressed() {
        // System.exit terminates the app's process rather than just finishing this activity.
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_yiqck);
        TextView textView2 = (TextView) findViewById(R.id.txtnum);
        ImageButton imageButton = (ImageButton) findViewById(R.id.butcopy);
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.butpeste);
        Button button = (Button) findViewById(R.id.butact);
        EditText editText = (EditText) findViewById(R.id.txt1);
        EditText editText2 = (EditText) findViewById(R.id.txt2);
        EditText editText3 = (EditText) findViewById(R.id.txt3);
        this.rootView = findViewById(android.R.id.content);
        // When a rationale is due, an indefinite snackbar (-2) offers an action handled by
        // ButtonClickHandler mode 16. Otherwise the permission is requested directly with request
        // code 0.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_WIFI_STATE")) {
            Snackbar.make(this.rootView, "يجب اعطاء صلاحية ", -2).setAction("موافق", new ButtonClickHandler(this, 16)).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_WIFI_STATE"}, 0);
        }
        imageButton.setOnClickListener(new CurrencyClickListener(this, textView2, 1));
        Calendar instance = Calendar.getInstance();
        String format = "";
        try {
            // curdate must be in yyyy-MM-dd form. Field 1 is Calendar.YEAR, so one year is added.
            // If parsing fails, format stays "" and the code ends without the later date.
            instance.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(SysCalender.curdate()));
            instance.add(1, 1);
            format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(instance.getTimeInMillis()));
        } catch (ParseException unused) {
        }
        // The value assigned inside this call is overwritten on the next line. k must be at least
        // 13 characters long or substring throws.
        String k = cus_chk.cus_k(this.activationCode = this.yiqValues.gv1(this));
        // today's date, a prefix of the device key and the date one year ahead
        this.activationCode = SysCalender.curdate().replace("-", "") + k.substring(0, 13) + format.replace("-", "");
        // The paste button (mode 0) and the activate button (mode 1) share the same input field,
        // txt1.
        imageButton2.setOnClickListener(new PasteAndVerifyListener(this, editText, 0));
        button.setOnClickListener(new PasteAndVerifyListener(this, editText, 1));
        // gets.getsv2 sets how many leading characters are shown. It must not exceed the code's
        // length.
        textView2.setText(convertNumbersToEnglish(this.activationCode.substring(0, gets.getsv2())));
    }
}
