/*
 * Copies rows from the Prodecttemp staging table into tbl_products_trn, using five spinners filled
 * from the "colx" extra to map staging columns onto product id, name, price, cost and quantity.
 * extodb reads the mapped columns, skips any row whose product name already exists, inserts the
 * rest, and collects inserted rows that have a nonzero quantity. saveProducts then writes two
 * syslog entries for each collected row inside one transaction. When the primary-key box is
 * checked, ids come from generateId instead of the sheet. extodb dismisses progressDialog when it
 * finishes, so the dialog must exist before it runs.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import melveno.reports.CurrencyFormatter.DbUtil;

public class ExceltoDBActivity extends AppCompatActivity {
    public final mpostools tms = new mpostools();
    public ProgressDialog progressDialog;

    private static long lastGeneratedId;

    /**
     * Builds the id from the time pattern yyMMHHmmss times 100 plus a random 0..99, so 2405143012
     * with a roll of 37 gives 240514301237. If that is not above the last id handed out, last+1 is
     * used instead, which keeps ids strictly increasing within the process. The method is
     * synchronized because lastGeneratedId is shared.
     */
    public static synchronized String generateId() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMHHmmss");
        // The formatted time can contain Arabic-Indic digits under some default locales, so they
        // are mapped to ASCII before parsing.
        long id = Long.parseLong(convertNumbersToEnglish(sdf.format(cal.getTime()))) * 100 + Math.round(Math.random() * 99);
        if (id <= lastGeneratedId)
            id = lastGeneratedId + 1;
        lastGeneratedId = id;
        return String.valueOf(id);
    }
    public static String convertNumbersToEnglish(String input) {
        // Replaces each Arabic-Indic digit (٠ to ٩) with its ASCII digit and leaves every other
        // character as it is.
        return input.replace("٠", "0")
                .replace("١", "1")
                .replace("٢", "2")
                .replace("٣", "3")
                .replace("٤", "4")
                .replace("٥", "5")
                .replace("٦", "6")
                .replace("٧", "7")
                .replace("٨", "8")
                .replace("٩", "9");
    }
    public int insertedCount = 0;

    private static String quoteValue(String value) {
        // Makes a SQL string literal by doubling embedded single quotes, so O'Neil becomes
        // 'O''Neil'.
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Writes the quantity syslog entries of the imported products in one transaction
     */
    public final void saveProducts(final ArrayList<String[]> products) {
        // An empty list returns before any database is opened.
        if (products.isEmpty()) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = new DatabaseHelper(getApplicationContext()).getWritableDatabase();


            // If any syslog write throws, setTransactionSuccessful is skipped and endTransaction
            // rolls back every entry. The exception is then printed and swallowed by the outer
            // catch.
            db.beginTransaction();
            try {
                String dtx = SysCalender.curdate();
                String userName = MPOSStatic.username;

                for (String[] product : products) {
                    // Each product gets two entries, codes 401 and 3, with the quantity in the
                    // same position. The last argument is the product id for 401 and the name for
                    // 3.
                    tms.execSQLsyslog2(db, 401, "اضافه كميه لمنتج (استيراد Excel)", "0", product[2], dtx, userName, product[0]);
                    tms.execSQLsyslog2(db, 3, "اضافه كميه لمنتج (استيراد Excel)", "0", product[2], dtx, userName, product[1]);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
    public void extodb() {
        mpostools accessTool = tms;
        Cursor c1 = null;
        int ct1 = 0;
        try {
            final ArrayList<String[]> notExistProducts = new ArrayList<>();
            String sqlexx = "";
            String col1 = productIdSpinner.getSelectedItem().toString() + ",";
            if (primaryKeyCheckBox.isChecked())
                col1 = "";
            col1 = col1 + productNameSpinner.getSelectedItem().toString() + ",";
            String col2 = productPriceSpinner.getSelectedItem().toString() + ",";
            if (col2.equals("---,"))
                col2 = "";

            String col22 = productCostSpinner.getSelectedItem().toString() + ",";
            if (col22.equals("---,"))
                col22 = "";

            String col3 = productQuantitySpinner.getSelectedItem().toString() + ",";
            if (col3.equals("---,"))
                col3 = "";
            col1 = col1 + col2 + col22+col3;
            col1 = col1.substring(0, col1.length() - 1);

            c1 = accessTool.returndata1(getApplicationContext(), "Select " + col1 + " from Prodecttemp");

            if (c1.getCount() > 0) {
                if (c1.moveToFirst()) {
                    do {
                        // a failing row is skipped and not counted
                        try {
                            String id = "";
                            String colin1 = "";
                            String colin2 = "";
                            String colin3 = "";
                            String colinpc11 = "";
                            String colinp = "";
                            String mm = "";
                            // These positions follow the select order with the id first. A checked
                            // box removes the id column, so name, price, cost and quantity each
                            // move down one place.
                            int indx = 0, indxn = 1, indxp = 2, indxpc=3, indx3 = 4;
                            if (primaryKeyCheckBox.isChecked()) {
                                mm = convertNumbersToEnglish(generateId());
                                id = "'" + mm.replace("'", "''") + "',";
                                indxn = 0;
                                indxp = 1;
                                indxpc = 2;
                                indx3 = 3;
                            } else {
                                mm = convertNumbersToEnglish(c1.getString(indx));
                                id = "'" + mm.replace("'", "''") + "',";
                            }
                            String name = c1.getString(indxn).trim();
                            colin1 = "'" + name.replace("'", "''") + "',";

                            // The quantity stays "0" when its column is unmapped, so that row is
                            // never collected for syslog entries.
                            String quantityValue = "0";
                            // A mapped column string is at least a name plus a comma, while an
                            // unmapped one was emptied. Length above one means mapped, and
                            // unmapped fields are written as 0.
                            if (col2.length() > 1)
                                colin2 = quoteValue(c1.getString(indxp).trim().replace(",", "")) + ",";
                            else
                                colin2 = "0,";

                            if (col22.length() > 1)
                                colinpc11 = quoteValue(c1.getString(indxpc).trim().replace(",", "")) + ",";
                            else
                                colinpc11 = "0,";

                            if (col3.length() > 1) {
                                quantityValue = c1.getString(indx3).trim().replace(",", "");
                                colin3 = quoteValue(quantityValue) + ",";
                            } else
                                colin3 = "0,";

                            colinp = id + colin1 + colin2 + colinpc11+colin3;
                            sqlexx = "INSERT INTO tbl_products_trn ";
                            colinp = " VALUES(" + colinp.substring(0, colinp.length() - 1) + ");";
                            // The INSERT always names all five target columns, whatever subset was
                            // selected from Prodecttemp.
                            col1 = "products_id,product_name,product_price,price_cost,product_quantity,";
                            col1 = col1.substring(0, col1.length() - 1);
                            sqlexx = sqlexx + "(" + col1 + ")" + colinp;
                            // Duplicates are found by exact product name. Rows inserted earlier in
                            // this loop also count, so a name repeated in the sheet is inserted
                            // only once.
                            String checkproductnamesql = "select products_id from tbl_products_trn where product_name='" + name.replace("'", "''") + "'";

                            if (!accessTool.isexesst(getApplicationContext(), checkproductnamesql)) {
                                try {
                                    if (accessTool.execSQL(getApplicationContext(), sqlexx)) {
                                        ct1 = ct1 + 1;
                                        // remember products with a quantity for the syslog entries
                                        try {
                                            String quantity = convertNumbersToEnglish(quantityValue.trim());
                                            // Only a quantity that parses to a nonzero number is
                                            // collected. A non-numeric quantity throws here and is
                                            // silently skipped, but the product stays inserted and
                                            // counted.
                                            if (Double.parseDouble(quantity) != 0) {
                                                String[] product = {
                                                        mm,
                                                        name,
                                                        quantity
                                                };
                                                notExistProducts.add(product);
                                            }
                                        }catch (Exception ex){

                                        }

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        } catch (Exception ex) {

                        }


                    } while (c1.moveToNext());
                }
            }
            // The cursor and the helper's connection are closed before the status update and
            // saveProducts open their own connections.
            c1.close();
            accessTool.closedb();
            insertedCount=ct1;
            // The INSERT above sets no status, so this update marks the newly imported rows with
            // 'I', along with any older rows that have a null status.
            accessTool.execSQL(getApplicationContext(),"update tbl_products_trn set status='I' where status is null");
            // write the quantity syslog entries in one transaction
            saveProducts(notExistProducts);
            progressDialog.dismiss();
        } catch (SQLException exceptionss) {
            exceptionss.printStackTrace();
            if (c1 != null && !c1.isClosed())
                c1.close();
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the import dialog is showing. If progressDialog was never set, the
        // exception is swallowed and navigation goes ahead.
        try {
            if (progressDialog.isShowing()) {
                return;
            }
        } catch (Exception w) {

        }
        Intent intent = new Intent(getApplicationContext(), ProdectMain.class);
        // CLEAR_TOP removes any activities above an existing ProdectMain instance in the back
        // stack before returning to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public CheckBox primaryKeyCheckBox;
    public Spinner productIdSpinner;
    public Spinner productNameSpinner;
    public Spinner productPriceSpinner;
    public Spinner productCostSpinner;
    public Spinner productQuantitySpinner;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_excelto_db);
        // One adapter backs all five spinners, so each offers the same column names. extodb treats
        // a selected "---" entry as an unmapped optional column.
        ArrayList<String> theList = getIntent().getStringArrayListExtra("colx");

        ArrayAdapter<String> listArrayAdapter = new ArrayAdapter<>(
                getApplicationContext(), R.layout.spinner_item, theList);
        listArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        final View httpParamsrc = findViewById(android.R.id.content);
        primaryKeyCheckBox = findViewById(R.id.ckboxpk);
        productIdSpinner = findViewById(R.id.ddlproidex);
        productNameSpinner = findViewById(R.id.ddlpronameex);
        productPriceSpinner = findViewById(R.id.ddlpropricex);
        productCostSpinner = findViewById(R.id.ddlprocostex);
        productQuantitySpinner = findViewById(R.id.ddlprocountex);
        productIdSpinner.setAdapter(listArrayAdapter);
        productNameSpinner.setAdapter(listArrayAdapter);
        productPriceSpinner.setAdapter(listArrayAdapter);
        productCostSpinner.setAdapter(listArrayAdapter);
        productQuantitySpinner.setAdapter(listArrayAdapter);
        Button bstart = findViewById(R.id.butrun);
        bstart.setOnClickListener(new ClickDispatcher(this, httpParamsrc, 9));
        Button backb = findViewById(R.id.butreturn);
        backb.setOnClickListener(new MultiActionClickListener4(this, 12));
    }


}
