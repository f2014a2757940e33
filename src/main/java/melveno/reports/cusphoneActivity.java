/*
 * Screen that collects address, tax and buyer identification fields plus a price-list choice for
 * the customer whose id arrives in the CusID extra. The form starts empty. The text fields are
 * kept as public fields, while the spinner is handed straight to the save listener together with
 * this activity. The cancel button gets a ButtonClickHandler built with 4, and the system back
 * action does nothing here.
 */
package melveno.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

public class cusphoneActivity extends AppCompatActivity {

    // UI Controls
    public final String[] xclist = {"غير محدد", "سعر بيع 1", "سعر بيع 2", "سعر بيع 3", "اخر سعر بيع للعميل"};

    /**
     * Kept as fields rather than locals so they outlive onCreate for code that holds this
     * activity; txtcuscrno appears here but not on the edit screen.
     */
    public EditText address, phone, taxNo, crNo, buyerIdType, buyerId, buyerCity, buyerStreet, buildingNo, postalZone;
    /**
     * Null when the starting intent has no CusID extra.
     */
    public String custId = "";
    public final mpostools db = new mpostools();

    /**
     * Not calling super keeps the system back action from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_cusphone);

        // Get Customer ID from Intent
        custId = getIntent().getStringExtra("CusID");

        // UI References
        Button btncancel = findViewById(R.id.batcancel);
        address = findViewById(R.id.txtcusaddress);
        phone = findViewById(R.id.txtcusphone);
        taxNo = findViewById(R.id.txtcustaxno);
        crNo = findViewById(R.id.txtcuscrno);
        buyerIdType = findViewById(R.id.txtbuyerIDType);
        buyerId = findViewById(R.id.txtbuyerID);
        buyerCity = findViewById(R.id.txtbuyerCity);
        buyerStreet = findViewById(R.id.txtbuyerstreet);
        buildingNo = findViewById(R.id.txtbuyerbuldingno);
        postalZone = findViewById(R.id.txtbuyerPostalZone);
        Spinner spprcusplist = findViewById(R.id.spprcusplist);

        // Price list spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.spinner_item,
                xclist
        );
        // Uses the same five price-list labels and the same layouts as the edit screen, so a given
        // position means the same choice on both.
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spprcusplist.setAdapter(adapter);

        // Cancel button
        btncancel.setOnClickListener(new ButtonClickHandler(this, 4));

        // Save button
        Button butsave = findViewById(R.id.butsave);
        butsave.setOnClickListener(new CustomerSaveClickListener2(this, spprcusplist));
    }
}
