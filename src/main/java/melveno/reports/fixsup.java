/*
 * Screen for correcting an account balance by id. The find and fix buttons each get a
 * BalanceUpdateClickListener built from the same name, id and radio views, passed in a different
 * order to separate constructors. Back returns to MPOSMainActivity and clears the activities above
 * it.
 */
package melveno.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class fixsup extends AppCompatActivity {
    public String updatetab99= "";
    public final mpostools mposTools = new mpostools();
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fixsup);
        final TextView textView = (TextView)this.findViewById(R.id.txtcusname);
        final EditText editText = (EditText)this.findViewById(R.id.txtcusid);
        final RadioButton radioButton = (RadioButton)this.findViewById(R.id.rb2);
        final RadioButton radioButton2 = (RadioButton)this.findViewById(R.id.rb1);
        final Button button = (Button)this.findViewById(R.id.butfix);
        ((Button)this.findViewById(R.id.butfind)).setOnClickListener(new BalanceUpdateClickListener(this,radioButton2,textView,editText,radioButton));
        button.setOnClickListener(new BalanceUpdateClickListener(this,textView,radioButton,radioButton2,editText));
    }
    @Override
    public void onBackPressed() {
        // Explicit navigation so the main screen is shown even if this screen was not opened from
        // it.
        Intent intent = new Intent(getApplicationContext(), MPOSMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
