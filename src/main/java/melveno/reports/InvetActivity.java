/*
 * Shows the activity_invet layout in the saved app language; it holds no other logic or state.
 */
package melveno.reports;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class InvetActivity extends AppCompatActivity {



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before setContentView so the layout is inflated after the language change.
        LocaleHelper.setLocale(InvetActivity.this, MPOSStatic.syslang); // apply the saved app language

        setContentView(R.layout.activity_invet);



    }


}
