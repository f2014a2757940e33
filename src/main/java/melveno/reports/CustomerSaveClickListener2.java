/*
 * Saves a customer's contact, tax and buyer-address fields from cusphoneActivity into
 * tbl_customers_mst. A phone shorter than five characters always blocks the save.
 * MPOSStatic.sysccode selects extra checks: "12" fills empty buyer fields with "0000", and "6"
 * requires city, building number, street and postal zone. Once every check passes, one UPDATE
 * keyed by custId runs and the screen closes.
 */
package melveno.reports;

import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Validates the customer contact and buyer fields, then saves them to
 * tbl_customers_mst and closes the screen.
 */
public final class CustomerSaveClickListener2 implements View.OnClickListener {
    public final cusphoneActivity activity;
    // price list selection, stored by position
    public final Spinner spinner;

    public CustomerSaveClickListener2(cusphoneActivity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    /** Doubles single quotes so the value stays inside its SQL string literal. */
    private static String sqlText(CharSequence value) {
        return value.toString().replace("'", "''");
    }

    @Override
    public void onClick(View v) {
        cusphoneActivity a = activity;
        String rayqu = a.getResources().getString(R.string.txt19);

        // Length counts every character, so "1234" is rejected while "12345" passes, and the tip
        // shows the txt19 text on the phone field.
        if (a.phone.getText().toString().length() < 5) {
            ErrorTip.show(a.phone, rayqu);
            a.phone.requestFocus();
            return;
        }

        if (MPOSStatic.sysccode.trim().equals("12")) {
            // An empty id type gets "0000" and a toast, but the save continues. Each later empty
            // field gets "0000" and stops the save, so a second click finds that field filled and
            // moves on to the next one.
            if (a.buyerIdType.getText().toString().length() < 1) {
                Toast.makeText(a.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                a.buyerIdType.setText("0000");
            }
            if (a.buyerId.getText().toString().length() < 1) {
                a.buyerId.setText("0000");
                return;
            }
            if (a.buyerCity.getText().toString().length() < 1) {
                a.buyerCity.setText("0000");
                return;
            }
            if (a.postalZone.getText().toString().length() < 1) {
                a.postalZone.setText("0000");
                return;
            }
            if (a.phone.getText().toString().length() < 1) {
                ErrorTip.show(a.phone, rayqu);
                a.phone.requestFocus();
                return;
            }
        }

        if (MPOSStatic.sysccode.trim().equals("6")) {
            // The save stops at the first empty required field, with a toast, an error tip and
            // focus moved to that field.
            if (a.buyerCity.getText().toString().length() < 1) {
                Toast.makeText(a.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                ErrorTip.show(a.buyerCity, rayqu);
                a.buyerCity.requestFocus();
                return;
            }
            if (a.buildingNo.getText().toString().length() < 1) {
                Toast.makeText(a.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                ErrorTip.show(a.buildingNo, rayqu);
                a.buildingNo.requestFocus();
                return;
            }
            if (a.buyerStreet.getText().toString().length() < 1) {
                Toast.makeText(a.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                ErrorTip.show(a.buyerStreet, rayqu);
                a.buyerStreet.requestFocus();
                return;
            }
            if (a.postalZone.getText().toString().length() < 1) {
                Toast.makeText(a.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                ErrorTip.show(a.postalZone, rayqu);
                a.postalZone.requestFocus();
                return;
            }
        }

        StringBuilder sb = new StringBuilder();
        // Every text value passes through sqlText, so an apostrophe cannot end the literal early;
        // for example, ab'c is written as ab''c.
        sb.append("UPDATE tbl_customers_mst  SET  customeraddress = '").append(sqlText(a.address.getText())).append("',");
        sb.append("    customermobile = '").append(sqlText(a.phone.getText())).append("',");
        sb.append("     customertaxno = '").append(sqlText(a.taxNo.getText())).append("',");
        sb.append("     customerbrid = '").append(sqlText(a.crNo.getText())).append("',");
        // The price list is stored as the spinner's selected index inside quotes, which is -1 when
        // nothing is selected.
        sb.append("     customerplist = '").append(spinner.getSelectedItemPosition()).append("',");
        sb.append("    buyerIDType = '").append(sqlText(a.buyerIdType.getText())).append("',");
        sb.append("    buyerID = '").append(sqlText(a.buyerId.getText())).append("',");
        sb.append("    buyerCity = '").append(sqlText(a.buyerCity.getText())).append("',");
        sb.append("    buyerstreetname = '").append(sqlText(a.buyerStreet.getText())).append("',");
        sb.append("    buyerbuildingnumber = '").append(sqlText(a.buildingNo.getText())).append("',");
        sb.append("    buyerPostalZone = '").append(sqlText(a.postalZone.getText())).append("'");
        // custId is appended without quotes, so it goes into the WHERE clause as raw SQL text.
        sb.append(" WHERE customerid =").append(a.custId).append("");
        a.db.execSQL(a.getApplicationContext(), sb.toString());
        // The screen closes right after execSQL, whatever that call reports.
        a.finish();
    }
}
