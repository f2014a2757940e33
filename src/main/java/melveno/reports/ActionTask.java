/*
 * Runs one of two UI actions, picked by the constructor used and stored in kind, through a single
 * Runnable. Kind 0 refreshes a receipt preview: it shows or hides an image, a radio group and a
 * note. Kind 1 finishes adding a customer after a server save. It copies the customer into the
 * local table if the row is missing, reloads the customer dropdowns and dismisses the dialog. The
 * generic Object fields are shared by both kinds and are cast back to the types the matching
 * constructor stored in them.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public final class ActionTask implements Runnable {

    /**
     * 0 for the receipt-preview constructor, 1 for the add-customer one; run() treats any value
     * other than 0 as add-customer.
     */
    public final int kind;
    public final Object target;
    public final KeyEvent.Callback control;
    public final String text;
    public final View view;
    public final Object nameOrGroup;
    public final Object addressOrNote;
    public final Object mobileOrActivity;

    /**
     * Add-customer form: the name, address and mobile strings go into the generic fields, text
     * holds the server-returned id, and the dialog is kept so it can be dismissed on success.
     */
    public ActionTask(SaleList SaleList, String string, Button button, String string1, String string2, String string3, AlertDialog alertDialog) {
        kind = 1;
        target = SaleList;
        text = string;
        view = button;
        nameOrGroup = string1;
        addressOrNote = string2;
        mobileOrActivity = string3;
        control = alertDialog;
    }

    /**
     * Receipt form: max[0] holds the value that enables the preview, text holds the raw receipt
     * text, and the radio button chooses the render width.
     */
    public ActionTask(int[] max, ImageView iv, RadioGroup radioGroup, TextView text, String rawCopy, Activity activity, RadioButton radioButton) {
        kind = 0;
        target = max;
        view = iv;
        nameOrGroup = radioGroup;
        addressOrNote = text;
        this.text = rawCopy;
        mobileOrActivity = activity;
        control = radioButton;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0: runReceipt(); break;
            default: runAddCustomer(); break;
        }
    }





    private void runReceipt() {
        int[] max = (int[]) target;
        ImageView iv = (ImageView) view;
        RadioGroup radioGroup = (RadioGroup) nameOrGroup;
        TextView textViewNote = (TextView) addressOrNote;
        RadioButton radioButton = (RadioButton) control;
        Activity activity = (Activity) mobileOrActivity;
        final int per = ReceiptPro.MODEL_COUNT;
        String text = this.text;
        // Below 2 the preview is not offered at all, so the image and the width choice are hidden
        // and only the informational note is shown.
        if (max[0] < 2) {
            iv.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            textViewNote.setText(R.string.receipt_classic_info);
            return;
        }
        radioGroup.setVisibility(View.VISIBLE);
        // A null text skips rendering and falls into the no-invoice branch; otherwise a checked
        // radio button renders at width 384, else at 576.
        Bitmap bmp = text == null ? null : ReceiptPro.build(activity, text, radioButton.isChecked() ? 384 : 576, null, "1", max[0]);
        if (bmp == null) {
            iv.setVisibility(View.GONE);
            textViewNote.setText(R.string.receipt_no_invoice);
        } else {
            iv.setImageBitmap(bmp);
            iv.setVisibility(View.VISIBLE);
            textViewNote.setText(activity.getString(R.string.receipt_preview_of, text));
        }
    }


    private void runAddCustomer() {
        SaleListAdapter adapter = SaleList.adapter;
        SaleList a = (SaleList) target;
        // The activity may already be closing by the time this runs, so nothing is touched in that
        // case.
        if (a.isFinishing() || a.isDestroyed()) return;
        String id = text;
        Button btn = (Button) view;
        // A null id or the literal "e" means the server save failed; the button is re-enabled so
        // the action can be pressed again.
        if (id == null || id.equals("e")) {
            btn.setEnabled(true);
            Toast.makeText(a, "تعذر حفظ العميل في السيرفر", Toast.LENGTH_LONG).show();
            return;
        }
        // Counts local rows with this id to avoid inserting a duplicate; an empty or null result
        // means the check itself failed.
        String v = a.P.returnvalue(a.getApplicationContext(), "SELECT COUNT(*) FROM tbl_customers_mst WHERE customerid=" + id);
        if (v == null || v.trim().isEmpty()) {
            btn.setEnabled(true);
            Toast.makeText(a, "تم الحفظ في السيرفر، لكن تعذر التحقق محليًا", Toast.LENGTH_LONG).show();
            return;
        }
        if (v.trim().equals("0")) {
            StringBuilder sql = new StringBuilder();
            // Single quotes are doubled for SQL, and an empty address or mobile is stored as SQL
            // null. For example, name O'Neil with an empty address becomes 'O''Neil',null. Notes
            // are always null and the status is 'A'.
            sql.append("INSERT INTO tbl_customers_mst (customerid,customername,customeraddress,customermobile,notes,customerstatus) VALUES ('")
                    .append(id).append("','").append(((String)nameOrGroup).replace("'", "''")).append("',")
                    .append((((String)addressOrNote).isEmpty()) ? "null" : "'" + ((String)addressOrNote).replace("'", "''") + "'").append(",")
                    .append((((String)mobileOrActivity).isEmpty()) ? "null" : "'" + ((String)mobileOrActivity).replace("'", "''") + "'")
                    .append(",null,'A')");
            if (!a.P.execSQL(a.getApplicationContext(), sql.toString())) {
                btn.setEnabled(true);
                Toast.makeText(a, "تم الحفظ في السيرفر لكن تعذرت الإضافة محليًا", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Runs whether the row was just inserted or already existed. It reloads customers sorted
        // by name and puts one new adapter on both the dropdown and the search field so they show
        // the same list.
        String selectcus = "SELECT customerid,customername,customermobile FROM tbl_customers_mst ORDER BY customername";
        a.finddatacus(selectcus);
        a.customerAdapter = new SimpCusAdap(a,android.R.layout.simple_dropdown_item_1line,a.M0);
        a.T0.setAdapter(a.customerAdapter);
        a.customerSearch.setAdapter(a.customerAdapter);
        Toast.makeText(a, "تم حفظ العميل برقم: " + id, Toast.LENGTH_SHORT).show();
        ((AlertDialog) control).dismiss();
    }
}
