/*
 * Screen for changing product prices in bulk. onCreate applies the app language and binds the
 * radios, fields, checkboxes and layouts. It fills the group spinner from tbl_grouping_cod with an
 * "all" entry first, and wires the type radios to listeners that change a label or section
 * visibility. The save button hands every input to PriceUpdateClickListener.
 * LabelToggleClickListener reads layoutptype back from this activity, so these public fields must
 * be assigned before any click.
 */
package melveno.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class propricechange extends AppCompatActivity {

    public final mpostools converter = new mpostools();

    public Spinner protype;

    public DatabaseHelper dbHelper;

    public LinearLayout layoutplist, layoutptype;
    public CheckBox price2Check, price3Check;

    @Override
    public void onBackPressed() {
        try {
            Intent browserIntent1 = new Intent(getApplicationContext(), ProdectMain.class);
            browserIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(browserIntent1);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The initial value assigns product_price to itself, which leaves prices as they are if used
     * as an SQL SET clause.
     */
    public String priceClause = "product_price=product_price";
    public String groupFilter = "";
    public Double newvaluen = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_propricechange);


        RadioButton rbplus = (RadioButton) findViewById(R.id.rbplus);
        RadioButton rbmins = (RadioButton) findViewById(R.id.rbmins);
        RadioButton rb1s = (RadioButton) findViewById(R.id.rb1s);
        RadioButton rb2c = (RadioButton) findViewById(R.id.rb2c);
        RadioButton rbatype2 = (RadioButton) findViewById(R.id.rb2atype2);
        RadioButton rbatype3 = (RadioButton) findViewById(R.id.rb2atype3);
        RadioButton rbatype1 = (RadioButton) findViewById(R.id.rb2atype1);
        TextView labatype = (TextView) findViewById(R.id.labatype);
        EditText txtchangeprice = (EditText) findViewById(R.id.txtchangeprice);
        EditText txtchangepriceold = (EditText) findViewById(R.id.txtchangepriceold);
        // dbHelper and the layout and checkbox fields are assigned before any listener is
        // attached, so clicks always find them set.
        dbHelper = new DatabaseHelper(this);
        layoutplist = (LinearLayout) findViewById(R.id.layoutplist);
        layoutptype = (LinearLayout) findViewById(R.id.labtype2);
        price2Check = (CheckBox) findViewById(R.id.rbp2);
        price3Check = (CheckBox) findViewById(R.id.rbp3);


        rbatype2.setOnClickListener(new LabelToggleClickListener(this, labatype, 0));
        rbatype3.setOnClickListener(new MultiActionClickListener3(this, txtchangepriceold, labatype, 8));
        rb1s.setOnClickListener(new VisibilityClickListener(this, 0));
        rb2c.setOnClickListener(new VisibilityClickListener(this, 1));
        rbatype1.setOnClickListener(new LabelToggleClickListener(this, labatype, 1));


        protype = (Spinner) findViewById(R.id.txtprotype);

        List<String> list = converter.returndatatolist(getApplicationContext(), "select * from tbl_grouping_cod ");
        // Index 0 of the spinner is "all" (الكل), so each group row from the query sits one
        // position later; for example, the first group appears at spinner position 1.
        list.add(0, "الكل");
        ArrayAdapter aa = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_item, list  );
        aa.setDropDownViewResource(R.layout.spinner_item);
        protype.setAdapter(aa);

        Button btnchange = (Button) findViewById(R.id.butsaveprice);
        // The save listener receives the radios and both price fields as views and reads their
        // state at click time.
        btnchange.setOnClickListener(new PriceUpdateClickListener(this, rbatype2, txtchangeprice, rb1s, rb2c, rbplus, rbmins, rbatype3, txtchangepriceold, rbatype1));
    }
}
