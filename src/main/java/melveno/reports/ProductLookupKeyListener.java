/*
 * Handles the Enter key on a product code field. It looks the code up in tbl_products_trn through
 * the activity's dbTools and fills the name and price views, optionally replacing the price with a
 * tax figure. It then plays a beep or an error sound and schedules a delayed UI update.
 */
package melveno.reports;

import android.database.DatabaseUtils;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class ProductLookupKeyListener implements View.OnKeyListener {

    public final showpricess activity;
    public final EditText input;
    public final TextView priceView;
    public final TextView nameView;

    public ProductLookupKeyListener(showpricess activity, EditText input, TextView priceView, TextView nameView) {
        this.activity = activity;
        this.input = input;
        this.priceView = priceView;
        this.nameView = nameView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the Enter key-down is handled; returning false for other keys and events lets the
        // field process them normally.
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        final showpricess act = activity;
        final EditText currentInput = input;

        try {
            // An empty field consumes Enter without doing any lookup.
            if (currentInput.getText().length() < 1) return true;

            // The code passes through convertNumbersToEnglish and is quoted by sqlEscapeString
            // before it goes into the query. The unit is appended after a space unless it equals
            // the one literal excluded here, and a missing unit becomes an empty string.
            String value = act.dbTools.returnvalue(act.getApplicationContext(), 
                    "SELECT  product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end)  FROM tbl_products_trn where products_id=" + 
                     DatabaseUtils.sqlEscapeString(showpricess.convertNumbersToEnglish(currentInput.getText().toString())));

            TextView nameTxt = nameView;
            TextView priceTxt = priceView;

            // An empty result is treated as "no such product", since returnvalue yields an empty
            // string both for no row and for an SQL error.
            if (value.length() >= 1) {
                nameTxt.setText(value);
                Double productPrice = act.dbTools.returnnumber(act.getApplicationContext(),
                        "SELECT  product_price  FROM tbl_products_trn where products_id=" + 
                        DatabaseUtils.sqlEscapeString(showpricess.convertNumbersToEnglish(currentInput.getText().toString())));
                
                priceTxt.setText("" + productPrice);
                currentInput.selectAll();

                try {
                    if (MPOSStatic.taxactive) {
                        String taxvalue = act.dbTools.returnvalue(act.getApplicationContext(),
                                "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id=" + 
                                DatabaseUtils.sqlEscapeString(showpricess.convertNumbersToEnglish(currentInput.getText().toString())));
                        
                        // When tax is active, the price view shows productPrice / 100 * taxper;
                        // for example, price 200 with taxper 15 shows 30.0. It shows 0.0 when the
                        // rate is not positive, and any parse or query failure leaves the plain
                        // price shown.
                        priceTxt.setText("" + (Double.valueOf(taxvalue) > 0.0
                                ? productPrice * 1.0 / 100.0 * Double.valueOf(taxvalue) : 0.0));
                    }
                } catch (Exception e) {}

                try { act.soundPlayer.playsound(act.getApplicationContext(), R.raw.beep); } catch (Exception e) {}
                
                currentInput.requestFocus();
                // Handler() binds to the current thread's looper, so UiUpdateRunnable runs on that
                // thread three seconds later, given this listener and the value 12.
                new Handler().postDelayed(new UiUpdateRunnable(this, 12), 3000);
                
            } else {
                currentInput.setText("");
                priceTxt.setText("");
                nameTxt.setText("");
                try { act.soundPlayer.playsound(act.getApplicationContext(), R.raw.errorsu); } catch (Exception e) {}
            }
            return false;

        } catch (Exception e) {
            // Any exception during the lookup shows this tip on the input field instead of leaving
            // the key handler.
            ErrorTip.show(currentInput, "هذا المنتج غير موجود في المخازن");
        }

        return false;
    }
}
