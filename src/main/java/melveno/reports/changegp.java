/*
 * Lets the user pick a grouping for the record whose id comes in the "cgp" intent extra. A spinner
 * is filled from every row of tbl_grouping_cod, with "---" added as the first entry. Cancel goes
 * to ButtonClickHandler with code 1, and save goes to MultiActionListener with the activity, the
 * id and action 21.
 */
package melveno.reports;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class changegp extends AppCompatActivity {
    public Spinner typeSpinner;
    public final mpostools dbTools = new mpostools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changegp);
        String id = getIntent().getStringExtra("cgp");
        this.typeSpinner = (Spinner) findViewById(R.id.txtprotype);
        // One spinner entry is shown for each row that returndatatolist returns for the full
        // table.
        List cur = this.dbTools.returndatatolist(getApplicationContext(), "select * from tbl_grouping_cod ");
        ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, cur);
        // The adapter wraps this same list object, so the "---" added after it was built still
        // shows as the first row, and every table row sits one position later in the spinner.
        cur.add(0, "---");
        adapter.setDropDownViewResource(R.layout.spinner_item);
        this.typeSpinner.setAdapter(adapter);
        ((Button) findViewById(R.id.batcancel)).setOnClickListener(new ButtonClickHandler(this, 1));
        ((Button) findViewById(R.id.butsave)).setOnClickListener(new MultiActionListener(this, id, 21));
    }
}
