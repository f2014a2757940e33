/*
 * Handles a pick from the supplier dropdown in PurchasesList. It finds the picked name's index in
 * supplierNames and stores it in supplierIndex. It then sets which of the checkbox, label
 * and balance views are visible, using paidAmount against totalValue. It reads the
 * supplier's running balance from two tables and shows it without sign, rounded to the currency's
 * decimal places, with a text suffix for its direction. The dropdown is dismissed whether or not a
 * name matched.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.math.BigDecimal;

public final class SupplierItemClick implements AdapterView.OnItemClickListener {

    public final PurchasesList activity;

    public final CheckBox checkBox;

    public final TextView label;

    public final TextView balanceDisplay;

    public SupplierItemClick(PurchasesList activity, CheckBox checkbox, TextView label, TextView balanceDisplay) {
        this.activity = activity;
        this.checkBox = checkbox;
        this.label = label;
        this.balanceDisplay = balanceDisplay;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The adapter item is the supplier's display name. The loop stops at the first equal
        // entry, so duplicate names always resolve to the lowest index. supplierIds must be
        // parallel to supplierNames.
        String selectedName = (String) adapterView.getItemAtPosition(position);
        PurchasesList activity = this.activity;
        int i = 0;
        while (true) {
            String[] nameArray = activity.supplierNames;
            if (i < nameArray.length) {
                if (nameArray[i].equals(selectedName)) {
                    activity.supplierIndex = i;
                    // When pending exceeds the subtotal, the checkbox appears only if addtobln is
                    // set. Otherwise the checkbox is hidden and unchecked; the label and balance
                    // hiding is undone by the two calls that follow.
                    if (activity.paidAmount > activity.totalValue) {
                        if (MPOSStatic.addtobln) {
                            this.checkBox.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.label.setVisibility(View.GONE);
                        this.balanceDisplay.setVisibility(View.GONE);
                        this.checkBox.setVisibility(View.GONE);
                        this.checkBox.setChecked(false);
                    }
                    this.balanceDisplay.setVisibility(View.VISIBLE);
                    this.label.setVisibility(View.VISIBLE);
                    try {
                        // Credits minus debts for this supplier. COALESCE turns a supplier with no
                        // rows into 0 rather than null.
                        Double credit = activity.sh.returnnumber(activity.getApplicationContext(), "select       (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))  from tbl_supplier_Balance_mst where   supplierid=" + activity.supplierIds[i]);
                        double creditt = credit.doubleValue();
                        Double billsTotall = activity.sh.returnnumber(activity.getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_supplier_debit_mst where supplierid=" + activity.supplierIds[i]);
                        // For example, credit 100, debt 30 and invoices 50 give 70 + 50 = 120.
                        Double total = Double.valueOf(creditt + billsTotall.doubleValue());
                        String unitName = "";
                        // A negative total takes suffix 27 and a positive one takes suffix 26.
                        // Exactly zero keeps the empty suffix.
                        if (total.doubleValue() < 0.0d) {
                            unitName = MPOSStatic.invptxt[27];
                        }
                        if (total.doubleValue() > 0.0d) {
                            unitName = MPOSStatic.invptxt[26];
                        }
                        // curnumber holds the number of decimal places. For example, total -12.345
                        // with pp = 2 becomes "-12.35" plus the suffix, and then every '-' is
                        // stripped.
                        int pp = Integer.parseInt(MPOSStatic.curnumber);
                        this.balanceDisplay.setText((BigDecimal.valueOf(total.doubleValue()).setScale(pp, BigDecimal.ROUND_HALF_UP).toString() + unitName).replace("-", ""));
                    } catch (Exception e) {
                    }
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        // Runs after a match or after the whole list was scanned. A failed balance query is
        // swallowed above and leaves the old balance text in place.
        activity.supplierTextView.dismissDropDown();
    }
}
