/*
 * Handles a tap on a party name in the auto-complete. It finds the name's index in the screen's
 * parallel customerNames and customerIds arrays. It then adds the party's net balance from the
 * balance table to its open invoice amounts from the debit table. The total goes to the screen's
 * amount field and totalView, the remainder is the paid field minus that total, and a fixed
 * sequence of radio checks follows. Mode 0 queries supplier tables through RPurchasesList.db; any
 * other mode queries customer tables through RetSaleList.posTools.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Party picker for the purchase-return and sale-return list screens. When a party is
 * tapped in the auto-complete, this listener loads its balance plus the previous
 * invoice amounts, checks the matching radio buttons and fills the total and
 * remaining fields.
 *
 * <p>mode 0 operates on {@link RPurchasesList} (supplier picker); any other mode
 * operates on {@link RetSaleList} (customer picker).
 */
public final class PartyPickItemClickListener implements AdapterView.OnItemClickListener {

    public final RadioButton partialRadio;
    public final RadioButton fullRadio;
    public final RadioButton supplierRadio;
    public final RadioButton cashRadio;
    public final TextView totalView;
    public final TextView paidView;
    public final TextView remainView;
    public final RadioButton zeroRadio;
    public final LinearLayout detailsLayout;
    public final LinearLayout extraLayout;
    public final int mode;
    /**
     * Cast to RPurchasesList or RetSaleList according to mode, so the mode must match the activity
     * passed in or the cast throws.
     */
    public final AppCompatActivity activity;

    public PartyPickItemClickListener(AppCompatActivity activity, RadioButton supplierRadio, RadioButton cashRadio,
                               TextView totalView, TextView paidView, RadioButton fullRadio,
                               RadioButton partialRadio, TextView remainView,
                               RadioButton zeroRadio, LinearLayout detailsLayout,
                               LinearLayout extraLayout, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.partialRadio = partialRadio;
        this.fullRadio = fullRadio;
        this.supplierRadio = supplierRadio;
        this.cashRadio = cashRadio;
        this.totalView = totalView;
        this.paidView = paidView;
        this.remainView = remainView;
        this.zeroRadio = zeroRadio;
        this.detailsLayout = detailsLayout;
        this.extraLayout = extraLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View theView, int pos, long rownumber) {
        switch (mode) {
            case 0: {
                String selectedItem = (String) parent.getItemAtPosition(pos);
                RPurchasesList activity = (RPurchasesList) this.activity;
                // Linear search by exact name; the first match wins and the loop breaks. A name
                // found nowhere leaves every view untouched and only closes the drop-down.
                for (int i = 0; i < activity.customerNames.length; i++) {
                    if (activity.customerNames[i].equals(selectedItem)) {
                        activity.selectedSupplierIndex = i;
                        Double d_amount = 0.0;
                        // Supplier balance is total credit minus total debt; COALESCE turns
                        // missing sums into 0, so a supplier with no rows gets 0.
                        Double credit_amount = activity.db.returnnumber(activity.getApplicationContext(), "select  (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))   from " +
                                "tbl_supplier_Balance_mst where  " +
                                " supplierid=" + activity.customerIds[activity.selectedSupplierIndex]);


                        // A negative balance counts as nothing owed, so the balance can only raise
                        // the total, never lower it.
                        if (credit_amount < 0) {
                            credit_amount = 0.0;
                        }

                        // Sums the supplier's open invoices; COALESCE makes it "0" rather than
                        // empty when there are none.
                        String tsql = "select  (COALESCE(sum(invoice_amount),0)) from tbl_supplier_debit_mst where   supplierid=" + activity.customerIds[activity.selectedSupplierIndex];
                        String deptamount = activity.db.returnvalue(activity.getApplicationContext(), tsql);
                        Double cc = 0.0;
                        // Radio updates run in a fixed order, and partialRadio is always checked
                        // after fullRadio. Where these buttons share a RadioGroup, the last
                        // setChecked in the sequence decides which stays checked.
                        supplierRadio.setChecked(true);
                        try {
                            // Text that does not parse as a number is caught here, leaving cc at 0
                            // and cashRadio as it was.
                            if (Double.valueOf(deptamount) > 0) {

                                cashRadio.setChecked(true);

                                cc = Double.parseDouble(deptamount);
                            }
                        } catch (Exception ex1) {
                        }
                        // Example: a balance of 150 and invoices of 50 give a total of 200; with
                        // 120 in the paid field the remainder is 120 - 200 = -80.
                        d_amount = credit_amount + cc;
                        activity.baseTotal = d_amount;
                        deptamount = d_amount.toString();
                        totalView.setText(deptamount);
                        TextView _totalpaidamount = paidView;
                        Double amounts = CurrencyFormatter.DbUtil.toDouble(_totalpaidamount) - activity.baseTotal;


                        if (CurrencyFormatter.DbUtil.toDouble(_totalpaidamount) <= 0.0) {
                            fullRadio.setChecked(true);
                        }
                        // supplierRadio is checked again when nothing is paid or there are no open
                        // invoices.
                        if (CurrencyFormatter.DbUtil.toDouble(_totalpaidamount) <= 0.0
                                || cc <= 0.0) {
                            supplierRadio.setChecked(true);
                        }
                        partialRadio.setChecked(true);
                        deptamount = amounts.toString();
                        remainView.setText(deptamount);
                        // A remainder at or below zero, like -80 in the example, is shown as "0"
                        // and selects zeroRadio.
                        if (amounts <= 0.0) {
                            zeroRadio.setChecked(true);
                            remainView.setText("0");
                        }
                        detailsLayout.setVisibility(View.VISIBLE);
                        extraLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // Closes the suggestion list whether or not a match was found.
                activity.unusedAutoComplete.dismissDropDown();
                break;
            }
            default: {
                String selectedItem = (String) parent.getItemAtPosition(pos);
                RetSaleList activity = (RetSaleList) this.activity;
                for (int i = 0; i < activity.customerNames.length; i++) {
                    if (activity.customerNames[i].equals(selectedItem)) {
                        activity.selectedCustomer = i;
                        Double d_amount = 0.0;
                        // For customers the sign is reversed: total debt minus total credit, again
                        // clamped at zero below.
                        Double credit_amount = activity.posTools.returnnumber(activity.getApplicationContext(), "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from " +
                                "tbl_customers_Balance_mst where  " +
                                " customerid=" + activity.customerIds[activity.selectedCustomer]);


                        if (credit_amount < 0) {
                            credit_amount = 0.0;
                        }

                        // This sum has no COALESCE; if the text it yields does not parse, the try
                        // below keeps cc at 0.
                        String tsql = "select sum(invoice_amount) from tbl_customers_debit_mst where customerid=" + activity.customerIds[activity.selectedCustomer];
                        String deptamount = activity.posTools.returnvalue(activity.getApplicationContext(), tsql);
                        Double cc = 0.0;
                        supplierRadio.setChecked(true);
                        try {
                            if (Double.valueOf(deptamount) > 0) {

                                cashRadio.setChecked(true);

                                cc = Double.parseDouble(deptamount);
                            }
                        } catch (Exception ex1) {
                        }
                        // Same total and remainder steps as mode 0, stored in RetSaleList.amount.
                        d_amount = credit_amount + cc;
                        activity.amount = d_amount;
                        deptamount = d_amount.toString();
                        totalView.setText(deptamount);
                        TextView _totalpaidamount = paidView;
                        Double amounts = CurrencyFormatter.DbUtil.toDouble(_totalpaidamount) - activity.amount;


                        if (CurrencyFormatter.DbUtil.toDouble(_totalpaidamount) <= 0.0) {
                            fullRadio.setChecked(true);
                        }
                        if (CurrencyFormatter.DbUtil.toDouble(_totalpaidamount) <= 0.0
                                || cc <= 0.0) {
                            supplierRadio.setChecked(true);
                        }
                        partialRadio.setChecked(true);
                        deptamount = amounts.toString();
                        remainView.setText(deptamount);
                        if (amounts <= 0.0) {
                            zeroRadio.setChecked(true);
                            remainView.setText("0");
                        }
                        detailsLayout.setVisibility(View.VISIBLE);
                        extraLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // searchView plays the role that unusedAutoComplete has in mode 0.
                activity.searchView.dismissDropDown();
                break;
            }
        }

    }

}
