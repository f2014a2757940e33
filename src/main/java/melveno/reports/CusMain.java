/*
 * Customer menu screen. It applies the saved language, inflates the layout and attaches a click
 * listener to each entry. Which entries stay visible depends on MPOSStatic.issynctopc, which is
 * reloaded here from MPOSMainActivity.getSyncToPc, and on MPOSStatic.ispos. The butfindcs and
 * butdebitcs entries stay visible in every case.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CusMain extends AppCompatActivity {
    public final pdftools pdfTools = new pdftools();

    /**
     * Shows msg in a simple dialog whose OK button only dismisses it.
     */
    public final void showMessage(String msg) {
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
        dlgAlert.setMessage(msg);
        dlgAlert.setNeutralButton("OK",null);
        dlgAlert.create().show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is set before setContentView so the layout's strings inflate in the chosen
        // language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.cus_main);

        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 4));

        // The value is stored in the shared static so other code reads the same sync mode, and it
        // is refreshed each time this screen is created.
        MPOSStatic.issynctopc = MPOSMainActivity.getSyncToPc(getApplicationContext());

        TextView butaddcus=(TextView)findViewById(R.id.butaddcus);
        butaddcus.setOnClickListener(new CustomerAddClickListener(this));

        TextView butfindcs=(TextView)findViewById(R.id.butfindcus);
        butfindcs.setOnClickListener(new OpenCustomerListListener(this));

        TextView butdebitcs=(TextView)findViewById(R.id.butdebitcus);
        butdebitcs.setOnClickListener(new CustomerListOpener(this));

        TextView butdebitcsr=(TextView)findViewById(R.id.butdebitcusr);
        butdebitcsr.setOnClickListener(new ReportClickListener8(this));

        TextView butblanccsr=(TextView)findViewById(R.id.butblanccusr);
        butblanccsr.setOnClickListener(new ReportClickListener(this));

        TextView butreport=(TextView)findViewById(R.id.butreport);
        butreport.setOnClickListener(new MultiActionClickListener4(this, 9));

        TextView butcusbalnc=(TextView)findViewById(R.id.butcusbalnc);
        // With sync to PC on, the balance entry is hidden and disabled, and the add-customer entry
        // is handled the same way just below. The balance listener is still attached, but a
        // disabled view does not deliver clicks.
        if (MPOSStatic.issynctopc){
            butcusbalnc.setVisibility(View.GONE);
            butcusbalnc.setEnabled(false);
        }

        butcusbalnc.setOnClickListener(new CustomerOpenListener(this));


        if (MPOSStatic.issynctopc){
            butaddcus.setVisibility(View.GONE);
            butaddcus.setEnabled(false);
        }

        // When the device is also a POS, butdebitcsr, butblanccsr and butreport are hidden and
        // disabled as well.
        if (MPOSStatic.issynctopc && MPOSStatic.ispos){
            butaddcus.setVisibility(View.GONE);
            butaddcus.setEnabled(false);

            butcusbalnc.setVisibility(View.GONE);
            butcusbalnc.setEnabled(false);

            butdebitcsr.setVisibility(View.GONE);
            butdebitcsr.setEnabled(false);

            butblanccsr.setVisibility(View.GONE);
            butblanccsr.setEnabled(false);

            butreport.setVisibility(View.GONE);
            butreport.setEnabled(false);
        }

    }

}
