/*
 * Screen for recording damaged products. On creation it loads every product's id and display name
 * into parallel arrays, feeds the names to an autocomplete search box and wires that box to a
 * not-found hint watcher (mode 6) and an item-click dispatcher (mode 7). The damage button is
 * handled by DamageProdClickListener, which gets this activity and the search box, so it can read
 * the quantity and notes fields and the result arrays.
 */
package melveno.reports;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class damageprodActivity extends AppCompatActivity  {

    /**
     * Database helper reused by `finddata`, which closes its connection after each query.
     */
    public final mpostools dbTools = new mpostools();
    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Filled by `finddata`: index i of `productIds` holds the product id and the same index of
     * `productNames` holds the name shown in the dropdown.
     */
    public String[] productIds, productNames;
    public EditText countEdit,notesEdit;
    public TextView countView;
    

    public int selectedIndex=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Locale is applied before `setContentView` so the inflated layout uses the chosen
        // language.
        LocaleHelper.setLocale(damageprodActivity.this,MPOSStatic.syslang);

        setContentView(R.layout.activity_damageprod);


        countEdit= (EditText)findViewById(R.id.txtcount);
        countView =(TextView)findViewById(R.id.txtcountv) ;
        notesEdit=(EditText)findViewById(R.id.txtdamnotes);

        // Name and unit are joined with a space; a null unit becomes empty via COALESCE, and one
        // specific unit value is left out of the name. This must run before the adapter is built,
        // since the adapter reads `productNames`.
        finddata("SELECT products_id,product_name ||' '||  (case when productunit='" + "خدمة" + "' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn order by product_name");
        // the dropdown shows the product names (second column)
        final ArrayAdapter adapter1 = new ArrayAdapter
                (this, android.R.layout.simple_dropdown_item_1line, productNames);

        final AutoCompleteTextView textView1 = (AutoCompleteTextView)findViewById(R.id.txtsearch);
        // Quantity starts at "0".
        countEdit.setText("0");
        textView1.setAdapter(adapter1);

        // Mode 6 falls into ProductNotFoundWatcher's default branch.
        textView1.addTextChangedListener(new ProductNotFoundWatcher(textView1,6));

        textView1.setOnItemClickListener(new ItemClickDispatcher(this,7));




        Button payBut = (Button)findViewById(R.id.butdameg);

        payBut.setOnClickListener(new DamageProdClickListener(this,textView1
        ));

    }


    /**
     * Arrays are sized to the row count. If reading a row throws, `i` is not advanced, so the next
     * row overwrites that slot and the trailing slots stay null. On SQLException the arrays keep
     * their previous contents.
     */
    public void finddata(String wheres){
        Cursor totPayment;
        try {
            totPayment = dbTools.returndata1(getApplicationContext(),wheres);

            productIds = new String[totPayment.getCount()];
            productNames = new String[totPayment.getCount()];

            if (totPayment.getCount() > 0) {
                if (totPayment.moveToFirst()) {
                    int i = 0;
                    do {
                        try {

                            productIds[i] = (totPayment.getString(0));
                            productNames[i] = (totPayment.getString(1));


                            i++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (totPayment.moveToNext());
                }
            }
            // Cursor is closed before the helper's database.
            totPayment.close();
            dbTools.closedb();
        }catch (SQLException e){
            }
    }

}
