/*
 * Handles one of several clicks on the purchases screen, with the branch chosen by the action code
 * given at construction. Action 0 builds the checkout dialog. It may reject a duplicate invoice
 * number, then fills the total, discount, tax and paid fields from PurchasesList and MPOSStatic
 * state and attaches watchers that keep those fields in step. In update mode it also restores the
 * stored invoice values. The other actions start barcode capture, toggle the groups grid, open a
 * dialog, request permissions, or clear the search box and toggle voice input. Because so many
 * steps share activity and static fields, their order matters.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.math.BigDecimal;

public final class PurchasesClickHandler implements View.OnClickListener {
    /**
     * Values 0 to 5 have their own branches, and any other value runs the default branch.
     */
    public final int action;
    public final PurchasesList purchases;

    public PurchasesClickHandler(PurchasesList purchases, int action) {
        this.action = action;
        this.purchases = purchases;
    }

    /**
     * Quotes a value for inline SQL by doubling each embedded single quote, so O'Neil becomes
     * 'O''Neil'; a null value throws.
     */
    private static String sqlLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The duplicate check runs only for a new invoice (updateinv is "N") and only when
                // invoice numbers are shown. If isexesst reports a match, an error tip is shown on
                // the invoice field and no dialog is built.
                if (MPOSStatic.showinvno && this.purchases.updateinv.equals("N") && this.purchases.sh.isexesst(this.purchases.getApplicationContext(), "select  cast( invoice_no as int)   from tbl_purchases_mst where  invoice_no=" + sqlLiteral(this.purchases.invoiceNoText.getText().toString().trim()))) {
                    ErrorTip.show(this.purchases.invoiceNoText, "سبق ادخال رقم الفاتورة");
                    this.purchases.invoiceNoText.requestFocus();
                    return;
                } else {
                    // The total is kept as text and must parse as a number for the rounding step
                    // below.
                    String total = PurchasesList.totalamount.getText().toString();
                    Dialog finaldialog = null;
                    View checkoutView = this.purchases.inflater.inflate(R.layout.purchaseslayout, null);
                    TextView totalView = (TextView) checkoutView.findViewById(R.id.txttotal);
                    EditText payInput = (EditText) checkoutView.findViewById(R.id.txtpay);
                    TextView returnView = (TextView) checkoutView.findViewById(R.id.txtreturn);
                    CheckBox upForDate = (CheckBox) checkoutView.findViewById(R.id.chkamontbinv);
                    TextView oldCusb1 = (TextView) checkoutView.findViewById(R.id.txtoldcusb);
                    TextView kudm = (TextView) checkoutView.findViewById(R.id.labold);
                    TextView discountText = (TextView) checkoutView.findViewById(R.id.txtpdiscont);
                    TextView taxView = (TextView) checkoutView.findViewById(R.id.txtptax);
                    TextView discontper = (TextView) checkoutView.findViewById(R.id.txtdiscontper);
                    RadioButton rb2 = (RadioButton) checkoutView.findViewById(R.id.rb2);
                    RadioButton rb1 = (RadioButton) checkoutView.findViewById(R.id.rb1);
                    RadioButton rb3 = (RadioButton) checkoutView.findViewById(R.id.rb3);
                    RadioButton rb4 = (RadioButton) checkoutView.findViewById(R.id.rb4);
                    RadioButton rb5 = (RadioButton) checkoutView.findViewById(R.id.rb5);
                    RadioButton rb6 = (RadioButton) checkoutView.findViewById(R.id.rb6);
                    ImageView sahcurr = (ImageView) checkoutView.findViewById(R.id.buchowcurr);
                    HorizontalScrollView hscroll = (HorizontalScrollView) checkoutView.findViewById(R.id.hscroll);
                    // The scroll layout listener is added only when importedFromMpo is "N", and
                    // any failure to add it is ignored.
                    if (this.purchases.importedFromMpo.equals("N")) {
                        try {
                            hscroll.addOnLayoutChangeListener(new ScrollLayoutListener(hscroll, 0));
                        } catch (Exception e) {
                        }
                    }
                    // walletId is reset each time the checkout dialog is built.
                    this.purchases.walletId = 0;
                    rb4.setOnClickListener(new MultiActionClickListener(this.purchases, rb4, payInput, 4));
                    // Discount amount and discount percentage are locked when the system code is
                    // "12".
                    if (MPOSStatic.sysccode.trim().equals("12")) {
                        discountText.setEnabled(false);
                        discontper.setEnabled(false);
                    }
                    taxView.setEnabled(false);
                    if (this.purchases.importedFromMpo.equals("Y")) {
                        rb6.setChecked(true);
                    }
                    if (MPOSStatic.chgcurr) {
                        sahcurr.setVisibility(View.VISIBLE);
                    }
                    try {
                        if (MPOSStatic.isuser) {
                            // The check reads index 25 of the rights string. If that string is
                            // shorter than 26 characters, substring throws and the empty catch
                            // leaves the discount fields enabled.
                            if (MPOSStatic.userrightsx.substring(25, 26).equals("1")) {
                                discountText.setEnabled(false);
                                discontper.setEnabled(false);
                            }
                        }
                    } catch (Exception e2) {
                    }
                    sahcurr.setOnClickListener(new ClickDispatcher(this.purchases, totalView, 16));
                    // rb6 visibility depends on canpaid alone; any check state set above for
                    // imported invoices is kept either way.
                    if (MPOSStatic.canpaid) {
                        rb6.setVisibility(View.VISIBLE);
                    } else {
                        rb6.setVisibility(View.GONE);
                    }
                    // The total is rounded half-up to MPOSStatic.curnumber decimal places, so
                    // 12.345 with curnumber "2" is shown as 12.35.
                    totalView.setText(BigDecimal.valueOf(Double.parseDouble(total)).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());
                    // With showpaid set, the pay field starts at the full rounded total and
                    // paidAmount is set to match.
                    if (MPOSStatic.showpaid) {
                        payInput.setText(totalView.getText());
                        this.purchases.paidAmount = Double.parseDouble(totalView.getText().toString());
                    }
                    // Update mode needs both a stored invoice (updateinv other than "N") and
                    // updateMode "UM". In that mode the pay field is loaded from the stored
                    // invoice instead of from the total.
                    if (!this.purchases.updateinv.equals("N") && this.purchases.updateMode.equals("UM")) {
                        // Invoice type "1" reads its paid amount from credit_amount in
                        // tbl_supplier_debit_mst. If the query or the parse fails, the paid amount
                        // falls back to 0.
                        if (this.purchases.invoiceType.equals("1")) {
                            rb1.setChecked(true);
                            try {
                                String velokud = this.purchases.sh.returnvalue(this.purchases.getApplicationContext(), "select COALESCE((credit_amount),0) from tbl_supplier_debit_mst where invoice_no=" + this.purchases.updateinv);
                                payInput.setText(velokud);
                                this.purchases.paidAmount = Double.parseDouble(velokud);
                                this.purchases.loadedPaidAmount = velokud;
                                Double.valueOf(velokud).getClass();
                                // Only lock the supplier field once the stored credit amount was read.
                                try {
                                    if (!this.purchases.updateinv.equals("N") && this.purchases.updateMode.equals("UM")) {
                                        this.purchases.supplierTextView.setEnabled(false);
                                    }
                                } catch (Exception e4) {
                                }
                            } catch (Exception e3) {
                                this.purchases.loadedPaidAmount = "0";
                                payInput.setText("0");
                                this.purchases.paidAmount = 0.0d;
                            }
                        } else {
                            // Other invoice types pay the stored paid amount minus the stored
                            // discount, so "100" and "10" give "90.0". If either value fails to
                            // parse, the balance stays "0".
                            String balance = "0";
                            try {
                                balance = "" + (Double.parseDouble(this.purchases.loadedPaidAmount) - Double.parseDouble(this.purchases.loadedDiscount));
                            } catch (Exception e5) {
                            }
                            try {
                                // Types "0", "4" and "5" preselect rb2, rb4 and rb5; any other
                                // type leaves the radio buttons unchanged.
                                if (this.purchases.invoiceType.equals("0")) {
                                    rb2.setChecked(true);
                                }
                                if (this.purchases.invoiceType.equals("4")) {
                                    rb4.setChecked(true);
                                }
                                if (this.purchases.invoiceType.equals("5")) {
                                    rb5.setChecked(true);
                                }
                                payInput.setText(balance);
                                this.purchases.paidAmount = Double.parseDouble(balance);
                                discountText.setText(this.purchases.loadedDiscount);
                            } catch (Exception e6) {
                                this.purchases.loadedPaidAmount = "0";
                                payInput.setText("0");
                                this.purchases.paidAmount = 0.0d;
                            }
                        }
                        // The stored discount is written again here, which also covers invoice
                        // type "1".
                        discountText.setText(this.purchases.loadedDiscount);
                    }
                    // This listener is attached after rb1 may already have been checked above, so
                    // that preselection does not trigger it.
                    rb1.setOnCheckedChangeListener(new CheckChangeListener(this.purchases, payInput, 0));
                    payInput.requestFocus();
                    try {
                        ((InputMethodManager) this.purchases.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } catch (Exception e7) {
                    }
                    // rprice holds the total before tax, and both tax blocks below and the tax
                    // watcher build on it.
                    double rprice = CurrencyFormatter.DbUtil.readAmount(totalView);
                    // From this line on, purchases.supplierTextView points at this dialog's field.
                    // The setEnabled(false) call above acted on whichever view it referenced
                    // before this line.
                    this.purchases.supplierTextView = (AutoCompleteTextView) checkoutView.findViewById(R.id.txtfindcus);
                    this.purchases.supplierTextView.setAdapter(this.purchases.supplierAdapter);
                    AutoCompleteTextView purnote = (AutoCompleteTextView) checkoutView.findViewById(R.id.txtpurnotes);
                    FieldWatcher fieldWatcher = new FieldWatcher(this.purchases, upForDate, kudm, oldCusb1, 0);
                    purnote.setAdapter(this.purchases.notesAdapter);
                    this.purchases.supplierTextView.addTextChangedListener(fieldWatcher);
                    this.purchases.supplierTextView.setOnItemClickListener(new SupplierItemClick(this.purchases, upForDate, kudm, oldCusb1));
                    PriceTaxWatcher Amtwatcher = new PriceTaxWatcher(this.purchases, discontper, total, discountText, totalView, rb1, payInput, returnView, taxView);
                    discontper.addTextChangedListener(Amtwatcher);
                    try {
                        // If there are no product lines, or counting them throws, a toast asks for
                        // products to be added first and the dialog is never shown, even though
                        // the listeners above are already attached to its views.
                        if (PurchasesList.adapter.getCount() < 1) {
                            Toast.makeText(this.purchases, "اضف منتجات أولا للمتابعة", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception ex) {
                        Toast.makeText(this.purchases, "اضف منتجات أولا للمتابعة", Toast.LENGTH_LONG).show();
                        return;
                    }
                    this.purchases.totalValue = CurrencyFormatter.DbUtil.readAmount(totalView);
                    // The pay watcher is attached only now, so the earlier setText calls on
                    // payInput do not fire it, but the one in the tax block below does.
                    payInput.addTextChangedListener(new PayTextWatcher(this.purchases, discountText, payInput, returnView, upForDate));
                    discountText.addTextChangedListener(new AmountWatcher(this.purchases, discountText, discontper, totalView, rb1, payInput, returnView, taxView));
                    // Any failure in the tax block, such as non-numeric discount text, skips its
                    // remaining steps and keeps the values already written.
                    try {
                        // Tax for each cart line is cost times quantity, divided by 100, times the
                        // product's rate. For example, cost 50, quantity 2 and rate 15 give 15,
                        // and lines with rate 0 add nothing.
                        if (MPOSStatic.taxactive) {
                            double alltax = 0.0d;
                            int i = 0;
                            while (i < PurchasesList.adapter.getCount()) {
                                String productid = PurchasesList.arraylist.get(i).getProductID().toString().toString();
                                String pcost = PurchasesList.arraylist.get(i).getProductC().toString();
                                String qty = PurchasesList.arraylist.get(i).getProductQ().toString();
                                // Each line's rate comes from its product's tax code, and COALESCE
                                // turns a missing rate into 0.
                                String taxitem = this.purchases.sh.returnvalue(this.purchases.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + productid + "'");
                                if (Double.valueOf(taxitem).doubleValue() > 0.0d) {
                                    alltax += ((Double.valueOf(pcost).doubleValue() * Double.valueOf(qty).doubleValue()) / 100.0d) * Double.valueOf(taxitem).doubleValue();
                                }
                                i++;
                            }
                            String alltax1 = "" + BigDecimal.valueOf(alltax).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                            taxView.setText(alltax1);
                            BigDecimal bdno = BigDecimal.valueOf(rprice + Double.parseDouble(taxView.getText().toString()));
                            // When Switchtaxin is set, prices already include tax and the total
                            // stays at rprice. Otherwise the tax is added, so rprice 100 with tax
                            // 15 gives 115.
                            this.purchases.totalValue = (MPOSStatic.Switchtaxin ? BigDecimal.valueOf(rprice) : bdno).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                            totalView.setText("" + this.purchases.totalValue);
                            payInput.setText("" + this.purchases.totalValue);
                            this.purchases.paidAmount = this.purchases.totalValue;
                            // paidAmount is recomputed as pay plus discount, and the change shown
                            // is that sum minus the total, which is 0 when there is no discount.
                            this.purchases.paidAmount = Double.parseDouble(payInput.getText().toString()) + Double.parseDouble(discountText.getText().toString());
                            this.purchases.extraValue = BigDecimal.valueOf(this.purchases.paidAmount - this.purchases.totalValue).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();

                            returnView.setText("" + this.purchases.extraValue);
                        }
                    } catch (Exception e8) {
                    }
                    if (MPOSStatic.Switchtaxin) {
                        // Prices already include tax: extract the tax part of each line.
                        double ntax = 0.0d;
                        try {
                            int i2 = 0;
                            while (i2 < PurchasesList.adapter.getCount()) {
                                String productid2 = PurchasesList.arraylist.get(i2).getProductID().toString().toString();
                                String pcost2 = PurchasesList.arraylist.get(i2).getProductC().toString();
                                String qty2 = PurchasesList.arraylist.get(i2).getProductQ().toString();
                                String taxitem2 = this.purchases.sh.returnvalue(this.purchases.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + productid2 + "'");
                                try {
                                    double d2 = Double.valueOf(pcost2).doubleValue();
                                    // Included tax is the gross amount minus gross divided by (1 +
                                    // rate / 100). For example, cost 115, quantity 1 and rate 15
                                    // give 115 - 100 = 15. A line that fails to parse is skipped
                                    // on its own.
                                    ntax += (d2 * Double.valueOf(qty2).doubleValue()) - ((d2 * Double.valueOf(qty2).doubleValue()) / ((Double.valueOf(taxitem2).doubleValue() / 100.0d) + 1.0d));
                                } catch (Exception ex) {
                                }
                                i2++;
                            }
                            // This result replaces any tax text written by the taxactive block
                            // above.
                            taxView.setText("" + BigDecimal.valueOf(ntax).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue());
                        } catch (Exception e9) {
                        }
                    }
                    // The tax watcher is attached after both tax blocks, so their setText calls do
                    // not fire it, but the tax restored in update mode below does.
                    taxView.addTextChangedListener(new PurchaseAmountWatcher(this.purchases, taxView, rprice, totalView, payInput, discountText, returnView));
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.purchases);
                        // Both buttons get null listeners here; PurchaseDialogListener, set as the
                        // show listener below, runs once the dialog and its buttons exist.
                        builder.setView(checkoutView).setPositiveButton(R.string.txtresume, null).setNegativeButton(R.string.txtback, null);
                        finaldialog = builder.create();
                        // In update mode the stored note, supplier name, tax and discount are
                        // restored. These setText calls run after the watchers are attached, so
                        // the supplier, tax and discount watchers all fire.
                        if (!this.purchases.updateinv.equals("N") && this.purchases.updateMode.equals("UM")) {
                            purnote.setText(this.purchases.invnote);
                            if (this.purchases.invoiceSupplierId != null) {
                                this.purchases.supplierTextView.setText(this.purchases.sh.returnvalue(this.purchases.getApplicationContext(), "select suppliername from tbl_supplier_mst where supplierid=" + this.purchases.invoiceSupplierId));
                            }
                            taxView.setText(this.purchases.loadedTax);
                            discountText.setText(this.purchases.loadedDiscount);
                        }
                        finaldialog.setOnShowListener(new PurchaseDialogListener(this.purchases, discountText, taxView, rb2, rb4, rb5, payInput, rb1, upForDate, rb3, rb6, purnote, totalView));
                        finaldialog.show();
                        return;
                    } catch (Exception cee) {
                        // A failure while building or showing the dialog ends the click without
                        // any message.
                        return;
                    }
                }
            case 1:
                PurchasesList purchaseactivity = this.purchases;
                try {
                    // The static scan count and scan text are reset before CaptureActivity starts,
                    // and a failure to start it is only logged.
                    MPOSStatic.bdlistc = 0;
                    MPOSStatic.bdata = "";
                    purchaseactivity.startActivity(new Intent(purchaseactivity, CaptureActivity.class));
                    return;
                } catch (Exception cee2) {
                    cee2.printStackTrace();
                    return;
                }
            case 2:
                // firstclick is true when the previous click showed the grid, so this click hides
                // it. Starting from false, two clicks show the grid and then hide it.
                if (this.purchases.firstclick) {
                    this.purchases.groupsGridView.setVisibility(View.GONE);
                    this.purchases.firstclick = false;
                    return;
                }
                this.purchases.groupsGridView.setVisibility(View.VISIBLE);
                this.purchases.firstclick = true;
                return;
            case 3:
                // showDialog(1) makes the activity build or reuse dialog id 1 through its
                // onCreateDialog.
                this.purchases.showDialog(1);
                return;
            case 4:
                // Both permission requests use request code 0, so a result handler has to tell
                // them apart by the permissions it receives.
                ActivityCompat.requestPermissions(this.purchases, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 0);
                return;
            case 5:
                ActivityCompat.requestPermissions(this.purchases, new String[]{"android.permission.CAMERA"}, 0);
                return;
            default:
                // Any action value other than 0 to 5 clears the search text before toggling voice
                // input.
                this.purchases.searchbox.setText("");
                this.purchases.voiceHelper.toggle();
                return;
        }
    }
}
