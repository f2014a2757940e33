/*
 * One click handler is shared by several screens. The id chosen at construction says which
 * activity hosts it, and the four views are cast to EditText, RadioButton or CheckBox to match.
 * Ids 0 and 1 save print margins or stamp size and position by deleting the settings row and
 * inserting a new one, then mirror the values into MPOSStatic and close the screen. Id 4 filters
 * an invoice list by type and date range, id 5 opens a customer picker, and any other id asks for
 * confirmation before applying a tax to all products.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import util.TextHelper;
import melveno.mis.melveno.ReportHolder2;

public final class ReportFilterClickListener implements View.OnClickListener {
    public final int id;
    public final Activity activity;
    public final TextView firstView;
    public final TextView secondView;
    public final TextView thirdView;
    public final TextView fourthView;

    public ReportFilterClickListener(Activity activity, final TextView textView, final TextView textView2, final TextView textView3, final TextView textView4, final int id) {
        this.id = id;
        this.activity = activity;
        firstView = textView;
        secondView = textView2;
        thirdView = textView3;
        fourthView = textView4;
    }

    /**
     * In the activation constructor, id is fixed at 2, the label goes to fourthView, and the three
     * inputs fill firstView to thirdView in order.
     */
    public ReportFilterClickListener(App_Activation activity, TextView textView, EditText textView2, EditText textView3, EditText textView4) {
        id = 2;
        this.activity = activity;
        this.fourthView = textView;
        firstView = textView2;
        secondView = textView3;
        thirdView = textView4;
    }

    @Override
    public void onClick(View view) {
        switch (this.id) {
            case 0:
                // The inputs are parsed before the old margin row is deleted, so input that is not
                // an integer returns with the saved row and MPOSStatic unchanged.
                int rightMarg;
                int leftMarg;
                int upMarg;
                int downMarg;
                try {
                    rightMarg = Integer.parseInt(((EditText) firstView).getText().toString());
                    leftMarg = Integer.parseInt(((EditText) secondView).getText().toString());
                    upMarg = Integer.parseInt(((EditText) thirdView).getText().toString());
                    downMarg = Integer.parseInt(((EditText) fourthView).getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (((a4margActivity) activity).tools.execSQL(((a4margActivity) activity).getApplicationContext(), "DELETE FROM sys_invmarg_mst ")) {
                    // The first to fourth fields map onto the right, left, top and bottom margins.
                    final String loadQuery = "INSERT INTO sys_invmarg_mst (                             invmargr,                             invmargl,                             invmargt,                             invmargd                         )                         VALUES (                             "
                            + rightMarg + ",                             " + leftMarg + ",                             '" + upMarg
                            + "',                             " + downMarg + "                         )";
                    // MPOSStatic is updated and the screen closed only when the insert succeeds.
                    if (((a4margActivity) activity).tools.execSQL(((a4margActivity) activity).getApplicationContext(), loadQuery)) {
                        MPOSStatic.margr = rightMarg;
                        MPOSStatic.margl = leftMarg;
                        MPOSStatic.margt = upMarg;
                        MPOSStatic.margd = downMarg;
                        ((a4margActivity) activity).finish();
                    }
                }

                return;
            case 1:
                // Stamp settings follow the same delete-then-insert order, with height, width, x
                // and y taken from the four fields in turn.
                int stheight;
                int stwidth;
                int stcenterx;
                int stcentery;
                try {
                    stheight = Integer.parseInt(((EditText) firstView).getText().toString());
                    stwidth = Integer.parseInt(((EditText) secondView).getText().toString());
                    stcenterx = Integer.parseInt(((EditText) thirdView).getText().toString());
                    stcentery = Integer.parseInt(((EditText) fourthView).getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (((stampActivity) activity).db.execSQL(((stampActivity) activity).getApplicationContext(), "DELETE FROM sys_invstamp_mst ")) {
                    final String loadQuery = "INSERT INTO sys_invstamp_mst (                             invstampsizeh,                             invstampsizew,                             invstampposx,                             invstampposy                         )                         VALUES (                             "
                            + stheight + ",                             " + stwidth + ",                             '" + stcenterx
                            + "',                             " + stcentery + "                         )";

                    if (((stampActivity) activity).db.execSQL(((stampActivity) activity).getApplicationContext(), loadQuery)) {
                        MPOSStatic.stmph = stheight;
                        MPOSStatic.stmpw = stwidth;
                        MPOSStatic.stmpx = stcenterx;
                        MPOSStatic.stmpy = stcentery;
                        // A newly picked bitmap is stored as bytes, and it becomes
                        // MPOSStatic.logostmp only if insertImagestmp succeeds. With no new
                        // bitmap, the current logostmp bytes are written again.
                        if (((stampActivity) activity).stampBitmap != null) {

                            try {
                                Bitmap db = ((stampActivity) activity).stampBitmap;
                                stampActivity stampScreen = ((stampActivity) activity);
                                byte[] stampB = Utils.convertBitmapToByteArray(db);


                                if (stampScreen.db.insertImagestmp(((stampActivity) activity).getApplicationContext(), stampB)) {
                                    MPOSStatic.logostmp = stampB;

                                }

                            } catch (Exception ex) {

                            }
                        } else {

                            ((stampActivity) activity).db.insertImagestmp(((stampActivity) activity).getApplicationContext(), MPOSStatic.logostmp);
                        }

                        ((stampActivity) activity).finish();

                    }
                }

                return;
            case 2:
                String stractivation = fourthView.getText().toString().replace("-", "");
                stractivation = ((EditText) firstView).getText().toString() + ((EditText) secondView).getText().toString() + ((EditText) thirdView).getText().toString();


                App_Activation.encode(((App_Activation) activity).buffer, 1, 14, null, 11);


                // Only text equal to the fixed literal is written to sys_activation_mst. Any other
                // input leaves the click without effect.
                if (stractivation.equals("@3sxa")) {
                    String loadQuery = "UPDATE sys_activation_mst" +
                            "  SET activationvalue = '" + stractivation + "'";

                    ((App_Activation) activity).t.execSQL(((App_Activation) activity).getApplicationContext(), loadQuery);
                }


                break;
            case 3:
                boolean inactive = ((RadioButton) firstView).isChecked();
                boolean process = ((RadioButton) secondView).isChecked();
                boolean created = ((RadioButton) thirdView).isChecked();
                boolean start = ((RadioButton) fourthView).isChecked();
                boolean printing = PrintDemo.sending;
                break;

            case 4:
                ((Qinvoice1List) activity).progressDialog = ProgressDialog.show(((Qinvoice1List) activity), "تصفيه",
                        "جاري  التصفيه ...يرجي الانتظار...", true);
                ((Qinvoice1List) activity).ssql = "";
                // Each ticked box appends a quoted type code and a comma; for example, the first
                // and third boxes give '0','4',. A length over 2 means at least one box was
                // ticked. The last comma is cut before the list is wrapped in an invoice_type
                // in(...) clause.
                if (((CheckBox) firstView).isChecked()) {
                    ((Qinvoice1List) activity).ssql = TextHelper.concat(new StringBuilder(), ((Qinvoice1List) activity).ssql, "'0',");
                }
                if (((CheckBox) secondView).isChecked()) {
                    ((Qinvoice1List) activity).ssql = TextHelper.concat(new StringBuilder(), ((Qinvoice1List) activity).ssql, "'1',");
                }
                if (((CheckBox) thirdView).isChecked()) {
                    ((Qinvoice1List) activity).ssql = TextHelper.concat(new StringBuilder(), ((Qinvoice1List) activity).ssql, "'4',");
                }
                if (((CheckBox) fourthView).isChecked()) {
                    ((Qinvoice1List) activity).ssql = TextHelper.concat(new StringBuilder(), ((Qinvoice1List) activity).ssql, "'5',");
                }
                if (((Qinvoice1List) activity).ssql.length() > 2) {
                    ((Qinvoice1List) activity).ssql = " and invoice_type in(" + ((Qinvoice1List) activity).ssql.substring(0, ((Qinvoice1List) activity).ssql.length() - 1) + ") ";
                    ((Qinvoice1List) activity).invoiceNos = new String[0];
                    // The per-invoice total is the sum of price times quantity, plus summed tax,
                    // minus summed discount, with missing tax or discount counted as 0. Dates are
                    // compared as yyyy/mm/dd text between fromDate and toDate, which sorts the same
                    // way as the dates themselves.
                    final String customer = "SELECT cast( invoice_no as int),tbl_customers_mst.customername," +
                            "invoice_date,strftime(invoice_time)," +
                            "((sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0))) " +
                            "-(COALESCE(sum(discount),0))) as invtot FROM tbl_invoice_mst LEFT JOIN " +
                            "tbl_customers_mst ON tbl_invoice_mst.customerid = tbl_customers_mst.customerid " +
                            "  where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + ((Qinvoice1List) activity).fromDate +
                            "') and strftime('%Y/%m/%d', invoice_date)<= ('" + ((Qinvoice1List) activity).toDate + "') " + ((Qinvoice1List) activity).ssql +
                            " group by invoice_no order by invoice_date";

                    ((Qinvoice1List) activity).returnvalue(customer);
                    ((Qinvoice1List) activity).items.clear();

                    // invoiceNos, customerNames, invoiceDates, invoiceTimes and invoiceTotals are
                    // read by the same index, so each must be at least as long as invoiceNos.
                    for (int i = 0; i < ((Qinvoice1List) activity).invoiceNos.length; i++) {

                        ((Qinvoice1List) activity).items.add(new Qinvoice1ListData(((Qinvoice1List) activity).invoiceNos[i], (((Qinvoice1List) activity).customerNames[i]),
                                (((Qinvoice1List) activity).invoiceDates[i]), (((Qinvoice1List) activity).invoiceTimes[i]), ((Qinvoice1List) activity).invoiceTotals[i]));


                    }

                    ((Qinvoice1List) activity).listView.setAdapter(((Qinvoice1List) activity).listAdapter);

                    ((Qinvoice1List) activity).progressDialog.dismiss();

                } else {
                    // With no box ticked, the filter falls back to all four types for later
                    // queries, and the list is left as it was.
                    Toast.makeText(((Qinvoice1List) activity).getApplicationContext(), "يجب تحديد نوع الفاتورة ", Toast.LENGTH_SHORT).show();
                    ((Qinvoice1List) activity).ssql = " and invoice_type in('0','1','4','5') ";
                    ((Qinvoice1List) activity).progressDialog.dismiss();
                }


                return;
            case 5:
                QueryReportsMain main = (QueryReportsMain) activity;
                // the statement's switches, read by CusStatement
                MPOSStatic.showcusold = ((CompoundButton) firstView).isChecked();
                MPOSStatic.showcusbold = ((CompoundButton) secondView).isChecked();
                MPOSStatic.showcuscash = ((CompoundButton) thirdView).isChecked();
                try {

                    // flagOne is set to -1 and the search box cleared before the dialog opens. The
                    // show listener is attached first so that it runs for this showing.
                    main.flagOne = -1;
                    main.customerSearch.setText("");
                    try {

                        main.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this,12));

                        main.customerDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {


                }


                return;
            default:

                // Any other id means the tax screen. The user confirms first, and
                // ReportHolder2 with id 4 runs on the positive button.
                AlertDialog.Builder confirm = new AlertDialog.Builder(((TaxActivity) activity));
                confirm.setTitle("MPOS");
                confirm.setMessage("سيتم اضافه هذه الضريبة لجميع المنتجات");
                confirm.setIcon(android.R.drawable.ic_dialog_alert);

                confirm.setPositiveButton("متابعة", new ReportHolder2(this,4));
                confirm.setNegativeButton("تراجع", new DialogActionListener(5));
                confirm.show();
                break;
        }
    }

}
