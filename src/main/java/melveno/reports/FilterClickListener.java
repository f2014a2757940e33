/*
 * Handles a confirm click for one of four screens chosen by mode, reading the same five widget
 * slots differently in each. In mode 0 it copies three switch states and a payment-type SQL
 * fragment into MPOSStatic fields, then starts a PrintTask behind a progress dialog. In mode 1 it
 * validates two passwords and their confirmations, packs the rights checkboxes into a 0/1 string
 * and writes all three to sys_setting_mst, mirroring them into MPOSStatic on success. In mode 2
 * and any other mode it builds an invoice_type IN clause from four checkboxes, runs a date-bounded
 * query through the activity's returnvalue, and rebuilds the activity's list from the arrays that
 * call fills.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

// mode 0: report filter, 1: password settings, 2: return invoice filter, other: purchase invoice filter
public final class FilterClickListener
        implements View.OnClickListener {

    /**
     * Stores the widgets without checking them; each mode casts them to the types it needs, so the
     * caller must pass an activity and views that match the mode. Outside mode 0 a mismatch throws
     * a ClassCastException at click time. fourthRef and fifthRef are RadioButtons in mode 0, an
     * EditText and a LinearLayout in mode 1, and the from and to date strings in the invoice
     * modes.
     */
    public FilterClickListener(Activity activity, CompoundButton checkControl, TextView firstField, TextView secondField, TextView thirdField, Object fourthRef, Object fifthRef, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.checkControl = checkControl;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.fourthRef = fourthRef;
        this.fifthRef = fifthRef;
    }

    @Override
    public final void onClick(View view) {
        // Every case ends in a return, so modes never fall through into each other. Any mode other
        // than 0, 1 or 2 takes the purchase invoice branch.
        switch (mode) {

            case 0:
                try {
                    // The three switch states are kept in static fields, so they outlast this
                    // handler and are set before PrintTask starts.
                    MPOSStatic.safeshowc = ((Switch) checkControl).isChecked();
                    MPOSStatic.safeshowd = ((Switch) firstField).isChecked();
                    MPOSStatic.adsafeshow = ((Switch) secondField).isChecked();
                    // saferep is assigned only when one of the radio buttons is checked; if none
                    // is, it keeps the value from an earlier click. Each fragment ends in "and".
                    if (((RadioButton) thirdField).isChecked())
                        MPOSStatic.saferep = "paidtype in('0','1') and ";
                    // With the fourth button checked, reportMode picks the fragment: 1 gives all
                    // paidtype '4' rows, and any other value is used as the WalletID. For example,
                    // reportMode 7 gives "paidtype='4' and WalletID=7 and".
                    if (((RadioButton) fourthRef).isChecked()) {
                        if (((QueryReportsMain) activity).reportMode != 1)
                            MPOSStatic.saferep = (new StringBuilder()).append("paidtype='4' and WalletID=").append(((QueryReportsMain) activity).reportMode)
                                    .append(" and").toString();
                        if (((QueryReportsMain) activity).reportMode == 1)
                            MPOSStatic.saferep = "paidtype='4' and ";
                    }
                    // The radio checks run in this order, so if several were checked the last one
                    // tested here decides saferep.
                    if (((RadioButton) fifthRef).isChecked())
                        MPOSStatic.saferep = "paidtype='5' and ";
                    // The dialog is indeterminate. PrintTask gets it together with this listener
                    // and the code 5, and the handler returns without waiting for the task.
                    ProgressDialog pdlg = ProgressDialog.show(activity, "\u062A\u0642\u0631\u064A\u0631", "\u062c\u0627\u0631\u064A \u0639\u0631\u0636 \u0627\u0644\u062A\u0642\u0631\u064A\u0631 ...\u064A\u0631\u062C\u064A \u0627\u0644\u0627\u0646\u062A\u0638\u0627\u0631...", true);
                    (new PdfExportThread3(this, pdlg, 5)).start();
                    return;
                }
                catch (Exception e) {
                    // Any exception, including a ClassCastException from a mismatched widget, ends
                    // the click with nothing shown.
                    return;
                }

            case 1:
                int childCount;
                // Turning the switch off clears both passwords and the rights string in one
                // UPDATE. The static copies are cleared and the screen closed only if execSQL
                // reports success; otherwise control continues into the validation below, the same
                // path as turning protection on.
                boolean checked = ((Switch) checkControl).isChecked();
                if (!checked && ((usersActivity) activity).tools.execSQL(((usersActivity) activity).getApplicationContext(), "UPDATE sys_setting_mst  SET     syspassword = '',    syspassword2 = '',userrights=''")) {
                    MPOSStatic.userrightsx = "";
                    MPOSStatic.syspass = "";
                    MPOSStatic.syspassu = "";
                    ((usersActivity) activity).finish();
                    return;
                }
                // firstField and secondField are the first password and its confirmation;
                // thirdField and fourthRef are the second pair. Each check shows an error tip on
                // the field, focuses it and stops, so the user sees one problem at a time. A
                // password needs at least 5 characters, so "1234" is rejected here.
                if (((EditText) firstField).getText().toString().length() < 5) {
                    ErrorTip.show(((EditText) firstField), "\u0643\u0644\u0645\u0629 \u0627\u0644\u0633\u0631 \u0635\u063A\u064A\u0631\u0629");
                    ((EditText) firstField).requestFocus();
                    return;
                }
                if (!((EditText) firstField).getText().toString().equals(((EditText) secondField).getText().toString())) {
                    ErrorTip.show(((EditText) secondField), "\u062A\u0623\u0643\u064A\u062F \u0643\u0644\u0645\u0629 \u0627\u0644\u0633\u0631 \u063A\u064A\u0631 \u0645\u0637\u0627\u0628\u0642\u0629");
                    ((EditText) secondField).requestFocus();
                    return;
                }
                if (((EditText) thirdField).getText().toString().length() < 5) {
                    ErrorTip.show(((EditText) thirdField), "\u0643\u0644\u0645\u0629 \u0627\u0644\u0633\u0631 \u0635\u063A\u064A\u0631\u0629");
                    ((EditText) thirdField).requestFocus();
                    return;
                }
                if (!((EditText) thirdField).getText().toString().equals(((EditText) fourthRef).getText().toString())) {
                    ErrorTip.show(((EditText) fourthRef), "\u062A\u0623\u0643\u064A\u062F \u0643\u0644\u0645\u0629 \u0627\u0644\u0633\u0631 \u063A\u064A\u0631 \u0645\u0637\u0627\u0628\u0642\u0629");
                    ((EditText) fourthRef).requestFocus();
                    return;
                }
                // By this point thirdField already has at least 5 characters, so only the equality
                // test decides. Entering "abcde" for both passwords is rejected.
                if (((EditText) thirdField).getText().toString().length() > 3 && ((EditText) firstField).getText().toString().equals(((EditText) thirdField).getText().toString())) {
                    ErrorTip.show(((EditText) thirdField), "\u0643\u0644\u0645\u0647 \u0633\u0631 \u0627\u0644\u0645\u062F\u064A\u0631 \u0644\u0627\u064A\u0645\u0643\u0646 \u0627\u0646 \u062A\u0633\u0623\u0648\u064A \u0643\u0644\u0645\u0647 \u0633\u0631 \u0627\u0644\u0645\u0633\u062A\u062E\u062F\u0645");
                    ((EditText) thirdField).requestFocus();
                    return;
                }
                // childCount holds the layout's child count here and is reused later as a string
                // length in the invoice branches.
                childCount = ((LinearLayout) fifthRef).getChildCount();
                String v = "";
                // one '1' or '0' per rights checkbox
                for (int i = 0; i < childCount;  i++) {
                    CheckBox c = (CheckBox) ((LinearLayout) fifthRef).getChildAt(i);
                    c.getTag().toString();
                    if (c.isChecked()) {
                        v = (new StringBuilder()).append(v).append("1").toString();
                    } else {
                        v = (new StringBuilder()).append(v).append("0").toString();
                    }
                }
                // Both passwords go through get_length.sp before storage. The values written
                // to the table are the same ones later copied to MPOSStatic.
                String p = ((usersActivity) activity).get_length.sp(((EditText) firstField).getText().toString());
                String pu = ((usersActivity) activity).get_length.sp(((EditText) thirdField).getText().toString());
                // The UPDATE has no WHERE clause, so it sets these columns on every row of
                // sys_setting_mst. It also sets passstatus to 'N'.
                String query = (new StringBuilder()).append("UPDATE sys_setting_mst  SET     syspassword = '")
                        .append(p).append("',    syspassword2 = '")
                        .append(pu).append("',userrights='")
                        .append(v).append("',passstatus='N'").toString();
                // If execSQL reports failure, no static field changes and the screen stays open
                // with the entered values.
                if (((usersActivity) activity).tools.execSQL(((usersActivity) activity).getApplicationContext(), query)) {
                    MPOSStatic.userrightsx = v;
                    MPOSStatic.syspass = p;
                    MPOSStatic.syspassu = pu;
                    ((usersActivity) activity).finish();
                }
                return;

            // The dialog is shown before the filter is built, and it is dismissed on both the
            // query path and the empty-selection path.
            case 2:
                ((QRetinvoice1List) activity).progressDialog = ProgressDialog.show(activity, "\u062A\u0635\u0641\u064A\u0647", "\u062C\u0627\u0631\u064A  \u0627\u0644\u062A\u0635\u0641\u064A\u0647 ...\u064A\u0631\u062C\u064A \u0627\u0644\u0627\u0646\u062A\u0638\u0627\u0631...", true);
                ((QRetinvoice1List) activity).invoiceFilter = "";
                // Each checked box appends a quoted type code and a trailing comma. For example,
                // the first and fourth boxes checked give "'0','5',".
                if (((CheckBox) checkControl).isChecked())
                    ((QRetinvoice1List) activity).invoiceFilter = (new StringBuilder()).append(((QRetinvoice1List) activity).invoiceFilter).append("'0',").toString();
                if (((CheckBox) firstField).isChecked())
                    ((QRetinvoice1List) activity).invoiceFilter = (new StringBuilder()).append(((QRetinvoice1List) activity).invoiceFilter).append("'1',").toString();
                if (((CheckBox) secondField).isChecked())
                    ((QRetinvoice1List) activity).invoiceFilter = (new StringBuilder()).append(((QRetinvoice1List) activity).invoiceFilter).append("'4',").toString();
                if (((CheckBox) thirdField).isChecked())
                    ((QRetinvoice1List) activity).invoiceFilter = (new StringBuilder()).append(((QRetinvoice1List) activity).invoiceFilter).append("'5',").toString();
                // A length above 2 means at least one code was added, because one code with its
                // comma is already 4 characters. The trailing comma is cut off, so "'0','5',"
                // becomes " and invoice_type in('0','5') ".
                if (((QRetinvoice1List) activity).invoiceFilter.length() > 2) {
                    childCount = ((QRetinvoice1List) activity).invoiceFilter.length();
                    ((QRetinvoice1List) activity).invoiceFilter = (new StringBuilder()).append((" and invoice_type in(")).append(((QRetinvoice1List) activity).invoiceFilter.substring(0, childCount - 1)).append(") ").toString();
                    ((QRetinvoice1List) activity).ids = new String[0];
                    ((QRetinvoice1List) activity).returnvalue((new StringBuilder()).append("SELECT cast( invoice_no as int),tbl_customers_mst.customername,invoice_date,strftime(invoice_time),((sum (tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))) as invtot ").append("FROM tbl_returninvoice_mst LEFT JOIN tbl_customers_mst ON tbl_returninvoice_mst.customerid = tbl_customers_mst.customerid  ").append(" where  strftime('%Y/%m/%d', invoice_date)  >=  ('").append((String) fourthRef).append("') and strftime('%Y/%m/%d', invoice_date)<= ('").append((String) fifthRef).append("') ").append(((QRetinvoice1List) activity).invoiceFilter).append(" group by invoice_no order by invoice_date").toString());
                    ((QRetinvoice1List) activity).items.clear();
                    // items is rebuilt from ids and the names, dates, times and totals arrays by
                    // index, so those arrays must be at least as long as ids. ids was set empty
                    // before returnvalue, so if that call does not replace it, no rows are added.
                    // The adapter is then reattached so the list shows the new items.
                    for (int i = 0; i < ((QRetinvoice1List) activity).ids.length; i++) {
                        Qinvoice1ListData item = new Qinvoice1ListData(((QRetinvoice1List) activity).ids[i], ((QRetinvoice1List) activity).names[i], ((QRetinvoice1List) activity).dates[i], ((QRetinvoice1List) activity).times[i], ((QRetinvoice1List) activity).totals[i]);
                        ((QRetinvoice1List) activity).items.add(item);
                    }

                    ((QRetinvoice1List) activity).listView.setAdapter(((QRetinvoice1List) activity).adapter);
                    ((QRetinvoice1List) activity).progressDialog.dismiss();
                    return;
                }
                // With no box checked, a message is shown and no query runs, so the list keeps its
                // rows. invoiceFilter is set to the clause that covers all four type codes.
                Toast.makeText(((QRetinvoice1List) activity).getApplicationContext(), "\u064A\u062C\u0628 \u062A\u062D\u062F\u064A\u062F \u0646\u0648\u0639 \u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629 ", Toast.LENGTH_SHORT).show();
                ((QRetinvoice1List) activity).invoiceFilter = " and invoice_type in('0','1','4','5') ";
                ((QRetinvoice1List) activity).progressDialog.dismiss();
                return;

            // Takes the same steps as the return branch, but against purchases and suppliers. It
            // uses the Qinvoice1Listp fields filterClause, invoiceNos, custNames, invoiceDates,
            // invoiceTimes, invoiceTotals and rows.
            default:
                ((Qinvoice1Listp) activity).progressDialog = ProgressDialog.show(activity, "\u062A\u0635\u0641\u064A\u0647", "\u062C\u0627\u0631\u064A  \u0627\u0644\u062A\u0635\u0641\u064A\u0647 ...\u064A\u0631\u062C\u064A \u0627\u0644\u0627\u0646\u062A\u0638\u0627\u0631...", true);
                ((Qinvoice1Listp) activity).filterClause = "";
                if (((CheckBox) checkControl).isChecked())
                    ((Qinvoice1Listp) activity).filterClause = (new StringBuilder()).append(((Qinvoice1Listp) activity).filterClause).append("'0',").toString();
                if (((CheckBox) firstField).isChecked())
                    ((Qinvoice1Listp) activity).filterClause = (new StringBuilder()).append(((Qinvoice1Listp) activity).filterClause).append("'1',").toString();
                if (((CheckBox) secondField).isChecked())
                    ((Qinvoice1Listp) activity).filterClause = (new StringBuilder()).append(((Qinvoice1Listp) activity).filterClause).append("'4',").toString();
                if (((CheckBox) thirdField).isChecked())
                    ((Qinvoice1Listp) activity).filterClause = (new StringBuilder()).append(((Qinvoice1Listp) activity).filterClause).append("'5',").toString();
                // The same length rule applies: any selected code makes the clause longer than 2,
                // and its trailing comma is removed.
                if (((Qinvoice1Listp) activity).filterClause.length() > 2) {
                    childCount = ((Qinvoice1Listp) activity).filterClause.length();
                    ((Qinvoice1Listp) activity).filterClause = (new StringBuilder()).append((" and invoice_type in(")).append(((Qinvoice1Listp) activity).filterClause.substring(0, childCount - 1)).append(") ").toString();
                    ((Qinvoice1Listp) activity).invoiceNos = new String[0];
                    ((Qinvoice1Listp) activity).returnvalue((new StringBuilder()).append("SELECT cast( invoice_no as int),tbl_supplier_mst.suppliername,invoice_date,strftime(invoice_time),((sum (tbl_purchases_mst.product_price * tbl_purchases_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))) ").append("FROM tbl_purchases_mst LEFT JOIN tbl_supplier_mst ON tbl_purchases_mst.supplierid = tbl_supplier_mst.supplierid  ").append(" where  strftime('%Y/%m/%d', invoice_date)  >=  ('").append((String) fourthRef).append("') and strftime('%Y/%m/%d', invoice_date)<= ('").append((String) fifthRef).append("') ").append(((Qinvoice1Listp) activity).filterClause).append(" group by invoice_no order by invoice_date").toString());
                    ((Qinvoice1Listp) activity).rows.clear();
                    // All five parallel arrays are indexed up to invoiceNos.length, so each must
                    // be at least that long.
                    for (int i = 0; i < ((Qinvoice1Listp) activity).invoiceNos.length; i++) {
                        Qinvoice1ListData item = new Qinvoice1ListData(((Qinvoice1Listp) activity).invoiceNos[i], ((Qinvoice1Listp) activity).custNames[i], ((Qinvoice1Listp) activity).invoiceDates[i], ((Qinvoice1Listp) activity).invoiceTimes[i], ((Qinvoice1Listp) activity).invoiceTotals[i]);
                        ((Qinvoice1Listp) activity).rows.add(item);
                    }

                    ((Qinvoice1Listp) activity).listView.setAdapter(((Qinvoice1Listp) activity).adapter);
                    ((Qinvoice1Listp) activity).progressDialog.dismiss();
                    return;
                }
                // With no type selected, the purchase list is left as it was and filterClause
                // falls back to all four codes.
                Toast.makeText(((Qinvoice1Listp) activity).getApplicationContext(), "\u064A\u062C\u0628 \u062A\u062D\u062F\u064A\u062F \u0646\u0648\u0639 \u0627\u0644\u0641\u0627\u062A\u0648\u0631\u0629 ", Toast.LENGTH_SHORT).show();
                ((Qinvoice1Listp) activity).filterClause = " and invoice_type in('0','1','4','5') ";
                ((Qinvoice1Listp) activity).progressDialog.dismiss();
                return;
        }
    }

    /**
     * mode and the widget slots are final, so one listener instance always serves the screen it
     * was built for.
     */
    public final int mode;
    public final Activity activity;
    public final CompoundButton checkControl;
    public final TextView firstField;
    public final TextView secondField;
    public final TextView thirdField;
    /**
     * Typed as Object because their type depends on mode: radio buttons, an EditText and layout,
     * or date strings.
     */
    public final Object fourthRef;
    public final Object fifthRef;
}
