/*
 * Resolves a name picked from a customer dropdown to a customer id and then does one of two
 * things. In mode 0 it shows the customer's net balance in a qculblance screen. In mode 1 it
 * checks a SaleLists2 sale against the customer's debt limit. Matching is done by string equality
 * against the activity's customerNames array, whose index is used on the parallel customerIds
 * array.
 */
package melveno.reports;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.math.BigDecimal;

public final class BalanceItemClickListener implements AdapterView.OnItemClickListener
{
    public final Activity activity; // outer.this
    public final TextView balanceView; // captured when anonymous inner class created
    public final TextView view;
    public final int mode;

    /**
     * Mode 0: shows the balance for a qculblance activity; view must be the dropdown, because it
     * is cast back to AutoCompleteTextView to close it.
     */
    public BalanceItemClickListener(final AutoCompleteTextView view, final TextView balanceView, final qculblance activity)
    {

        mode = 0;
        this.activity = activity;
        this.balanceView = balanceView;
        this.view = view;

    }

    /**
     * Mode 1: runs the debt-limit check for SaleLists2; view must be the radio button that enables
     * the check.
     */
    public BalanceItemClickListener(final SaleLists2 activity, final RadioButton view, final TextView balanceView)
    {

        mode = 1;
        this.activity = activity;
        this.view = view;
        this.balanceView = balanceView;

    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        final String selected = (String) parent.getItemAtPosition(position);


        switch (mode) {
            case 0:
            {
                // Uses the activity's own selectedIndex field as the loop counter, so after a
                // match it holds the matched index; with no match it ends equal to
                // customerNames.length.
                for (((qculblance) activity).selectedIndex = 0; ((qculblance) activity).selectedIndex < ((qculblance) activity).customerNames.length; ((qculblance) activity).selectedIndex++) {

                    if (((qculblance) activity).customerNames[((qculblance) activity).selectedIndex].equals(selected)) {


                        // When both sync flags are set, the balance is handed to an
                        // TaskRunnable on a new thread instead of being read from the local
                        // tables.
                        if ((MPOSStatic.issynctopc) && (MPOSStatic.ispos)) {


                            (new Thread(new TaskRunnable(this, balanceView, 1))).start();


                        } else {


                            // Opening balance is debits minus credits; COALESCE turns an empty sum
                            // into 0, so a customer with no rows gives 0.
                            double ob1 = ((qculblance) activity).db.returnnumber(((qculblance) activity).getApplicationContext(),
                                    "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + ((qculblance) activity).customerIds[((qculblance) activity).selectedIndex]);


                            double b1 = ((qculblance) activity).db.returnnumber(((qculblance) activity).getApplicationContext(),
                                    "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid=" + ((qculblance) activity).customerIds[((qculblance) activity).selectedIndex]);


                            String Bx = "";

                            // Net balance. For example, an opening 100 plus invoices -250 gives
                            // -150, which selects invptxt[26] as the suffix.
                            b1 = ob1 + b1;


                            // A balance of exactly 0 gets no suffix.
                            if (b1 > 0) {

                                Bx = MPOSStatic.invptxt[27];
                            }
                            if (b1 < 0) {
                                Bx = MPOSStatic.invptxt[26];
                            }


                            // Rounds half-up to the number of decimals in curnumber and then
                            // removes every '-', so only the suffix shows the direction; -150.456
                            // with "2" is shown as "150.46" plus the suffix.
                            balanceView.setText((BigDecimal.valueOf(b1).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString() + Bx).replace("-", ""));
                        }


                        // Stops at the first match, so when names repeat, the first one wins.
                        break;
                    }

                }

                ((AutoCompleteTextView) view).dismissDropDown();
                break;
            }

            default:
            {
                // Unlike mode 0, this uses a local counter and writes selectedIndex only when a
                // name matches.
                for (int index = 0; index < ((SaleLists2)activity).customerNames.length; index++)

                {
                    if (((SaleLists2)activity).customerNames[index].equals(selected))

                    {
                        ((SaleLists2) activity).selectedIndex = index;
                        boolean ischecked = ((RadioButton) view).isChecked();


                        // The debt check runs only while the radio button is checked.
                        if (ischecked)

                        {
                            double  kc = 0;
                            // The SUM has no COALESCE, so a customer with no debit rows can give
                            // text that does not parse; the catch below turns that into 0, and a
                            // negative total is also clamped to 0.
                            String kcs = ((SaleLists2) activity).db.returnvalue(((SaleLists2) activity).getApplicationContext(),
                                    "select sum(invoice_amount) from tbl_customers_debit_mst where customerid=" + ((SaleLists2) activity).customerIds[((SaleLists2) activity).selectedIndex]);

                            try {
                                kc = Double.parseDouble(kcs) > 0 ? Double.parseDouble(kcs) : 0;
                            } catch (Exception ex) {
                                kc = 0;
                            }

                            // Adds the number currently shown in balanceView to the outstanding
                            // debit total.
                            kc = kc + Double.parseDouble(balanceView.getText().toString());

                            kcs = ((SaleLists2) activity).db.returnvalue(((SaleLists2) activity).getApplicationContext(),
                                    "select debt_balance from tbl_customers_mst where customerid=" + ((SaleLists2) activity).customerIds[((SaleLists2) activity).selectedIndex]);

                            // flag the sale when it would push the customer past a positive debt limit
                            try {
                                // The limit applies only when it is above 0. Example: debits 800,
                                // shown 300, previousAmount 100 and limit 1000 give 1000, which is
                                // not over 1000, so no flag is set. The flag is only ever set to
                                // true here, and a limit that does not parse sets it to false.
                                if (Double.parseDouble(kcs) > 0 && kc - ((SaleLists2) activity).previousAmount > Double.parseDouble(kcs)) {
                                    ((SaleLists2) activity).debtLimitExceeded = true;
                                }
                            } catch (Exception ex) {
                                ((SaleLists2) activity).debtLimitExceeded = false;
                            }
                        }
                        break;


                    }
                }
                ((SaleLists2) activity).customerInput.dismissDropDown();
                break;

            }


        }


    }
}
