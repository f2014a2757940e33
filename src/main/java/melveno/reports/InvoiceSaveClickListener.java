/*
 * Handles the save button of the payment dialog. It normalises the discount field, checks credit
 * sales against the customer's debt ceiling, validates the paid amount, customer name and
 * discount, and only then records the sale. It reads widgets from the PayDialogShowListener and
 * sale state from its saleList. It writes SaleList.overLimit and paymentType back before calling
 * tinvoice, quoteinvoice or payorderinvoice. Each failed validation shows an ErrorTip on the field
 * at fault and leaves the payment dialog open, so the user can correct it and click again.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class InvoiceSaveClickListener implements View.OnClickListener {
    /**
     * Supplies the payment widgets (radio buttons, paid, discount, total, note and the
     * add-to-balance box) and, through its saleList field, the sale being paid.
     */
    public final PayDialogShowListener payDialog;
    /**
     * The payment dialog itself. It is dismissed only when the debt ceiling is exceeded, or when
     * every check passes just before the sale is saved.
     */
    public final DialogInterface dialog;

    public InvoiceSaveClickListener(PayDialogShowListener payDialogShowListener, DialogInterface dialogInterface) {
        this.payDialog = payDialogShowListener;
        this.dialog = dialogInterface;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. The debt ceiling is checked
     * before any field validation, so an over-limit credit sale is rejected even when other fields
     * are also wrong.
     */
    @Override
    public final void onClick(View view) {
        PayDialogShowListener pay = this.payDialog;
        // Rewrites the discount as "0" when it is empty, unparseable or numerically zero (for
        // example "0.00"). This lets the discount check and the readNumber calls below see a plain
        // number.
        try {
            if (Double.parseDouble(pay.discountEdit.getText().toString()) == 0.0) {
                pay.discountEdit.setText("0");
            }
        } catch (Exception exc) {
            pay.discountEdit.setText("0");
        }

        SaleList saleList = pay.saleList;
        // Check that a credit invoice keeps the customer within the allowed debt limit
        if (!SaleList.updatainvo.equals("N") && saleList.editMode.equals("UM")) {
            // Only credit sales are checked. This branch takes the customer from
            // saleList.customerId rather than from the position in the customer list.
            if (pay.creditRadio.isChecked()) {
                String string = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "select sum(invoice_amount) from tbl_customers_debit_mst where customerid=" + saleList.customerId);
                double d;
                // The sum of debit invoices already recorded for the customer. A null,
                // non-positive or unparseable result counts as 0.
                try {
                    if (Double.parseDouble(string) > 0.0) {
                        d = Double.parseDouble(string);
                    } else {
                        d = 0.0;
                    }
                } catch (Exception exc7) {
                    d = 0.0;
                }
                // The projected debt is the invoice total shown in totalText plus the debit
                // already recorded.
                double parseDouble = Double.parseDouble(pay.totalText.getText().toString()) + d;
                string = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "select debt_balance from tbl_customers_mst where customerid=" + saleList.customerId);
                try {
                    // The ceiling debt_balance is enforced only when it parses to a positive
                    // number. Example: total 100, existing debit 400, paidAmount 0 and
                    // previousAmount "0" give 500, which exceeds a ceiling of 450 and sets
                    // overLimit. A ceiling of 0 skips the test.
                    if (Double.parseDouble(string) > 0.0 && parseDouble - saleList.paidAmount - Double.parseDouble(saleList.previousAmount) > Double.parseDouble(string)) {
                        saleList.overLimit = true;
                    }
                } catch (Exception exc7) {
                    // Any parse failure here, such as an empty previousAmount or ceiling, clears
                    // overLimit instead of blocking the sale.
                    saleList.overLimit = false;
                }
            }
        } else {
            // For this path the customer id comes from customerIds at customerPosition. Ids below
            // 0 skip the ceiling check entirely.
            if (Long.parseLong(saleList.customerIds[saleList.customerPosition]) > -1L && pay.creditRadio.isChecked()) {
                Long customerId = Long.parseLong(saleList.customerIds[saleList.customerPosition]);
                String string = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "select sum(invoice_amount) from tbl_customers_debit_mst where customerid=" + customerId);
                double d;
                try {
                    if (Double.parseDouble(string) > 0.0) {
                        d = Double.parseDouble(string);
                    } else {
                        d = 0.0;
                    }
                } catch (Exception exc7) {
                    d = 0.0;
                }
                double parseDouble = Double.parseDouble(pay.totalText.getText().toString()) + d;
                string = saleList.dbHelper.returnvalue(saleList.getApplicationContext(), "select debt_balance from tbl_customers_mst where customerid=" + customerId);
                try {
                    if (Double.parseDouble(string) > 0.0 && parseDouble - saleList.paidAmount - Double.parseDouble(saleList.previousAmount) > Double.parseDouble(string)) {
                        saleList.overLimit = true;
                    }
                } catch (Exception exc7) {
                    saleList.overLimit = false;
                }
            }
        }

        // When over the limit, the payment dialog is closed, a fixed alert is shown and nothing is
        // saved.
        if (saleList.overLimit) {
            this.dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(saleList);
            builder.setMessage("تجأوز العميل السقف المتاح له لايمكن حفظ الفاتورة اجل");
            builder.setNeutralButton("موافق", null);
            builder.create().show();
            return;
        }

        // Cash, card and other payments must be paid in full. Both amounts are passed through
        // MPOSStatic.NumberFormatx3 before they are compared.
        if (MPOSStatic.NumberFormatx3(saleList.paidAmount) < MPOSStatic.NumberFormatx3(saleList.netTotal) && (pay.cashRadio.isChecked() || pay.cardRadio.isChecked() || pay.otherRadio.isChecked())) {
            ErrorTip.show(pay.paidEdit, saleList.getString(R.string.txt1241));
            pay.paidEdit.requestFocus();
        } else if (saleList.paidAmount > saleList.netTotal && pay.creditRadio.isChecked() && !pay.addToBalanceBox.isChecked()) {
            ErrorTip.show(pay.paidEdit, saleList.getString(R.string.txt1244));
            pay.paidEdit.requestFocus();
            if (MPOSStatic.addtobln) {
                pay.addToBalanceBox.setVisibility(View.VISIBLE);
            }
        } else if (saleList.customerEdit.getText().toString().trim().length() < 5 && pay.creditRadio.isChecked()) {
            ErrorTip.show(saleList.customerEdit, saleList.getString(R.string.txt1246));
            saleList.customerEdit.requestFocus();
        } else {
            // An unselected customer whose typed name has 4 or more characters (untrimmed) takes
            // this path when MPOSStatic.issynctopc is set. With MPOSStatic.ispos also set, a
            // creation dialog prefilled with the trimmed name opens and the save stops. Otherwise
            // it falls through to the remaining checks.
            if (saleList.selectedCustomer == -1 && saleList.customerEdit.getText().length() >= 4 && MPOSStatic.issynctopc) {
                if (MPOSStatic.ispos) {
                    if (MPOSStatic.ispos) {
                        String obj = saleList.customerEdit.getText().toString().trim();

                        EditText editText2 = new EditText(saleList);
                        editText2.setHint("اسم العميل *");
                        editText2.setSingleLine(true);
                        editText2.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);

                        EditText editText3 = new EditText(saleList);
                        editText3.setHint("رقم الهاتف (اختياري)");
                        editText3.setSingleLine(true);
                        editText3.setInputType(InputType.TYPE_CLASS_PHONE);

                        EditText editText4 = new EditText(saleList);
                        editText4.setHint("العنوان (اختياري)");
                        editText4.setSingleLine(false);
                        editText4.setMinLines(2);
                        editText4.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);

                        if (obj != null) {
                            editText2.setText(obj);
                            editText2.setSelection(editText2.length());
                        }

                        LinearLayout linearLayout = new LinearLayout(saleList);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setPadding(40, 12, 40, 8);
                        linearLayout.addView(editText2);
                        linearLayout.addView(editText3);
                        linearLayout.addView(editText4);

                        AlertDialog create2 = new AlertDialog.Builder(saleList)
                                .setTitle("إضافة عميل جديد في السيرفر")
                                .setView(linearLayout)
                                .setNegativeButton("إلغاء", new DismissClickListener(0))
                                .setPositiveButton("حفظ", null).create();

                        // The positive button has no listener of its own.
                        // SaleListDialogShowListener receives the dialog and the three fields when
                        // the dialog is shown.
                        create2.setOnShowListener(new SaleListDialogShowListener(saleList, create2, editText2, editText3, editText4));
                        create2.show();
                        // Clearing the customer field means the next click no longer meets the
                        // 4-character test of this path.
                        saleList.customerEdit.setText("");
                        saleList.customerEdit.requestFocus();
                    }
                    ErrorTip.show(saleList.customerEdit, "يجب اضافه اسم العميل في السرفر اولا");
                    saleList.customerEdit.requestFocus();
                    return;
                }
            }
            // A cash sale may have no customer name, but a non-empty one must be at least 5
            // characters after trimming.
            if (saleList.customerEdit.getText().toString().trim().length() > 0 && saleList.customerEdit.getText().toString().trim().length() < 5 && pay.cashRadio.isChecked()) {
                ErrorTip.show(saleList.customerEdit, saleList.getString(R.string.txt1246));
                saleList.customerEdit.requestFocus();
            } else if (DbUtil.instance.readNumber(pay.discountEdit) > saleList.netTotal) {
                ErrorTip.show(pay.discountEdit, saleList.getString(R.string.txt1249));
                pay.discountEdit.requestFocus();
            } else {
                // All checks have passed, so from here the dialog is closed and the sale is
                // recorded.
                this.dialog.dismiss();
                String obj;

                // The paymentType codes are cash "0", credit "1", quote "3", pay order "6", card
                // "4" and other "5". obj holds the customer id that SaleList.customerIdFor
                // resolves from the typed name. That happens only when no customer is selected and
                // the name is at least 5 characters; otherwise obj stays empty.
                if (pay.cashRadio.isChecked()) {
                    saleList.paymentType = "0";
                    if (saleList.selectedCustomer == -1 && saleList.customerEdit.getText().length() >= 5) {
                        obj = SaleList.customerIdFor(saleList, saleList.customerEdit.getText().toString().trim());
                    } else {
                        obj = "";
                    }
                } else {
                    obj = "";
                }
                // Credit resolves the typed name without a length test, because the earlier check
                // already required 5 trimmed characters.
                if (pay.creditRadio.isChecked()) {
                    saleList.paymentType = "1";
                    if (saleList.selectedCustomer == -1) {
                        obj = SaleList.customerIdFor(saleList, saleList.customerEdit.getText().toString().trim());
                    }
                }
                if (pay.quoteRadio.isChecked()) {
                    saleList.paymentType = "3";
                    if (saleList.selectedCustomer == -1 && saleList.customerEdit.getText().length() >= 5) {
                        obj = SaleList.customerIdFor(saleList, saleList.customerEdit.getText().toString().trim());
                    }
                }
                if (pay.payOrderRadio.isChecked()) {
                    saleList.paymentType = "6";
                    if (saleList.selectedCustomer == -1 && saleList.customerEdit.getText().length() >= 5) {
                        obj = SaleList.customerIdFor(saleList, saleList.customerEdit.getText().toString().trim());
                    }
                }
                if (pay.cardRadio.isChecked()) {
                    saleList.paymentType = "4";
                    if (saleList.selectedCustomer == -1 && saleList.customerEdit.getText().length() >= 5) {
                        obj = SaleList.customerIdFor(saleList, saleList.customerEdit.getText().toString().trim());
                    }
                }
                if (pay.otherRadio.isChecked()) {
                    saleList.paymentType = "5";
                    if (saleList.selectedCustomer == -1 && saleList.customerEdit.getText().length() >= 5) {
                        obj = SaleList.customerIdFor(saleList, saleList.customerEdit.getText().toString().trim());
                    }
                }

                Context applicationContext = saleList.getApplicationContext();
                // Saving goes ahead while the row count of tbl_invoice_mst is below
                // saleList.invoiceLimit. Past the limit it still goes ahead when MPOSStatic.valx
                // equals MPOSStatic.val, and both branches call the same save methods.
                if (saleList.dbHelper.returnnumber(applicationContext, "SELECT COALESCE(count(invoice_no),1)   FROM tbl_invoice_mst ") < saleList.invoiceLimit) {
                    if (pay.creditRadio.isChecked() || pay.cashRadio.isChecked() || pay.cardRadio.isChecked() || pay.otherRadio.isChecked()) {
                        // Cash, credit, card and other payments all go through tinvoice, which
                        // also receives the add-to-balance flag and the total from totalText.
                        // Quotes and pay orders use their own methods, which take neither.
                        pay.saleList.tinvoice(DbUtil.instance.readNumber(pay.paidEdit), saleList.remainingAmount, obj, DbUtil.instance.readNumber(pay.discountEdit), saleList.netTotal, pay.noteEdit.getText().toString().trim(), pay.addToBalanceBox.isChecked(), DbUtil.instance.readTextNumber(pay.totalText));
                    }
                    if (pay.quoteRadio.isChecked()) {
                        pay.saleList.quoteinvoice(DbUtil.instance.readNumber(pay.paidEdit), saleList.remainingAmount, obj, DbUtil.instance.readNumber(pay.discountEdit), saleList.netTotal, pay.noteEdit.getText().toString().trim());
                    }
                    if (pay.payOrderRadio.isChecked()) {
                        pay.saleList.payorderinvoice(DbUtil.instance.readNumber(pay.paidEdit), saleList.remainingAmount, obj, DbUtil.instance.readNumber(pay.discountEdit), saleList.netTotal, pay.noteEdit.getText().toString().trim());
                    }
                } else if (MPOSStatic.valx.equals(MPOSStatic.val)) {
                    if (pay.creditRadio.isChecked() || pay.cashRadio.isChecked() || pay.cardRadio.isChecked() || pay.otherRadio.isChecked()) {
                        pay.saleList.tinvoice(DbUtil.instance.readNumber(pay.paidEdit), saleList.remainingAmount, obj, DbUtil.instance.readNumber(pay.discountEdit), saleList.netTotal, pay.noteEdit.getText().toString().trim(), pay.addToBalanceBox.isChecked(), DbUtil.instance.readTextNumber(pay.totalText));
                    }
                    if (pay.quoteRadio.isChecked()) {
                        pay.saleList.quoteinvoice(DbUtil.instance.readNumber(pay.paidEdit), saleList.remainingAmount, obj, DbUtil.instance.readNumber(pay.discountEdit), saleList.netTotal, pay.noteEdit.getText().toString().trim());
                    }
                    if (pay.payOrderRadio.isChecked()) {
                        pay.saleList.payorderinvoice(DbUtil.instance.readNumber(pay.paidEdit), saleList.remainingAmount, obj, DbUtil.instance.readNumber(pay.discountEdit), saleList.netTotal, pay.noteEdit.getText().toString().trim());
                    }
                } else {
                    // Otherwise the sale is discarded: the shared item list, the total and the
                    // edit state are reset, and the propur activity replaces this one.
                    SaleList.arraylist.clear();
                    SaleList.totalamount.setText("0");
                    MPOSStatic.bdlistc = 0;
                    SaleList.updatainvo = "N";
                    saleList.invoiceRef = "0";
                    saleList.editMode = "x";
                    saleList.startActivity(new Intent(saleList.getApplicationContext(), propur.class));
                    saleList.finish();
                }

                // Hides the soft keyboard. Any failure is ignored, because the sale has already
                // been handled by this point.
                try {
                    ((InputMethodManager) saleList.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(pay.totalText.getWindowToken(), 0);
                } catch (Exception exc10) {
                }
            }
        }
    }
}
