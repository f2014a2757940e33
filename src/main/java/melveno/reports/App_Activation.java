/*
 * An activation screen. onCreate finds the number label, three input fields and the copy, paste
 * and activate buttons, then gives them to listener classes that receive this activity and those
 * views. The label starts with a fixed text, and pressing back always goes to MPOSMainActivity.
 * encode is a static helper that maps source bytes three at a time into four symbols from a
 * caller-supplied alphabet.
 */
package melveno.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class App_Activation extends AppCompatActivity {
    public final byte[] buffer = new byte[1024];
    public final mpostools t = new mpostools();
    public String txt="";

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MPOSMainActivity.class);
        // CLEAR_TOP removes activities above an existing MPOSMainActivity, and finish closes this
        // screen, so back never returns here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView txtnum = (TextView) this.findViewById(R.id.txtnum);
        ImageButton btnc_ = (ImageButton) this.findViewById(R.id.butcopy);
        ImageButton bpast = (ImageButton) this.findViewById(R.id.butpeste);
        Button bact = (Button) this.findViewById(R.id.butact);
        EditText txt_1 = (EditText) this.findViewById(R.id.txt1);
        EditText txt_2 = (EditText) this.findViewById(R.id.txt2);
        EditText txt_3 = (EditText) this.findViewById(R.id.txt3);
        this.findViewById(android.R.id.content);
        btnc_.setOnClickListener(new ClickDispatcher(this, txtnum, 4));
        bpast.setOnClickListener(new ActionClickListener(this, txt_1, txt_2, txt_3, 0));
        bact.setOnClickListener(new ReportFilterClickListener(this, txtnum, txt_1, txt_2, txt_3));
        txtnum.setText("0000-0-0000--000");

    }


    /**
     * The loop consumes only whole groups of three bytes starting at offset. maxLineLength must
     * not be zero because it divides encodedLength, and alphabet needs at least 64 entries because
     * the indexes reach 63.
     */
    public static byte[] encode( byte[] source, int offset, int length, byte[] alphabet, int maxLineLength) {
        int encodedLength = (length + 2) / 3 * 4;
        // Reserves one extra byte for every maxLineLength output symbols, which leaves room for
        // newlines.
        byte[] output = new byte[encodedLength / maxLineLength + encodedLength];
        int limit = length - 2;
        int inputIndex = 0;
        int outputIndex = 0;
        int lineLength = 0;

        while (inputIndex < limit) {
            // pack three input bytes into one 24-bit value
            int packed = source[inputIndex + offset] << 24 >>> 8
                    | source[inputIndex + 1 + offset] << 24 >>> 16
                    | source[inputIndex + 2 + offset] << 24 >>> 24;
            // Shifting each byte left 24 and then unsigned right makes it unsigned, so byte -1
            // becomes 0xFF000000 and then 0x00FF0000. The 24-bit value splits into four 6-bit
            // indexes: the bytes 0x4D 0x61 0x6E pack to 0x4D616E and give 19, 22, 5 and 46.
            output[outputIndex] = alphabet[packed >>> 18];
            int nextIndex = outputIndex + 1;
            output[nextIndex] = alphabet[packed >>> 12 & 0x3f];
            output[outputIndex + 2] = alphabet[packed >>> 6 & 0x3f];
            output[outputIndex + 3] = alphabet[packed & 0x3f];
            lineLength += 4;
            // line is full: write a newline and shift the output by one
            if (lineLength == maxLineLength) {
                outputIndex += 4;
                output[outputIndex] = 10;
                lineLength = 0;
                outputIndex = nextIndex;
            }
            inputIndex += 3;
            outputIndex += 4;
        }

        if (inputIndex < length && lineLength + 4 == maxLineLength) {
            output[outputIndex + 4] = 10;
        }

        return output;
    }
}
