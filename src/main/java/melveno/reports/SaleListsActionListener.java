/*
 * One click handler for several SaleLists2 buttons, with the action code fixed at construction.
 * Code 0 asks for camera permission and opens CaptureActivity. Code 1 builds the payment dialog
 * with customer search, paid, discount and change fields. Code 2 toggles the extra panels, 3
 * confirms going back to the main menu, 4 shows managed dialog 1 and 5 requests storage
 * permissions. Any other code, including the 6 used by the permission snackbar, just requests the
 * camera permission again.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;

public final class SaleListsActionListener implements View.OnClickListener {
    public final SaleLists2 saleLists;
    /**
     * Selects the branch of onClick; it never changes after construction.
     */
    public final int action;

    public SaleListsActionListener(SaleLists2 saleLists, int action) {
        super();
        this.action = action;
        this.saleLists = saleLists;
    }

    /**
     * Doubles single quotes so the value stays inside the quoted SQL literal.
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public final void onClick(View view) {
        SaleLists2 saleLists = this.saleLists;
        switch (this.action) {
            default: {
                // Reached with code 6 from the rationale snackbar's action, repeating the camera
                // permission request.
                ActivityCompat.requestPermissions(saleLists, new String[]{"android.permission.CAMERA"}, 0);
                return;
            }
            case 1: {
                String string = SaleLists2.totalamount.getText().toString();
                View view2 = saleLists.inflater.inflate(R.layout.paylayout, null);
                TextView textView = (TextView)view2.findViewById(R.id.txttotal);
                EditText editText = (EditText)view2.findViewById(R.id.txtpay);
                TextView textView2 = (TextView)view2.findViewById(R.id.txtreturn);
                TextView textView3 = (TextView)view2.findViewById(R.id.txtdiscont);
                RadioButton radioButton = (RadioButton)view2.findViewById(R.id.rb2);
                RadioButton radioButton2 = (RadioButton)view2.findViewById(R.id.rb1);
                // Customer search is rewired each time the dialog opens, and customerChosen resets
                // so a customer must be picked again for this payment.
                saleLists.customerInput = saleLists.customerSearch = (AutoCompleteTextView)view2.findViewById(R.id.txtfindcus);
                saleLists.customerSearch.setAdapter(saleLists.customerAdapter);
                MultiTextWatcher multiTextWatcher = new MultiTextWatcher(saleLists, 10);
                saleLists.customerSearch.addTextChangedListener(multiTextWatcher);
                saleLists.customerChosen = false;
                saleLists.customerSearch.setOnItemClickListener(new BalanceItemClickListener(saleLists, radioButton2, textView));
                // The credit option is available only when opt2 is set.
                radioButton2.setEnabled(MPOSStatic.opt2);
                // Rounds the total half up to curnumber decimals:
                // 12.345 with 2 decimals shows 12.35. A non-numeric total throws here and
                // aborts the click.
                textView.setText(BigDecimal.valueOf(Double.parseDouble(string)).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());
                editText.setText(null);
                editText.requestFocus();
                try {
                    // An empty cart, or an adapter that throws, stops before any dialog is built
                    // or shown.
                    if (SaleLists2.adapter.getCount() <1) {
                        Toast.makeText(saleLists, "اضف منتجات أولا للمتابعة", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                catch (Exception exception) {
                    Toast.makeText(saleLists, "اضف منتجات أولا للمتابعة", Toast.LENGTH_LONG).show();
                    return;
                }
                // invoiceTotal is taken from the rounded text, so later payment arithmetic uses
                // the displayed value.
                saleLists.invoiceTotal = CurrencyFormatter.DbUtil.textToDouble(textView);
                // Two watchers share the same fields: mode 0 reacts to the paid amount and mode 1
                // to the discount, both feeding the change field.
                TotalTextWatcher totalTextWatcher = new TotalTextWatcher(saleLists, textView3, editText, textView2, 0);
                editText.addTextChangedListener(totalTextWatcher);
                TotalTextWatcher textWatcher = new TotalTextWatcher(saleLists, textView3, editText, textView2, 1);
                textView3.addTextChangedListener(textWatcher);

                try {
                    // Both buttons have no listener here; the show listener receives the input
                    // views. Editing an existing invoice pre-fills the form. Pay type "1" checks
                    // rb1 and puts the stored credit amount in the paid field; otherwise rb2 is
                    // checked with the saved paid and discount amounts.
                    AlertDialog alertDialog = new AlertDialog.Builder(saleLists).setView(view2).setPositiveButton("متابعة", null).setNegativeButton("تراجع", null).create();
                    if (!saleLists.upInvoice.equals("N") && saleLists.updateMode.equals("UM")) {
                        if (saleLists.invoiceType.equals("1")) {
                            radioButton2.setChecked(true);
                            String creditAmount = saleLists.tools.returnvalue(saleLists.getApplicationContext(), "select credit_amount from tbl_customers_debit_mst where invoice_no='" + sqlText(saleLists.upInvoice) + "'");
                            editText.setText(creditAmount);
                            try {
                                Double.valueOf(creditAmount);
                            }
                            catch (Exception exception) {}
                        } else {
                            radioButton.setChecked(true);
                            editText.setText(saleLists.paidAmount);
                            textView3.setText(saleLists.discountAmount);
                        }
                        // With a customer on the invoice, its name is looked up and placed in the
                        // search field.
                        if (saleLists.selectedCustomerId != null) {
                            String string2 = saleLists.tools.returnvalue(saleLists.getApplicationContext(), "select customername from tbl_customers_mst where customerid='" + sqlText(saleLists.selectedCustomerId) + "'");
                            saleLists.customerSearch.setText(string2);
                        }
                    }
                    alertDialog.setOnShowListener(new DialogShowListener12(saleLists, textView3, radioButton, editText, radioButton2));
                    alertDialog.show();
                    return;
                }
                catch (Exception exception) {}
                return;
            }
            case 0: {
                // When a rationale is due, an indefinite snackbar offers to request again through
                // code 6. The scanner is started only once the camera permission is granted.
                if (ContextCompat.checkSelfPermission(saleLists, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(saleLists, "android.permission.CAMERA")) {
                        Snackbar.make(saleLists.rootLayout, "يجب اعطاء صلاحية الوصول للكاميرا", Snackbar.LENGTH_INDEFINITE).setAction("موافق", new SaleListsActionListener(saleLists, 6)).show();
                    } else {
                        ActivityCompat.requestPermissions(saleLists, new String[]{"android.permission.CAMERA"}, 0);
                    }
                    return;
                }
                try {
                    // Shared static state is set before CaptureActivity starts.
                    MPOSStatic.screenname = "M2";
                    MPOSStatic.bdlistc = 0;
                    saleLists.startActivity(new Intent(saleLists, CaptureActivity.class));
                    return;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case 2: {
                try {
                    // Both panels always change together, and the flag records their current
                    // visibility.
                    if (saleLists.extraPanelsVisible) {
                        saleLists.extraPanel1.setVisibility(View.GONE);
                        saleLists.extraPanel2.setVisibility(View.GONE);
                        saleLists.extraPanelsVisible = false;
                    } else {
                        saleLists.extraPanelsVisible = true;
                        saleLists.extraPanel1.setVisibility(View.VISIBLE);
                        saleLists.extraPanel2.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                catch (Exception exception) {}
                return;
            }
            case 3: {
                // The confirm dialog's buttons are wired on show by DialogButtonsSetup with code
                // 3.
                Dialog dialog = new AlertDialog.Builder(saleLists).setMessage("هل تريد العوده للقائمه الرئيسية").setPositiveButton("نعم", null).setNegativeButton("لا", null).create();
                dialog.setOnShowListener(new DialogButtonsSetup(this, 3));
                dialog.show();
                return;
            }
            case 4: {
                saleLists.showDialog(1);
                return;
            }
            case 5: {
                // Requests write and read access to external storage together under request code
                // 0.
                ActivityCompat.requestPermissions(saleLists, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 0);
                return;
            }
        }
    }
}
