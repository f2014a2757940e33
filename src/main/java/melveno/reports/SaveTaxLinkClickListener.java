/*
 * Saves the tax-link registration details and starts the ZATCA registration. The click first
 * requires a VAT id. It then checks the other fields in order and stops at the first blank one
 * with a toast, an error tip and focus on that field. After that it replaces every row of
 * tbl_sutaxlink_mst with one row built from the fields, the chosen sync type and the selected VAT
 * category code. It calls parent.getaddzatca, shows a progress dialog stored in
 * parent.progressDialog, and runs ZatcaRegistrationTask on a new thread, passing this listener and
 * the needed fields.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public final class SaveTaxLinkClickListener implements View.OnClickListener {
    /**
     * The parent screen provides dbTools, vatIdEdit, addPhoneEdit, vatCategorySpinner and
     * categoryCodes, and receives the progress dialog.
     */
    public final SUtaxlink parent;
    public final String errorTitle;
    public final EditText registrationName;
    public final EditText storeName;
    public final EditText storeType;
    public final EditText branch;
    public final EditText contactName;
    public final EditText streetName;
    public final EditText buildingNumber;
    public final EditText cityName;
    public final EditText postalZone;
    public final EditText otp;
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;
    public final RadioButton thirdRadio;

    public SaveTaxLinkClickListener(SUtaxlink parent, String errorTitle, EditText registrationName, EditText storeName,
                                    EditText storeType, EditText branch, EditText contactName, EditText streetName,
                                    EditText buildingNumber, EditText cityName, EditText postalZone, EditText otp,
                                    RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio) {
        this.parent = parent;
        this.errorTitle = errorTitle;
        this.registrationName = registrationName;
        this.storeName = storeName;
        this.storeType = storeType;
        this.branch = branch;
        this.contactName = contactName;
        this.streetName = streetName;
        this.buildingNumber = buildingNumber;
        this.cityName = cityName;
        this.postalZone = postalZone;
        this.otp = otp;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
    }

    // Trimmed field text with single quotes doubled for use inside an SQL string literal.
    private static String sqlText(TextView field) {
        // Field text ends up inside single-quoted literals of the INSERT below; doubling quotes
        // keeps a name such as O'Neil from ending the literal early.
        return field.getText().toString().trim().replace("'", "''");
    }

	@Override
    public final void onClick(View view) {
        RadioButton thirdRadio = this.thirdRadio;
        RadioButton firstRadio = this.firstRadio;
        RadioButton secondRadio = this.secondRadio;
        EditText otp = this.otp;
        EditText contactName = this.contactName;
        EditText branch = this.branch;
        EditText storeType = this.storeType;
        EditText storeName = this.storeName;
        EditText registrationName = this.registrationName;
        EditText postalZone = this.postalZone;
        EditText cityName = this.cityName;
        EditText buildingNumber = this.buildingNumber;
        EditText streetName = this.streetName;
        SUtaxlink parent = this.parent;

        try {
            // A blank VAT id goes to the else branch; every other field is checked only once the
            // VAT id is present.
            if (!parent.dbTools.isnull(parent.vatIdEdit.getText().toString().trim())) {
                if (parent.dbTools.isnull(registrationName.getText().toString().trim())) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(registrationName, this.errorTitle);
                    registrationName.requestFocus();
                    return;
                }
                if (parent.dbTools.isnull(storeName.getText().toString().trim())) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(storeName, this.errorTitle);
                    storeName.requestFocus();
                    return;
                }
                if (parent.dbTools.isnull(storeType.getText().toString().trim())) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(storeType, this.errorTitle);
                    storeType.requestFocus();
                    return;
                }
                if (parent.dbTools.isnull(branch.getText().toString().trim())) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(branch, this.errorTitle);
                    branch.requestFocus();
                    return;
                }
                if (parent.dbTools.isnull(contactName.getText().toString().trim())) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(contactName, this.errorTitle);
                    contactName.requestFocus();
                    return;
                }
                if (parent.dbTools.isnull(streetName.getText().toString().trim())) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(streetName, this.errorTitle);
                    streetName.requestFocus();
                    return;
                }
                if (parent.dbTools.isnull(buildingNumber.getText().toString().trim())) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(buildingNumber, this.errorTitle);
                    buildingNumber.requestFocus();
                    return;
                }
                if (parent.dbTools.isnull(cityName.getText().toString().trim())) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(cityName, this.errorTitle);
                    cityName.requestFocus();
                    return;
                }
                if (parent.dbTools.isnull(postalZone.getText().toString().trim())) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(postalZone, this.errorTitle);
                    postalZone.requestFocus();
                    return;
                }
                if (parent.dbTools.isnull(otp.getText().toString().trim())) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(otp, this.errorTitle);
                    otp.requestFocus();
                    return;
                }
                // At least one of the three radios must be checked; the error tip goes on
                // secondRadio whichever one is expected.
                if (!thirdRadio.isChecked() && !secondRadio.isChecked() && !firstRadio.isChecked()) {
                    Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                    ErrorTip.show(secondRadio, this.errorTitle);
                    secondRadio.requestFocus();
                    return;
                }
            } else {
                Toast.makeText(parent.getApplicationContext(), R.string.txt19, 0).show();
                ErrorTip.show(parent.vatIdEdit, this.errorTitle);
                parent.vatIdEdit.requestFocus();
                return;
            }
        } catch (Exception e) {
            // an error while checking the fields does not stop the save
        }

        // Existing rows are deleted first. If the delete reports failure, nothing is inserted and
        // no registration starts.
        if (parent.dbTools.execSQL(parent.getApplicationContext(), "delete  from  tbl_sutaxlink_mst ")) {
            firstRadio.isChecked();
            // Maps the radios to a sync type: "0" by default or for firstRadio, "1" for
            // secondRadio, and "2" whenever thirdRadio is checked. Because it is tested last,
            // thirdRadio wins over secondRadio.
            String usertype = "0";
            if (secondRadio.isChecked()) {
                usertype = "1";
            }

            String syncType = usertype;
            if (thirdRadio.isChecked()) {
                syncType = "2";
            }

            // A spinner with no selection reports -1, which would throw
            // ArrayIndexOutOfBoundsException on categoryCodes here.
            int selectedIndex = this.parent.vatCategorySpinner.getSelectedItemPosition();
            String selectedZatcaCode = this.parent.categoryCodes[selectedIndex];

            // The column order must match the value order. suaddphonest always gets the fixed
            // value 'A', and susynctype gets the type chosen above.
            String insertQuery = "INSERT INTO tbl_sutaxlink_mst (suvatid,suregistrationname,sustorname,sustortype,subranch,supcname,suaddphone,suaddphonest," +
                    "sustreetname,subuildingnumber,sucityname,supostalzone,suotp,ZatcaVatCategory ,susynctype)VALUES ('" +
                    sqlText(parent.vatIdEdit) + "','" +
                    sqlText(registrationName) + "','" +
                    sqlText(storeName) + "','" +
                    sqlText(storeType) + "','" +
                    sqlText(branch) + "','" +
                    sqlText(contactName) + "','" +
                    sqlText(parent.addPhoneEdit) + "','A','" +
                    sqlText(streetName) + "','" +
                    sqlText(buildingNumber) + "','" +
                    sqlText(cityName) + "','" +
                    sqlText(postalZone) + "','" +
                    sqlText(otp) + "','" +
                    selectedZatcaCode + "','" +  // Zatca VAT category code
                    syncType + "')";

            if (parent.dbTools.execSQL(parent.getApplicationContext(), insertQuery)) {
                try {
                    // Any exception from decrypting the stored value or from getaddzatca is
                    // ignored, and the registration continues.
                    this.parent.getaddzatca(this.parent, AESHelper.decrypt2(MPOSStatic.prss53, "f"), false, "x", "123");
                } catch (Exception e) {
                }
                // Joins the parts as "city - street - building - postal"; blank parts still keep
                // their separators.
                String address = cityName.getText().toString().trim() + " - " + streetName.getText().toString().trim() + " - " + buildingNumber.getText().toString().trim() + " - " + postalZone.getText().toString().trim();
                // The indeterminate dialog is shown on the UI thread before the worker starts, so
                // it is already visible while the task runs.
                parent.progressDialog = ProgressDialog.show(parent,"معالجة", "جاري معالجة البيانات ...يرجي الانتظار...",true);



                try {
                    // The registration runs off the UI thread; the task receives this listener,
                    // which reaches the parent screen through parent.
                    ZatcaRegistrationTask zatcaRegistrationTask = new ZatcaRegistrationTask(this,otp,storeName,storeType,branch,address,contactName,thirdRadio,secondRadio);
                    Thread oThread = new Thread(zatcaRegistrationTask);

                    oThread.start();

                } catch (Exception e) {
                    // Failure to create or start the thread is shown as a long toast with the
                    // exception text.
                    Toast.makeText(parent.getApplicationContext(), e.toString(), 1).show();
                }
            }
        }
    }
}
