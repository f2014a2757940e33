/*
 * Price checker, opened from the dashboard. A code typed or sent by a hardware scanner (which
 * types the code and presses Enter) is looked up by ProductLookupKeyListener, which shows the
 * product's name and price and clears them again after three seconds.
 */
package melveno.reports;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class showpricess extends AppCompatActivity {
    public final mpostools dbTools = new mpostools();
    public final playsounds soundPlayer = new playsounds();
    public EditText searchInput;

    /** Maps Arabic-Indic digits to ASCII digits, so "١٢" becomes "12". */
    public static String convertNumbersToEnglish(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            sb.append(c >= '\u0660' && c <= '\u0669' ? (char) ('0' + (c - '\u0660')) : c);
        }
        return sb.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_showpricess);
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 21));
        searchInput = findViewById(R.id.txtpricecode);
        TextView nameView = findViewById(R.id.txtpricename);
        TextView priceView = findViewById(R.id.txtpricevalue);
        searchInput.setOnKeyListener(new ProductLookupKeyListener(this, searchInput, priceView, nameView));
        searchInput.requestFocus();
    }
}
