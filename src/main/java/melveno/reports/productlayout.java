/*
 * Activity that applies the saved app language through LocaleHelper before inflating the product
 * layout, so the layout's strings load in that locale.
 */
package melveno.reports;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class productlayout extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleHelper.setLocale(this, MPOSStatic.syslang);

        setContentView(R.layout.productlayout);



    }

}
