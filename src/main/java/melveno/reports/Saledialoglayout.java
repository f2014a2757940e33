/*
 * Screen that applies the MPOSStatic.syslang locale before setContentView, so its layout is
 * inflated with that language's resources.
 */
package melveno.reports;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Saledialoglayout extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int lang= MPOSStatic.syslang;
        LocaleHelper.setLocale(this, lang);


        setContentView(R.layout.activity_saledialoglayout);

    }

}
