/*
 * Shows a spinner of five fixed colour labels for the record whose id comes in the "cgp" intent
 * extra. Cancel goes to ButtonClickHandler with code 0, and save goes to MultiActionListener with
 * this activity, that id and action 20.
 */
package melveno.reports;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

public class changecolor extends AppCompatActivity {

    public final mpostools dbTools = new mpostools();
    /**
     * The spinner lists these labels in this array order, so a spinner position is an index into
     * colors.
     */
    public final String[] colors = {"اصفر", "احمر", "ازرق", "اخضر", "ابيض"};

    public Spinner colorSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changecolor);
        // If the extra is missing, id is null and is handed to the save listener as it is.
        String id = getIntent().getStringExtra("cgp");
        this.colorSpinner = (Spinner) findViewById(R.id.txtprocolor);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, this.colors);
        // Both the closed spinner and its drop-down rows use the same spinner_item layout.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        this.colorSpinner.setAdapter(spinnerArrayAdapter);
        ((Button) findViewById(R.id.batcancel)).setOnClickListener(new ButtonClickHandler(this, 0));
        ((Button) findViewById(R.id.butsave)).setOnClickListener(new MultiActionListener(this, id, 20));
    }
}
