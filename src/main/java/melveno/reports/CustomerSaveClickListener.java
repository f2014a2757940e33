package melveno.reports;

import android.database.DatabaseUtils;
import android.database.SQLException;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public final class CustomerSaveClickListener implements View.OnClickListener {

    /**
     * cusadd supplies mode, cusid, tools and resources; every field below is read when the button
     * is clicked, not at construction.
     */
    public final cusadd activity;
    public final EditText customerIdField;
    public final EditText branchField;
    public final AutoCompleteTextView nameField;
    public final EditText debtField;
    public final EditText creditDaysField;
    public final EditText buyerIdTypeField;
    public final EditText buyerIdField;
    public final EditText buyerCityField;
    public final EditText buyerPostalZoneField;
    public final EditText mobileField;
    public final EditText taxNoField;
    public final EditText branchIdField;
    public final EditText buildingNumberField;
    public final EditText streetField;
    public final EditText addressField;
    public final EditText notesField;
    public final Spinner priceListSpinner;

    public CustomerSaveClickListener(cusadd activity, EditText customerIdField, EditText branchField, AutoCompleteTextView nameField, EditText debtField, EditText creditDaysField, EditText buyerIdTypeField, EditText buyerIdField, EditText buyerCityField, EditText buyerPostalZoneField, EditText mobileField, EditText taxNoField, EditText branchIdField, EditText buildingNumberField, EditText streetField, EditText addressField, EditText notesField, Spinner priceListSpinner) {
        this.activity = activity;
        this.customerIdField = customerIdField;
        this.branchField = branchField;
        this.nameField = nameField;
        this.debtField = debtField;
        this.creditDaysField = creditDaysField;
        this.buyerIdTypeField = buyerIdTypeField;
        this.buyerIdField = buyerIdField;
        this.buyerCityField = buyerCityField;
        this.buyerPostalZoneField = buyerPostalZoneField;
        this.mobileField = mobileField;
        this.taxNoField = taxNoField;
        this.branchIdField = branchIdField;
        this.buildingNumberField = buildingNumberField;
        this.streetField = streetField;
        this.addressField = addressField;
        this.notesField = notesField;
        this.priceListSpinner = priceListSpinner;
    }

    @Override
    public void onClick(View v) {


        try {

            // Resource txt19 is loaded once and reused as the balloon text for each empty or
            // too-short field below.
            String error = activity.getResources().getString(R.string.txt19);

            // For a new customer, any existing row with the typed customerid blocks the save and
            // the id field gets focus.
            if (!activity.mode.equals("U")) {
                if (activity.tools.isexesst(activity.getApplicationContext(), "select * from tbl_customers_mst where customerid=" + sqlText(customerIdField))) {
                    cusadd.showBalloon(activity, customerIdField, activity.getResources().getString(R.string.txt18));
                    customerIdField.requestFocus();
                    return;
                }
            }

            // New ids are capped at five characters, e.g. 123456 is rejected while 12345 passes;
            // in update mode the id length is not checked.
            if (customerIdField.getText().length() > 5 && !(activity.mode.equals("U"))) {
                cusadd.showBalloon(activity, customerIdField, "طول رقم العميل لايزيد عن 5");
                customerIdField.requestFocus();
                return;
            }

            // In update mode a branch value of two or more characters must not belong to another
            // customer; the customerid <> clause excludes the row being edited, so keeping its own
            // branch passes.
            if (branchField.getText().length() > 1 && activity.mode.equals("U")) {
                if (activity.tools.isexesst(activity.getApplicationContext(), "select * from tbl_customers_mst where customerbr=" + sqlText(branchField) + " and customerid <>" + sqlText(customerIdField))) {
                    cusadd.showBalloon(activity, branchField, activity.getResources().getString(R.string.txt18));
                    branchField.requestFocus();

                    return;
                }
            }

            // An update checks name uniqueness against other customers only, so an unchanged name
            // is accepted.
            if (activity.mode.equals("U")) {
                if (activity.tools.isexesst(activity.getApplicationContext(), "select * from tbl_customers_mst where customername=" + sqlText(nameField) + " and customerid <>" + sqlText(customerIdField))) {
                    cusadd.showBalloon(activity, nameField, activity.getResources().getString(R.string.txt18));
                    nameField.requestFocus();
                    return;
                }
            }
            // A new customer's name must not match any existing name; this lookup runs before the
            // empty-name check below.
            if (!activity.mode.equals("U")) {
                if (activity.tools.isexesst(activity.getApplicationContext(),"select * from tbl_customers_mst where customername=" + sqlText(nameField))) {
                    cusadd.showBalloon(activity, nameField, activity.getResources().getString(R.string.txt18));
                    nameField.requestFocus();
                    return;
                }
            }


            if (activity.tools.isnull(nameField.getText().toString().trim())) {
                cusadd.showBalloon(activity, nameField, error);
                nameField.requestFocus();
                return;
            }


            // Length is taken on the untrimmed text, e.g. Ali gives 3 and is rejected with the
            // txt19 balloon.
            if (nameField.getText().toString().length() < 5) {
                cusadd.showBalloon(activity, nameField, error);
                nameField.requestFocus();
                return;
            }
            // Empty debt and credit-day fields are set to 0 in the form itself, so the SQL always
            // gets a value for both and the user sees the default.
            if (debtField.getText().toString().length() < 1) debtField.setText("0");
            if (creditDaysField.getText().toString().length() < 1) creditDaysField.setText("0");


            // System code 12 needs the buyer identity fields. An empty buyer ID type is filled
            // with 0000 and validation continues; an empty buyer ID, city or postal zone is filled
            // with 0000 and the click ends after a toast, so a second tap saves with those values.
            // Mobile gets only a balloon and focus.
            if (MPOSStatic.sysccode.trim().equals("12")) {
                if (buyerIdTypeField.getText().toString().length() < 1) {
                    Toast.makeText(activity.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                    buyerIdTypeField.setText("0000");
                }if (buyerIdField.getText().toString().length() < 1) {
                    Toast.makeText(activity.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                    buyerIdField.setText("0000");
                    return;

                }if (buyerCityField.getText().toString().length() < 1) {
                    Toast.makeText(activity.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                    buyerCityField.setText("0000");
                    return;

                }if (buyerPostalZoneField.getText().toString().length() < 1) {
                    Toast.makeText(activity.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                    buyerPostalZoneField.setText("0000");
                    return;

                }if (mobileField.getText().toString().length() < 1) {
                    cusadd.showBalloon(activity, mobileField, error);
                    mobileField.requestFocus();
                    return;
                }
            }


            // System code 6 requires tax number, branch id, mobile, city, building number, street
            // and postal zone, checked in that order; the first empty one gets the balloon and
            // focus and nothing is filled in.
            if (MPOSStatic.sysccode.trim().equals("6"))  {

                if (taxNoField.getText().toString().length() < 1) {
                    cusadd.showBalloon(activity, taxNoField, error);
                    taxNoField.requestFocus();
                    return;
                }
                if (branchIdField.getText().toString().length() < 1) {
                    cusadd.showBalloon(activity, branchIdField, error);
                    branchIdField.requestFocus();
                    return;
                }
                if (mobileField.getText().toString().length() < 1) {
                    cusadd.showBalloon(activity, mobileField, error);
                    mobileField.requestFocus();
                    return;

                }if (buyerCityField.getText().toString().length() < 1) {
                    cusadd.showBalloon(activity, buyerCityField, error);
                    buyerCityField.requestFocus();
                    return;
                }if (buildingNumberField.getText().toString().length() < 1) {
                    cusadd.showBalloon(activity, buildingNumberField, error);
                    buildingNumberField.requestFocus();
                    return;
                }if (streetField.getText().toString().length() < 1) {
                    cusadd.showBalloon(activity, streetField, error);
                    streetField.requestFocus();
                    return;
                }if (buyerPostalZoneField.getText().toString().length() < 1) {
                    cusadd.showBalloon(activity, buyerPostalZoneField, error);
                    buyerPostalZoneField.requestFocus();
                    return;
                }



            }




            // Default statement: an insert that omits customerid, sets status A, stores the price
            // list as the spinner's zero-based position in quotes, and escapes every other value.
            String mysql =
                    "INSERT INTO tbl_customers_mst (customername," +
                            "customerbr," +
                            "customeraddress," +
                            "customermobile," +
                            "notes," +
                            "customerstatus," +
                            "debt_balance," +
                            "credit_days," +
                            "customertaxno," +
                            "customerbrid," +
                            "customerplist," +
                            "buyerIDType," +
                            "buyerID," +
                            "buyerCity," +
                            "buyerPostalZone," +
                            "buyerstreetname," +
                            "buyerbuildingnumber)" +
                            "VALUES (" +
                            sqlText(nameField) + "," +
                            sqlText(branchField) + "," +
                            sqlText(addressField) + "," +
                            sqlText(mobileField) + "," +
                            sqlText(notesField) + "," +
                            "'A'," +
                            sqlText(debtField) + "," +
                            sqlText(creditDaysField) + "," +
                            sqlText(taxNoField) + "," +
                            sqlText(branchIdField) + ",'" +
                            priceListSpinner.getSelectedItemPosition() + "'," +
                            sqlText(buyerIdTypeField) + "," +
                            sqlText(buyerIdField) + "," +
                            sqlText(buyerCityField) + "," +
                            sqlText(buyerPostalZoneField) + "," +
                            sqlText(streetField) + "," +
                            sqlText(buildingNumberField) + ")";



            // When an id was typed the insert is rebuilt with customerid first; column and value
            // order otherwise match the default insert, so a change to one list must be mirrored
            // in the other and in the update.
            if (customerIdField.getText().length() > 0) {
                mysql = "INSERT INTO tbl_customers_mst (customerid," +
                    "customername," +
                    "customerbr," +
                    "customeraddress," +
                    "customermobile," +
                    "notes," +
                    "customerstatus," +
                    "debt_balance," +
                    "credit_days," +
                    "customertaxno," +
                    "customerbrid," +
                    "customerplist," +
                    "buyerIDType," +
                    "buyerID," +
                    "buyerCity," +
                    "buyerPostalZone," +
                    "buyerstreetname," +
                    "buyerbuildingnumber)" +
                    "VALUES (" +
                    sqlText(customerIdField) + "," +
                    sqlText(nameField) + "," +
                    sqlText(branchField) + "," +
                    sqlText(addressField) + "," +
                    sqlText(mobileField) + "," +
                    sqlText(notesField) + "," +
                    "'A'," +
                    sqlText(debtField) + "," +
                    sqlText(creditDaysField) + "," +
                    sqlText(taxNoField) + "," +
                    sqlText(branchIdField) + ",'" +
                    priceListSpinner.getSelectedItemPosition() + "'," +
                    sqlText(buyerIdTypeField) + "," +
                    sqlText(buyerIdField) + "," +
                    sqlText(buyerCityField) + "," +
                    sqlText(buyerPostalZoneField) + "," +
                    sqlText(streetField) + "," +
                    sqlText(buildingNumberField) + ")";
            }


            // Update mode replaces both inserts: every field is rewritten, status becomes U, and
            // the row is chosen by activity.cusid rather than by the id field.
            if (activity.mode.equals("U")) {
                mysql = "UPDATE tbl_customers_mst  SET " +
                        " " +
                        "customername = " + sqlText(nameField) + "," +
                        "    customerbr = " + sqlText(branchField) + "," +
                        "    customeraddress = " + sqlText(addressField) + "," +
                        "    customermobile = " + sqlText(mobileField) + "," +
                        "    notes = " + sqlText(notesField) + "," +
                        "    customerstatus = 'U'," +
                        "    debt_balance = " + sqlText(debtField) + "," +
                        "    credit_days = " + sqlText(creditDaysField) + "," +
                        "    customertaxno = " + sqlText(taxNoField) + ","+
                        "    customerbrid = " + sqlText(branchIdField) + ","+
                        "    customerplist = '" + priceListSpinner.getSelectedItemPosition() + "',"+
                        "    buyerIDType = " + sqlText(buyerIdTypeField) + ","+
                        "    buyerID = " + sqlText(buyerIdField) + ","+
                        "    buyerCity = " + sqlText(buyerCityField) + ","+
                        "    buyerstreetname = " + sqlText(streetField) + ","+
                        "    buyerbuildingnumber = " + sqlText(buildingNumberField) + ","+
                        "    buyerPostalZone = " + sqlText(buyerPostalZoneField) + ""+
                        " WHERE customerid =" + activity.cusid;

            }

            // execSQL's boolean result picks the toast, txtsaved on success and txtsvederror
            // otherwise. An SQLException thrown from any lookup or the write is caught at the end
            // of the method and nothing is shown.
            if (activity.tools.execSQL(activity.getApplicationContext(), mysql)) {

                Toast.makeText(activity.getApplicationContext(), R.string.txtsaved, Toast.LENGTH_SHORT).show();
                // Only an insert resets the form, with debt and credit days back to 0; the
                // customer id field keeps its text, and an update leaves all values on screen.
                if (!activity.mode.equals("U")) {
                    nameField.setText("");
                    branchField.setText("");
                    addressField.setText("");
                    mobileField.setText("");
                    notesField.setText("");
                    debtField.setText("0");
                    creditDaysField.setText("0");
                    taxNoField.setText("");
                    buyerIdTypeField.setText("");
                    buyerIdField.setText("");
                    buyerCityField.setText("");
                    branchIdField.setText("");
                    buyerPostalZoneField.setText("");
                    streetField.setText("");
                    buildingNumberField.setText("");



                    // Focus returns to the name field and the price list goes back to position 0,
                    // ready for the next customer.
                    nameField.requestFocus();
                    priceListSpinner.setSelection(0);
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.txtsvederror, Toast.LENGTH_SHORT).show();
            }

        } catch (SQLException e) {
        }
    }

    /**
     * Trims the field and passes it to DatabaseUtils.sqlEscapeString, which wraps it in single
     * quotes and doubles embedded ones, e.g. O'Hara becomes 'O''Hara'.
     */
    private static String sqlText(EditText field) {
        return DatabaseUtils.sqlEscapeString(field.getText().toString().trim());
    }
}
