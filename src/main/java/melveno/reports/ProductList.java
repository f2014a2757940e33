/*
 * Shows every row of tbl_products_trn in a searchable, checkable list and starts bulk actions on
 * the checked products. onCreate loads the query result into four parallel arrays through
 * returnvalue, wraps each row in a ProductListData held in items, and hands that same list to
 * ProductListAdapter. The search box, checkbox and buttons drive the list through listener objects
 * built with this activity. Menu choices read the selection flags in items, either to pick one
 * product or to build a products_id IN clause for another screen. Report choices go through showr
 * and openr to a background printer thread, while scanner setup, a shared polling timer and a
 * stored barcode mode run alongside.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ProductList extends Activity implements PopupMenu.OnMenuItemClickListener {

   public static final int NONE = 0;
   public ListView listView;
   public CodeScannerView scannerView;
   public CodeScanner codeScanner;

    /**
     * Holds the same Timer object as ScanPoll.TIMER; onCreate schedules a ScanPollTask on it
     * rather than creating its own timer.
     */
    public final Timer timer = ScanPoll.TIMER;
    /**
     * onCreate replaces this false with the stored preference through savebarcodemode, so the
     * initial value only holds until then.
     */
    public boolean barcodemode = false;


    /**
     * Parallel arrays filled by returnvalue: index i in each array refers to the same cursor row,
     * and all four are sized to the row count.
     */
    public String[]    productid,
            productname;
    public Double[]    price,
            quantity;
    public ProductListAdapter adapter;
    public EditText searchBox;
    /**
     * Rebuilt by onMenuItemClick into a where clause and handed to the next activity under the
     * extra key "cgp".
     */
    public String selectedcalls="";
    /**
     * Ticked product ids as quoted, comma-joined text, set by ProductListClickListener for the
     * report and label threads.
     */
    public String selectedIds="";
    public final mpostools datatools =  new mpostools();
    public final ArrayList<ProductListData> items = new ArrayList<>();
    /**
     * Modal dialog whose single OK button has a null listener, so pressing it only dismisses the
     * dialog.
     */
    public final void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    /**
     * Returns to ProdectMain, clearing the activities above it, then finishes this one. It resets
     * invscrol to 0 so the next onCreate, which scrolls to invscrol, starts at the top.
     */
    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(getApplicationContext(), ProdectMain.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
        MPOSStatic.invscrol=0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutMInflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));
        // Called before setContentView, so any locale it applies is already in place when the
        // layout is inflated.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.productlistview_main);
        Button butprint = (Button) findViewById(R.id.butprint);

        final CheckBox cbx = (CheckBox) findViewById(R.id.Productidbox);
        // Cleared on every open; the adapter sets it to "A" on select-all and back to "" on
        // deselect-all, so it starts as nothing selected.
        MPOSStatic.plistckh = "";


        cbx.setOnCheckedChangeListener(new CheckedChangeHandler(this, 2));


        // Must run before the loop below, because the arrays are null until it fills them. The
        // name column appends the unit, drops it for the one listed unit value, and turns a NULL
        // unit into empty text, so a product with a NULL unit gets its name followed by one space.
        returnvalue("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity FROM tbl_products_trn order by product_name");

        listView = (ListView) findViewById(R.id.listview);

        // One ProductListData per row, all unchecked. The adapter keeps this same list object, so
        // its filtering and select calls change the items that onMenuItemClick later reads.
        for (int i = 0; i < productid.length;i++)
            items.add(new ProductListData(productid[i], productname[i], price[i], quantity[i], false));
        adapter = new ProductListAdapter(this, items);
        listView.setAdapter(adapter);


        searchBox = (EditText) findViewById(R.id.search);
        searchBox.addTextChangedListener(new MultiTextWatcher(this,5));



        Button btngp = (Button) findViewById(R.id.butgp);
        btngp.setOnClickListener(new ProductMenuClick(this));
        Button butbamake = (Button) findViewById(R.id.butbamaker);
        butbamake.setOnClickListener(new ProductListClickListener(this,1));

        butprint.setOnClickListener(new ProductListClickListener(this,2));




        // Built here but configured further down and shown only when MPOSStatic.opt3 is true.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "اضغط على المنتج لمزيد من الخيارات", Snackbar.LENGTH_LONG)
                .setAction("اخفاء", new ClickActionListener(7));


        // Product_tab fills its barcode field from this value, so clearing it here makes that
        // field start empty.
        MPOSStatic.bdata ="";

        // Passing true makes savebarcodemode read the stored flag into this.barcodemode; the first
        // argument is ignored on that path.
        savebarcodemode(barcodemode,true);


// Any exception during scanner setup is swallowed, so codeScanner can be null or only partly
// configured afterwards.
try {
    scannerView = (CodeScannerView) findViewById(R.id.scanner_view);
    codeScanner = new CodeScanner(this, scannerView);
    codeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
    // Continuous mode keeps decoding after each result, handing every decode to the MultiCallback
    // set below.
    codeScanner.setScanMode(ScanMode.CONTINUOUS);
    codeScanner.setAutoFocusEnabled(true);

    codeScanner.setDecodeCallback(new MultiCallback(this,5));

}catch (Exception e){}
        ImageButton butbar = (ImageButton)findViewById(R.id.butbarcode) ;


        TimerTask tmt1 = new ScanPollTask(this, 5);
        // scheduleAtFixedRate runs tmt1 on the timer's own thread, not the UI thread, first after
        // 1000 ms and then every 1000 ms. Each onCreate adds another task to the shared timer.
        timer.scheduleAtFixedRate(tmt1, 1000, 1000);
        butbar.setOnClickListener(new ProductListClickListener(this,0));



        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.BLACK);
        snackbar.setDuration(6000);
        snackbarView.setBackgroundColor(Color.YELLOW);
        // The colours and the 6000 ms duration are applied before this point, so they take effect
        // when the snackbar shows.
        if(MPOSStatic.opt3)snackbar.show();

        try {
            // Restores the scroll position that onBackPressed resets; any exception, for example
            // from an out-of-range value, is ignored.
            listView.setSelection(MPOSStatic.invscrol);
        }catch (Exception e){}


    }





    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.maddbarcode:
                String pid = "",pname = "";
                // Takes the first checked product in list order; if several are checked, only that
                // first one is used.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getproductidbox()) {
                        pid = items.get(i).getProductID().toString();
                        pname = items.get(i).getProductName().toString();
                        break;
                    }
                }
                if(pid.isEmpty()){
                    Toast.makeText(this,"حدد صنفاً أولاً",Toast.LENGTH_SHORT).show();
                    return true;
                }
                new MultiBarcodeDialog(this,pid,pname,MPOSStatic.username,new androidx.constraintlayout.core.state.CodedCallbacks(14)).show();
                return true;


        case R.id.mchangegp:


                // Reset first, so ids from an earlier menu action do not carry over.
                selectedcalls = "";

                // Counts with adapter.getCount() but indexes items; both refer to the same list
                // object, so the indexes line up.
                for (int i = 0; i < adapter.getCount(); i++) {
                    String productid123 = items.get(i).getProductID().toString();
                    if (items.get(i).getproductidbox()) {
                        selectedcalls = selectedcalls + "'" + productid123 + "',";
                    }
                }

                // Each checked id adds a quoted value and a comma, so a length over 2 means at
                // least one was checked. For example, ids 7 and 12 give "'7','12',"; dropping the
                // last comma gives "  where products_id in ('7','12')".
                if (selectedcalls.length() > 2) {

                    selectedcalls = "  where products_id in (" + selectedcalls.substring(0, selectedcalls.length() - 1) + ")";
                    Intent intentchangegp = new Intent(getApplicationContext(), changegp.class);
                    intentchangegp.putExtra("cgp", selectedcalls);
                    startActivity(intentchangegp);

                } else {
                    Toast.makeText(getApplicationContext(),
                            "حدد اصناف أولا ", Toast.LENGTH_SHORT)
                            .show();
                }
                return true;




            case R.id.mchangec:


                // Same selection clause as above, but passed to changecolor instead of changegp.
                selectedcalls = "";

                for (int i = 0; i < adapter.getCount(); i++) {
                    String productid123 = items.get(i).getProductID().toString();
                    if (items.get(i).getproductidbox()) {
                        selectedcalls = selectedcalls + "'" + productid123 + "',";
                    }
                }

                if (selectedcalls.length() > 2) {

                    selectedcalls = "  where products_id in (" + selectedcalls.substring(0, selectedcalls.length() - 1) + ")";
                    Intent intentchangegp = new Intent(getApplicationContext(), changecolor.class);
                    intentchangegp.putExtra("cgp", selectedcalls);
                    startActivity(intentchangegp);

                } else {
                    Toast.makeText(getApplicationContext(),
                            "حدد اصناف أولا ", Toast.LENGTH_SHORT)
                            .show();
                }
                return true;

                default:
                    return false;
            }
        }

    /**
     * Shows an indeterminate progress dialog and passes it to PrinterWorkerThread together with
     * both types; nothing in this method dismisses it. Exceptions are swallowed, so a failure here
     * shows nothing to the user.
     */
    public void openr(String rtype,String ptype) {

        try {
            ProgressDialog progressDialog = ProgressDialog.show(this, "تقرير",   "جاري عرض التقرير ...يرجي الانتظار...", true);
            (new PrinterWorkerThread(this,rtype,ptype,progressDialog)).start();
        }catch (Exception e){}
    }



    public final pdftools pdfTools = new pdftools();
    /**
     * Reads columns by position 0 to 3, so the query must select id, name, price and quantity in
     * that order. If one row throws, i is not advanced and the next row overwrites that slot,
     * leaving the last slot null; for example, with 3 rows where the second fails, index 2 stays
     * null. On SQLException the method returns without closing the cursor or the database.
     */
    public  void returnvalue(String qry){
        int i = 0;
        Cursor cur_obj1 = null ;
        try {
            cur_obj1 = datatools.returndata1(getApplicationContext(), qry);

            productid = new String[cur_obj1.getCount()];
            productname = new String[cur_obj1.getCount()];
            price = new Double[cur_obj1.getCount()];
            quantity = new Double[cur_obj1.getCount()];


            if (cur_obj1.getCount() > 0) {
                if (cur_obj1.moveToFirst()) {
                    do {
                        try {

                            productid[i] = cur_obj1.getString(0);
                            productname[i] = cur_obj1.getString(1);
                            price[i] = cur_obj1.getDouble(2);
                            quantity[i] = cur_obj1.getDouble(3);

                            i++;


                        } catch (Exception e) {e.printStackTrace();
                        }
                    } while (cur_obj1.moveToNext());
                }
            }
            // Closes the cursor before the datatools connection it came from.
            cur_obj1.close();
            datatools.closedb();
        }catch (SQLException e1){return;}
    }

    /**
     * savemode false writes barcodemode to the "MPOS_bmode" key in "MyPrefsFilebmode"; savemode
     * true only loads the stored value, which defaults to false, into the field. Any exception is
     * ignored.
     */
    public void savebarcodemode(Boolean barcodemode, boolean savemode) {
        try {

            SharedPreferences settings1 = getSharedPreferences("MyPrefsFilebmode", Context.MODE_PRIVATE);
            Boolean barcodemode1 = settings1.getBoolean("MPOS_bmode", false);
            if (savemode == false) {
                settings1.edit().putBoolean("MPOS_bmode", barcodemode).apply();
            } else {
                this.barcodemode = barcodemode1;
            }
        } catch (Exception e1) {
        }
    }

    public  void showr(String ptype){


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setTitle("تقارير بالمنتجات معا سعر البيع");
        // This local array hides the items field inside this method; its order fixes which
        // position ProductPriceClickListener receives for each report choice.
        final CharSequence[] items = {"عرض سعر بيع 1", "عرض سعر بيع 2","عرض سعر بيع 3","عرض سعر بيع 1 بدون كميه","عرض سعر بيع 2 بدون كميه", "عرض سعر بيع 3 بدون كميه","عرض سعر بيع 1 ,2, 3","عرض سعر الشراء + سعر بيع 1 ,2, 3","عرض سعر بيع شامل الضريبة","عرض سعر بيع 1 بدون كميه صور"};
        dialogBuilder.setItems(items,new ProductPriceClickListener(this));
        dialogBuilder.create().show();
    }


}
