/*
 * Screen that shows MPOSStatic.mya, device details and the transformed Android id, applying the
 * stored language before loading the layout. ShareClickListener modes 0 and 1 act on the txtnum
 * text from the copy button and from textView24. It also has a static helper that maps whole
 * three-byte groups of input to four alphabet characters each, inserting newlines.
 */
package melveno.reports;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class afterpActivity extends AppCompatActivity {
    public final ctaxt taxinfo = new ctaxt();

    public static final int DEFAULT_LANG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_afterp2);

        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this,15));

        ImageButton icopy = findViewById(R.id.butcopy);
        TextView txtnum = findViewById(R.id.txtnum);

        txtnum.setText(MPOSStatic.mya);


        TextView txtvdinfo = findViewById(R.id.txtvdinfo);

        try {
            // Any failure while building the device string leaves txtvdinfo with its layout text.
            String deviceName = android.os.Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + MPOSREGUP.versionCodename();
            txtvdinfo.setText(deviceName);
        }catch (Exception ex1){}

        TextView txtvdinfo2 = findViewById(R.id.txtvdinfo2);

        try {
            String androidId = cus_chk.cus_k(Settings.Secure.getString(afterpActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
            androidId=androidId.replace("-","");
            txtvdinfo2.setText(androidId);
        }catch (Exception ex1){}


        icopy.setOnClickListener(new ShareClickListener(this,txtnum,0));

        TextView txt24 = findViewById(R.id.textView24);
        try {
            txt24.setText(minf.minf1());
            txt24.setText(minf.minf1());
        }catch (Exception ex1){}

        txt24.setOnClickListener(new ShareClickListener(this,txtnum,1));
    }

    // Encodes whole three-byte groups with the given alphabet, adding a newline after each lineLength characters.
    public static byte[] encode(byte[] source, int offset, int length, byte[] alphabet, int lineLength) {
        // Output size is four bytes per started group plus one per full line; for length 6 and
        // lineLength 76 that is 8 / 76 + 8 = 8 bytes.
        int encodedLength = (length + 2) / 3 * 4;
        byte[] output = new byte[encodedLength / lineLength + encodedLength];
        // Looping while inPos < length - 2 means only complete groups are encoded: for length 7,
        // groups at 0 and 3 are written and the last byte is left out.
        int limit = length - 2;
        int inPos = 0;
        int outPos = 0;
        int lineChars = 0;
        while (inPos < limit) {
            // Shifting each byte left 24 and then unsigned right drops its sign extension and
            // places the three bytes in bits 16–23, 8–15 and 0–7 of one 24-bit value.
            int triple = source[inPos + offset] << 24 >>> 8 | source[inPos + 1 + offset] << 24 >>> 16 | source[inPos + 2 + offset] << 24 >>> 24;
            output[outPos] = alphabet[triple >>> 18];
            output[outPos + 1] = alphabet[(triple >>> 12) & 63];
            output[outPos + 2] = alphabet[(triple >>> 6) & 63];
            output[outPos + 3] = alphabet[triple & 63];
            lineChars += 4;
            // A newline is written right after the fourth character that fills a line, and outPos
            // advances one extra byte to make room for it.
            if (lineChars == lineLength) {
                output[outPos + 4] = (byte) 10;
                lineChars = 0;
                outPos++;
            }
            inPos += 3;
            outPos += 4;
        }
        if (inPos < length && lineChars + 4 == lineLength) {
            output[outPos + 4] = (byte) 10;
        }
        return output;
    }
}
