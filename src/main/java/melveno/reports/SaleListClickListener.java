/*
 * Handles the sale screen's button clicks, and the mode fixed at construction picks the action.
 * The actions are clearing the tab's customer, opening the payment dialog, saving a quick cash
 * invoice, starting the scanner, toggling search or a panel, confirming exit, or requesting
 * permissions. All state lives on the shared SaleList activity and in MPOSStatic fields, and
 * per-tab arrays are indexed by saleList.currentTab. The payment branch builds a fresh dialog and
 * preloads totals, customer balance and edit-mode values. It attaches watchers for pay, discount
 * and change, and leaves the dialog buttons to PayDialogShowListener once shown.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.math.BigDecimal;

public final class SaleListClickListener implements View.OnClickListener {
    public final SaleList saleList;
    /**
     * Selects the branch in onClick: values 0 to 8 each have their own action, and any other value
     * requests the camera permission.
     */
    public final int mode;

    public SaleListClickListener(SaleList list, int mode) {
        this.mode = mode;
        this.saleList = list;
    }

    /**
     * Reports whether tbl_invoice_mst already holds this invoice number. The text is parsed as a
     * BigDecimal and rewritten with toPlainString before it goes into the query, so "007" becomes
     * "7" and "1E3" becomes "1000". Text that is not a number, including an empty field, returns
     * false without running a query.
     */
    private boolean invoiceNoExists(String invoiceNo) {
        String number;
        try {
            number = new BigDecimal(invoiceNo).toPlainString();
        } catch (NumberFormatException e) {
            return false;
        }
        return this.saleList.tools.isexesst(this.saleList.getApplicationContext(), "select cast( invoice_no as int) from tbl_invoice_mst where  invoice_no=" + number);
    }

    @Override
    public void onClick(View v) {
        // one listener class serves several buttons of the sale screen, selected by mode
        switch (this.mode) {
            case 0: {
                // Mode 0 unbinds the customer from the current tab. The name field is made
                // editable and empty and its clear button hidden. The tab's id
                // returns to "-1" and its key to -1, and its price type returns to
                // defaultPriceType, which is also stored in MPOSStatic.saleprice and applied. An
                // exception stops the reset part way, with no message.
                SaleList ctx = this.saleList;
                try {
                    ctx.customerNames.setEnabled(true);
                    ctx.customerNames.setText("");
                    ctx.clearCustomerView.setVisibility(View.GONE);
                    ctx.customerIds[ctx.currentTab] = "-1";
                    ctx.selectedCustomerId = -1;
                    ctx.customerKeys[ctx.currentTab] = -1;
                    ctx.priceTypes[ctx.currentTab] = ctx.defaultPriceType;
                    ctx.customerFlags[ctx.currentTab] = false;
                    MPOSStatic.saleprice = ctx.defaultPriceType;
                    ctx.applySalePrice(MPOSStatic.saleprice);
                } catch (Exception ignored) {
                }
                break;
            }
            case 1: {
                // Mode 1 opens the payment dialog. When updatainvo is "N", meaning no existing
                // invoice number is loaded for update, the typed number must not exist yet.
                // Otherwise an error tip is shown on the invoice field, it takes focus, and
                // nothing else happens.
                if (SaleList.updatainvo.equals("N") && this.invoiceNoExists(this.saleList.invoiceNoText.getText().toString().trim())) {
                    ErrorTip.show(this.saleList.invoiceNoText, "سبق ادخال رقم الفاتورة");
                    this.saleList.invoiceNoText.requestFocus();
                    return;
                } else {
                    // A jdpwdid value longer than five characters sets sysccode to "12", which
                    // further down disables both discount fields. A null result makes the length
                    // call throw; the exception is dropped and sysccode keeps its earlier value.
                    String sctax = this.saleList.tools.returnvalue(this.saleList.getApplicationContext(), "SELECT jdpwdid from tbl_jdtaxlink_mst ");

                    try {
                        if (sctax.length() > 5) {
                            MPOSStatic.sysccode = "12";
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        // The same length test on suvatid sets sulink. A short value leaves sulink
                        // as it was, while an exception clears it.
                        sctax = this.saleList.tools.returnvalue(this.saleList.getApplicationContext(), "SELECT suvatid from tbl_sutaxlink_mst ");
                        if (sctax.length() > 5) {
                            MPOSStatic.sulink = true;
                        }
                    } catch (Exception e) {
                        MPOSStatic.sulink = false;
                    }

                    // The raw total text is kept because it is later passed to
                    // DiscountPercentTextWatcher next to the dialog's total field, and it is also
                    // the source of the rounded total set below.
                    String totaxxxx = SaleList.totalamount.getText().toString();
                    AlertDialog dialog0 = null;
                    String[] customerIds = this.saleList.customerIds;
                    LayoutInflater inflater0 = this.saleList.inflater;
                    // Each opening inflates a fresh paylayout, so no widget state carries over
                    // between openings; only SaleList fields and MPOSStatic values do.
                    View view0 = inflater0.inflate(R.layout.paylayout, null);
                    TextView total = (TextView)view0.findViewById(R.id.txttotal);
                    EditText pay = (EditText)view0.findViewById(R.id.txtpay);
                    TextView tret = (TextView)view0.findViewById(R.id.txtreturn);
                    TextView txtoldc = (TextView)view0.findViewById(R.id.txtoldcusb);
                    TextView labold = (TextView)view0.findViewById(R.id.labold);
                    CheckBox chkbalance = (CheckBox)view0.findViewById(R.id.chkamontbinv);
                    ImageButton butbarcode = (ImageButton)view0.findViewById(R.id.butbarcode);
                    EditText disc = (EditText)view0.findViewById(R.id.txtdiscont);
                    EditText discper = (EditText)view0.findViewById(R.id.txtdiscontper);
                    RadioButton optcard = (RadioButton)view0.findViewById(R.id.rb2);
                    RadioButton optcash = (RadioButton)view0.findViewById(R.id.rb1);
                    RadioButton optvoc = (RadioButton)view0.findViewById(R.id.rb3);
                    RadioButton optcheck = (RadioButton)view0.findViewById(R.id.rb4);
                    RadioButton optemk = (RadioButton)view0.findViewById(R.id.rb5);
                    RadioButton optcprepaid = (RadioButton)view0.findViewById(R.id.rb6);
                    if (MPOSStatic.sysccode.trim().equals("12")) {
                        disc.setEnabled(false);
                        discper.setEnabled(false);
                    }

                    // The selected payment option is reset to 0 for every new dialog.
                    this.saleList.payOption = 0;
                    optcheck.setOnClickListener(new MultiActionClickListener(this.saleList, optcheck, pay, 5));
                    // Tab 4 is handled further down, where only the voucher option stays. Every
                    // other tab shows the other five options.
                    if (this.saleList.currentTab != 4) {
                        optcard.setVisibility(View.VISIBLE);
                        optcash.setVisibility(View.VISIBLE);
                        optcheck.setVisibility(View.VISIBLE);
                        optemk.setVisibility(View.VISIBLE);
                        optcprepaid.setVisibility(View.VISIBLE);
                    }

                    ImageView butchcur = (ImageView)view0.findViewById(R.id.buchowcurr);
                    HorizontalScrollView hscroll = (HorizontalScrollView)view0.findViewById(R.id.hscroll);

                    try {
                        hscroll.addOnLayoutChangeListener(new ScrollLayoutListener(hscroll, 1));
                    } catch (Exception ignored) {
                    }

                    if (MPOSStatic.chgcurr) {
                        butchcur.setVisibility(View.VISIBLE);
                    }

                    try {
                        // A "1" at index 25 of the user rights string locks the discount fields
                        // for a limited user. If the string is shorter, substring throws and the
                        // sync check after it is skipped as well. With sync to PC on, privs[0]
                        // alone decides and can re-enable the fields, overriding both the sysccode
                        // and the rights settings.
                        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(25, 26).equals("1")) {
                            disc.setEnabled(false);
                            discper.setEnabled(false);
                        }

                        if (MPOSStatic.issynctopc) {
                            disc.setEnabled(!MPOSStatic.privs[0]);
                            discper.setEnabled(!MPOSStatic.privs[0]);
                        }
                    } catch (Exception ignored) {
                    }

                    butchcur.setOnClickListener(new MultiActionListener(this.saleList, total, 17));
                    // The old-balance labels start hidden and are shown only when a customer is
                    // already bound to the tab.
                    labold.setVisibility(View.GONE);
                    txtoldc.setVisibility(View.GONE);
                    butbarcode.setVisibility(View.VISIBLE);
                    new OldBalanceLabelLoader(this.saleList, labold);
                    butbarcode.setOnClickListener(new PayBarcodeClickListener(this.saleList));
                    this.saleList.invoiceSaved = false;
                    // The activity's customerSearch is repointed to this dialog's field, so later
                    // code reaching it through saleList works on the current dialog.
                    this.saleList.customerEdit = this.saleList.customerSearchView = this.saleList.customerSearch = (AutoCompleteTextView)view0.findViewById(R.id.txtfindcus);
                    this.saleList.customerSearch.setAdapter(this.saleList.customerAdapter);
                    AutoCompleteTextView salenotes = (AutoCompleteTextView)view0.findViewById(R.id.txtsalenotes);
                    salenotes.setAdapter(this.saleList.notesAdapter);
                    this.saleList.overLimit = false;
                    this.saleList.paidAmount = (double)0.0F;

                    try {
                        this.saleList.selectedCustomerId = -1;
                        // A tab id above -1 means a customer is attached: its id drives the
                        // balance queries and its key becomes selectedCustomerId. The
                        // change-to-balance checkbox is made visible only when paidAmount exceeds
                        // totalValue and addtobln is on. When paidAmount does not exceed
                        // totalValue, it is hidden and unchecked. A non-numeric id throws and the
                        // whole block is skipped.
                        if (Long.parseLong(customerIds[this.saleList.currentTab]) > -1L) {
                            int cub = Integer.parseInt(customerIds[this.saleList.currentTab]);
                            this.saleList.selectedCustomerId = this.saleList.customerKeys[this.saleList.currentTab];
                            this.saleList.customerBalance = (double)0.0F;
                            txtoldc.setVisibility(View.VISIBLE);
                            labold.setVisibility(View.VISIBLE);
                            this.saleList.customerSearch.setText(this.saleList.customerNames.getText());
                            if (this.saleList.paidAmount > this.saleList.totalValue) {
                                if (MPOSStatic.addtobln) {
                                    chkbalance.setVisibility(View.VISIBLE);
                                }
                            } else {
                                chkbalance.setVisibility(View.GONE);
                                chkbalance.setChecked(false);
                            }

                            // With optcash checked, the credit limit is tested: the customer's
                            // debit invoices plus this total, minus the amount paid, are compared
                            // with debt_balance. For example, debits of 300 and a total of 200
                            // give 500, and with 100 paid, 400 exceeds a limit of 350, so
                            // overLimit is set. A limit of zero or less, or one that does not
                            // parse, applies no limit.
                            if (optcash.isChecked()) {
                                String rev1 = this.saleList.tools.returnvalue(this.saleList.getApplicationContext(), "select sum(invoice_amount) from tbl_customers_debit_mst where customerid=" + cub);
                                double tamount = (double) 0.0F;

                                try {
                                    if (Double.parseDouble(rev1) > (double) 0.0F) {
                                        tamount = Double.parseDouble(rev1);
                                    }
                                } catch (Exception ignored) {
                                }

                                // A total that does not parse throws here and skips the rest of
                                // the customer block, including the balance display.
                                tamount += Double.parseDouble(total.getText().toString());
                                rev1 = this.saleList.tools.returnvalue(this.saleList.getApplicationContext(), "select debt_balance from tbl_customers_mst where customerid=" + cub);

                                try {
                                    if (Double.parseDouble(rev1) > (double) 0.0F && tamount - this.saleList.paidAmount > Double.parseDouble(rev1)) {
                                        this.saleList.overLimit = true;
                                    }
                                } catch (Exception e) {
                                    this.saleList.overLimit = false;
                                }
                            }

                            // The shown balance is the balance ledger's debits minus credits, plus
                            // all debit invoices. With debts of 500, credits of 700 and debit
                            // invoices of 50 it is -150, which gets suffix invptxt[26]. A positive
                            // sum gets invptxt[27] and zero gets none. Every minus sign is then
                            // removed, so only the suffix tells the direction.
                            Double m4 = this.saleList.tools.returnnumber(this.saleList.getApplicationContext(), "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + cub);
                            this.saleList.customerBalance = m4;
                            Double m5 = this.saleList.tools.returnnumber(this.saleList.getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid=" + cub);
                            this.saleList.customerBalance += m5;
                            String b2 = "";
                            if (this.saleList.customerBalance > (double) 0.0F) {
                                b2 = MPOSStatic.invptxt[27];
                            }

                            if (this.saleList.customerBalance < (double) 0.0F) {
                                b2 = MPOSStatic.invptxt[26];
                            }

                            txtoldc.setText((MPOSStatic.NumberFormatx2(this.saleList.customerBalance + "") + b2).replace("-", ""));
                        }
                    } catch (Exception ignored) {
                    }

                    // Picking a customer in the dialog goes to SaleCustomerItemClickListener, which
                    // receives the labels, checkbox, optcash and total it refreshes. Tapping the
                    // balance text goes to BalanceClickListener.
                    this.saleList.customerSearch.setOnItemClickListener(new SaleCustomerItemClickListener(this.saleList, txtoldc, labold, chkbalance, optcash, total));
                    txtoldc.setOnClickListener(new BalanceClickListener(this.saleList, tret, txtoldc, 1));
                    // Whether the cash and voucher options are enabled follows opt2 and
                    // showlistprice, and the prepaid option is shown only when canpaid is set.
                    optcash.setEnabled(MPOSStatic.opt2);
                    optvoc.setEnabled(!MPOSStatic.showlistprice);
                    if (MPOSStatic.canpaid) {
                        optcprepaid.setVisibility(View.VISIBLE);
                    } else {
                        optcprepaid.setVisibility(View.GONE);
                    }

                    // Tab 4 accepts only the voucher option: it is preselected and every other
                    // option is hidden, including the prepaid option that canpaid may have shown
                    // just above.
                    if (this.saleList.currentTab == 4) {
                        optvoc.setChecked(true);
                        optcard.setVisibility(View.GONE);
                        optcash.setVisibility(View.GONE);
                        optcheck.setVisibility(View.GONE);
                        optemk.setVisibility(View.GONE);
                        optcprepaid.setVisibility(View.GONE);
                    }

                    // The total is rounded half up to curnumber decimal places,
                    // so "12.345" with curnumber 2 shows 12.35. When showpaid is
                    // on, the paid field starts equal to this rounded total.
                    total.setText(BigDecimal.valueOf(Double.parseDouble(totaxxxx)).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());
                    if (MPOSStatic.showpaid) {
                        pay.setText(total.getText());
                        this.saleList.paidAmount = Double.parseDouble(total.getText().toString());
                    }

                    // For an invoice being updated (updatainvo holds its number and editMode is
                    // "UM"), the saved payment is restored. payType "1" selects optcash and reads
                    // the paid part from that invoice's credit_amount in the debit table. A
                    // missing or unparseable value falls back to 0.
                    if (!SaleList.updatainvo.equals("N") && this.saleList.editMode.equals("UM")) {
                        if (this.saleList.payType.equals("1")) {
                            optcash.setChecked(true);

                            try {
                                String rev2 = this.saleList.tools.returnvalue(this.saleList.getApplicationContext(), "select COALESCE((credit_amount),0)  from tbl_customers_debit_mst where invoice_no=" + SaleList.updatainvo);
                                pay.setText(rev2);
                                this.saleList.paidAmount = Double.parseDouble(rev2);
                                this.saleList.paidText = rev2;
                                Double tttx = Double.valueOf(rev2);
                            } catch (Exception e) {
                                this.saleList.paidText = "0";
                                pay.setText("0");
                                this.saleList.paidAmount = (double)0.0F;
                            }
                        } else {
                            // Other pay types restore paidText as the paid amount, but any
                            // positive saved discount resets it to 0. Types "0", "4" and "5"
                            // select optcard, optcheck and optemk, and any other type leaves the
                            // options unchanged.
                            String bdx = "0";

                            try {
                                bdx = "" + Double.parseDouble(this.saleList.paidText);
                                String sdx = this.saleList.discountValue;
                                if (Double.parseDouble(sdx) > (double)0.0F) {
                                    bdx = "0";
                                }
                            } catch (Exception e) {
                                bdx = "0";
                            }

                            try {
                                if (this.saleList.payType.equals("0")) {
                                    optcard.setChecked(true);
                                }

                                if (this.saleList.payType.equals("4")) {
                                    optcheck.setChecked(true);
                                }

                                if (this.saleList.payType.equals("5")) {
                                    optemk.setChecked(true);
                                }

                                pay.setText(bdx);
                                this.saleList.paidAmount = Double.parseDouble(bdx);
                                disc.setText(this.saleList.discountValue);
                            } catch (Exception e) {
                                this.saleList.paidText = "0";
                                pay.setText("0");
                                this.saleList.paidAmount = (double)0.0F;
                            }
                        }

                        disc.setText(this.saleList.discountValue);
                    }

                    optcash.setOnCheckedChangeListener(new CheckChangeListener(this.saleList, pay, 3));
                    // Focus goes to the pay field and the soft keyboard is forced open; a missing
                    // input service is ignored.
                    pay.requestFocus();

                    try {
                        InputMethodManager imm = (InputMethodManager)this.saleList.getSystemService("input_method");
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } catch (Exception ignored) {
                    }

                    try {
                        // With no items in the sale list, a toast asks for products first and the
                        // dialog is never shown.
                        if (SaleList.adapter.getCount() < 1) {
                            Toast.makeText(this.saleList, "اضف منتجات أولا للمتابعة", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(this.saleList, "اضف منتجات أولا للمتابعة", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // totalValue is read back from the rounded total field, so later steps use the
                    // displayed amount rather than the raw total.
                    this.saleList.netTotal = this.saleList.totalValue = CurrencyFormatter.DbUtil.readDouble(total);

                    // The watchers are attached only after the initial pay and discount texts are
                    // set, so restoring those values does not fire them.
                    pay.addTextChangedListener(new PayTextWatcher(this.saleList, disc, pay, tret, chkbalance));
                    disc.addTextChangedListener(new SaleFieldWatcher(this.saleList, disc, discper, total, optcash, pay, tret));
                    discper.addTextChangedListener(new AmountWatcher(this.saleList, discper, totaxxxx, disc, total, optcash, pay, tret));
                    salenotes.setText(this.saleList.saleNotes);
                    // When updating an invoice with a known customer, the name is looked up by
                    // editCustomerId and replaces the tab's name in the search field.
                    if (!SaleList.updatainvo.equals("N") && this.saleList.editMode.equals("UM") && this.saleList.editCustomerId != null) {
                        String rev3 = this.saleList.tools.returnvalue(this.saleList.getApplicationContext(), "select customername from tbl_customers_mst where customerid=" + this.saleList.editCustomerId);
                        this.saleList.customerSearch.setText(rev3);
                    }

                    try {
                        // Both buttons get null handlers here; PayDialogShowListener replaces them
                        // once the dialog is shown.
                        dialog0 = (new AlertDialog.Builder(this.saleList)).setView(view0).setPositiveButton(R.string.txtresume, null).setNegativeButton(R.string.txtback, null).create();
                        // In edit mode with optcash checked, the limit test is repeated for
                        // editCustomerId, and oldInvoiceAmount is also subtracted before the
                        // comparison. With debits of 500, a total of 200, nothing paid and an old
                        // amount of 200, the value compared with the limit is 500.
                        if (!SaleList.updatainvo.equals("N") && this.saleList.editMode.equals("UM") && optcash.isChecked()) {
                            String rev1 = this.saleList.tools.returnvalue(this.saleList.getApplicationContext(), "select sum(invoice_amount) from tbl_customers_debit_mst where customerid=" + this.saleList.editCustomerId);
                            double tamount0 = (double)0.0F;

                            try {
                                if (Double.parseDouble(rev1) > (double)0.0F) {
                                    tamount0 = Double.parseDouble(rev1);
                                }
                            } catch (Exception ignored) {
                            }

                            tamount0 += Double.parseDouble(total.getText().toString());
                            rev1 = this.saleList.tools.returnvalue(this.saleList.getApplicationContext(), "select debt_balance from tbl_customers_mst where customerid=" + this.saleList.editCustomerId);

                            try {
                                if (Double.parseDouble(rev1) > (double)0.0F && tamount0 - this.saleList.paidAmount - Double.parseDouble(this.saleList.oldInvoiceAmount) > Double.parseDouble(rev1)) {
                                    this.saleList.overLimit = true;
                                }
                            } catch (Exception e) {
                                this.saleList.overLimit = false;
                            }
                        }

                        dialog0.setOnShowListener(new PayDialogShowListener(this.saleList, disc, optcash, total, optcard, optcheck, optemk, pay, chkbalance, optvoc, optcprepaid, salenotes));
                        dialog0.show();
                    } catch (Exception ignored) {
                    }

                    return;
                }
            }
            case 2: {
                // Mode 2 saves the whole total as a fully paid invoice in one step. Here the
                // duplicate-number check runs only when showinvno is on.
                if (MPOSStatic.showinvno && SaleList.updatainvo.equals("N") && this.invoiceNoExists(this.saleList.invoiceNoText.getText().toString().trim())) {
                    ErrorTip.show(this.saleList.invoiceNoText, "سبق ادخال رقم الفاتورة");
                    this.saleList.invoiceNoText.requestFocus();
                    return;
                } else {
                    double totaty = (double)0.0F;
                    String totatyc = SaleList.totalamount.getText().toString();
                    totaty = CurrencyFormatter.DbUtil.readDouble(SaleList.totalamount);
                    String[] customerIds = this.saleList.customerIds;
                    this.saleList.invoiceSaved = false;
                    this.saleList.overLimit = false;

                    try {
                        if (SaleList.adapter.getCount() < 1) {
                            Toast.makeText(this.saleList, this.saleList.getResources().getString(R.string.txt1240), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(this.saleList, this.saleList.getResources().getString(R.string.txt1240), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // totalValue is parsed directly from the total text, while totaty goes through
                    // readDouble.
                    this.saleList.totalValue = Double.parseDouble(totatyc);
                    // An invoice being updated can be saved this way only when its payType is "0";
                    // otherwise a toast says it is not a cash invoice and nothing is saved.
                    if (!SaleList.updatainvo.equals("N") && this.saleList.editMode.equals("UM") && !this.saleList.payType.equals("0")) {
                        Toast.makeText(this.saleList, "الفاتورة ليست نقدا اضغط حاسب", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        try {
                            // When valx equals val, tinvoice receives cash and paid both equal to
                            // the total and a zero discount. It also gets the tab's customer id,
                            // or an empty string when none is set, and totaty. Otherwise the item
                            // list, total and edit state are cleared and propur replaces this
                            // screen.
                            if (MPOSStatic.valx.equals(MPOSStatic.val)) {
                                this.saleList.invoiceState = "0";
                                String st0 = "";
                                if (Long.parseLong(customerIds[this.saleList.currentTab]) > -1L) {
                                    st0 = customerIds[this.saleList.currentTab];
                                }

                                double cash = this.saleList.totalValue;
                                double piad = this.saleList.totalValue;
                                double disc = (double)0.0F;
                                this.saleList.tinvoice(cash, disc, st0, disc, piad, "", false, totaty);
                            } else {
                                SaleList.arraylist.clear();
                                SaleList.totalamount.setText("0");
                                MPOSStatic.bdlistc = 0;
                                SaleList.updatainvo = "N";
                                this.saleList.discountValue = "0";
                                this.saleList.editMode = "x";
                                this.saleList.startActivity(new Intent(this.saleList.getApplicationContext(), propur.class));
                                this.saleList.finish();
                            }
                        } catch (Exception ignored) {
                        }

                        return;
                    }
                }
            }
            case 3:
                try {
                    // Mode 3 resets MPOSStatic.bdlistc and bdata, then opens CaptureActivity; a
                    // failure to start it is only logged.
                    MPOSStatic.bdlistc = 0;
                    MPOSStatic.bdata = "";
                    this.saleList.startActivity(new Intent(this.saleList, CaptureActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            case 4:
                // Mode 4 empties the search text and flips searchToggle.
                this.saleList.searchText.setText("");
                this.saleList.searchToggle.toggle();
                return;
            case 5:
                // Mode 5 shows the activity's managed dialog with id 1 through
                // Activity.showDialog, which builds it in the activity's onCreateDialog.
                this.saleList.showDialog(1);
                return;
            case 6:
                // Mode 6 toggles the panel and keeps panelShown in step with its visibility.
                if (this.saleList.panelShown) {
                    this.saleList.panel.setVisibility(View.GONE);
                    this.saleList.panelShown = false;
                } else {
                    this.saleList.panel.setVisibility(View.VISIBLE);
                    this.saleList.panelShown = true;
                }

                return;
            case 7: {
                AlertDialog dialogZ = null;
                String addst = "";

                try {
                    // Mode 7 asks before returning to the main menu. The warning about losing the
                    // invoice and held invoices is added only when the current list or any of the
                    // four held lists has items. If building or showing the dialog throws, the
                    // activity finishes without asking.
                    if (SaleList.arraylist.size() > 0 || (this.saleList.heldList1.size() > 0 | this.saleList.heldList2.size() > 0 | this.saleList.heldList3.size() > 0 | this.saleList.heldList4.size() > 0)) {
                        addst = "\n سوف تفقد جميع البيانات في الفاتورة والفواتير المعلقة ";
                    }

                    dialogZ = (new AlertDialog.Builder(this.saleList)).setMessage("هل تريد العوده للقائمه الرئيسية" + addst).setPositiveButton("نعم", null).setNegativeButton("لا", null).create();
                    // The buttons have null handlers; BackDialogShowListener, given this listener
                    // and code 1, takes over once shown.
                    dialogZ.setOnShowListener(new BackDialogShowListener(this, 1));
                    dialogZ.show();
                } catch (Exception e) {
                    this.saleList.finish();
                }

                return;
            }
            case 8: {
                // Mode 8 requests both storage permissions with request code 0. Any unlisted mode
                // requests the camera permission with the same code, so the activity's result
                // callback cannot tell the two requests apart by code.
                String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                ActivityCompat.requestPermissions(this.saleList, permissions, 0);
                return;
            }
            default: {
                String[] permissionsc = new String[]{"android.permission.CAMERA"};
                ActivityCompat.requestPermissions(this.saleList, permissionsc, 0);
                return;
            }
        }

    }
}
