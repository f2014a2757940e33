/*
 * Shows the stored description of one product in a text field. onCreate reads the product id from
 * the "pnote" extra, looks up product_desc in tbl_products_trn through mpostools.returnvalue and
 * writes the result into txtpnotes. A failed lookup leaves the field empty. The close button is
 * wired to ButtonClickHandler mode 6.
 */
package melveno.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class pnoteshow extends AppCompatActivity {

    public final mpostools converter = new mpostools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnoteshow);
        Intent i = getIntent();
        // A missing extra turns into the text 'null' inside the query through String.valueOf.
        String pid = i.getStringExtra("pnote");
        String sql = "";
        String id = "";
        try {
            // Quotes are doubled so the id cannot break out of the SQL literal
            sql = "SELECT product_desc  FROM tbl_products_trn where products_id='" + String.valueOf(pid).replace("'", "''") + "'";
            id = converter.returnvalue(this, sql);
        } catch (Exception e) {
            id = "";
        }
        Button btnclose = (Button) findViewById(R.id.batcancel);
        EditText txtpnotes = (EditText) findViewById(R.id.txtpnotes);
        txtpnotes.setText(id);
        btnclose.setOnClickListener(new ButtonClickHandler(this, 6));
    }

}
