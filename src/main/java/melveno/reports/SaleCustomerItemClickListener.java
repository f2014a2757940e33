/*
 * Handles picking a customer from the sale screen's search dropdown. It resets the stored balance
 * and id, finds the picked name in saleList.customerNameList, and records its index. In POS sync mode
 * it stores the id and hands the rest to TaskRunnable on a new thread. Otherwise it shows or
 * hides the credit option, checks the debt limit, shows the computed balance, and may open
 * cusphoneActivity. The dropdown is dismissed on every path, including when no name matches.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

public final class SaleCustomerItemClickListener implements AdapterView.OnItemClickListener {
    public final SaleList saleList;
    public final TextView addressView;
    public final TextView balanceView;
    public final CheckBox creditCheckBox;
    public final RadioButton debtRadio;
    public final TextView totalView;

    public SaleCustomerItemClickListener(SaleList saleList, TextView address, TextView balance, CheckBox credit, RadioButton debtRadio, TextView total) {
        this.saleList = saleList;
        this.addressView = address;
        this.balanceView = balance;
        this.creditCheckBox = credit;
        this.debtRadio = debtRadio;
        this.totalView = total;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String selected = (String) parent.getItemAtPosition(position);
        saleList.customerBalance = 0.0;
        saleList.selectedCustomerId = 0;
        // The first name equal to the selection wins, so with duplicate names the earlier index
        // and its customerIds entry are used. When nothing matches, the balance and id stay reset
        // to 0.
        for (int b1index = 0; b1index < saleList.customerNameList.length; b1index++) {
            if (saleList.customerNameList[b1index].equals(selected)) {
                saleList.selectedCustomer = saleList.selectedCustomerIndex = b1index;
                addressView.setVisibility(View.VISIBLE);
                balanceView.setVisibility(View.VISIBLE);
                // In this mode only selectedCustomerId is set; the local balance, debt and address
                // checks below are skipped.
                if (MPOSStatic.issynctopc && MPOSStatic.ispos) {
                    saleList.selectedCustomerId = Integer.parseInt(saleList.customerIdList[b1index]);
                    new Thread(new TaskRunnable(this, addressView, 0)).start();
                } else {
                    // The credit checkbox appears only when the customer paid more than the
                    // invoice total and addtobln is set. When the payment does not exceed the
                    // total, the checkbox is hidden and cleared.
                    if (saleList.paidAmount > saleList.invoiceTotal) {
                        if (MPOSStatic.addtobln) {
                            creditCheckBox.setVisibility(View.VISIBLE);
                        }
                    } else {
                        creditCheckBox.setVisibility(View.GONE);
                        creditCheckBox.setChecked(false);
                    }
                    // Flag when the customer's open debt would exceed the allowed debt balance
                    if (debtRadio.isChecked()) {
                        String s = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "select sum(invoice_amount) from tbl_customers_debit_mst where customerid=" + saleList.customerIdList[saleList.selectedCustomerIndex]);
                        double a1 = 0.0;


                        try {
                            // A null or non-numeric sum leaves the prior debit at 0.
                            if (Double.parseDouble(s) > 0.0) {
                                a1 = Double.parseDouble(s);
                            }
                        } catch (Exception e) {
                        }

                        // For example, with a total of 100, earlier debits of 50, a paid amount of
                        // 30 and a debt_balance of 100, the check is 150 − 30 = 120 > 100, so
                        // debtLimitExceeded is set.
                        double totalAmount = Double.parseDouble(totalView.getText().toString()) + a1;
                        s = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "select debt_balance from tbl_customers_mst where customerid=" + saleList.customerIdList[saleList.selectedCustomerIndex]);
                        // A debt_balance of 0 or less means no limit and the flag is left as it
                        // was; a value that is not a number sets it to false.
                        try {
                            if (Double.parseDouble(s) > 0.0) {
                                if (totalAmount - saleList.paidAmount > Double.parseDouble(s)) {
                                    saleList.overLimit = true;
                                }

                            }

                        } catch (Exception e) {
                            saleList.overLimit = false;
                        }


                    }
                    try {
                        // The balance is the sum of debt_amount minus credit_amount plus the sum
                        // of invoice_amount in tbl_customers_debit_mst. COALESCE turns a customer
                        // with no rows into 0.
                        Double B1 = saleList.dbHelper.returnnumber(saleList.getApplicationContext(), "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + saleList.customerIdList[b1index]);
                        double bub = B1.doubleValue();
                        saleList.customerBalance = bub;
                        try {
                            bub = saleList.customerBalance;
                        } catch (Exception e) {
                            saleList.customerBalance = 0.0;
                        }
                        saleList.customerBalance = bub + saleList.dbHelper.returnnumber(saleList.getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid=" + saleList.customerIdList[b1index]).doubleValue();
                        // The sign picks the suffix: invptxt[27] for a positive balance,
                        // invptxt[26] for a negative one, and none for zero. The minus sign is
                        // then removed, so -150 is shown as the formatted 150 followed by
                        // invptxt[26].
                        String ABS = saleList.customerBalance > 0.0 ? MPOSStatic.invptxt[27] : "";
                        if (saleList.customerBalance < 0.0) {
                            ABS = MPOSStatic.invptxt[26];
                        }
                        addressView.setText((MPOSStatic.NumberFormatx2("" + saleList.customerBalance) + ABS).replace("-", ""));
                    } catch (Exception e2) {
                    }
                    // For company code 6, customers with a tax number must have complete address data
                    if (MPOSStatic.sysccode.trim().equals("6")) {
                        try {
                            // This check applies only to customers whose tax number is longer than
                            // three characters.
                            if (saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "select  customertaxno from tbl_customers_mst where customerid=" + saleList.customerIdList[b1index]).length() > 3) {

                                String s = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "SELECT COUNT(*) FROM tbl_customers_mst WHERE customerid=" + saleList.customerIdList[b1index] + " and  (customermobile is null or customermobile='') ");
                                String s1 = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "SELECT COUNT(*) FROM tbl_customers_mst WHERE customerid=" + saleList.customerIdList[b1index] + " and  (customerbrid is null or customerbrid='') ");
                                String s2 = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "SELECT COUNT(*) FROM tbl_customers_mst WHERE customerid=" + saleList.customerIdList[b1index] + " and  (buyerCity is null or buyerCity='') ");
                                String s3 = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "SELECT COUNT(*) FROM tbl_customers_mst WHERE customerid=" + saleList.customerIdList[b1index] + " and  (buyerPostalZone is null or buyerPostalZone='') ");
                                String s4 = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "SELECT COUNT(*) FROM tbl_customers_mst WHERE customerid=" + saleList.customerIdList[b1index] + " and  (buyerstreetname is null or buyerstreetname='') ");
                                String s5 = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "SELECT COUNT(*) FROM tbl_customers_mst WHERE customerid=" + saleList.customerIdList[b1index] + " and  (buyerbuildingnumber is null or buyerbuildingnumber='') ");

                                // Each COUNT query returns "1" when that field is null or empty,
                                // so any one missing field opens cusphoneActivity for this
                                // customer.
                                if (s.equals("1") || s1.equals("1") || s2.equals("1") || s3.equals("1") || s4.equals("1") || s5.equals("1")) {

                                    Intent intent = new Intent(saleList.getApplicationContext(), cusphoneActivity.class);
                                    intent.putExtra("CusID", saleList.customerIdList[b1index]);
                                    // An existing
                                    // cusphoneActivity instance is brought forward instead of a
                                    // new one being stacked.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    saleList.startActivity(intent);
                                }

                            }
                        } catch (Exception e3) {
                        }
                    }
                }
                saleList.customerSearchView.dismissDropDown();
                return;
            }
        }
        saleList.customerSearchView.dismissDropDown();
    }
}
