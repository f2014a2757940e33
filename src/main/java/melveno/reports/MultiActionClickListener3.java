/*
 * One click handler for buttons of several screens, picked by the mode fixed at construction:
 * 0 reprints a sale (SaleList), 1 shows the change due, 2 and 3 print the returns and purchases
 * lists, 4 shows or hides a panel, 5 saves a currency, 6 deletes an expense or safe entry, 7 shows
 * an invoice before cancelling it and 8 loads the last exchange rate. The second and third
 * arguments are the views (or values) that mode reads.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.SQLException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import melveno.mis.melveno.ReportHolder2;

public final class MultiActionClickListener3 implements View.OnClickListener {
    // Selects which screen's button this listener serves.
    public final int action;
    public final Activity activity;
    public final Object target;
    public final KeyEvent.Callback view;

    public MultiActionClickListener3(Activity activity, Object target, KeyEvent.Callback view, int action) {
        this.action = action;
        this.activity = activity;
        this.target = target;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KeyEvent.Callback callback = this.view;
        Object data = this.target;
        Activity activity = this.activity;
        switch (this.action) {
            case 0: {
                boolean isPrinter = MPOSStatic.sysptype.equals("P");
                SaleList saleList = (SaleList) activity;
                if (isPrinter) {
                    try {
                        ProgressDialog dialog = ProgressDialog.show(saleList, "\u0637\u0628\u0627\u0639\u0629",
                                "\u062c\u0627\u0631\u064a \u0637\u0628\u0627\u0639\u0629 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                                true);
                        new TaskThread(this, dialog, 3).start();
                    } catch (Exception e) {
                    }
                }
                boolean isUsb = MPOSStatic.sysptype.equals("U");
                String invoiceNo = (String) data;
                if (isUsb || MPOSStatic.sysptype.equals("B") || MPOSStatic.sysptype.equals("W")) {
                    if (saleList.printerType.equals("6")) {
                        String condition = "  tbl_payorder_mst.invoice_no=" + invoiceNo;
                        try {
                            ProgressDialog dialog = ProgressDialog.show(saleList, "\u0637\u0628\u0627\u0639\u0629",
                                    "\u062c\u0627\u0631\u064a \u0637\u0628\u0627\u0639\u0629 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                                    true);
                            new ReprintTask(this, condition, dialog, 0).start();
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    if (MPOSStatic.sysptype.equals("U") && !saleList.connectUsb()) {
                        saleList.mUsbAdmin = new UsbAdmin(saleList);
                        saleList.connectUsb();
                    }
                    saleList.printInvoice(saleList.printCount, CurrencyFormatter.DbUtil.concat(invoiceNo, ""));
                    saleList.printCount++;
                }
                SaleList logList = (SaleList) activity;
                mpostools dbTools = logList.dbTools;
                String invoiceId = "" + Double.valueOf(invoiceNo).longValue();
                String today = SysCalender.curdate();
                String username = MPOSStatic.username;
                dbTools.execSQLsyslog(logList, 102, "rprintsaleinv", invoiceId, (String) data, today, username,
                        " \u0637\u0628\u0627\u0639\u0647 \u0641\u0627\u062a\u0648\u0631\u0629 \u0628\u064a\u0639");
                try {
                    if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(26, 27).equals("1")) {
                        ((AlertDialog) callback).dismiss();
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 1: {
                SaleList saleList = (SaleList) activity;
                TextView paidView = (TextView) data;
                try {
                    if (!MPOSStatic.issynctopc || !MPOSStatic.ispos) {
                        double remaining = saleList.netTotal;
                        if (Double.parseDouble(paidView.getText().toString()) > 0.0) {
                            remaining = saleList.netTotal - Double.parseDouble(paidView.getText().toString());
                        }
                        if (Double.parseDouble(paidView.getText().toString()) < 0.0) {
                            remaining = saleList.netTotal + Double.parseDouble(paidView.getText().toString().replace("-", ""));
                        }
                        String positiveLabel = remaining > 0.0 ? MPOSStatic.invptxt[27] : "";
                        String label = remaining < 0.0 ? MPOSStatic.invptxt[26] : positiveLabel;
                        ((TextView) callback).setText((MPOSStatic.NumberFormatx2("" + remaining) + label).replace("-", ""));
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 2:
                try {
                    ProgressDialog dialog = ProgressDialog.show((QRetinvoice1List) activity, "\u062a\u0642\u0631\u064a\u0631",
                            "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                            true);
                    new TaskThread(this, dialog, 14).start();
                } catch (Exception e) {
                }
                return;
            case 3: {
                Qinvoice1Listp reportList = (Qinvoice1Listp) activity;
                if (reportList.queryType.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(reportList);
                    builder.setTitle("\u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a \u062d\u0633\u0628 \u0627\u0644\u0635\u0646\u0641");
                    builder.setItems(new CharSequence[]{"\u062a\u0642\u0631\u064a\u0631 \u062d\u0633\u0628 \u0627\u0644\u0635\u0646\u0641",
                            "\u062a\u0642\u0631\u064a\u0631 \u062d\u0633\u0628 \u0627\u0644\u0639\u0645\u064a\u0644"},
                            new ReportHolder2(this, 19));
                    builder.create().show();
                } else {
                    try {
                        ProgressDialog dialog = ProgressDialog.show(reportList, "\u062a\u0642\u0631\u064a\u0631",
                                "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                                true);
                        new TaskThread(this, dialog, 23).start();
                    } catch (Exception e) {
                    }
                }
                return;
            }
            case 4: {
                View layout = (LinearLayout) data;
                boolean shown;
                try {
                    shown = layout.isShown();
                } catch (Exception e) {
                    return;
                }
                ImageView icon = (ImageButton) callback;
                SaleList saleList = (SaleList) activity;
                try {
                    if (!shown) {
                        layout.setVisibility(View.VISIBLE);
                        icon.setImageResource(saleList.getResources()
                                .getIdentifier("contact2", "raw", saleList.getPackageName()));
                    } else {
                        layout.setVisibility(View.GONE);
                        icon.setImageResource(saleList.getResources()
                                .getIdentifier("contact", "raw", saleList.getPackageName()));
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 5: {
                EditText priceInput = (EditText) callback;
                EditText nameInput = (EditText) data;
                chgcurrency currencyScreen = (chgcurrency) activity;
                try {
                    if (currencyScreen.database.isnull(nameInput.getText().toString().trim())) {
                        Toast.makeText(currencyScreen.getApplicationContext(),
                                "\u0628\u064a\u0627\u0646\u0627\u062a \u0645\u0637\u0644\u0648\u0628\u0629 ", Toast.LENGTH_SHORT)
                                .show();
                        ErrorTip.show(nameInput,
                                "\u0628\u064a\u0627\u0646\u0627\u062a \u0645\u0637\u0644\u0648\u0628\u0629");
                    } else if (currencyScreen.database.isexesst(currencyScreen.getApplicationContext(),
                            "select * from tbl_chgcurrency_cod where chgcurrency_name='"
                            + nameInput.getText().toString().trim().replace("'", "''") + "'")) {
                        ErrorTip.show(nameInput, "\u0633\u0628\u0642 \u0627\u0644\u0627\u062f\u062e\u0627\u0644");
                    } else if (currencyScreen.database.isnull(priceInput.getText().toString().trim())) {
                        Toast.makeText(currencyScreen.getApplicationContext(),
                                "\u0628\u064a\u0627\u0646\u0627\u062a \u0645\u0637\u0644\u0648\u0628\u0629 ", Toast.LENGTH_SHORT)
                                .show();
                        ErrorTip.show(priceInput,
                                "\u0628\u064a\u0627\u0646\u0627\u062a \u0645\u0637\u0644\u0648\u0628\u0629");
                    } else {
                        String sql = null;
                        try {
                            sql = "insert into tbl_chgcurrency_cod(chgcurrency_name,chgcurrency_price) VALUES('"
                                    + nameInput.getText().toString().trim().replace("'", "''") + "',"
                                    + Double.parseDouble(priceInput.getText().toString().trim()) + ") ";
                        } catch (NumberFormatException e) {
                        }
                        if (sql != null && currencyScreen.database.execSQL(currencyScreen.getApplicationContext(), sql)) {
                            Toast.makeText(currencyScreen.getApplicationContext(),
                                    "\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a  ",
                                    Toast.LENGTH_SHORT).show();
                            currencyScreen.showall();
                            nameInput.setText("");
                            priceInput.setText("");
                        } else {
                            Toast.makeText(currencyScreen.getApplicationContext(),
                                    "\u062d\u062f\u062b \u062e\u0637\u0627\u0621 \u0627\u062b\u0646\u0627\u0621 \u0627\u0644\u062d\u0641\u0638 ",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (SQLException e) {
                }
                return;
            }
            case 6: {
                CompoundButton boxButton = (RadioButton) data;
                boolean checked;
                try {
                    checked = boxButton.isChecked();
                } catch (Exception e) {
                    return;
                }
                CompoundButton expenseButton = (RadioButton) callback;
                delamontfse deleteScreen = (delamontfse) activity;
                try {
                    if (!checked && !expenseButton.isChecked()) {
                        Toast.makeText(deleteScreen.getApplicationContext(),
                                "\u064a\u062c\u0628 \u062a\u062d\u062f\u064a\u062f \u0635\u0646\u062f\u0648\u0642 - \u0645\u0635\u0631\u0648\u0641\u0627\u062a",
                                Toast.LENGTH_SHORT).show();
                    } else if (deleteScreen.txtins.getText().length() >= 1) {
                        String number = deleteScreen.txtins.getText().toString();
                        if (boxButton.isChecked()) {
                            deleteScreen.dels(number);
                        }
                        if (expenseButton.isChecked()) {
                            deleteScreen.dele(number);
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 7: {
                deleteInvo invoiceScreen = (deleteInvo) activity;
                if (invoiceScreen.invoiceNoField.getText().length() >= 1) {
                    if (!((RadioButton) data).isChecked() && !((RadioButton) callback).isChecked()) {
                        Toast.makeText(invoiceScreen.getApplicationContext(),
                                "\u064a\u062c\u0628 \u062a\u062d\u062f\u064a\u062f \u0646\u0648\u0639 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            ProgressDialog dialog = ProgressDialog.show(invoiceScreen, "\u062a\u0642\u0631\u064a\u0631",
                                    "\u062c\u0627\u0631\u064a \u0639\u0631\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...",
                                    true);
                            new PdfExportThread3(this, dialog, 27).start();
                        } catch (Exception e) {
                        }
                    }
                }
                return;
            }
            default: {
                TextView rateInput = (EditText) data;
                propricechange priceScreen = (propricechange) activity;
                try {
                    priceScreen.newvaluen = priceScreen.converter.returnnumber(priceScreen.getApplicationContext(),
                            "select exchangerate from tbl_invexchangerate_log order by id desc limit 1 ");
                    if (priceScreen.newvaluen > 0.0) {
                        rateInput.setText("" + priceScreen.newvaluen);
                    }
                } catch (Exception e) {
                    rateInput.setText("0");
                }
                ((TextView) callback)
                        .setText("\u0633\u0639\u0631 \u0627\u0644\u0635\u0631\u0641 \u0627\u0644\u062c\u062f\u064a\u062f");
                priceScreen.layoutptype.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
