/*
 * Runnable posted to the UI thread that applies one of thirteen view updates to a target object;
 * the type picks the branch and also decides what class the target is cast to. Most branches
 * consume the shared scan buffer MPOSStatic.bdata. They act only when it holds more than one
 * character, and they reset it to an empty string once it has been applied. Other branches refresh
 * list adapters, open search dropdowns, clear fields or launch the main activity. Branches 9 to 12
 * and the default have no try block, so a target of the wrong class throws there instead of being
 * ignored.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

public final class UiUpdateRunnable implements Runnable {
    /**
     * Selects the branch in run(). Any value outside 0 to 12 falls to the default branch, which
     * expects a supplier_list target.
     */
    public final int    type;
    public final Object target;   // owner whose views are updated; its class depends on the type

    /**
     * The target comes first and the type second, as in VoiceSearchListener2's call new
     * UiUpdateRunnable(this, 10).
     */
    public UiUpdateRunnable(Object target, int type) {
        this.type   = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            // case 0 → ProductList: put scanned barcode into its search field
            case 0:
                // Any exception is swallowed, including a wrong cast or a null bdata, and bdata is
                // then left as it was for a later run.
                try {
                    // A single character is ignored and not consumed. For example, "7" stays in
                    // bdata, while "12345" is written to the field and cleared.
                    if (MPOSStatic.bdata.length() > 1) {
                        ((ProductList) ((ScanPollTask) target).target).searchBox.setText(MPOSStatic.bdata);
                        // Clearing after setText makes the scan one-shot, so posting this runnable
                        // again does nothing until a new scan arrives.
                        MPOSStatic.bdata = "";
                    }
                } catch (Exception ignored) {}
                break;
            // Cases 1 and 4 replace the whole text of the EditText wrapped by ScanPollTask,
            // while case 0 reaches through to a ProductList's searchBox.
            case 1:
                try {
                    if (MPOSStatic.bdata.length() > 1) {
                        ((EditText) ((ScanPollTask) target).target).setText(MPOSStatic.bdata);
                        MPOSStatic.bdata = "";
                    }
                } catch (Exception ignored) {}
                break;
            // Appends instead of replacing. Text "abc" plus scan "123" becomes "abc 123", and the
            // space is added even when the field was empty.
            case 2:
                ScanPollTask h = (ScanPollTask) target;
                try {
                    if (MPOSStatic.bdata.length() > 1) {
                        ((EditText) h.target).setText(
                                ((EditText) h.target).getText() + " " + MPOSStatic.bdata);
                        MPOSStatic.bdata = "";
                    }
                } catch (Exception ignored) {}
                break;
            case 3:
                // Finds the customer whose customerbr equals the scan. Single quotes are doubled
                // so the scan cannot end the SQL string literal early.
                UiRefreshTask h3 = (UiRefreshTask) target;
                try {
                    if (MPOSStatic.bdata.length() > 1) {
                        String cardID = h3.list.db.returnvalue(h3.list.getApplicationContext(), "select COALESCE(customerid,'')  from tbl_customers_mst where customerbr='" + MPOSStatic.bdata.replace("'", "''") + "'");
                        // Linear search over the parallel customerIds and customerNames arrays.
                        // The index i is stored as selectedCustomer, so both arrays must stay
                        // aligned.
                        for (int i = 0; i < h3.list.customerNameList.length; i++) {
                            if (h3.list.customerIdList[i].equals(cardID)) {
                                h3.list.selectedCustomer = i;
                                h3.list.customerSearch.setText(h3.list.customerNameList[i]);
                                h3.view.setVisibility(View.VISIBLE);
                                // bdata is cleared only on a match, so an unknown card leaves the
                                // scan in the buffer.
                                MPOSStatic.bdata = "";
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {}
                break;
            case 4:
                try {
                    if (MPOSStatic.bdata.length() > 1) {
                        ((EditText) ((ScanPollTask) target).target).setText(MPOSStatic.bdata);
                        MPOSStatic.bdata = "";
                    }
                } catch (Exception ignored) {}
                break;
            case 5:
                h = (ScanPollTask) target;
                try {
                    if (MPOSStatic.bdata.length() > 1) {
                        ((EditText) h.target).setText(
                                ((EditText) h.target).getText() + " " + MPOSStatic.bdata);
                        MPOSStatic.bdata = "";
                    }
                } catch (Exception ignored) {}
                break;
            case 6:
                // case 6 → StartActivity: load the language setting and open MPOSMainActivity
                StartActivity sh6 = (StartActivity) target;
                // Stays 1 when the setting row is missing or is not an integer.
                int slang = 1;
                try {
                    slang = Integer.valueOf(sh6.tools.returnvalue(sh6.getApplicationContext(),
                            "select slang from sys_setting_mst"));
                } catch (Exception ignored) {}
                MPOSStatic.syslang = slang;
                Intent i6 = new Intent(sh6.getApplicationContext(), MPOSMainActivity.class);
                // mainload is set before startActivity, and finish() then removes StartActivity
                // from the back stack.
                MPOSStatic.mainload = true;
                sh6.startActivity(i6);
                sh6.finish();
                break;
            case 7:
                // case 7 → put scanned barcode into the EditText, keeping the scanned data
                try {
                    if (MPOSStatic.bdata.length() > 1) {
                        ((EditText) ((ScanPollTask) target).target).setText(MPOSStatic.bdata);
                    }
                } catch (Exception ignored) {}
                break;
            case 8:
                // case 8 → AutoCompleteRefreshTask: select the customer for the scanned card and show the balance
                AutoCompleteRefreshTask ch8 = (AutoCompleteRefreshTask) target;
                try {
                    if (MPOSStatic.bdata.length() > 1) {
                        // Same card lookup as case 3. On a match, this case also fills the search
                        // view and computes the customer's balance.
                        String ctmid = ch8.owner.db.returnvalue(ch8.owner.getApplicationContext(),
                                "select COALESCE(customerid,'')  from tbl_customers_mst where customerbr='" + MPOSStatic.bdata.replace("'", "''") + "'");
                        for (int i = 0; i < ch8.owner.customerNames.length; i++) {
                            if (ch8.owner.customerIds[i].equals(ctmid)) {
                                ch8.searchView.dismissDropDown();
                                ch8.searchView.setText(ch8.owner.customerNames[i]);
                                ErrorTip.show(ch8.searchView, "");
                                MPOSStatic.bdata = "";
                                // fetch customer balance
                                Double customerDebt = ch8.owner.db.returnnumber(
                                        ch8.owner.getApplicationContext(),
                                        "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + ch8.owner.customerIds[i]);
                                double conv0 = customerDebt;
                                Double Credit = ch8.owner.db.returnnumber(
                                        ch8.owner.getApplicationContext(),
                                        "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid=" + ch8.owner.customerIds[i]);
                                // Balance is debts minus credits from tbl_customers_Balance_mst,
                                // plus the invoice total from tbl_customers_debit_mst. For
                                // example, 500 − 200 + 100 gives 400.0.
                                double sum = conv0 + Credit;
                                String banking1 = "";
                                // The sign picks a suffix from invptxt: index 27 when positive, 26
                                // when negative, and none when zero.
                                if (sum > 0) {
                                    banking1 = MPOSStatic.invptxt[27];
                                }
                                if (sum < 0) {
                                    banking1 = MPOSStatic.invptxt[26];
                                }
                                String customerBalanceDisplay = sum + banking1;
                                // Removing every '-' leaves only the magnitude, and the suffix
                                // carries the direction. For example, -150.0 is shown as "150.0"
                                // followed by the invptxt[26] text.
                                ch8.countView.setText(customerBalanceDisplay.replace("-", ""));
                                // This break leaves only the for loop; the break after the try
                                // then ends the switch.
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {}
                break;
            case 9: {
                // case 9 → CusList: refresh customer list view
                ((CusList) target).adapter.notifyDataSetChanged();
                break;
            }
            case 10: {
                // case 10 → VoiceSearchListener2: show the PurchasesList dropdown
                VoiceSearchListener2 vsl2_10 = (VoiceSearchListener2) target;
                // Opens the dropdown only when it is not already showing and an adapter is set, so
                // a post that arrives before results exist does nothing.
                if (!vsl2_10.activity.searchbox.isPopupShowing() && vsl2_10.activity.searchbox.getAdapter() != null) {
                    vsl2_10.activity.searchbox.showDropDown();
                }
                break;
            }
            case 11: {
                // case 11 → VoiceSearchListener: show the SaleList dropdown
                VoiceSearchListener vsl_11 = (VoiceSearchListener) target;
                // Same guard as case 10, applied to SaleList's productSearch field.
                if (!vsl_11.saleList.productSearch.isPopupShowing() && vsl_11.saleList.productSearch.getAdapter() != null) {
                    vsl_11.saleList.productSearch.showDropDown();
                }
                break;
            }
            case 12: {
                // case 12 → ProductLookupKeyListener: clear its three text fields
                ProductLookupKeyListener plkl_12 = (ProductLookupKeyListener) target;
                plkl_12.input.setText("");
                plkl_12.priceView.setText("");
                plkl_12.nameView.setText("");
                break;
            }
            default:
                // supplier_list: refresh list view
                ((supplier_list) target).adapter.notifyDataSetChanged();
                break;
        }
    }
}
