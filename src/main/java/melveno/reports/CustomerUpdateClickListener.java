/*
 * Saves the customer fields edited in a dialog by building one UPDATE on tbl_customers_mst for
 * customerId. When execSQL reports success, the owning sale list refreshes the customer name
 * through returncusname.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.widget.EditText;
import android.widget.Spinner;

public final class CustomerUpdateClickListener implements DialogInterface.OnClickListener {
    public final SaleLongClickListener owner;
    public final EditText addressField;
    public final EditText mobileField;
    public final EditText taxNoField;
    public final EditText brIdField;
    public final Spinner priceListSpinner;
    public final EditText buyerIdTypeField;
    public final EditText buyerIdField;
    public final EditText buyerCityField;
    public final EditText streetNameField;
    public final EditText buildingNumberField;
    public final EditText postalZoneField;
    public final String customerId;

    public CustomerUpdateClickListener(SaleLongClickListener owner, EditText address, EditText mobile, EditText taxNo, EditText brId, Spinner priceList, EditText buyerIdType, EditText buyerId, EditText buyerCity, EditText streetName, EditText buildingNumber, EditText postalZone, String customerId) {
        this.owner = owner;
        this.addressField = address;
        this.mobileField = mobile;
        this.taxNoField = taxNo;
        this.brIdField = brId;
        this.priceListSpinner = priceList;
        this.buyerIdTypeField = buyerIdType;
        this.buyerIdField = buyerId;
        this.buyerCityField = buyerCity;
        this.streetNameField = streetName;
        this.buildingNumberField = buildingNumber;
        this.postalZoneField = postalZone;
        this.customerId = customerId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE tbl_customers_mst ");
        sql.append(" SET  customeraddress = ");
        // Each appendText call writes one value and then the start of the next column's
        // assignment, so the order of these calls must match the SET clause column by column.
        appendText(addressField, sql, ",    customermobile = ");
        appendText(mobileField, sql, ",     customertaxno = ");
        appendText(taxNoField, sql, ",     customerbrid = ");
        appendText(brIdField, sql, ",     customerplist = '");
        // The price list is stored as the spinner's selected index, quoted as text; if nothing is
        // selected Spinner returns -1.
        sql.append(priceListSpinner.getSelectedItemPosition());
        sql.append("',    buyerIDType = " );
        appendText(buyerIdTypeField, sql, ",    buyerID = ");
        appendText(buyerIdField, sql, ",    buyerCity = ");
        appendText(buyerCityField, sql, ",    buyerstreetname = ");
        appendText(streetNameField, sql, ",    buyerbuildingnumber = ");
        appendText(buildingNumberField, sql, ",    buyerPostalZone = ");
        appendText(postalZoneField, sql, " WHERE customerid =");
        // CurrencyFormatter.DbUtil.buildSql appends the customerId to the WHERE clause to complete
        // the statement.
        if (owner.saleList.dbHelper.execSQL(owner.saleList.getApplicationContext(), CurrencyFormatter.DbUtil.buildSql(sql, customerId, ""))) {
            owner.saleList.returncusname();
        }
    }

    /**
     * DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles any quote inside
     * it. For example, O'Neil is written as 'O''Neil', so a quote in user input cannot end the
     * literal.
     */
    private static void appendText(EditText field, StringBuilder sql, String next) {
        sql.append(DatabaseUtils.sqlEscapeString(field.getText().toString()));
        sql.append(next);
    }
}
