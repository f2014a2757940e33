/*
 * Screen for the system and user passwords and the per-position rights checkboxes. onCreate fills
 * two fields from syspass and two from syspassu through get_length.gp, turns on the opt4 switch
 * when syspass is longer than two characters, and ticks each checkbox in layoutup from the
 * matching character of userrightsx. The save button then passes all these views to
 * FilterClickListener with mode 1.
 */
package melveno.reports;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

public class usersActivity extends AppCompatActivity  {

    public final mpostools tools= new mpostools();
    public final get_length get_length=new get_length();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        // Back presses go through NavigateBackCallback, which is registered against this
        // activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this,new NavigateBackCallback(this, 26));
       int i = 0;
        // Despite the variable name, this is the butsyssave button, which gets the save handler at
        // the end of onCreate.
        Button cancelButton = (Button) findViewById(R.id.butsyssave);

        EditText txt;
        EditText txt1;
        EditText txt2;
        EditText txt3;
        Switch o4;

        //////////////////////////////////////

        txt = (EditText) findViewById(R.id.txtpass);
        txt1 = (EditText) findViewById(R.id.txtpass1);
        txt2 = (EditText) findViewById(R.id.txtpassu);
        txt3 = (EditText) findViewById(R.id.txtpassu1);
        o4 = (Switch) findViewById(R.id.opt4);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.layoutup);

        try {
            // A null syspass throws here, which leaves the switch off.
            if (MPOSStatic.syspass.length() > 2) {
                o4.setChecked(true);
            }
        } catch (Exception e) {
            o4.setChecked(false);
        }
        txt.setText(get_length.gp(MPOSStatic.syspass));

        txt1.setText(get_length.gp(MPOSStatic.syspass));
        txt2.setText(get_length.gp(MPOSStatic.syspassu));
        txt3.setText(get_length.gp(MPOSStatic.syspassu));


        // Rights are applied only when the string has more than five characters; for example,
        // "10110" leaves every checkbox in its layout state.
        if (MPOSStatic.userrightsx.length() > 5) {

            String prex = MPOSStatic.userrightsx;

            final int countlay3 = layout1.getChildCount();
            // The counter is declared outside the loop so that the catch can end it by setting it
            // to the child count.
            for (; i < countlay3; i++) {
                CheckBox cb;
                try {
                    cb = (CheckBox) layout1.getChildAt(i);
                    // Child i reads character i of the string: "1" checks it and any other
                    // character unchecks it.
                    if (prex.substring(i, i + 1).equals("1")) {
                        cb.setChecked(true);
                    } else {
                        cb.setChecked(false);
                    }
                } catch (Exception e) {
                    // stop at the first child that is not a checkbox or has no rights flag
                    i = countlay3;
                }
            }
        }


        cancelButton.setOnClickListener(new FilterClickListener(this,o4,txt,txt1,txt2,txt3,layout1,1));

    }


}
