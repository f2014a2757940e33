/*
 * Validates the tax-link form, then replaces the contents of tbl_jdtaxlink_mst with one row built
 * from the entered values. The fields are checked in order: vat id, income id, user id, password,
 * company. The first empty one shows txt19, gets errorText through ErrorTip, takes focus and stops
 * the save. The vat id must also parse as a number. The new row is inserted only after the table
 * has been cleared successfully.
 */
package melveno.reports;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

public final class JdTaxLinkSaveListener implements View.OnClickListener {
    public final EditText incomeIdField;
    public final EditText userIdField;
    public final EditText passwordField;
    public final EditText companyField;
    public final Switch taxTypeSwitch;
    public final EditText vatIdField;
    /**
     * The same message is shown by ErrorTip on whichever field fails the empty check.
     */
    public final String errorText;

    public final JDtaxlink owner;

    /**
     * The parameters come in a different order from the fields: vatId and errorText come before
     * the other inputs.
     */
    public JdTaxLinkSaveListener(JDtaxlink owner, EditText vatId, String errorText, EditText income, EditText userId,
                                 EditText password, EditText company, Switch taxType) {
        this.owner = owner;
        this.vatIdField = vatId;
        this.errorText = errorText;
        this.incomeIdField = income;
        this.userIdField = userId;
        this.passwordField = password;
        this.companyField = company;
        this.taxTypeSwitch = taxType;
    }

    @Override
    public void onClick(View view) {
        String errorText = this.errorText;
        try {
            if (this.owner.tools.isnull(this.vatIdField.getText().toString().trim())) {
                Toast.makeText(this.owner.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                ErrorTip.show(this.vatIdField, errorText);
                this.vatIdField.requestFocus();
                return;
            }
            try {
                // The parsed value is discarded; this call is only a check. Example: "300" passes,
                // while "30O" throws, reaches the catch below, which marks the field and returns.
                Double.parseDouble(this.vatIdField.getText().toString().trim());
                try {
                    if (this.owner.tools.isnull(this.incomeIdField.getText().toString().trim())) {
                        Toast.makeText(this.owner.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                        ErrorTip.show(this.incomeIdField, errorText);
                        this.incomeIdField.requestFocus();
                        return;
                    } else if (this.owner.tools.isnull(this.userIdField.getText().toString().trim())) {
                        Toast.makeText(this.owner.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                        ErrorTip.show(this.userIdField, errorText);
                        this.userIdField.requestFocus();
                        return;
                    } else if (this.owner.tools.isnull(this.passwordField.getText().toString().trim())) {
                        Toast.makeText(this.owner.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                        ErrorTip.show(this.passwordField, errorText);
                        this.passwordField.requestFocus();
                        return;
                    } else if (this.owner.tools.isnull(this.companyField.getText().toString().trim())) {
                        Toast.makeText(this.owner.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                        ErrorTip.show(this.companyField, errorText);
                        this.companyField.requestFocus();
                        return;
                    }
                } catch (Exception e) {
                }
            } catch (Exception e2) {
                try {
                    ErrorTip.show(this.vatIdField, "يقبل رقم فقط");
                    this.vatIdField.requestFocus();
                    return;
                } catch (Exception e3) {
                }
            }
        } catch (Exception e4) {
        }
        // The delete must succeed before anything is inserted, so after a save the table holds
        // only the row built below.
        if (this.owner.tools.execSQL(this.owner.getApplicationContext(), "delete  from  tbl_jdtaxlink_mst ")) {
            StringBuilder jdlink = new StringBuilder("INSERT INTO tbl_jdtaxlink_mst (jdvatid,jdincameid,jduserid,jdpwdid,jdcname,jdtaxtype)VALUES (");
            // The vat id is appended unquoted as a number, which the parse check allows. The text
            // fields that follow are quoted, with each ' doubled.
            jdlink.append(this.vatIdField.getText().toString().trim());
            jdlink.append(",'");
            // Quotes are doubled so the text values cannot break the SQL literal.
            jdlink.append(this.incomeIdField.getText().toString().trim().replace("'", "''"));
            jdlink.append("','");
            jdlink.append(this.userIdField.getText().toString().trim().replace("'", "''"));
            jdlink.append("','");
            jdlink.append(this.passwordField.getText().toString().trim().replace("'", "''"));
            jdlink.append("','");
            // CurrencyFormatter.DbUtil.appendText is given the company field, the builder and the
            // next separator in place of the explicit appends used above.
            CurrencyFormatter.DbUtil.appendText(this.companyField, jdlink, "','");
            // isChecked is written as the text true or false inside quotes. Example: with the
            // switch on, the statement ends ,'true').
            jdlink.append(this.taxTypeSwitch.isChecked()).append("')");
            // Only a successful insert shows txtsaved; if the insert fails, nothing is shown.
            if (this.owner.tools.execSQL(this.owner.getApplicationContext(), jdlink.toString())) {
                Toast.makeText(this.owner.getApplicationContext(), R.string.txtsaved, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
