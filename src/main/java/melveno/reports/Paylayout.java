/*
 * Shows the paylayout screen, applying the MPOSStatic.syslang locale before the layout is
 * inflated.
 */
package melveno.reports;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Paylayout extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.paylayout);
        }

    }
