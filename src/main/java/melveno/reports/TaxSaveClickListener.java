/*
 * Checks and saves the tax settings screen into tbl_tax_cod, replacing whatever rows it held. Row
 * one must have a name, code and rate, and each of rows two to five whose name is filled its code
 * and rate, before anything is written. Once they pass, the table is cleared and row one is
 * inserted as taxid 1. Rows two to five are each inserted only when their name is filled, and a
 * failed insert stops the save with an error toast. Both switches apply to every row. After a
 * completed save the switch states are copied into MPOSStatic, and under one system code every
 * product may be flagged as taxed.
 */
package melveno.reports;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

/**
 * Validates and saves up to five tax rows into tbl_tax_cod.
 */
public final class TaxSaveClickListener implements View.OnClickListener {
    /**
     * Row one is mandatory, and its three fields are checked before the table is touched.
     */
    public final EditText nameOne;
    public final EditText codeOne;
    public final EditText rateOne;
    /**
     * The two switches are shared by all five rows rather than set per row. Their states also
     * become MPOSStatic.Switchtax and Switchtaxin after a completed save.
     */
    public final Switch invoiceSwitch;
    public final Switch taxInSwitch;
    public final TaxActivity activity;
    /**
     * Rows two to five are optional. A row is used only when its trimmed name passes
     * activity.tools.isnull as non-empty.
     */
    public final EditText nameTwo;
    public final EditText codeTwo;
    public final EditText rateTwo;
    public final EditText nameThree;
    public final EditText codeThree;
    public final EditText rateThree;
    public final EditText nameFour;
    public final EditText codeFour;
    public final EditText rateFour;
    public final EditText nameFive;
    public final EditText codeFive;
    public final EditText rateFive;
    /**
     * Stores view references only. The text of each field is read when the click happens, so the
     * listener can be built before the user types anything.
     */
    public TaxSaveClickListener(TaxActivity activity, EditText nameOne, EditText codeOne, EditText rateOne, Switch invoiceSwitch, Switch taxInSwitch, EditText nameTwo, EditText codeTwo, EditText rateTwo, EditText nameThree, EditText codeThree, EditText rateThree, EditText nameFour, EditText codeFour, EditText rateFour, EditText nameFive, EditText codeFive, EditText rateFive) {
        this.activity = activity;
        this.nameOne = nameOne;
        this.codeOne = codeOne;
        this.rateOne = rateOne;
        this.invoiceSwitch = invoiceSwitch;
        this.taxInSwitch = taxInSwitch;
        this.nameTwo = nameTwo;
        this.codeTwo = codeTwo;
        this.rateTwo = rateTwo;
        this.nameThree = nameThree;
        this.codeThree = codeThree;
        this.rateThree = rateThree;
        this.nameFour = nameFour;
        this.codeFour = codeFour;
        this.rateFour = rateFour;
        this.nameFive = nameFive;
        this.codeFive = codeFive;
        this.rateFive = rateFive;
    }

    private boolean rowIncomplete(EditText name, EditText code, EditText rate) {
        if (activity.tools.isnull(name.getText().toString().trim())) {
            return false;
        }
        EditText missing = activity.tools.isnull(code.getText().toString().trim()) ? code : activity.tools.isnull(rate.getText().toString().trim()) ? rate : null;
        if (missing == null) {
            return false;
        }
        Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
        ErrorTip.show(missing, "بيانات مطلوبة");
        missing.requestFocus();
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            // Checks name, then code, then rate on trimmed text. The first one that fails gets a
            // toast, an inline ErrorTip and focus, and the click ends with nothing written.
            if (activity.tools.isnull(nameOne.getText().toString().trim()) == false) {
                if (activity.tools.isnull(codeOne.getText().toString().trim()) == false) {
                    // The empty then-branch means all three fields are present, and control falls
                    // through to the save.
                    if (activity.tools.isnull(rateOne.getText().toString().trim()) == false) {
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                        ErrorTip.show(rateOne, "بيانات مطلوبة");
                        rateOne.requestFocus();
                        return;
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                    ErrorTip.show(codeOne, "بيانات مطلوبة");
                    codeOne.requestFocus();
                    return;
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                ErrorTip.show(nameOne, "بيانات مطلوبة");
                nameOne.requestFocus();
                return;
            }
            // invoice
            if (MPOSStatic.sysccode.trim().equals("12")) {
                invoiceSwitch.setChecked(false);
            }
            // Builds row taxid 1. Single quotes in name and code are doubled for SQL string
            // literals, so O'Neil becomes 'O''Neil'. The rate is spliced in unquoted as a number.
            // The switches are stored as the text 'true' or 'false', and taxtype is always '0'.
            String taxCode = "INSERT INTO tbl_tax_cod " + "(taxid,taxname,taxcode,taxper,taxinvo,taxin,taxtype)" + "VALUES (1,'" + nameOne.getText().toString().trim().replace("'", "''") + "','" + codeOne.getText().toString().trim().replace("'", "''") + "'," + rateOne.getText().toString().trim() + ",'" + String.valueOf(invoiceSwitch.isChecked()) + "','" + String.valueOf(taxInSwitch.isChecked()) + "','0')";
            if (rowIncomplete(nameTwo, codeTwo, rateTwo) || rowIncomplete(nameThree, codeThree, rateThree) || rowIncomplete(nameFour, codeFour, rateFour) || rowIncomplete(nameFive, codeFive, rateFive)) {
                return;
            }
            // All existing tax rows are removed first, so each save replaces the whole table
            // rather than merging with it.
            activity.tools.execSQL(activity.getApplicationContext(), "delete  from tbl_tax_cod");
            // A failure of any row insert stops the click with the save-error toast.
            if (activity.tools.execSQL(activity.getApplicationContext(), taxCode) == false) {
                Toast.makeText(activity.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
                return;
            }
            // Row two is checked in the same order as row one, but only when its name is filled. A
            // missing code or rate is already caught before the table is cleared.
            if (activity.tools.isnull(nameTwo.getText().toString().trim()) == false) {
                if (activity.tools.isnull(codeTwo.getText().toString().trim()) == false) {
                    if (activity.tools.isnull(rateTwo.getText().toString().trim()) == false) {
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                        ErrorTip.show(rateTwo, "بيانات مطلوبة");
                        rateTwo.requestFocus();
                        return;
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                    ErrorTip.show(codeTwo, "بيانات مطلوبة");
                    codeTwo.requestFocus();
                    return;
                }
                // Same statement shape as row one, with taxid 2 and the same shared switch values.
                taxCode = "INSERT INTO tbl_tax_cod " + "(taxid,taxname,taxcode,taxper,taxinvo,taxin,taxtype)" + "VALUES (2,'" + nameTwo.getText().toString().trim().replace("'", "''") + "','" + codeTwo.getText().toString().trim().replace("'", "''") + "'," + rateTwo.getText().toString().trim() + ",'" + String.valueOf(invoiceSwitch.isChecked()) + "','" + String.valueOf(taxInSwitch.isChecked()) + "','0')";
                if (activity.tools.execSQL(activity.getApplicationContext(), taxCode) == false) {
                    Toast.makeText(activity.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Rows three to five repeat row two's pattern with taxid 3, 4 and 5. A failed insert
            // stops the click, keeping only the rows inserted before it.
            if (activity.tools.isnull(nameThree.getText().toString().trim()) == false) {
                if (activity.tools.isnull(codeThree.getText().toString().trim()) == false) {
                    if (activity.tools.isnull(rateThree.getText().toString().trim()) == false) {
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                        ErrorTip.show(rateThree, "بيانات مطلوبة");
                        rateThree.requestFocus();
                        return;
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                    ErrorTip.show(codeThree, "بيانات مطلوبة");
                    codeThree.requestFocus();
                    return;
                }
                taxCode = "INSERT INTO tbl_tax_cod " + "(taxid,taxname,taxcode,taxper,taxinvo,taxin,taxtype)" + "VALUES (3,'" + nameThree.getText().toString().trim().replace("'", "''") + "','" + codeThree.getText().toString().trim().replace("'", "''") + "'," + rateThree.getText().toString().trim() + ",'" + String.valueOf(invoiceSwitch.isChecked()) + "','" + String.valueOf(taxInSwitch.isChecked()) + "','0')";
                if (activity.tools.execSQL(activity.getApplicationContext(), taxCode) == false) {
                    Toast.makeText(activity.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (activity.tools.isnull(nameFour.getText().toString().trim()) == false) {
                if (activity.tools.isnull(codeFour.getText().toString().trim()) == false) {
                    if (activity.tools.isnull(rateFour.getText().toString().trim()) == false) {
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                        ErrorTip.show(rateFour, "بيانات مطلوبة");
                        rateFour.requestFocus();
                        return;
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                    ErrorTip.show(codeFour, "بيانات مطلوبة");
                    codeFour.requestFocus();
                    return;
                }
                taxCode = "INSERT INTO tbl_tax_cod " + "(taxid,taxname,taxcode,taxper,taxinvo,taxin,taxtype)" + "VALUES (4,'" + nameFour.getText().toString().trim().replace("'", "''") + "','" + codeFour.getText().toString().trim().replace("'", "''") + "'," + rateFour.getText().toString().trim() + ",'" + String.valueOf(invoiceSwitch.isChecked()) + "','" + String.valueOf(taxInSwitch.isChecked()) + "','0')";
                if (activity.tools.execSQL(activity.getApplicationContext(), taxCode) == false) {
                    Toast.makeText(activity.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (activity.tools.isnull(nameFive.getText().toString().trim()) == false) {
                if (activity.tools.isnull(codeFive.getText().toString().trim()) == false) {
                    if (activity.tools.isnull(rateFive.getText().toString().trim()) == false) {
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                        ErrorTip.show(rateFive, "بيانات مطلوبة");
                        rateFive.requestFocus();
                        return;
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
                    ErrorTip.show(codeFive, "بيانات مطلوبة");
                    codeFive.requestFocus();
                    return;
                }
                taxCode = "INSERT INTO tbl_tax_cod " + "(taxid,taxname,taxcode,taxper,taxinvo,taxin,taxtype)" + "VALUES (5,'" + nameFive.getText().toString().trim().replace("'", "''") + "','" + codeFive.getText().toString().trim().replace("'", "''") + "'," + rateFive.getText().toString().trim() + ",'" + String.valueOf(invoiceSwitch.isChecked()) + "','" + String.valueOf(taxInSwitch.isChecked()) + "','0')";
                if (activity.tools.execSQL(activity.getApplicationContext(), taxCode) == false) {
                    Toast.makeText(activity.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached only when every filled row passed its checks and was inserted.
            Toast.makeText(activity.getApplicationContext(), "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
            // The switch states are published to MPOSStatic only here, after the save, so other
            // code sees them only once this point is reached.
            MPOSStatic.Switchtax = invoiceSwitch.isChecked();
            MPOSStatic.Switchtaxin = taxInSwitch.isChecked();
            // Every row of tbl_products_trn is set to tax = 1 only when rows two and three have
            // empty rates and MPOSStatic.sysccode trims to "6". MPOSStatic.taxactive is set only
            // if that update succeeds. For example, saving just row one under code "6" flags all
            // products; filling row two's rate skips the update entirely.
            if ((rateTwo.getText().toString().trim().length() < 1) && (rateThree.getText().toString().trim().length() < 1)) {
                if (MPOSStatic.sysccode.trim().equals("6")) {
                    if (activity.tools.execSQL(activity.getApplicationContext(), "UPDATE tbl_products_trn " + "   SET   tax = 1")) {
                        MPOSStatic.taxactive = true;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}
