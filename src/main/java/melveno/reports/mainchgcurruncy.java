/*
 * Converts a store-currency amount into another currency chosen from tbl_chgcurrency_cod. onCreate
 * reads the incoming total and fills the spinner with currency names, keeping the matching ids in
 * currencyIds at the same positions. It then loads the first currency's rate and division flag and
 * shows the initial converted amount. Later edits, spinner changes and the two buttons are handled
 * by CurrencyTextWatcher, ItemSelectedListener and CurrencyClickListener2, each of which receives
 * this activity and reads its public fields.
 */
package melveno.reports;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.util.List;

public class mainchgcurruncy extends AppCompatActivity {
    public final mpostools tools = new mpostools(), db = tools;
    // UI references
    public EditText cTotalEdit, amountField, amountText;
    public TextView mainCurrencyView;
    public TextView fCurrencyView, totalField, resultView, convertedAmountText;
    public EditText fTotalEdit, rateField, priceText;
    public TextView pCurrencyView, changeField, discountView, balanceText;
    public EditText pTotalEdit, paidField, totalView, receivedAmountText;
    public Spinner currencySpinner;
    /**
     * Ids aligned by index with the spinner's names; the selected spinner position indexes this
     * list to build the rate queries.
     */
    public List currencyIds;
    /**
     * Rate of the selected currency, parsed from chgcurrency_price; it stays 0.0 if loading fails.
     */
    public double storedPrice = 0.0;
    public boolean storedFlag = false;
    /**
     * True when chgcurrency_V1 parses as "true", ignoring case. Any other value gives false, which
     * means multiplication.
     */
    public boolean v1Flag = false;

    @Override
    public void onBackPressed() {

        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainchgcurruncy);

        setTitle("التحويل من عمله المتجر لعمله اخرى");

        // Find views by id
        amountField = amountText = cTotalEdit = (EditText) findViewById(R.id.txtctotal);
        mainCurrencyView = (TextView) findViewById(R.id.txtmaincurr);
        totalField = resultView = convertedAmountText = fCurrencyView = (TextView) findViewById(R.id.txtfcurr);
        rateField = priceText = fTotalEdit = (EditText) findViewById(R.id.txtftotal);
        changeField = discountView = balanceText = pCurrencyView = (TextView) findViewById(R.id.txtpcurr);
        paidField = totalView = receivedAmountText = pTotalEdit = (EditText) findViewById(R.id.txtptotal);
        // Set initial amount from previous screen
        String currentTotal = getIntent().getStringExtra("ctotal");
        mainCurrencyView.setText(MPOSStatic.scur);
        cTotalEdit.setText(currentTotal);
        // Setup currency spinner
        currencySpinner = (Spinner) findViewById(R.id.spnscurr);
        // A failure anywhere here leaves the fields partly filled and rate at 0.0, but the
        // listeners below are still attached. Causes include an empty table, a non-numeric price
        // or a missing total.
        try {
            // Get currency names and ids from database
            List<String> currencyNames = tools.returndatatolist2(getApplicationContext(), "select chgcurrency_name from tbl_chgcurrency_cod ");
            currencyIds = tools.returndatatolist2(getApplicationContext(), "select chgcurrency_id from tbl_chgcurrency_cod  ");
            ArrayAdapter<String> unusedAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, currencyIds);
            unusedAdapter.setDropDownViewResource(R.layout.spinner_item);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_items, currencyNames);
            adapter.setDropDownViewResource(R.layout.spinner_items);

            currencySpinner.setAdapter(adapter);
            // Position 0 is selected up front so the rate query has an id before the user picks
            // anything. An empty table makes currencyIds.get throw.
            currencySpinner.setSelection(0);
            // Set initial exchange rate from database
            String exchangeRate = tools.returnvalue(getApplicationContext(), "select chgcurrency_price from tbl_chgcurrency_cod where chgcurrency_id=" + currencyIds.get(currencySpinner.getSelectedItemPosition()));

            try {
                // Read division mode (chgcurrency_V1) — when "true", use division; otherwise multiplication
                String divModeStr = tools.returnvalue(getApplicationContext(), "select chgcurrency_V1 from tbl_chgcurrency_cod where chgcurrency_id=" + currencyIds.get(currencySpinner.getSelectedItemPosition()));
                // The mode is read in its own try, so a failed read leaves both flags false and
                // the rate still loads.
                v1Flag = storedFlag = Boolean.parseBoolean(divModeStr);
            } catch (Exception ignored) {
            }

            storedPrice = Double.parseDouble(exchangeRate);
            fTotalEdit.setText(exchangeRate);
            // Initial converted value = store amount * rate, or amount / rate in division mode
            double initialFCurr = Double.parseDouble(cTotalEdit.getText().toString()) * Double.parseDouble(fTotalEdit.getText().toString());
            // Rounded half-up to MPOSStatic.curnumber decimals. For example, amount 100, rate 3.75
            // and 2 decimals give 375.00 by multiplication, or 26.67 in division mode.
            String initialFormatted = BigDecimal.valueOf(v1Flag ? Double.parseDouble(cTotalEdit.getText().toString()) / Double.parseDouble(fTotalEdit.getText().toString()) : initialFCurr).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString();
            fCurrencyView.setText(initialFormatted + "");
            pTotalEdit.setText(initialFormatted + "");
            pCurrencyView.setText("0");
        } catch (Exception ex) {
            Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
        }
        // Wire up text watchers for the amount fields
        cTotalEdit.addTextChangedListener(new CurrencyTextWatcher(this, 0));
        fTotalEdit.addTextChangedListener(new CurrencyTextWatcher(this, 1));
        pTotalEdit.addTextChangedListener(new CurrencyTextWatcher(this, 2));
        // Wire up spinner selection listener
        currencySpinner.setOnItemSelectedListener(new ItemSelectedListener(this, 0));
        // Wire up OK button
        Button button = (Button) findViewById(R.id.button5);
        button.setOnClickListener(new CurrencyClickListener2(this, 0));
        // Wire up division button
        ImageView divButton = (ImageView) findViewById(R.id.butdiv);
        divButton.setOnClickListener(new CurrencyClickListener2(this, 1));
    }
}
