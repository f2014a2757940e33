/*
 * Runs an onboarding call through ZatcaApi.newOnboarding with text read from the SUtaxlink
 * screen's fields, then stores the result. The registration type starts as Developer. It becomes
 * Production when that radio is checked, or Simulation when only that one is. A result longer than
 * 10 characters replaces all rows of tbl_suonboard_mst. If that insert succeeds,
 * DismissDialogRunnable code 0 is posted and the screen goes back. DismissDialogRunnable code 1 is
 * then posted on every path that does not throw. Any exception goes to TaskRunnable code 19 on the
 * UI thread.
 */
package melveno.reports;

import android.widget.EditText;
import android.widget.RadioButton;

import nb.zatca.zatcalib.ZatcaApi;
import nb.zatca.zatcalib.ZatcaRegType;

public final class ZatcaRegistrationTask implements Runnable {
    public final SaveTaxLinkClickListener host;
    public final EditText userNameField;
    public final EditText passwordField;
    public final EditText vatNumberField;
    public final EditText addressField;
    public final String otpCode;
    public final EditText branchField;
    public final RadioButton productionRadio;
    public final RadioButton simulationRadio;

    public ZatcaRegistrationTask(SaveTaxLinkClickListener host, EditText userNameField, EditText passwordField,
                                 EditText vatNumberField, EditText addressField, String otpCode,
                                 EditText branchField, RadioButton productionRadio, RadioButton simulationRadio) {
        this.host = host;
        this.userNameField = userNameField;
        this.passwordField = passwordField;
        this.vatNumberField = vatNumberField;
        this.addressField = addressField;
        this.otpCode = otpCode;
        this.branchField = branchField;
        this.productionRadio = productionRadio;
        this.simulationRadio = simulationRadio;
    }

    @Override
    public final void run() {
        EditText userNameField = this.userNameField;
        EditText passwordField = this.passwordField;
        EditText vatNumberField = this.vatNumberField;
        EditText addressField = this.addressField;
        String otpCode = this.otpCode;
        EditText branchField = this.branchField;
        RadioButton productionRadio = this.productionRadio;
        RadioButton simulationRadio = this.simulationRadio;
        SUtaxlink taxLink = this.host.parent;
        try {
            ZatcaApi p = new ZatcaApi();
            // This value comes from the screen's vatIdEdit and not from this task's own fields.
            String arg5 = taxLink.vatIdEdit.getText().toString();
            String arg6 = passwordField.getText().toString().trim();
            String arg7 = vatNumberField.getText().toString().trim();
            String arg8 = addressField.getText().toString().trim();
            String arg10 = branchField.getText().toString().trim();
            String org = "MicroPOS";
            String appVersion = MPOSStatic.appv;
            String serial = "1";
            ZatcaRegType type = ZatcaRegType.Developer;
            // Production is checked first, so it wins when both radios report checked.
            if (productionRadio.isChecked()) {
                type = ZatcaRegType.Production;
            } else {
                if (simulationRadio.isChecked()) {
                    type = ZatcaRegType.Simulation;
                }
            }
            p.newOnboarding(userNameField.getText().toString(), arg5, arg6, arg7, "SA", arg8, otpCode, arg10, org, appVersion, serial, type);
            // The result is the api object's string form. Anything longer than 10 characters is
            // treated as a usable response.
            String zatcaResponse = p.toString();
            // The progress dialog is closed before the result is checked, so it closes for both
            // outcomes.
            taxLink.progressDialog.dismiss();
            if (zatcaResponse.length() > 10) {
                boolean statusdelInvoice;
                // Existing onboarding rows are deleted first. If the delete fails, nothing is
                // inserted.
                statusdelInvoice = taxLink.dbTools.execSQL(taxLink.getApplicationContext(), "delete  from  tbl_suonboard_mst ");
                if (statusdelInvoice) {
                    boolean statussysqlinst = false;
                    // Single quotes are doubled so the response fits inside the SQL string
                    // literal.
                    String sysinsertInvoice = "INSERT INTO tbl_suonboard_mst (suonboard)" +
                            "VALUES ('" + zatcaResponse.replace("'", "''") + "')";

                    statussysqlinst = taxLink.dbTools.execSQL(taxLink.getApplicationContext(), sysinsertInvoice);
                    if (statussysqlinst) {
                        taxLink.runOnUiThread(new DismissDialogRunnable(this.host, 0));

                        taxLink.onBackPressed();
                    }
                }
            }
            // This runs whether or not the response was stored, as long as nothing threw.
            taxLink.runOnUiThread(new DismissDialogRunnable(this.host, 1));
        } catch (Exception e) {

            // The exception is handed to TaskRunnable on the UI thread.
            taxLink.runOnUiThread(new TaskRunnable(this.host, e, 19));
        }
    }

}
