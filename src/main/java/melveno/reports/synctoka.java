/*
 * Offers the link to a PC server: its button opens activityconecttopc and closes this screen
 * (ButtonClickHandler action 13).
 */
package melveno.reports;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class synctoka extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synctoka);
        findViewById(R.id.butconecttopc).setOnClickListener(new ButtonClickHandler(this, 13));
    }
}
