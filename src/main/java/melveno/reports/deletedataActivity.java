/*
 * Data-maintenance settings screen. eleven checkboxes choosing what to delete are handed together
 * to DeleteDataClickListener on the delete button. Two further buttons share
 * FixRedirectHolder and differ only by 0 or 1. The locale is set before setContentView, so
 * the layout is inflated afterwards. Depending on MPOSStatic.sysccode the whole delete section is
 * hidden. Back always returns to syssetting.
 */
package melveno.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class deletedataActivity extends AppCompatActivity {

    public final mpostools dbTools = new mpostools();
    public DatabaseHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_deletedata);

        dbHelper = new DatabaseHelper(this);

        Button butsave = (Button)findViewById(R.id.butdelddata);
        Button butcntch = (Button)findViewById(R.id.butcsfix);
        Button butcntch2 = (Button)findViewById(R.id.butcyear);

        CheckBox chk1 = (CheckBox)findViewById(R.id.ckboxsale);
        CheckBox chk2 = (CheckBox)findViewById(R.id.ckboxpurch);
        CheckBox chk3 = (CheckBox)findViewById(R.id.ckboxcusd);
        CheckBox chk4 = (CheckBox)findViewById(R.id.ckboxsupd);
        CheckBox chk5 = (CheckBox)findViewById(R.id.ckboxcus);
        CheckBox chk6 = (CheckBox)findViewById(R.id.ckboxsup);
        CheckBox chksafe = (CheckBox)findViewById(R.id.ckboxsafe);
        CheckBox chkex = (CheckBox)findViewById(R.id.ckboxex);
        CheckBox chkin = (CheckBox)findViewById(R.id.ckboxinv);

        CheckBox chkin1= (CheckBox)findViewById(R.id.ckboxinv2);
        CheckBox chkin2 = (CheckBox)findViewById(R.id.ckboxinv3);
        // hide the delete section for system codes 12 and 6
        ScrollView sncv = (ScrollView)findViewById(R.id.ScrollViewdel);
        TextView tvh = (TextView)findViewById(R.id.textView61);
        // Because of trim, a stored " 6 " also hides the section. The two other buttons stay
        // visible for every code.
        if (MPOSStatic.sysccode.trim().equals("12")
                || MPOSStatic.sysccode.trim().equals("6")) {
            sncv.setVisibility(View.GONE);
            tvh.setVisibility(View.GONE);
            butsave.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden, but a view set to GONE receives
        // no taps.
        butsave.setOnClickListener(new DeleteDataClickListener(
                this, chk1, chk2, chk3, chk4, chk5, chk6, chksafe, chkex, chkin, chkin1, chkin2));

        butcntch.setOnClickListener(new FixRedirectHolder(this, 0));
        butcntch2.setOnClickListener(new FixRedirectHolder(this, 1));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), syssetting.class);

        // return to the settings screen, clearing activities above it
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        // finish removes this screen as well, so Back from settings does not come back here.
        finish();
    }

}
