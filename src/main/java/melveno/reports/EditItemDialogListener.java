/*
 * Handles the positive click of an edit dialog in one of three ways, picked by mode. Mode 0 edits
 * or removes a purchase line held in a PurchaseEditClickListener's adapter and keeps the total
 * shown in RPurchasesList.totalamount in step. Mode 1 deletes or renames a row of
 * tbl_grouping_cod, and every other mode does the same for tbl_chgcurrency_cod. The button's
 * checked state, not the which argument, chooses between delete and edit. The fields are cast per
 * mode, so the caller must pass a matching listener, a CheckBox or RadioButton, and text views
 * (EditTexts in mode 0), or the click throws ClassCastException.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import melveno.reports.CurrencyFormatter.DbUtil;

public final class EditItemDialogListener  implements DialogInterface.OnClickListener {
    public final View.OnClickListener listener;
    public final CompoundButton button;
    public final TextView firstView;
    public final TextView secondView;

    /**
     * 0 selects the purchase-line branch, 1 the grouping table, and any other value the currency
     * table.
     */
    public final int mode;





    /**
     * Only stores the references; nothing checks them against mode until onClick casts them.
     */
    public EditItemDialogListener(View.OnClickListener listener,
                           CompoundButton button, TextView firstView, TextView secondView, int mode) {

        this.mode = mode;
        this.listener = listener;
        this.button = button;
        this.firstView = firstView;
        this.secondView = secondView;


    }

    @Override
    public void onClick(DialogInterface dialog, int which) {


        switch (mode)
        {
            case 0:

                EditText purcprice =(EditText) firstView;
                EditText salqty =(EditText) secondView;
                CheckBox deleteBox = (CheckBox) button;

                PurchaseEditClickListener a = (PurchaseEditClickListener) listener;
                // A checked box removes the line after taking its cost times quantity off the
                // displayed total, so a total of 100 with a line of 5 by 4 becomes 80.
                if (deleteBox.isChecked()) {
                    // An out-of-range position leaves the list and the total untouched and only
                    // refreshes the view.
                    if (((a.position >= 0) && (a.position < a.adapter.items.size()))) {
                        double currTotal = DbUtil.amountOf(RPurchasesList.totalamount);
                        // The total is read back from the shared text view rather than kept here,
                        // so the subtraction must happen before remove, while the item is still at
                        // this position.
                        RPurchasesList.totalamount.setText(currTotal - (a.adapter.items.get(a.position).getProductC() * a.adapter.items.get(a.position).getProductQ()) + "");
                        if ((a.position >= 0) && (a.position < a.adapter.items.size())) {
                            a.adapter.items.remove(a.position);
                        }

                        a.adapter.notifyDataSetChanged();

                    } else {

                        a.adapter.notifyDataSetChanged();
                    }

                } else {

                        try{
                            // An empty price box falls back to the line's stored cost, and the
                            // catch does the same if reading the box fails, so the later parsing
                            // always has text to work on.
                            if( purcprice.getText().toString().length()<1) {
                                purcprice.setText(a.adapter.items.get(a.position).getProductC() + "");

                            }

                        }catch (Exception erx) {

                            purcprice.setText(a.adapter.items.get(a.position).getProductC() + "");
                        }



                        try{
                            if( salqty.getText().toString().length()<1) {
                                salqty.setText(a.adapter.items.get(a.position).getProductQ() + "");

                            }

                        }catch (Exception erx) {

                            salqty.setText(a.adapter.items.get(a.position).getProductQ() + "");
                        }

                        // A quantity of exactly "0" or "0.0" becomes 1; other spellings of zero,
                        // such as "00", pass through unchanged.
                        if (salqty.getText().toString().equals("0")|| salqty.getText().toString().equals("0.0")){

                            salqty.setText("1");}





                        // With MPOSStatic.outofstock set, the typed quantity is compared with this
                        // product's product_quantity in tbl_products_trn; a larger quantity shows
                        // a stock warning and returns before the list or the total changes.
                        if (MPOSStatic.outofstock) {


                            double pqrx = DbUtil.doubleOf( salqty);

                                if (pqrx > a.adapter.mpoTools.returnnumber(a.adapter.context, "SELECT product_quantity  FROM tbl_products_trn where products_id='" + a.adapter.items.get(a.position).getProductID() + "'")) {
                                    Toast.makeText(a.adapter.context, "الكميه في المخزن غير كافيه", Toast.LENGTH_LONG).show();
                                    return;
                                }
                        }




                        // The old line's contribution is removed from the displayed total first
                        // and the new line's is added once the row is replaced, so a total of 100
                        // with an old line worth 20 and a new line worth 18 ends at 98.
                        a.adapter.total = DbUtil.amountOf(RPurchasesList.totalamount) - (a.adapter.items.get(a.position).getProductC() * a.adapter.items.get(a.position).getProductQ());



                        // The replacement row keeps the product id and name and takes quantity and
                        // price from the two boxes, with quantity times price as its amount; the
                        // remaining numeric fields are zero and one field is null.
                        RPurchasesListData mdata = new RPurchasesListData(a.adapter.items.get(a.position).getProductID(), a.adapter.items.get(a.position).getProductName(),
                                Double.valueOf(0),

                                Double.parseDouble(salqty.getText().toString()) * DbUtil.doubleOf( purcprice),
                                DbUtil.boxedOf( salqty),
                                DbUtil.boxedOf( purcprice),null,Double.valueOf(0),Double.valueOf(0));


                        // Replacing at the same position keeps the list order and the position
                        // held by the listener valid.
                        a.adapter.items.set(a.position, mdata);

                        a.adapter.notifyDataSetChanged();
                        a.adapter.total = a.adapter.total + (a.adapter.items.get(a.position).getProductC() * a.adapter.items.get(a.position).getProductQ());

                        // Writing back to the shared text view matters because the next edit or
                        // delete reads its starting total from there.
                        RPurchasesList.totalamount.setText( a.adapter.total + "");

                }



                break;

            case 1:

                RadioButton checkBoxdel =(RadioButton) button;
                TextView sgroupl_id = firstView;
                GroupingClickListener b = (GroupingClickListener) listener;
                // A checked radio button deletes the group whose id is stored as the tag of
                // firstView.
                if (checkBoxdel.isChecked()) {


                    String delqs = "delete  from  tbl_grouping_cod"
                            + " where grouping_id=" + sgroupl_id.getTag();

                    // execSQL reports success as a boolean; on failure no message appears and the
                    // list is not reloaded, while on success showall redraws the activity's list.
                    if (b.activity.database.execSQL(b.activity.getApplicationContext(), delqs)) {
                        Toast.makeText(b.activity.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                        b.activity.showall();
                    }


                } else {
                    TextView sgroup1 = secondView;

                    // Only names longer than one character are saved; an empty or single-character
                    // name is ignored without a message.
                    if (sgroup1.getText().length() > 1) {

                        // quotes in the name are doubled for the SQL literal
                        String delqsedit = "UPDATE  tbl_grouping_cod"
                                + " set grouping_name='" + sgroup1.getText().toString().replace("'", "''")
                                + "' where grouping_id=" + sgroupl_id.getTag();
                        if (b.activity.database.execSQL(b.activity.getApplicationContext(), delqsedit)) {
                            Toast.makeText(b.activity.getApplicationContext(), "تم التعديل  ", Toast.LENGTH_SHORT).show();
                            b.activity.showall();
                        }

                    }


                }



                // Any mode other than 0 and 1 lands here and treats the currency table the same
                // way the grouping branch treats its table.
                break;default:
                RadioButton checkBoxdela =(RadioButton) button;
                TextView sgroupl_ida = firstView;
                CurrencyEditClickListener c = (CurrencyEditClickListener) listener;
                if (checkBoxdela.isChecked()) {


                    String delqs = "delete  from  tbl_chgcurrency_cod"
                            + " where chgcurrency_id=" + sgroupl_ida.getTag();

                    if (c.activity.database.execSQL(c.activity.getApplicationContext(), delqs)) {
                        Toast.makeText(c.activity.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                        c.activity.showall();
                    }


                } else {
                    TextView sgroup1 = secondView;

                    if (sgroup1.getText().length() > 1) {

                        // sqlEscapeString adds the surrounding quotes itself and doubles inner
                        // ones, so the query puts no quotes of its own around the name.
                        String delqsedit = "UPDATE  tbl_chgcurrency_cod"
                                + " set chgcurrency_name=" + DatabaseUtils.sqlEscapeString(sgroup1.getText().toString())
                                + " where chgcurrency_id=" + sgroupl_ida.getTag();
                        if (c.activity.database.execSQL(c.activity.getApplicationContext(), delqsedit)) {
                            Toast.makeText(c.activity.getApplicationContext(), "تم التعديل  ", Toast.LENGTH_SHORT).show();
                            c.activity.showall();
                        }

                    }


                }


        }


    }




}
