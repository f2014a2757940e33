/*
 * Saves the settings screen when its save button is clicked. The handler builds one UPDATE from
 * every widget's current value and runs it through the activity's dbTools. Only after that write
 * succeeds does it copy the same values into the static fields of MPOSStatic, which the rest of
 * the app reads. A failed write therefore leaves the in-memory settings as they were. The widgets
 * come from syssetting through the constructor, and the handler only reads them, so their state at
 * click time is what gets saved.
 */
package melveno.reports;

import android.database.SQLException;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

/**
 * Captures the widgets once and reads them on every click, so each save sees whatever the user has
 * entered since the screen opened.
 */
public final class SettingsSaveClick implements View.OnClickListener {

    /**
     * Text fields are trimmed before they are stored, both in the SQL and in MPOSStatic; the alert
     * fields are trimmed only for MPOSStatic.
     */
    public final EditText currencyText;
    public final EditText currencyPartText;
    public final EditText shopNameText;
    public final EditText shopAddressText;
    public final EditText shopPhoneText;
    /**
     * Each switch feeds one column and, except where noted below, one MPOSStatic flag. Its
     * isChecked() value is concatenated as the text true or false.
     */
    public final Switch opt1Switch;
    public final Switch opt2Switch;
    public final Switch opt3Switch;
    public final Switch opt5Switch;
    public final Switch opt6Switch;
    public final Switch outOfStockSwitch;
    public final Switch reprodectSwitch;
    public final Switch showCostSwitch;
    public final Switch allowCostSwitch;
    public final Switch useSaleDateSwitch;
    public final Switch showPaidSwitch;
    public final Switch canPaidSwitch;
    public final Switch showImageSwitch;
    public final Switch showInvNoSwitch;
    public final Switch showListPriceSwitch;
    public final Switch unitPriceSwitch;
    public final Switch unitPricesSwitch;
    public final Switch changeCurrencySwitch;
    public final Switch lockFingerSwitch;
    public final Switch addToBalanceSwitch;
    public final Switch curCountSwitch;
    public final Switch showAvaSwitch;
    public final Switch allowFsSwitch;
    public final Switch totToCountSwitch;
    public final EditText commercialNumberText;
    /**
     * Spinners are saved by selected position, not by label, so reordering a spinner's items
     * changes what the stored numbers mean.
     */
    public final Spinner curNumberSpinner;
    public final Spinner sysCCodeSpinner;
    public final EditText alertPDateText;
    public final EditText alertPCountText;
    public final Spinner imageSizeSpinner;
    /**
     * Supplies dbTools, the application context for toasts and queries, and emptyString.
     */
    public final syssetting settingsActivity;
    public final Spinner languageSpinner;
    public final Spinner productColumnsSpinner;
    public final Spinner logoPosSpinner;

    /**
     * The parameter order differs from the field order: taxNoText comes after totToCountSwitch.
     * Many parameters share a type, so the caller must follow this exact order; swapping two
     * EditTexts or two Switches still compiles and saves values into the wrong columns.
     */
    public SettingsSaveClick(
            syssetting settingsActivity,
            Spinner languageSpinner,
            EditText currencyText,
            EditText currencyPartText,
            EditText shopNameText,
            EditText shopAddressText,
            EditText shopPhoneText,
            Switch opt1Switch,
            Switch opt2Switch,
            Switch opt3Switch,
            Switch opt5Switch,
            Switch opt6Switch,
            Switch outOfStockSwitch,
            Switch reprodectSwitch,
            Switch showCostSwitch,
            Switch allowCostSwitch,
            Switch useSaleDateSwitch,
            Switch showPaidSwitch,
            Switch canPaidSwitch,
            Switch showImageSwitch,
            Switch showInvNoSwitch,
            Switch showListPriceSwitch,
            Switch unitPriceSwitch,
            Switch unitPricesSwitch,
            Switch changeCurrencySwitch,
            Switch lockFingerSwitch,
            Switch addToBalanceSwitch,
            Switch curCountSwitch,
            Switch showAvaSwitch,
            Switch allowFsSwitch,
            Switch totToCountSwitch,
            EditText taxNoText,
            EditText commercialNumberText,
            Spinner curNumberSpinner,
            Spinner sysCCodeSpinner,
            EditText alertPDateText,
            EditText alertPCountText,
            Spinner imageSizeSpinner,
            Spinner productColumnsSpinner,
            Spinner logoPosSpinner) {
        this.settingsActivity = settingsActivity;
        this.languageSpinner = languageSpinner;
        this.currencyText = currencyText;
        this.currencyPartText = currencyPartText;
        this.shopNameText = shopNameText;
        this.shopAddressText = shopAddressText;
        this.shopPhoneText = shopPhoneText;
        this.opt1Switch = opt1Switch;
        this.opt2Switch = opt2Switch;
        this.opt3Switch = opt3Switch;
        this.opt5Switch = opt5Switch;
        this.opt6Switch = opt6Switch;
        this.outOfStockSwitch = outOfStockSwitch;
        this.reprodectSwitch = reprodectSwitch;
        this.showCostSwitch = showCostSwitch;
        this.allowCostSwitch = allowCostSwitch;
        this.useSaleDateSwitch = useSaleDateSwitch;
        this.showPaidSwitch = showPaidSwitch;
        this.canPaidSwitch = canPaidSwitch;
        this.showImageSwitch = showImageSwitch;
        this.showInvNoSwitch = showInvNoSwitch;
        this.showListPriceSwitch = showListPriceSwitch;
        this.unitPriceSwitch = unitPriceSwitch;
        this.unitPricesSwitch = unitPricesSwitch;
        this.changeCurrencySwitch = changeCurrencySwitch;
        this.lockFingerSwitch = lockFingerSwitch;
        this.addToBalanceSwitch = addToBalanceSwitch;
        this.curCountSwitch = curCountSwitch;
        this.showAvaSwitch = showAvaSwitch;
        this.allowFsSwitch = allowFsSwitch;
        this.totToCountSwitch = totToCountSwitch;
        this.taxNoText = taxNoText;
        this.commercialNumberText = commercialNumberText;
        this.curNumberSpinner = curNumberSpinner;
        this.sysCCodeSpinner = sysCCodeSpinner;
        this.alertPDateText = alertPDateText;
        this.alertPCountText = alertPCountText;
        this.imageSizeSpinner = imageSizeSpinner;
        this.productColumnsSpinner = productColumnsSpinner;
        this.logoPosSpinner = logoPosSpinner;
    }

    /**
     * Unlike the other text fields, this one goes through syssetting.toWesternDigits before it
     * reaches the SQL, but it is cached raw and untrimmed in MPOSStatic.taxno.
     */
    public final EditText taxNoText;

    @Override
    public final void onClick(View view) {
        try {
            // text values have their single quotes doubled so they stay inside the SQL literals
            String sql = "UPDATE sys_setting_mst  SET  slang = '" + languageSpinner.getSelectedItemPosition() + "',"
                    + "    scur = '" + currencyText.getText().toString().trim().replace("'", "''") + "',"
                    + "    scurpart = '" + currencyPartText.getText().toString().trim().replace("'", "''") + "',"
                    + "    shopname = '" + shopNameText.getText().toString().trim().replace("'", "''") + "',"
                    + "    shopnameaddress = '" + shopAddressText.getText().toString().trim().replace("'", "''") + "',"
                    + "    shopnamephone = '" + shopPhoneText.getText().toString().trim().replace("'", "''") + "',"
                    + "    opt1 = '" + opt1Switch.isChecked() + "',"
                    + "    opt2 = '" + opt2Switch.isChecked() + "',"
                    + "    opt3 = '" + opt3Switch.isChecked() + "',"
                    + "    opt5 = '" + opt5Switch.isChecked() + "',"
                    + "    opt6 = '" + opt6Switch.isChecked() + "',"
                    + "    outofstock = '" + outOfStockSwitch.isChecked() + "',"
                    + "    reprodect = '" + reprodectSwitch.isChecked() + "',"
                    + "    showcost = '" + showCostSwitch.isChecked() + "',"
                    + "    allowcost = '" + allowCostSwitch.isChecked() + "',"
                    + "    usaledate = '" + useSaleDateSwitch.isChecked() + "',"
                    + "    showpaid = '" + showPaidSwitch.isChecked() + "',"
                    + "    canpaid = '" + canPaidSwitch.isChecked() + "',"
                    + "    showimage = '" + showImageSwitch.isChecked() + "',"
                    + "    showinvno = '" + showInvNoSwitch.isChecked() + "',"
                    + "    showlistprice = '" + showListPriceSwitch.isChecked() + "',"
                    + "    uintprice = '" + unitPriceSwitch.isChecked() + "',"
                    + "    uintprices = '" + unitPricesSwitch.isChecked() + "',"
                    + "    chgcurrency = '" + changeCurrencySwitch.isChecked() + "',"
                    + "    lockfinger = '" + lockFingerSwitch.isChecked() + "',"
                    + "    addtobln = '" + addToBalanceSwitch.isChecked() + "',"
                    + "    curcount = '" + curCountSwitch.isChecked() + "',"
                    + "    showava = '" + showAvaSwitch.isChecked() + "',"
                    + "    allowfs = '" + allowFsSwitch.isChecked() + "',"
                    + "    tottocount = '" + totToCountSwitch.isChecked() + "',"
                    + "    taxno = '" + syssetting.toWesternDigits(taxNoText.getText().toString()).replace("'", "''") + "',"
                    + "    comrnumbr = '" + syssetting.toWesternDigits(commercialNumberText.getText().toString()).replace("'", "''") + "',"
                    + "    curnumb = " + curNumberSpinner.getSelectedItemPosition() + ","
                    + "    sysccode = '" + sysCCodeSpinner.getSelectedItemPosition() + "',"
                    + "    alertpdate = '" + alertPDateText.getText().toString().replace("'", "''") + "',"
                    + "    alertpcount = '" + alertPCountText.getText().toString().replace("'", "''") + "',"
                    + "    imagesize = '" + imageSizeSpinner.getSelectedItemPosition() + "',"
                    + "    procol = '" + productColumnsSpinner.getSelectedItemPosition() + "', logopos = '" + logoPosSpinner.getSelectedItemPosition() + "'";

            // On failure it shows the error toast and returns before any MPOSStatic field changes,
            // so memory stays in step with the last successful save.
            if (!settingsActivity.dbTools.execSQL(settingsActivity.getApplicationContext(), sql)) {
                Toast.makeText(settingsActivity.getApplicationContext(), "حدث خطاء اثناء الحفظ ",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // The success toast comes before the cache refresh, so it appears even if a later step
            // in this block throws.
            Toast.makeText(settingsActivity.getApplicationContext(), "تم حفظ البيانات ",
                    Toast.LENGTH_SHORT).show();

            MPOSStatic.scur = currencyText.getText().toString().trim();
            MPOSStatic.scurpart = currencyPartText.getText().toString().trim();

            // These three lines, plus an optional tax line, make up the multi-line shop header
            // kept in MPOSStatic.shopname.
            String shopName = shopNameText.getText().toString().trim();
            String shopAddress = shopAddressText.getText().toString().trim();
            String shopPhone = shopPhoneText.getText().toString().trim();
            String taxDefault = "";
            try {
                String taxVal = taxNoText.getText().toString().trim();
                // The tax number is added only when its trimmed text is longer than one character.
                // For example, "5" is dropped, while "12" adds "\n12".
                if (taxVal.length() > 1) {
                    taxDefault = "\n" + taxVal;
                }
            } catch (Exception ex) {
                taxDefault = "";
            }

            // For example, name "A", address "B", phone "C" and tax "12" give "A\nB\nC\n12". Empty
            // fields still keep their line breaks.
            MPOSStatic.shopname = shopName + "\n" + shopAddress + "\n" + shopPhone + taxDefault;

            MPOSStatic.opt1 = opt1Switch.isChecked();
            MPOSStatic.opt2 = opt2Switch.isChecked();
            MPOSStatic.opt3 = opt3Switch.isChecked();
            MPOSStatic.opt5 = opt5Switch.isChecked();
            MPOSStatic.opt6 = opt6Switch.isChecked();
            MPOSStatic.syspass = settingsActivity.emptyString;
            // Spinner positions are cached as strings, such as "2", to match how the other
            // settings are held.
            MPOSStatic.logopos = logoPosSpinner.getSelectedItemPosition() + "";
            MPOSStatic.sysprocol = productColumnsSpinner.getSelectedItemPosition() + "";

            try {
                // Positions 0 to 5 map to 16, 32, 48, 64, 96 and 128. Any other position, such as
                // -1 when nothing is selected, leaves the previous size untouched.
                int imagePos = imageSizeSpinner.getSelectedItemPosition();

                if (imagePos == 0) MPOSStatic.imagesize = 16;
                if (imagePos == 1) MPOSStatic.imagesize = 32;
                if (imagePos == 2) MPOSStatic.imagesize = 48;
                if (imagePos == 3) MPOSStatic.imagesize = 64;
                if (imagePos == 4) MPOSStatic.imagesize = 96;
                if (imagePos == 5) MPOSStatic.imagesize = 128;
            } catch (Exception ex) {
                // Falls back to 32 if reading the spinner throws.
                MPOSStatic.imagesize = 32;
            }

            MPOSStatic.outofstock = outOfStockSwitch.isChecked();
            MPOSStatic.reprodect = reprodectSwitch.isChecked();
            MPOSStatic.showc = showCostSwitch.isChecked();
            MPOSStatic.allowcost = allowCostSwitch.isChecked();
            MPOSStatic.usaledate = useSaleDateSwitch.isChecked();
            MPOSStatic.showpaid = showPaidSwitch.isChecked();
            MPOSStatic.canpaid = canPaidSwitch.isChecked();
            MPOSStatic.showimage = showImageSwitch.isChecked();
            MPOSStatic.showinvno = showInvNoSwitch.isChecked();
            MPOSStatic.showlistprice = showListPriceSwitch.isChecked();
            MPOSStatic.uintprice = unitPriceSwitch.isChecked();
            MPOSStatic.uintprices = unitPricesSwitch.isChecked();
            MPOSStatic.chgcurr = changeCurrencySwitch.isChecked();
            MPOSStatic.lockfinger = lockFingerSwitch.isChecked();
            MPOSStatic.addtobln = addToBalanceSwitch.isChecked();
            MPOSStatic.curcount = curCountSwitch.isChecked();
            MPOSStatic.showava = showAvaSwitch.isChecked();
            MPOSStatic.allowfs = allowFsSwitch.isChecked();
            // Cached without toWesternDigits or trim, so it can differ from what was just written
            // to taxno.
            MPOSStatic.taxno = taxNoText.getText().toString();
            MPOSStatic.comrnumbr = commercialNumberText.getText().toString();
            MPOSStatic.alertpdate = alertPDateText.getText().toString().trim();
            MPOSStatic.alertpcount = alertPCountText.getText().toString().trim();
            // Gives the same string as position + "", for example 3 becomes "3".
            MPOSStatic.curnumber = Integer.valueOf(curNumberSpinner.getSelectedItemPosition()).toString();
            MPOSStatic.sysccode = sysCCodeSpinner.getSelectedItemPosition() + "";

            try {
                // Re-checks the link table on every save, because that table is maintained outside
                // this screen.
                String sulink = settingsActivity.dbTools.returnvalue(settingsActivity.getApplicationContext(),
                        "SELECT suvatid from tbl_sutaxlink_mst ");

                // The flag is set true only when the value is longer than five characters. Any
                // exception, including calling length() on a null result, sets it false.
                MPOSStatic.sulink = sulink.length() > 5;

            } catch (Exception ex) {
                MPOSStatic.sulink = false;
            }

            try {
                // Code "12" survives only if tbl_jdtaxlink_mst holds a jdpwdid longer than five
                // characters. Otherwise it, an empty code, or any exception falls back to "0".
                // Other non-empty codes are kept as chosen.
                if (MPOSStatic.sysccode.trim().length() > 0) {
                    if (MPOSStatic.sysccode.trim().equals("12")) {

                        String sjd = settingsActivity.dbTools.returnvalue(settingsActivity.getApplicationContext(),
                                "SELECT jdpwdid from tbl_jdtaxlink_mst ");
                        try {
                            if (sjd.length() <= 5) {
                                MPOSStatic.sysccode = "0";
                            }
                        } catch (Exception ex) {
                            MPOSStatic.sysccode = "0";
                        }
                    }
                } else MPOSStatic.sysccode = "0";
            } catch (Exception ex) {
                MPOSStatic.sysccode = "0";
            }

            // This flag is the last thing cached, so any earlier throw caught by the outer
            // SQLException handler leaves it at its old value.
            MPOSStatic.tottocount = totToCountSwitch.isChecked();

        } catch (SQLException e1) {

        }
    }
}
