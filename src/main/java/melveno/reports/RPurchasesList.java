/*
 * Builds and saves a purchase return. The user picks a supplier and adds products by search,
 * barcode or a product grid, and every line lands in the static arraylist shown through the static
 * adapter. onCreate must fill the lookup arrays (suppliers, products, grid items, groups) through
 * the finddata helpers before it builds the adapters that read them. In "UM" mode it also preloads
 * the lines of an existing purchase invoice. saviinvoice then writes one tbl_returninvoicep_mst
 * row per line, lowers stock, settles or records supplier debt, optionally books a safe entry and
 * offers to print. It finally resets the shared list, totals and selection for the next return.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import melveno.reports.CurrencyFormatter;
import melveno.mis.melveno.InvoiceTransaction;
import melveno.mis.melveno.ReportHolder2;

public class RPurchasesList extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Static, so the list outlives a single activity instance. onCreate therefore totals whatever
     * lines are already here, and only saviinvoice empties it.
     */
    public static ArrayList<RPurchasesListData> arraylist = new ArrayList<RPurchasesListData>();
    public int year, month, day;
    public Button dateButton;
    public ListView itemsList;
    /**
     * Static adapter over arraylist, replaced on every onCreate. indexOfProduct and saviinvoice
     * loop up to its getCount(), so it must stay bound to the same list.
     */
    public static RPurchaseslistAdapter adapter;
    /**
     * Holds the running total as plain text. Each added line parses the current text back to a
     * double and writes the new sum, so the text must always stay parseable.
     */
    public static TextView totalamount;
    public TextView countView;
    public AutoCompleteTextView acCompos;
    public LayoutInflater inflater;
    public AutoCompleteTextView unusedAutoComplete;
    /**
     * Database helper. The lookup helpers call closedb after reading each cursor.
     */
    public final mpostools db = new mpostools();
    public SimpCusAdap dataAdapt;
    public View myLayout;
    public double baseTotal = 0.00;
    public double fnumber;
    public int walletId = 0;
    public GridView gridView1, gridView3;
    public String[] productIds;
    public String[] customerIds;
    public String[] productNames;
    public String[] customerNames;
    public String[] listIds;
    public String[] gridItems;
    public String[] listColors;
    public String[] groupIds;
    public String[] groupNames;
    public boolean counter = false;
    public String items = "";
    public final pdftools pdfTools = new pdftools();
    /**
     * -1 means no line is selected.
     */
    public int selectedItemIndex = -1;
    /**
     * Index into customerIds and customerNames, with -1 meaning no supplier was picked from the
     * list. saviinvoice reads it to choose the supplier id and resets it to -1 after saving.
     */
    public int selectedSupplierIndex = -1;
    public double paidTotal = 0;
    /**
     * upinvo "N" means there is no invoice to preload, and umode must be "UM" for preloading to
     * happen. discount and tax end up holding the strings from the last preloaded row.
     */
    public String upinvo = "N", umode = "x", discount = "", tax = "0";
    public final playsounds sounds = new playsounds();

    /**
     * Set by returnvalue. When a query returns several rows, these keep the values of the last
     * row.
     */
    public String invoiceProductId, invoiceProductName, invoiceUnit;
    public Double invoicePrice, invoiceDiscount;

    public ArrayAdapter gridAdapter;

    /**
     * One shared flag object for the whole process, because it is static.
     */
    public static final Lock LOCK = new Lock();

    public RPurchasesListData currentItem;

    public RadioButton cashRadio, cardRadio, chequeRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the layout inflates with the chosen
        // language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.rpurchaseslistview_main);
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 11));

        // Dialog layouts in addap are inflated through this locale-wrapped context instead of the
        // activity.
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));

        myLayout = findViewById(android.R.id.content);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        dateButton = (Button) findViewById(R.id.butinvdate);
        // Shows the date as year-month-day. Calendar months are zero-based, so month index 2 and
        // day 5 become "03" and "05". This text is stored verbatim as invoice_date and safe_date
        // when saving.
        dateButton.setText(new StringBuilder().append(year).append("-")
                .append(twoDigits(month + 1)).append("-").append(twoDigits(day)).append(""));
        dateButton.setOnClickListener(new RPurchasesClickListener(this,4));

        // Request permissions for storage access
        int REQUEST_EXTERNAL_STORAGE = 0;
        String[] PERMISSIONS_STORAGE = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // If Android says a rationale should be shown, a persistent snackbar asks first and its
        // action continues through RPurchasesClickListener. Otherwise both storage permissions are
        // requested directly with request code 0.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {

            Snackbar.make(myLayout, "يجب اعطاء صلاحية لانشاء التقرير",
                    Snackbar.LENGTH_INDEFINITE).setAction("موافق", new RPurchasesClickListener(this,5)).show();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }


        totalamount = (TextView) findViewById(R.id.txttotalamount);
        countView = (TextView) findViewById(R.id.txttotalxount);
        final TextView totamount2 = (TextView) findViewById(R.id.txttotalamount2);
        final TextView numtow1 = (TextView) findViewById(R.id.txtntow);

        final TextView rcurr1 = (TextView) findViewById(R.id.txtcurr);
        totalamount.setText("0");
        // Recomputes the totals from lines left over in the static list, for example after the
        // activity is recreated. Two lines of 10 x 2 and 5 x 3 give a total of 35.0 and a count of
        // 5.0.
        try {
            totamount2.setText("0");
            double countp=0;
            try {
                for (int i = 0; i < arraylist.size(); i++) {
                    double totalprice = (arraylist.get(i).getProductC() * arraylist.get(i).getProductQ());
                    try {
                        // Each line total is added to the number currently in the text. The inner
                        // catch skips a line whose text cannot be parsed without stopping the
                        // loop.
                        totalamount.setText(totalprice + 0.00
                                + Double.parseDouble(totalamount.getText().toString()) + "");
                    } catch (Exception i4) {
                    }
                    adapter.notifyDataSetChanged();
                    countp = countp + Double.parseDouble(arraylist.get(i).getProductQ().toString());
                }
                totamount2.setText(MPOSStatic.NumberFormatx(
                        totalamount.getText().toString()));
                countView.setText(""+countp);
            } catch (Exception i3) {
                countView.setText("0");
                totalamount.setText("0");
            }
        }
        catch (Exception i2) {
        }

        try {
            // Currency label. It falls back to empty text if reading MPOSStatic.scur fails.
            rcurr1.setText(MPOSStatic.scur);
        } catch (Exception terr) {
            rcurr1.setText("");
        }

        ImageView imagemenu = (ImageView) findViewById(R.id.butsalemenu);
        imagemenu.setOnClickListener(new ReturnMenuListener(this));

        // From here on, every change to totalamount also updates numtow1 and the formatted copy in
        // totamount2.
        totalamount.addTextChangedListener(new AmountTextWatcher(numtow1,totamount2,1));

        // Suppliers sorted by name. customerIds and customerNames are parallel arrays, so a
        // position in the dropdown maps to the id at the same index.
        String select = "SELECT supplierid,suppliername,suppliermobile FROM tbl_supplier_mst order by suppliername";
        finddatacus(select);
        dataAdapt = new SimpCusAdap(RPurchasesList.this, android.R.layout.simple_dropdown_item_1line,
                customerNames);
        // The product label is the name followed by its unit. The unit is left out when it is
        // 'خدمة', and COALESCE turns a null unit into empty text.
        select = "SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn order by product_name";
        finddata(select);

        try
        {
            // A positive sysprocol loads every product and group for the grid. Otherwise narrower
            // queries still run, so the grid and group arrays exist for the adapters created
            // below. A non-numeric sysprocol lands in the empty catch.
            if (Integer.valueOf(MPOSStatic.sysprocol) > 0) {
                select = "SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn order by product_name";
                finddatalist(select);
                select = "SELECT grouping_id,grouping_name FROM tbl_grouping_cod order by grouping_id";
                finddatag(select);
            } else {
                select = "SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn where product_name='misxyz'";
                finddatalist(select);
                select = "SELECT grouping_id,grouping_name FROM tbl_grouping_cod where grouping_id=0";
                finddatag(select);
            }
        }
        catch (Exception ex2newx){}

        // This local adapter hides the static field of the same name, which is why the list
        // adapter at the assignment below is written as RPurchasesList.adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, productNames);

        acCompos = (AutoCompleteTextView) findViewById(R.id.txtsearch);
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The search dropdown is as wide as the physical screen, using system display metrics
        // rather than the activity's.
        acCompos.setDropDownWidth(metrics.widthPixels);
        final Button save = (Button) findViewById(R.id.butsave);
        gridView1 = (GridView) findViewById(R.id.gvallp);
        gridView3 = (GridView) findViewById(R.id.gvallpgroup);

        acCompos.setAdapter(adapter);
        itemsList = (ListView) findViewById(R.id.listview);
        itemsList.setItemsCanFocus(true);
        RPurchasesList.adapter = new RPurchaseslistAdapter(RPurchasesList.this, arraylist);
        itemsList.setAdapter(RPurchasesList.adapter);
        selectedItemIndex = -1;
        acCompos.setOnKeyListener(new ProductCodeKeyListener(this));

        //text change action for product name
        MultiTextWatcher multiTextWatcher = new MultiTextWatcher(this,9);

        try {
            Intent intent = getIntent();
            // getStringExtra returns null when the extra is absent. The length call then throws,
            // and the catch sets both modes back to their defaults.
            upinvo = intent.getStringExtra("upinvo");
            umode = intent.getStringExtra("umode");
            if (upinvo.length() < 1)
                upinvo = "N";


        } catch (Exception ex98) {
            upinvo = "N";
            umode = "x";
        }

        // Preloading happens only when an invoice number was passed and the mode is "UM".
        if (!upinvo.equals("N") && umode.equals("UM")) {
            // The invoice number goes through BigDecimal and toPlainString so it is embedded as a
            // plain numeric literal, for example "1E+2" becomes "100".
            String invoiceNoLiteral = new BigDecimal(upinvo.trim()).toPlainString();
            // The cursor indexes used below follow this column order: product id, unit text,
            // return price, quantity, supplier, type, paid amount, discount, stock product price,
            // formatted expiry date and tax.
            String sql = "SELECT   tbl_purchases_mst.products_id, (case when tbl_products_trn.productunit='خدمة' then '' else COALESCE(tbl_products_trn.productunit,'') end),  tbl_purchases_mst.product_price,  tbl_purchases_mst.product_quantity,tbl_purchases_mst.supplierid,tbl_purchases_mst.invoice_type,tbl_purchases_mst.paid_amount,tbl_purchases_mst.discount,tbl_products_trn.product_price,strftime('%Y/%m/%d', tbl_products_trn.expire_date) as expire_date,tbl_purchases_mst.tax      FROM tbl_purchases_mst left join tbl_products_trn on tbl_purchases_mst.products_id=tbl_products_trn.products_id where tbl_purchases_mst.invoice_no=" + invoiceNoLiteral;
            Cursor cursor4 = db.returndata1(getApplicationContext(), sql);
            if (cursor4.getCount() > 0) {
                if (cursor4.moveToFirst()) {
                    do {
                        try {
                            String productidscount = cursor4.getString(0);
                            String productname =cursor4.getString(1);
                            Double productprice =cursor4.getDouble(2);
                            final Double productqt = cursor4.getDouble(3);
                            Double totalprice = productprice * productqt;
                            String suppid3 = cursor4.getString(4);
                            String purchtype3 = cursor4.getString(5);
                            String paidprice = cursor4.getString(6);
                            discount = cursor4.getString(7);

                            Double productcost = cursor4.getDouble(8);
                            final String totalexpire = cursor4.getString(9);
                            tax = cursor4.getString(10);
                            // The second argument is column 1, the unit text, and the cost
                            // argument comes from the products table. The last two arguments start
                            // at 0.0.
                            currentItem = new RPurchasesListData(productidscount, productname, productcost, totalprice, productqt, productprice, totalexpire, 0.0, 0.0);
                            arraylist.add(currentItem);
                            // Each preloaded row adds its line total plus that row's tax minus its
                            // discount. With price 20, quantity 5, tax 5 and discount 10, the
                            // total grows by 95.
                            totalamount.setText(totalprice + Double.parseDouble(tax) - Double.parseDouble(discount) + Double.parseDouble(totalamount.getText().toString()) + "");
                            RPurchasesList.adapter.notifyDataSetChanged();
                        } catch (Exception myex) {
                            myex.printStackTrace();
                        }
                    }while (cursor4.moveToNext());
                }
            }
            // The cursor and connection are closed only on this preload path, after all rows are
            // read.
            cursor4.close();
            db.closedb();
        }
        // search  MPOSStatic.taxactive
        try {
            // The tax flag turns on when any product uses tax codes 1, 2 or 3. With a zero count
            // it keeps its earlier value, and it is cleared only if the query throws.
            Double cur_amount = db.returnnumber(getApplicationContext(), "select  COALESCE(count(products_id),0) as tc from tbl_products_trn where tax  in ('1','2','3')");
            if (cur_amount > 0)
                MPOSStatic.taxactive = true;
        } catch (Exception ertr) {
            MPOSStatic.taxactive = false;
        }
        //search  Switchtaxin from db
        try {
            String Switchtaxindb="";
            Switchtaxindb=db.returnvalue(getApplicationContext(),"SELECT   taxin FROM tbl_tax_cod where taxid=1");
            // taxin may be stored as "0"/"1" or as "true"/"false". Short values are mapped first,
            // so "1" becomes "true", and anything else that parseBoolean does not accept becomes
            // false.
            if (Switchtaxindb.length() < 3) {
                if (Switchtaxindb.equals("0"))
                    Switchtaxindb = "false";
                if (Switchtaxindb.equals("1"))
                    Switchtaxindb = "true";
            }
            MPOSStatic.Switchtaxin = Boolean.parseBoolean(Switchtaxindb);
            // Tax-inclusive prices take precedence. Clearing taxactive makes saviinvoice skip the
            // per-product tax lookup and use the inclusive-price branch instead.
            if (MPOSStatic.Switchtaxin) {
                MPOSStatic.taxactive = false;
            }
        } catch (Exception ex3) {
        }

        acCompos.addTextChangedListener(multiTextWatcher);
        acCompos.setOnItemClickListener(new ProductItemClickListener(this));

        ImageButton barcode = (ImageButton) findViewById(R.id.butbarcode);
        barcode.setOnClickListener(new RPurchasesClickListener(this,0));

        //save button Click Action
        save.setOnClickListener(new RPurchasesClickListener(this,1));
        // The grid shows gridItems and the group strip shows groupNames, whose first entry is the
        // added "all" group.
        gridAdapter = new PurchasesListAdapter(this, this, gridItems);
        PurchasesDropdownAdapter dropdownAdapter = new PurchasesDropdownAdapter(this, this, groupNames);
        gridView1.setAdapter(gridAdapter);
        try {
            // The column count comes from sysprocol and falls back to 3 when that value is not a
            // number.
            gridView1.setNumColumns(Integer.valueOf(MPOSStatic.sysprocol));
        } catch (Exception invn) {
            gridView1.setNumColumns(3);
        }
        gridView3.setAdapter(dropdownAdapter);
        itemsList.setScrollbarFadingEnabled(true);
        gridView1.setOnItemClickListener(new PurchasesItemClickListener(this));
        gridView3.setOnItemClickListener(new ItemClickDispatcher(this,2));
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.butshowprod);
        try {
            int sysproco = Integer.valueOf(MPOSStatic.sysprocol);
            // With the product grid turned off, the button that reveals it is hidden.
            if (sysproco == 0) {
                fab.hide();
            }
        }
        catch (Exception ex2newx2){}

        fab.setOnClickListener(new RPurchasesClickListener(this,2));
        // The observer is registered on the static adapter each time onCreate runs.
        RPurchasesList.adapter.registerDataSetObserver(new androidx.appcompat.widget.PurchaseCountObserver(this, 4));
        ImageView imageback = (ImageView) findViewById(R.id.butback);
        imageback.setOnClickListener(new RPurchasesClickListener(this,3));
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // The picker opens at the stored year, month and day. dateListener handles the chosen
        // date.
        return new DatePickerDialog(this, dateListener, year, month, day);
    }

    /**
     * This field initializer runs when the activity object is constructed, before onCreate, so it
     * is set by the time any dialog is created.
     */
    public final DatePickerDialog.OnDateSetListener dateListener = new DateSetListener(this,5);

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The reprint dialog is prefilled with items, the last saved return number. Its buttons
        // have null listeners here, and DialogShowListener3 attaches the real handling once the
        // dialog is shown.
        if (item.getItemId() == R.id.mreprintinv) {
            final EditText editText = new EditText(this);
            editText.setText(items);
            AlertDialog ad = new AlertDialog.Builder(this)
                    .setView(editText)
                    .setTitle("اعاده طباعه فاتورة")
                    .setMessage("ادخل رقم الفاتورة")
                    .setPositiveButton(R.string.txtresume, null)
                    .setNegativeButton(R.string.txtback, null)
                    .create();

            ad.setOnShowListener(new OtpDialogShowListener(this, editText,4 ));

            ad.show();
            return true;
        }
        return false;
    }

    /**
     * Shows a fixed low-stock message in a modal alert with a single OK button.
     */
    public final void showLowStockWarning(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("الكميه في المخزن غير كافيه");
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    /**
     * Fills the parallel productIds and productNames arrays, sized to the row count. A row that
     * fails to read does not advance i, so its slot is reused and the last slots stay null. An
     * SQLException leaves both arrays as they were.
     */
    public void finddata(String fname) {
        try {
            Cursor cursor3 = db.returndata1(getApplicationContext(), fname);
            productIds = new String[cursor3.getCount()];
            productNames = new String[cursor3.getCount()];
            if (cursor3.getCount() > 0) {
                int i = 0;
                if (cursor3.moveToFirst()) {
                    do {
                        try {
                            productIds[i] = cursor3.getString(0);
                            productNames[i] = cursor3.getString(1);
                            i++;
                        } catch (Exception i2) {
                            i2.printStackTrace();
                        }
                    } while (cursor3.moveToNext());
                }
            }
            cursor3.close();
            db.closedb();
        } catch (SQLException e) {
        }
    }

    /**
     * Same pattern as finddata, but fills customerIds and customerNames from the supplier query.
     */
    public void finddatacus(String fname) {
        try {
            Cursor cursor3 = db.returndata1(getApplicationContext(), fname);
            customerIds = new String[cursor3.getCount()];
            customerNames = new String[cursor3.getCount()];
            if (cursor3.getCount() > 0) {
                int i = 0;
                if (cursor3.moveToFirst()) {
                    do {
                        try {
                            customerIds[i] = cursor3.getString(0);
                            customerNames[i] = cursor3.getString(1);
                            i++;
                        } catch (Exception i2) {
                            i2.printStackTrace();
                        }
                    } while (cursor3.moveToNext());
                }
            }
            cursor3.close();
            db.closedb();
        } catch (SQLException e) {
        }
    }

    /**
     * Slot 0 is always the synthetic "all" group with id "0", and database rows start at index 1.
     * Three groups give arrays of length 4, and an empty table still gives length 1.
     */
    public void finddatag(String fname) {
        try {
            Cursor cursor3 = db.returndata1(getApplicationContext(), fname);
            groupIds = new String[cursor3.getCount() + 1];
            groupNames = new String[cursor3.getCount() + 1];
            groupIds[0] = "0";
            groupNames[0] = "الكل";
            if (cursor3.getCount() > 0) {
                int i = 1;
                if (cursor3.moveToFirst()) {
                    do {
                        try {
                            groupIds[i] = cursor3.getString(0);
                            groupNames[i] = cursor3.getString(1);
                            i++;
                        } catch (Exception i2) {
                            i2.printStackTrace();
                        }
                    } while (cursor3.moveToNext());
                }
            }
            cursor3.close();
            db.closedb();
        } catch (SQLException e) {
        }
    }

    /**
     * Fills three parallel arrays from the query's first three columns: id, label and colour. The
     * grid adapter depends on them being the same length.
     */
    public void finddatalist(String fname) {
        try {
            Cursor cursor3 = db.returndata1(getApplicationContext(), fname);
            listIds = new String[cursor3.getCount()];
            gridItems = new String[cursor3.getCount()];
            listColors = new String[cursor3.getCount()];
            if (cursor3.getCount() > 0) {
                int i = 0;
                if (cursor3.moveToFirst()) {
                    do {
                        try {
                            listIds[i] = cursor3.getString(0);
                            gridItems[i] = cursor3.getString(1);
                            listColors[i] = cursor3.getString(2);
                            i++;
                        } catch (Exception i2) {
                            i2.printStackTrace();
                        }
                    } while (cursor3.moveToNext());
                }
            }
            cursor3.close();
            db.closedb();
        } catch (SQLException e) {
        }
    }

    /**
     * Asks whether to print the saved return. Only the yes button acts, passing the invoice number
     * on to DialogClickListener.
     */
    public void printinv(String msg) {
        try {
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
            builder3.setTitle("MPOS");
            builder3.setMessage(" تم حفظ الفاتورة رقم: " + msg + " هل تريد طباعتها ");
            builder3.setIcon(android.R.drawable.ic_dialog_alert);
            builder3.setPositiveButton("نعم", new DialogClickListener(this,msg,10));
            builder3.setNegativeButton("لا", new DialogButtonListener(19));
            builder3.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Shows an indeterminate progress dialog and hands it to ReprintTask, which runs the
     * report work off the UI thread for invoice msg.
     */
    public void reprintinv(String msg) {
        try {
            final ProgressDialog progressDialog = ProgressDialog.show(this,
                    "طباعة",
                    "جاري طباعة التقرير ...يرجي الانتظار...",
                    true);
            new ReprintTask(this, msg, progressDialog, 1).start();
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the given query, which must return product id and quantity, and subtracts each quantity
     * from stock. Products whose unit is 'خدمة' are not changed, and single quotes in ids are
     * doubled.
     */
    public void returnprodects(String sales_num) {
        try {
            Cursor cursor3 = db.returndata1(getApplicationContext(), sales_num);

            if (cursor3.getCount() > 0) {
                if (cursor3.moveToFirst()) {
                    do {
                        try {
                            String productid = cursor3.getString(0);
                            String supqty = cursor3.getString(1);
                            String updatsql = "UPDATE tbl_products_trn   SET product_quantity = product_quantity-" + supqty
                                    + "   WHERE products_id = '" + productid.replace("'", "''") + "' and (COALESCE(productunit,'')) <>'خدمة'";
                            db.execSQL(getApplicationContext(), updatsql);
                        } catch (Exception i1) {
                            i1.printStackTrace();
                        }

                    } while (cursor3.moveToNext());
                }
            }
            cursor3.close();
        } catch (SQLException e) {
        }
    }

    /**
     * Linear search for a line's position by product id, returning -1 when none matches. It loops
     * up to adapter.getCount(), so the static adapter must already exist.
     */
    public static int indexOfProduct(RPurchasesList arrayString, String str) {
        //  find an element and return it's index; return -1 if not found
        for (int i = 0; i < adapter.getCount(); i++) {
            if (arraylist.get(i).getProductID().equals(str))
                return i;
        }
        return -1;
    }

    /**
     * Pads a one-character number with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    public static String twoDigits(int n) {
        return (String.valueOf(n).length() < 2) ? "0" + n : String.valueOf(n);
    }

    public static int getPixelsFromDPs(Activity activity, int dps) {
        Resources r = activity.getResources();
        // Converts dp to pixels with the activity's display density.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics()));
    }

    /**
     * Turns a tax percentage into a price multiplier string. 15 becomes "1.15", 5 gives "1.05"
     * and 12.4 gives "1.124". Exactly 100 returns "2".
     */
    public static String formatRatio(Double val) {
        if (val == 100)
            return "2";
        else
            return BigDecimal.ONE.add(BigDecimal.valueOf(val).movePointLeft(2)).stripTrailingZeros().toPlainString();
    }

    /**
     * Opens a dialog to add a product that is not in stock. It pre-generates a barcode and fills
     * the category and tax spinners from their tables.
     */
    public void addap() {
        View dialogv = inflater.inflate(R.layout.puaddtoinv, null);
        final EditText txtbarcode = (EditText) dialogv.findViewById(R.id.txtbarcode1);
        final EditText txtpname = (EditText) dialogv.findViewById(R.id.txtproname);
        final EditText txtprice = txtpname;
        typeSpinner = (Spinner) dialogv.findViewById(R.id.txtprotype);
        taxSpinner = (Spinner) dialogv.findViewById(R.id.txttax);

        Context x = getApplicationContext();
        // ArrayAdapter keeps a reference to this list, so adding the "---" entry after building
        // the adapter still makes it appear as the first choice.
        List<String> categories = db.returndatatolist(x, "select * from tbl_grouping_cod ");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, categories);
        categories.add(0, "---");
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        typeSpinner.setAdapter(dataAdapter);
        try {
            typeSpinner.setSelection(dataAdapter.getPosition("" + "-1"));
        } catch (Exception uuxx) {
        }

        List<String> ctax = db.returndatatolist(getApplicationContext(), "select * from tbl_tax_cod ");
        ctax.add(0, "---");
        ArrayAdapter<String> dataAdapterctx = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, ctax);
        dataAdapterctx.setDropDownViewResource(R.layout.spinner_item);
        taxSpinner.setAdapter(dataAdapterctx);
        try {
            taxSpinner.setSelection(Integer.valueOf("-1"));
            if (Integer.valueOf("-1") == -1)
                typeSpinner.setSelection(dataAdapterctx.getPosition(null));

        } catch (Exception uuxx) {
        }

        Calendar cal = Calendar.getInstance();
        // The barcode is a yyMMHHmmss timestamp followed by a two-digit random number from 00 to
        // 99, twelve characters in all.
        String nn = new SimpleDateFormat("yyMMHHmmss").format(cal.getTime());
        long anynumb = Math.round(Math.random() * 99);
        nn = nn + String.format("%02d", anynumb);
        nn = (nn).toUpperCase();
        txtbarcode.setText(nn);
        txtpname.requestFocus();
        try {
            android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogv);
            // The dialog is not cancelable, so it closes only through its add or back buttons.
            builder.setCancelable(false);
            builder.setMessage("هذا المنتج غير موجود في المخزن هل تريد اضافته");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton("اضافه", new SaveProductListener(this,txtbarcode,txtprice));
            builder.setNegativeButton(R.string.txtback, new ReportHolder2(this,24));
            builder.show();
        } catch (Exception zz2) {
            zz2.printStackTrace();
        }
    }


    /**
     * Both spinners are assigned anew on each addap call.
     */
    public Spinner typeSpinner, taxSpinner;


    /**
     * Runs the given query and copies columns into the invoice fields. Each row overwrites the
     * previous one, so only the last row's values remain.
     */
    public void returnvalue(String sales_num) {
        try {
            Cursor cursor4 = db.returndata1(getApplicationContext(), sales_num);

            if (cursor4.getCount() > 0) {
                if (cursor4.moveToFirst()) {
                    do {
                        try {
                            invoiceProductId = cursor4.getString(0);
                            invoiceProductName = cursor4.getString(1);
                            invoicePrice = cursor4.getDouble(2);
                            Double invoicePrice2 = cursor4.getDouble(3);
                            invoiceDiscount =
                                    cursor4.getDouble(4);
                            invoiceUnit = cursor4.getString(5);
                            cursor4.getDouble(2);
                        } catch (Exception i1) {
                            i1.printStackTrace();
                        }

                    } while (cursor4.moveToNext());
                }
            }
            cursor4.close();
            db.closedb();
        } catch (SQLException e) {
        }
    }


    /**
     * Saves the current lines as one return invoice. The number is the highest existing return
     * number plus 1, or 1 when the table is empty. The supplier id comes from the list selection
     * first, then from suppid2, and otherwise is the literal null, which is written unquoted into
     * the SQL.
     */
    public void saviinvoice(double payment, double paidtotal2, String suppid2,
                            double invdis2, double newrem, double totalpro2, boolean cash, boolean safe2, String suppayname, boolean autodebt, double totalret) {
        final Double invnumber = db.returnnumber(getApplicationContext(), "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_returninvoicep_mst");
        String suppid3 = "null";
        if (selectedSupplierIndex > -1) {
            suppid3 = customerIds[selectedSupplierIndex];
        } else if (suppid2.length() > 0) {
            suppid3 = suppid2;
        }
        String suppaym = "";
        if (selectedSupplierIndex > -1)
            suppaym = " للمورد " + suppayname;

        // All writes go through this journal and are committed only at the end. Any
        // RuntimeException shows the save error and returns early, so the success message, state
        // reset and print prompt never run.
        try (InvoiceTransaction journal = InvoiceTransaction.open(this, db, true, invnumber, null)) {
            journal.setReturnNo(suppid3);

            // only the first row carries the paid, remaining and discount amounts
            double paidamount = payment;

            for (int i = 0; i < adapter.getCount(); i++) {
                String productid2 = arraylist.get(i).getProductID().toString();
                String price2 = arraylist.get(i).getProductC().toString();
                double profitget = arraylist.get(i).getProductPrice();
                String qt2 = arraylist.get(i).getProductQ().toString();
                Double pricecalc = 0.0;
                try {
                    pricecalc = Double.parseDouble(arraylist.get(i).getProductPricecalc().toString());
                } catch (Exception excalc) {
                }
                Double ccalc = 0.0;
                try {
                    ccalc = Double.parseDouble(arraylist.get(i).getProductCcala().toString());
                } catch (Exception excalc2) {
                }
                Double tax2 = 0.0;
                try {
                    if (MPOSStatic.taxactive) {
                        // The tax for each line is its price times quantity over 100 times the
                        // product's rate. Price 20, quantity 3 and rate 15 give 9.0.
                        Double ptax = Double.valueOf(db.returnvalue(getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + productid2.replace("'", "''") + "'"));
                        if (ptax > 0) {
                            tax2 = (Double.valueOf(price2) * Double.valueOf(qt2) / 100) * (ptax);
                        }
                    }
                } catch (Exception taxs) {
                }
                // For tax-inclusive prices, the price is first divided by the multiplier from
                // formatRatio. Price 115 at rate 15 becomes a net 100, and the tax on one unit is
                // 15.
                if (MPOSStatic.Switchtaxin) {
                    Double ptax = db.returnnumber(getApplicationContext(), "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
                    price2 = "" + ((Double.valueOf(price2)) / (Double.parseDouble(formatRatio(ptax))));
                    tax2 = (Double.valueOf(price2) * Double.valueOf(qt2) / 100) * (ptax);
                }
                String ppaid = "1";
                // The invoice type is '1' for cash and '2' otherwise. showBalanceMismatch only
                // sums type '1' rows.
                if (!cash) ppaid = "2";
                // Each row is stored with status 'I' and invoiceold_no 'R', together with the
                // current wallet and shift. Only the first row carries the paid, remaining and
                // discount values.
                String saniew = "INSERT INTO tbl_returninvoicep_mst (invoice_no,invoice_date,supplierid,products_id,product_price,product_quantity,invoice_type,paid_amount,remaining_amount,invoice_status,tax,invoiceold_no,WalletID,ShiftNo,discount)" +
                        "VALUES (" + invnumber + ",'" + dateButton.getText() + "'," + suppid3 + ",'" + productid2.replace("'", "''") + "'," + price2
                        + "," +
                        qt2 + ",'" + ppaid + "'," + paidamount + "," + paidtotal2 + ",'I'," + tax2 + ",'R'," + walletId + "," + MPOSStatic.shiftid + "," + invdis2 + ")";
                db.execSQL(getApplicationContext(), saniew);

                // Returned quantities leave stock, and products with unit 'خدمة' are excluded.
                String updatsql = "UPDATE tbl_products_trn   SET product_quantity = product_quantity-" + qt2
                        + "   WHERE products_id = '" + productid2.replace("'", "''") + "' and (COALESCE(productunit,'')) <>'خدمة'";
                db.execSQL(getApplicationContext(),updatsql);

                // These are the method's own parameters being reassigned, so every later statement
                // in this method sees zero for them.
                paidtotal2 = 0;
                invdis2 = 0;
                paidamount = 0;
            }
            // Supplier debt handling applies only when a supplier was picked from the list, not
            // when the id came only from suppid2.
            if (selectedSupplierIndex > -1) {
                Double deptc = db.returnnumber(RPurchasesList.this, "SELECT COALESCE(SUM(invoice_amount),0) FROM tbl_supplier_debit_mst WHERE supplierid=" + suppid3);
                // For a cash return against a supplier with open debit invoices, newrem is applied
                // to those invoices oldest first.
                if (cash && deptc > 0) {
                    settleSupplierDebts(newrem, suppid3);
                }

                // A credit return that is not booked to the safe adds a balance entry for the
                // remaining amount when autodebt is on. Its sign depends on journal.isPurchase.
                if (!cash && !safe2 && autodebt) {
                    String date = dateButton.getText().toString();
                    if (newrem > 0) {
                        journal.insertBalance(suppid3, "rs", journal.isPurchase
                                        ? newrem : -newrem,
                                date);

                    }

                }
            }
            // When booking to the safe, the full payment is recorded with the paid type chosen by
            // the radio buttons.
            if (safe2) {
                insertSafeEntry("مرتجع مشتريات " + suppaym,
                        payment);
            }

            journal.commit();
        } catch (RuntimeException ex) {
            InvoiceTransaction.showSaveError(this, ex);
            return;
        }

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("تم إرجاع المنتجات");
        alertDialog.setNeutralButton("موافق", null);
        alertDialog.create().show();
        try {
            // With no supplier selected, indexing at -1 throws and the catch skips the balance
            // check.
            showBalanceMismatch(customerIds[selectedSupplierIndex] + "", suppaym);
        } catch (Exception vcy) {
        }
        // Shows the supplier's balance as debt minus credit. When suppid3 is null, the comparison
        // matches no rows and COALESCE yields 0.
        Double depttt1 = db.returnnumber(RPurchasesList.this, "select     (COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0)) -(COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))  from tbl_supplier_Balance_mst where   supplierid=" + suppid3);
        depttt1 = Double.sum(depttt1, 0);
        Toast.makeText(getApplicationContext(), depttt1 + "", Toast.LENGTH_LONG).show();

        // Resets the shared state so the next return starts empty. items keeps the saved number as
        // the default for reprinting.
        MPOSStatic.sysdataupdate = true;
        selectedSupplierIndex = -1;
        upinvo = "N";
        umode = "x";
        arraylist.clear();
        adapter.notifyDataSetChanged();
        totalamount.setText("0");

        MPOSStatic.bdlistc = 0;
        items = invnumber + "";
        printinv("" + invnumber);
    }

    /**
     * Compares two independently computed balances for a supplier. The statement side is cash
     * purchases plus balance credits, minus supplier credits, balance debts and cash returns. The
     * receivables side is the open debit invoices plus any positive net balance credit. For
     * example, statement 300 against receivables 250 shows both figures in an alert.
     */
    public final void showBalanceMismatch(String customerId1, String suppaym) {
        if (customerId1.length() > 0) {
            // Purchases include stored tax unless prices are tax-inclusive, and in both cases
            // stored discounts are subtracted. The same rule is used for returns below.
            String suppurchase = "select   COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0)  from tbl_purchases_mst" +
                    "  where tbl_purchases_mst.supplierid=" + customerId1 + "     and invoice_type='1' ";
            if (MPOSStatic.Switchtaxin)
                suppurchase = "select   COALESCE((sum(product_price * product_quantity))-COALESCE(sum(discount),0),0)  from tbl_purchases_mst" +
                        "  where tbl_purchases_mst.supplierid=" + customerId1 + "     and invoice_type='1' ";
            // Balance rows with status 'sd' are excluded on both the credit and the debt side.
            double salam = db.returnnumber2(getApplicationContext(), suppurchase) + db.returnnumber2(getApplicationContext(), "select  COALESCE(sum(credit_amount),0) from tbl_supplier_Balance_mst " +
                    "  where (sb_status<>'sd' or sb_status is null ) and supplierid=" + customerId1 + "      ");
            double salamrt2 = db.returnnumber2(getApplicationContext(), "select COALESCE(sum(credit_amount),0) from tbl_supplier_credit_mst   where supplierid=" + customerId1);
            salamrt2 = salamrt2 + db.returnnumber2(getApplicationContext(), "select  COALESCE(sum(debt_amount),0) from tbl_supplier_Balance_mst " +
                    "  where (sb_status<>'sd' or sb_status is null ) and supplierid=" + customerId1 + "      ");
            suppurchase = "select  COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0) from tbl_returninvoicep_mst  where tbl_returninvoicep_mst.supplierid=" + customerId1 + "    and invoice_type='1'   ";
            if (MPOSStatic.Switchtaxin)
                suppurchase = "select  COALESCE((sum(product_price * product_quantity))-COALESCE(sum(discount),0),0) from tbl_returninvoicep_mst  where tbl_returninvoicep_mst.supplierid=" + customerId1 + "    and invoice_type='1'   ";
            salamrt2 = salamrt2 + db.returnnumber2(getApplicationContext(), suppurchase);

            BigDecimal salam2 = BigDecimal.valueOf(salam - salamrt2);
            double salamx2 = CurrencyFormatter.roundBalance(MPOSStatic.curnumber, salam2, 4);
            Double dept = db.returnnumber(getApplicationContext(), "select       (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))  from tbl_supplier_Balance_mst where   supplierid=" + customerId1);
            dept = Double.sum(dept, 0);
            // A negative net balance counts as zero, so only credit in the supplier's favour adds
            // to the open invoices.
            if (dept < 0)
                dept = Double.sum(0, 0);
            Double depttt1 = db.returnnumber(getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_supplier_debit_mst where supplierid=" + customerId1);

            depttt1 = Double.sum(depttt1, dept);

            BigDecimal depttt2 = BigDecimal.valueOf(depttt1);
            double depttx2 = CurrencyFormatter.roundBalance(MPOSStatic.curnumber, depttt2, 4);
            // A mismatch is reported only when both rounded figures are non-negative.
            if ((salamx2 >= 0) & (depttx2 >= 0)) {
                if (salamx2 != depttx2) {

                    AlertDialog.Builder hh = new AlertDialog.Builder(this);
                    hh.setMessage(suppaym + "\n الرصيد في الكشف = " + salamx2 + "\n الرصيد في الذمم = " + depttx2);
                    hh.setNeutralButton("OK", null);
                    hh.create().show();
                }
            }
        }
    }

    /**
     * Records cash entering the safe. The paid type defaults to "0", is "4" for card and "5" for
     * cheque, and the later checks win if several radios were checked.
     */
    public final void insertSafeEntry(String suppayname, double newrem) {
        String paid = "0";
        if (cashRadio.isChecked()) paid = "0";
        if (cardRadio.isChecked()) paid = "4";
        if (chequeRadio.isChecked()) paid = "5";

        // escape single quotes so the note text cannot break the statement
        String notes = suppayname.replace("'", "''");

        String sqls =
                "INSERT INTO tbl_safe_mst (                             debt_amount,                             credit_amount,                             safe_date,                             notes,                             paidtype,                             WalletID,                             ShiftNo,                             safe_status                         )                         VALUES (                             "
                        + newrem + ",                             0,\t\t\t\t\t\t\t  '" + dateButton.getText() + "',                             '" + notes + "',                             '" + paid + "',                             " + walletId + ",                             " + MPOSStatic.shiftid
                        +
                        ",                             'A'                         )";
        db.execSQL(getApplicationContext(), sqls);
    }

    /**
     * Walks the supplier's open debit invoices in invoice_no order. When one can absorb the rest
     * of the payment, it is reduced and its paid amount grows. Otherwise it is cleared to zero and
     * the leftover carries to the next invoice.
     */
    public final void settleSupplierDebts(Double payDept, String suppid2) {
        String sqlrem = "SELECT      invoice_no, invoice_amount, credit_amount,supplierid,debitid  FROM tbl_supplier_debit_mst where supplierid=" + suppid2 + " and invoice_amount>0 order by invoice_no";
        Cursor crem = db.returndata1(this, sqlrem);
        if (crem.getCount() > 0) {
            if (crem.moveToFirst()) {
                do {
                    double invID = crem.getDouble(0);
                    String invAm = crem.getString(1);
                    String invpaid = crem.getString(2);
                    String suppid3 = crem.getString(3);
                    String suppdeptid = crem.getString(4);
                    Double invamount = 0.0, paidamount = 0.0, remamount = 0.0;
                    invamount = Double.valueOf(invAm);
                    try {
                        paidamount = Double.valueOf(invpaid);
                    } catch (Exception ignored) {
                    }
                    // Stops as soon as the payment is used up, showing the saved message and
                    // flagging the data as changed.
                    if (payDept <= 0) {
                        crem.close();
                        Toast.makeText(this, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
                        MPOSStatic.sysdataupdate = true;
                        return;
                    }
                    BigDecimal rest;
                    if (invamount >= payDept) {
                        remamount = CurrencyFormatter.roundAmount(MPOSStatic.curnumber, CurrencyFormatter.difference(payDept, invamount), 4);
                        paidamount = CurrencyFormatter.add(payDept, paidamount);
                        updateDebitInvoice(remamount, paidamount, suppdeptid);
                        rest = CurrencyFormatter.difference(invamount, payDept);
                    } else {
                        paidamount = CurrencyFormatter.add(invamount, paidamount);
                        remamount = 0.0;
                        updateDebitInvoice(remamount, paidamount, suppdeptid);
                        String sysccode = MPOSStatic.sysccode;
                        rest = CurrencyFormatter.difference(invamount, payDept);
                    }
                    // The carried payment is rounded through CurrencyFormatter before the next
                    // invoice is checked, and that check is what ends the loop.
                    payDept = CurrencyFormatter.roundAmount(MPOSStatic.curnumber, rest, 4);
                } while (crem.moveToNext());
            }
        }
        crem.close();
        Toast.makeText(this, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
        MPOSStatic.sysdataupdate = true;
    }

    public final void updateDebitInvoice(Double remamount, Double paidamount, String suppdeptid) {
        String sqlup;
        // Overwrites both the remaining and the paid amounts of the single debit row named by
        // debitid.
        sqlup = "UPDATE tbl_supplier_debit_mst set invoice_amount = " + remamount + ",credit_amount=" + paidamount + " WHERE debitid = " + suppdeptid;
        db.execSQL(this, sqlup);
    }

    /**
     * A mutable boolean holder. Its only instance is the static LOCK.
     */
    public static class Lock {
        public boolean condition;

        public boolean conditionMet() {
            return condition;
        }

        public void setCondition(boolean condition) {
            this.condition = condition;
        }
    }

    // converting string numbers from arabic to english
    public static String convertNumbersToEnglish(String input) {
        // Maps the Arabic-Indic digits to ASCII and leaves every other character alone, so "١٥"
        // becomes "15".
        return input.replace("١", "1")
                .replace("٢", "2")
                .replace("٣", "3")
                .replace("٤", "4")
                .replace("٥", "5")
                .replace("٦", "6")
                .replace("٧", "7")
                .replace("٨", "8")
                .replace("٩", "9")
                .replace("٠", "0");
    }
}
