/*
 * Runs the confirm action of several dialogs, choosing a branch by kind and casting its untyped
 * fields to types that depend on that kind. Kind 0 works on a ProductDetailClickListener row. It can delete
 * the product when no invoice row refers to it, or open ProductsAdd in update mode. Otherwise it
 * stores a new price and adds to the stock, and in every case except delete it writes an F or U
 * status taken from a checkbox. Kind 1 works on a SaleRowHolder row and either removes the sale
 * line or rebuilds it. It keeps a total text field in step by subtracting the old line amount plus
 * tax and adding the new one. Other kinds delete an expenditure record, can book a reversing safe
 * record, write a log entry and clear the sequence field.
 */
package melveno.reports;

import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.File;

import melveno.reports.CurrencyFormatter.DbUtil;

/**
 * Dialog OK-button listener: kind 0 deletes or edits a product, kind 1 updates
 * or removes a sale line, any other kind cancels an expenditure entry.
 */
public final class PayFollowListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    /**
     * ProductDetailClickListener for kind 0, SaleRowHolder for kind 1, delamontfse for every other kind;
     * each branch casts it without checking.
     */
    public final Object target;
    /**
     * Kind 0: delete RadioButton. Kind 1: Double minimum price, checked when allowcost is set.
     * Other kinds: expenditure sequence string.
     */
    public final Object extra;
    /**
     * Kind 0: update RadioButton. Kind 1: notes EditText copied into the rebuilt line. Other
     * kinds: amount string parsed for debt_amount.
     */
    public final Object secondary;
    /**
     * Kind 0: price EditText. Kind 1: quantity EditText. Other kinds: paidtype string.
     */
    public final Object input;
    /**
     * Kind 0: added-quantity EditText. Kind 1: price EditText. Other kinds: WalletID string,
     * written as SQL NULL when null.
     */
    public final Object input2;
    /**
     * Kind 0: status CheckBox. Kind 1: CheckBox that, when checked, removes the line. Other kinds:
     * string passed as the last syslog argument.
     */
    public final Object flag;
    public PayFollowListener(Object target, Object extra, Object secondary, Object input, Object input2, Object flag, int kind) {
        this.target = target; this.extra = extra; this.secondary = secondary; this.input = input; this.input2 = input2; this.flag = flag; this.kind = kind;
    }
    /**
     * Typed constructor for the sale-line case. It always sets kind 1 and places each typed
     * argument in the generic field the kind 1 branch casts back.
     */
    public PayFollowListener(SaleRowHolder target, CheckBox flag, EditText input, EditText input2, Double extra, EditText secondary) {
        this.kind = 1;
        this.target = target; this.flag = flag; this.input = input; this.input2 = input2; this.extra = extra; this.secondary = secondary;
    }
    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                    RadioButton rd1 = (RadioButton) extra;

                    EditText edtname2 = (EditText) input;
                    EditText edtkmeea = (EditText) input2;

                    RadioButton rd2 = (RadioButton) secondary;

                    // Delete path. If isexesst finds the product's ID in tbl_invoice_mst, a toast
                    // is shown and onClick returns at once, so the status update at the end is
                    // skipped too.
                    if (rd1.isChecked()) {
                        String sqldelete = "select products_id  from  tbl_invoice_mst where products_id =" + DatabaseUtils.sqlEscapeString(((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID().toString());
                        if (((ProductDetailClickListener) target).adapter.tools.isexesst(((ProductDetailClickListener) target).adapter.context, sqldelete)) {
                            Toast.makeText(((ProductDetailClickListener) target).adapter.context, "هناك فواتير مرتبطة بهذا المنتج  لايمكن الغائة",
                                    Toast.LENGTH_SHORT).show();

                            return;
                        } else {
                            sqldelete = "DELETE FROM tbl_products_trn  WHERE products_id = "
                                    + DatabaseUtils.sqlEscapeString(((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID().toString());
                            if (((ProductDetailClickListener) target).adapter.tools.execSQL(((ProductDetailClickListener) target).adapter.context, sqldelete) == true) {
                                Toast.makeText(((ProductDetailClickListener) target).adapter.context, "تم إلغاء البيانات  ",
                                        Toast.LENGTH_SHORT).show();
                                // حذف صورو
                                String projectPath = Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/MicroPOS/MPOSIMGS/";

                                // From Android Q the image folder is under the app's external
                                // files directory instead of the shared external storage root.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                    projectPath = ((ProductDetailClickListener) target).adapter.context.getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/";
                                }
                                // A product can have two image files named after its ID: one plain
                                // and one with an M suffix. Each is deleted only if it exists, so
                                // missing images do not matter.
                                String filename = projectPath + ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID().toString();

                                File file = new File(filename);
                                if (file.exists()) {
                                    file.delete();
                                }
                                String filename1 = projectPath + ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID().toString() + "M";

                                File file2 = new File(filename1);
                                if (file2.exists()) {
                                    file2.delete();
                                }

                                ((ProductDetailClickListener) target).adapter.tools.execSQLsyslog(((ProductDetailClickListener) target).adapter.context, 1, "إلغاء منتج",
                                        ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID(), "", SysCalender.curdate(),
                                        MPOSStatic.username, ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductName());

                                // The row is removed from the adapter's list after the database
                                // delete succeeds, and the list is refreshed. An out-of-range
                                // position skips the removal but still refreshes.
                                if (((ProductDetailClickListener) target).position < 0 || ((ProductDetailClickListener) target).position >= ((ProductDetailClickListener) target).adapter.items.size()) {

                                } else {
                                    ((ProductDetailClickListener) target).adapter.items.remove(((ProductDetailClickListener) target).position);
                                }
                                ((ProductDetailClickListener) target).adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Update path. Only the product ID and the mode flag U are passed to
                    // ProductsAdd; this listener changes no product data for this choice except
                    // the status update below.
                    if (rd2.isChecked()) {

                        android.content.Context ct = ((ProductDetailClickListener) target).adapter.context;
                        android.content.Intent in = new android.content.Intent(ct, ProductsAdd.class);

                        in.putExtra("ProductID", ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID());
                        in.putExtra("Productinfo", "U");
                        ((ProductDetailClickListener) target).adapter.context.startActivity(in);

                    }
                    // Neither radio checked means a direct price and stock edit. Empty fields are
                    // filled first: the price field with the row's current price and the
                    // quantity field with 0.
                    if (rd1.isChecked() == false && rd2.isChecked() == false) {
                        // The catch repeats the same fill, so the field is set even
                        // if reading its text throws.
                        try {
                            if (edtname2.getText().toString().length() < 1) {
                                edtname2.setText(((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductPrice() + "");
                            }
                        } catch (Exception e) {
                            edtname2.setText(((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductPrice() + "");
                        }
                        try {
                            if (edtkmeea.getText().toString().length() < 1) {
                                edtkmeea.setText("0");
                            }
                        } catch (Exception e) {
                            edtkmeea.setText("0");
                        }

                        double productprice = DbUtil.readDouble(edtname2);
                        // productq is read from the in-memory row, not the database, so the stored
                        // stock is the row's quantity plus the typed amount.
                        double productq = Double.parseDouble(((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getproduct_quantity().toString());

                        // The typed quantity is added, not assigned: row quantity 5 and input 3
                        // store 8. Rows whose productunit equals the literal in the WHERE clause
                        // are not updated; COALESCE turns a null productunit into an empty string,
                        // so those rows still match.
                        String sqlpay = "UPDATE tbl_products_trn " +
                                "  SET  " + " product_price=" + productprice + "," +
                                "product_quantity = " + (productq + Double.parseDouble(edtkmeea.getText().toString())) + "  WHERE products_id = "
                                + DatabaseUtils.sqlEscapeString(((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID().toString()) + " and (COALESCE(productunit,'')) <>'خدمة'";
                        if (((ProductDetailClickListener) target).adapter.tools.execSQL(((ProductDetailClickListener) target).adapter.context, sqlpay) == true) {

                            Toast.makeText(((ProductDetailClickListener) target).adapter.context, "تم تعديل البيانات  ",
                                    Toast.LENGTH_SHORT).show();

                            // A price change is logged with code 2, old and new price. A positive
                            // added quantity is logged twice, with code 2 and code 401; the 401
                            // entry ends with the product ID instead of the name.
                            if (productprice != ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductPrice()) {
                                ((ProductDetailClickListener) target).adapter.tools.execSQLsyslog(((ProductDetailClickListener) target).adapter.context, 2, "تعديل سعر منتج",
                                        ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductPrice() + "", productprice + "",
                                        SysCalender.curdate(), MPOSStatic.username, ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductName());
                            }
                            if (DbUtil.readDouble(edtkmeea) > 0) {

                                ((ProductDetailClickListener) target).adapter.tools.execSQLsyslog(((ProductDetailClickListener) target).adapter.context, 2, "اضافه كميه لمنتج",
                                        ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getproduct_quantity() + "", "" + edtkmeea.getText().toString(),
                                        SysCalender.curdate(), MPOSStatic.username, ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductName());

                                ((ProductDetailClickListener) target).adapter.tools.execSQLsyslog(((ProductDetailClickListener) target).adapter.context, 401, "اضافه كميه لمنتج",
                                        ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getproduct_quantity() + "", "" + edtkmeea.getText().toString(),
                                        SysCalender.curdate(), MPOSStatic.username, ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID());
                            }
                            // The row is replaced with a new ProductListData. It keeps the ID, the
                            // name and the adapter's selected flag for this position, so the list
                            // shows the new price and stock without reloading.
                            ProductListData mydata = new ProductListData(((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID(),
                                    ((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductName(),
                                    productprice,
                                    (productq + Double.parseDouble(edtkmeea.getText().toString())),
                                    ((ProductDetailClickListener) target).adapter.selected[((ProductDetailClickListener) target).position]);
                            ((ProductDetailClickListener) target).adapter.items.set(((ProductDetailClickListener) target).position, mydata);
                            ((ProductDetailClickListener) target).adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs for the update and direct-edit paths. A checked box stores status F, an
                    // unchecked one U, for the same products_id.
                    if (rd1.isChecked() == false) {
                        if (((CheckBox) flag).isChecked()) {
                            String sqlpay = "UPDATE tbl_products_trn " +
                                    "  SET  " + " status ='F' WHERE products_id = "
                                    + DatabaseUtils.sqlEscapeString(String.valueOf(((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID()));
                            ((ProductDetailClickListener) target).adapter.tools.execSQL(((ProductDetailClickListener) target).adapter.context, sqlpay);
                        } else {
                            String sqlpay = "UPDATE tbl_products_trn " +
                                    "  SET  " + " status ='U' WHERE products_id = "
                                    + DatabaseUtils.sqlEscapeString(String.valueOf(((ProductDetailClickListener) target).adapter.items.get(((ProductDetailClickListener) target).position).getProductID()));
                            ((ProductDetailClickListener) target).adapter.tools.execSQL(((ProductDetailClickListener) target).adapter.context, sqlpay);
                        }
                    }

            }
            break;

            case 1: {
                // daftax is the tax on the line's old amount, price × quantity / 100 × rate; for
                // example price 10, quantity 3 and rate 15 give 4.5. It stays 0 when tax is off,
                // the rate is 0, or the lookup or parse throws.
                double daftax = 0;
                // A checked box removes the line. Its amount plus tax is subtracted from
                // SaleLists2.totalamount before the item leaves the list: a total of 100 minus 30
                // minus 4.5 shows 65.5.
                if (((CheckBox) flag).isChecked()) {

                    try {
                        if (MPOSStatic.taxactive) {
                            String aftax = "";
                            aftax = ((SaleRowHolder) target).adapter.dbTools.returnvalue(
                                    ((SaleRowHolder) target).adapter.context,
                                    "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductID())));
                            if (Double.valueOf(aftax) > 0) {
                                daftax = (((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductPrice() * ((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductQ()) / 100 * Double.valueOf(aftax);

                            }
                        }
                    } catch (Exception ee) {

                    }
                    // With an out-of-range position the list is only refreshed, and the total and
                    // the items stay as they are.
                    if (((SaleRowHolder) target).position < 0 || ((SaleRowHolder) target).position >= ((SaleRowHolder) target).adapter.items.size()) {
                        ((SaleRowHolder) target).adapter.notifyDataSetChanged();
                    } else {
                        try {
                            SaleLists2.totalamount.setText((Double.parseDouble(SaleLists2.totalamount.getText().toString())
                                    - ((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductPrice()
                                    * ((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductQ()
                                    - daftax) + "");
                        } catch (Exception ee) {
                            // If the shown total cannot be parsed, it is rebuilt with
                            // sumPricesExcept, given the adapter and the position being removed.
                            SaleLists2.totalamount.setText("0");
                            SaleLists2.totalamount.setText(String.valueOf(SaleListAdapters2.sumPricesExcept(((SaleRowHolder) target).adapter, ((SaleRowHolder) target).position)));

                        }

                        if (((SaleRowHolder) target).position < 0 || ((SaleRowHolder) target).position >= ((SaleRowHolder) target).adapter.items.size()) {

                        } else {
                            ((SaleRowHolder) target).adapter.items.remove(((SaleRowHolder) target).position);
                        }
                        ((SaleRowHolder) target).adapter.notifyDataSetChanged();
                    }
                } else {

                    // With outofstock set, a quantity above the stored product_quantity makes
                    // onClick return with nothing changed and no message. If the lookup or the
                    // parse throws, the edit goes on.
                    if (MPOSStatic.outofstock) {
                        try {
                            Double kmaa = ((SaleRowHolder) target).adapter.dbTools.returnnumber(((SaleRowHolder) target).adapter.context, "SELECT product_quantity  FROM tbl_products_trn where products_id="
                                    + DatabaseUtils.sqlEscapeString(String.valueOf(((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductID())));
                            if (Double.parseDouble(((EditText) input).getText().toString()) > kmaa) {
                                return;
                            }
                        } catch (Exception e) {

                        }
                    }
                    // With allowcost set, a price below the Double held in extra leaves the line
                    // and the total unchanged.
                    if (MPOSStatic.allowcost && ((EditText) input2).getText().toString().length() > 0 && Double.valueOf(((EditText) input2).getText().toString()) < ((Double) extra)) {

                    } else {

                        try {
                            if (((EditText) input2).getText().toString().length() < 1) {
                                ((EditText) input2).setText(((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductPrice() + "");
                            }
                        } catch (Exception e) {
                            ((EditText) input2).setText(((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductPrice() + "");
                        }
                        try {
                            if (((EditText) input).getText().toString().length() < 1) {
                                ((EditText) input).setText(((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductQ() + "");
                            }
                        } catch (Exception e) {
                            ((EditText) input).setText(((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductQ() + "");
                        }
                        // A quantity of exactly "0" or "0.0" becomes 1 before the line is rebuilt.
                        if (((EditText) input).getText().toString().equals("0") || ((EditText) input).getText().toString().equals("0.0")) {
                            ((EditText) input).setText("1");
                        }
                        // aftax is looked up once here and used again after the line is replaced,
                        // so the old and new tax use the same rate. Before the line is replaced,
                        // adapter.total is set to the SaleLists2 total minus the old line amount
                        // and its tax.
                        String aftax = "";
                        try {
                            if (MPOSStatic.taxactive) {

                                aftax = ((SaleRowHolder) target).adapter.dbTools.returnvalue(((SaleRowHolder) target).adapter.context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id="
                                        + DatabaseUtils.sqlEscapeString(String.valueOf(((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductID())));

                                if (Double.valueOf(aftax) > 0) {
                                    daftax = (((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductPrice() * ((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductQ()) / 100 * Double.valueOf(aftax);

                                }
                            }
                        } catch (Exception ee) {

                        }
                        ((SaleRowHolder) target).adapter.total = DbUtil.readAmount(SaleLists2.totalamount)
                                - ((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductPrice()
                                * ((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductQ() - daftax;

                        // The new line holds the edited price, an amount of price × quantity, the
                        // quantity and the notes text; for example price 12 and quantity 2 give
                        // 24.
                        SaleListDatas2 mydata = new SaleListDatas2(((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductID()
                                , ((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductName()
                                , DbUtil.readBoxedDouble((EditText) input2)
                                , DbUtil.readDouble((EditText) input2) * Double.parseDouble(((EditText) input).getText().toString())
                                , DbUtil.readBoxedDouble((EditText) input)
                                , ((EditText) secondary).getText().toString());
                        ((SaleRowHolder) target).adapter.items.set(((SaleRowHolder) target).position, mydata);
                        ((SaleRowHolder) target).adapter.notifyDataSetChanged();
                        // The tax is worked out again from the replaced line and added with its
                        // amount. Starting at 100, an old line of 10 × 3 at 15% takes 34.5 off,
                        // and a new line of 12 × 2 adds 27.6, giving 93.1.
                        try {
                            if (MPOSStatic.taxactive) {

                                if (Double.valueOf(aftax) > 0) {
                                    daftax = (((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductPrice() * ((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductQ()) / 100 * Double.valueOf(aftax);

                                }
                            }
                        } catch (Exception ee) {
                            // If the rate text cannot be parsed, the new line is added to the
                            // total without tax.
                            daftax = 0;
                        }
                        ((SaleRowHolder) target).adapter.total += daftax + ((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductPrice()
                                * ((SaleRowHolder) target).adapter.items.get(((SaleRowHolder) target).position).getProductQ();
                        // The edit path shows the total in SaleLists2.totalamount, as does the
                        // removal path above.
                        try {

                            SaleLists2.totalamount.setText(((SaleRowHolder) target).adapter.total + "");

                        } catch (Exception e) {
                            SaleLists2.totalamount.setText("0");
                            // The fallback calls sumPricesExcept with -1, which is not a valid
                            // list position.
                            SaleLists2.totalamount.setText(String.valueOf(SaleListAdapters2.sumPricesExcept(((SaleRowHolder) target).adapter, -1)));
                        }
                    }
                }

            }
            break;

            default: {
                // Other kinds cancel an expenditure. The safe record, the log entry, the toast and
                // the field reset happen only when execSQL reports that the delete succeeded.
                final String finalInvNo = (String) extra;
                String sqlchk = "delete  from  tbl_expenditure_mst  where expenditure_seq=" + sqlLiteral(finalInvNo) + "";
                if (((delamontfse) target).dbTools.execSQL(((delamontfse) target).getApplicationContext(), sqlchk) == true) {
                    // With safev3 set, a safe record is inserted. It holds the cancelled amount as
                    // debt_amount, zero credit, a note that names the sequence, the current
                    // shiftid and status A. secondary must parse as a number, or Double.valueOf
                    // throws.
                    if (MPOSStatic.safev3) {
                        String sqlstr = "INSERT INTO tbl_safe_mst (                             debt_amount,                             credit_amount,                             notes,                             paidtype,                             WalletID,                             ShiftNo,                             safe_status                         )                         VALUES (                             "
                                + Double.valueOf((String) secondary)
                                + ",                             0,                             " + DatabaseUtils.sqlEscapeString("إلغاء حركه مصروفات رقم " + finalInvNo)
                                + ",                             "
                                + DatabaseUtils.sqlEscapeString(String.valueOf((String) input))
                                + ",                             "
                                + sqlLiteral((String) input2)
                                + ",                             "
                                + MPOSStatic.shiftid + ",                             'A'                         )";

                        ((delamontfse) target).dbTools.execSQL(((delamontfse) target).getApplicationContext(), sqlstr);

                    }
                    ((delamontfse) target).dbTools.execSQLsyslog(((delamontfse) target).getApplicationContext(), 6, "إلغاء مبلغ من مصروفات", (String) extra, "", SysCalender.curdate(),
                            MPOSStatic.username, (String) flag);
                    // After a successful cancel, the sequence field on the delamontfse screen is
                    // cleared.
                    Toast.makeText(((delamontfse) target).getApplicationContext(),
                            "تم الإلغاء  ",
                            Toast.LENGTH_SHORT).show();
                    ((delamontfse) target).txtins.setText("");
                }

            }
            break;
        }
    }

    /**
     * Escapes a value with sqlEscapeString, or returns the bare keyword NULL for a null value, so
     * the column gets SQL NULL instead of the text null.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }
}
