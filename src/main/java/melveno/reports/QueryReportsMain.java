/*
 * Builds the reports screen: onCreate loads six id/name lookup lists from the database, puts them
 * into search boxes inside prebuilt dialogs, and attaches a listener to every report button and
 * switch. The finddata methods fill paired id and name arrays that the dropdown adapters are built
 * from, so they must run before those adapters are created. The from and to buttons hold the
 * report period as year/month/day text, and the start date can be kept in shared preferences
 * through savedatef. Reports are started through startReport or startReportMode, which show a
 * progress dialog and pass the file name to a background thread.
 */
package melveno.reports;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

/**
 * Every listener created in onCreate is given this activity, and the dialogs, search boxes, lookup
 * arrays and date fields are public, so all of them can be reached through that reference.
 */
public class QueryReportsMain extends AppCompatActivity {

    /**
     * Search boxes for the customer, account, account note, group and product dialogs; customerSearch
     * lives in customerLayout, and the others live in layouts inflated into dialogLayout.
     */
    public AutoCompleteTextView customerSearch, accountSearch, accountNoteSearch, groupSearch, productSearch;

    /**
     * Built from LocalizedContextWrapper.wrap rather than from the activity itself, and used for
     * every dialog layout inflated in onCreate.
     */
    public LayoutInflater inflater;
    /**
     * Period start and end buttons; their text, not a date object, carries the chosen dates in
     * year/month/day form.
     */
    public Button fromButton, toButton;
    /**
     * Public counters that start at zero; no method in this class reads or changes them.
     */
    public  int flagOne = 0;
    public  int flagTwo = 0;
    public  int flagThree = 0;
    public  int flagFour = 0;
    public  int flagFive = 0;
    public  int flagSix = 0;

    /**
     * Each lookup is a pair of parallel arrays: index i of the id array and index i of the name
     * array come from the same row, and the name array is what the dropdown adapter shows.
     */
    public String[] customerIds;
    public String[] cusname;

    public String[] supplierIds;
    public String[] supname;

    /**
     * expenseIds/accname come from the expenditure code table, accnid/expenseNoteTexts from distinct extranote
     * values, groupIds/grpname from the grouping table, and productIds/productname from products.
     */
    public String[] expenseIds;
    public String[] accname;
    public String[] accnid;
    public String[] expenseNoteTexts;
    public String[] groupIds;
    public String[] grpname;
    public String[] productIds;
    public String[] productname;

    /**
     * Holds either today's date or the last picked date; selectedMonth is zero-based as in Calendar, so
     * it is always displayed as selectedMonth + 1.
     */
    public int selectedYear, selectedMonth, selectedDay;
    /**
     * onCreateDialog never reads its id argument, so this value has no effect on which dialog is
     * built.
     */
    public static final int Dialog_datex = 0;

    /**
     * Created along with the activity; no method in this class uses it.
     */
    public final pdftools pdfTools = new pdftools();

    /**
     * Receives the date chosen in the picker from onCreateDialog and stores it in selectedYear, selectedMonth
     * and selectedDay; it writes the date into toButton when the to button opened the picker
     * (selectedIndex 2), otherwise into fromButton.
     */
    public final DatePickerDialog.OnDateSetListener datelistenerx = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            selectedYear = year;
            selectedMonth = month;
            selectedDay = dayOfMonth;
            // Picker months are zero-based, so a picked month of 11 is shown as padTwoDigits(12),
            // which already has two characters and comes back as "12".
            (selectedIndex == 2 ? toButton : fromButton).setText( selectedYear + "/" + padTwoDigits(selectedMonth + 1) + "/" + padTwoDigits(selectedDay) + "");
            savedatef(fromButton.getText().toString(), false);
        }
    };

    /**
     * Starts at -1; no method in this class changes it.
     */
    public  int selectedIndex = -1;
    /**
     * Content root that anchors the permission Snackbar.
     */
    public  View rootView;
    /**
     * Provides returndata1 for the lookups and returnvalue for the tax check; each finddata method
     * calls closedb on it after reading.
     */
    public  final mpostools dataTools = new mpostools();

    /**
     * Holds the customer dialog view. dialogLayout, by contrast, is reused for the supplier,
     * account, account-note, group and product dialogs, so after onCreate it points at the product
     * layout, while each dialog keeps the view given to its setView.
     */
    public View customerLayout = null;
    public AlertDialog customerDialog;
    public AutoCompleteTextView supplierSearch;
    public AlertDialog accountDialog;
    public AlertDialog accountNoteDialog;
    public AlertDialog groupDialog;
    public AlertDialog productDialog;
    public AlertDialog supplierDialog;
    public View dialogLayout = null;
    /**
     * Created in onCreate; no method in this class reads it again.
     */
    public DatabaseHelper dbHelper;
    /**
     * Starts at 0; no method in this class changes it.
     */
    public int reportMode = 0;


    /**
     * When flag is true, stores value under MPOS_datef and shows a toast whose text depends on
     * whether value is the marker x. When flag is false, only reads the stored text and copies it
     * into fromButton. Any exception is swallowed with no feedback.
     */
    public void savedatef(String value, Boolean flag) {
        try {
            SharedPreferences prefs = getSharedPreferences("MyPrefsFiledatef", MODE_PRIVATE);
            // Read on both paths, but only the flag-false branch uses it.
            String restoredText = prefs.getString("MPOS_datef", "");
            if (flag) {
                SharedPreferences.Editor editor = prefs.edit();
                // apply writes asynchronously, so the toast below does not wait for the write to
                // finish.
                editor.putString("MPOS_datef", value).apply();
                if (value.equals("x")) {
                    Toast.makeText(getApplicationContext(), "تم الغاء حفظ بداية الفترة", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "تم حفظ بداية الفترة", Toast.LENGTH_LONG).show();
                }
            } else {
                // A stored year/month/day string passes this test. The marker x (length 1) and the
                // empty default (length 0) fail it, so once the saved date is cleared, later loads
                // keep the button's current text.
                if (restoredText.length() > 2) {
                    fromButton.setText(restoredText);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Values whose decimal string already has two or more characters, such as 10 or 31, are
     * returned as that string. Shorter values, 0 to 9, go through the helper call instead.
     */
    public static String padTwoDigits(int value) {
        if (String.valueOf(value).length() < 2) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Runs querystring and rebuilds expenseIds and accname at the row count, taking column 0 as the id
     * and column 1 as the name; any further columns are ignored. An empty result leaves both
     * arrays at length zero. An SQLException is swallowed and leaves the fields as they were,
     * which means null before the first successful call.
     */
    public void finddataacc(String querystring) {
        Cursor c = null;
        try {
            c = dataTools.returndata1(getApplicationContext(), querystring);
            // The arrays are reallocated on every call, so an adapter built from an earlier array
            // keeps the old one.
            expenseIds = new String[c.getCount()];
            accname = new String[c.getCount()];
            if (c.getCount() > 0) {
                int a = 0;


                if (c.moveToFirst()) {
                    do {
                        try {
                            expenseIds[a] = c.getString(0);                //id
                            accname[a] = c.getString(1);                //name
                            a++;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (c.moveToNext());
                }
            }
            // Reached only when no exception is thrown; the cursor is closed first, then the
            // shared connection through closedb.
            c.close();
            dataTools.closedb();
        } catch (SQLException sqlEx) {
        }
    }
    /**
     * Same fill pattern, into accnid and expenseNoteTexts. With the GROUP BY query in onCreate, each name
     * is one distinct extranote, and its id is the expenditure_seq of some row in that group, as
     * SQLite allows for non-aggregated columns.
     */
    public void finddataaccn(String querystring) {
        Cursor c = null;
        try {
            c = dataTools.returndata1(getApplicationContext(), querystring);
            accnid = new String[c.getCount()];
            expenseNoteTexts = new String[c.getCount()];
            if (c.getCount() > 0) {
                int a = 0;


                if (c.moveToFirst()) {
                    do {
                        try {
                            accnid[a] = c.getString(0);                //id
                            expenseNoteTexts[a] = c.getString(1);                //name
                            a++;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (c.moveToNext());
                }
            }
            c.close();
            dataTools.closedb();
        } catch (SQLException sqlEx) {
        }
    }
    /**
     * Same fill pattern, into customerIds and cusname. The customer query also selects customermobile as
     * column 2, which this loop never reads.
     */
    public void finddatacus(String querystring) {
        Cursor c = null;
        try {
            c = dataTools.returndata1(getApplicationContext(), querystring);
            customerIds = new String[c.getCount()];
            cusname = new String[c.getCount()];
            if (c.getCount() > 0) {
                int a = 0;


                if (c.moveToFirst()) {
                    do {
                        try {
                            customerIds[a] = c.getString(0);                //id
                            cusname[a] = c.getString(1);                //name
                            a++;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (c.moveToNext());
                }
            }
            c.close();
            dataTools.closedb();
        } catch (SQLException sqlEx) {
        }
    }
    /**
     * Same fill pattern, into groupIds and grpname, kept in query order so grpname[i] names groupIds[i].
     */
    public void finddatagrp(String querystring) {
        Cursor c = null;
        try {
            c = dataTools.returndata1(getApplicationContext(), querystring);
            groupIds = new String[c.getCount()];
            grpname = new String[c.getCount()];
            if (c.getCount() > 0) {
                int a = 0;


                if (c.moveToFirst()) {
                    do {
                        try {
                            groupIds[a] = c.getString(0);                //id
                            grpname[a] = c.getString(1);                //name
                            a++;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (c.moveToNext());
                }
            }
            c.close();
            dataTools.closedb();
        } catch (SQLException sqlEx) {
        }
    }
    /**
     * Same fill pattern, into productIds and productname. In onCreate, column 1 is the product
     * name joined with its unit, so productname holds display labels rather than bare names.
     */
    public void finddataptrns(String querystring) {
        Cursor c = null;
        try {
            c = dataTools.returndata1(getApplicationContext(), querystring);
            productIds = new String[c.getCount()];
            productname = new String[c.getCount()];
            if (c.getCount() > 0) {
                int a = 0;


                if (c.moveToFirst()) {
                    do {
                        try {
                            productIds[a] = c.getString(0);                //id
                            productname[a] = c.getString(1);                //name
                            a++;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (c.moveToNext());
                }
            }
            c.close();
            dataTools.closedb();
        } catch (SQLException sqlEx) {
        }
    }

    /**
     * Same fill pattern, into supplierIds and supname; the supplier query's third column is likewise
     * never read.
     */
    public void finddatasup(String querystring) {
        Cursor c = null;
        try {
            c = dataTools.returndata1(getApplicationContext(), querystring);
            supplierIds = new String[c.getCount()];
            supname = new String[c.getCount()];
            if (c.getCount() > 0) {
                int a = 0;


                if (c.moveToFirst()) {
                    do {
                        try {
                            supplierIds[a] = c.getString(0);                //id
                            supname[a] = c.getString(1);                //name
                            a++;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (c.moveToNext());
                }
            }
            c.close();
            dataTools.closedb();
        } catch (SQLException sqlEx) {
        }
    }
    /**
     * Shows s in an alert whose single OK button only dismisses it; because it builds a dialog on
     * this activity, it has to run on the UI thread.
     */
    public final void showMessage(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(s);

        builder.setNeutralButton("OK", null);

        builder.create().show();
    }
    /**
     * Builds the whole screen in one pass: locale and layout, permission request, lookup data,
     * dialogs and their search boxes, the period buttons, then one listener per report control.
     * The order matters: the lookup arrays must exist before the adapters are built, and
     * MPOSStatic.Switchtax must be set before butqt1's visibility is decided.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the layout is inflated after the
        // language change.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.query_reports_main);
        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, new NavigateBackCallback(this, 10));

        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));


       fromButton = (Button) findViewById(R.id.butfrom);

       toButton = (Button) findViewById(R.id.butto);




        // Today's date seeds selectedYear, selectedMonth and selectedDay, which later set the initial text of both
        // period buttons and the picker's starting date.
        final java.util.Calendar c = Calendar.getInstance();
        selectedYear = c.get(java.util.Calendar.YEAR);
        selectedMonth = c.get(java.util.Calendar.MONTH);
        selectedDay = c.get(java.util.Calendar.DAY_OF_MONTH);

        rootView = findViewById(android.R.id.content); // This finds the root view of your activity
        dbHelper = new DatabaseHelper(this);

        // shouldShowRequestPermissionRationale returns false both before the first request and
        // after the user has refused future prompts; in either case the system request is made
        // with request code 0. The Snackbar appears only when a rationale is due for either
        // permission, and it stays up indefinitely with ReportClickListener2 code 19 as its
        // action.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 0);
        } else {
            Snackbar.make(rootView, "يجب اعطاء صلاحية لانشاء التقرير" , Snackbar.LENGTH_INDEFINITE)
                    .setAction("موافق", new ReportClickListener2(this,19))
                    .show();
        }

        // All six lookups must finish here, before the adapters below are constructed from the
        // resulting arrays.
        finddatacus("SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername" );
        finddatasup("SELECT supplierid,suppliername,suppliermobile FROM tbl_supplier_mst order by suppliername" );

        // Codes whose status is X are left out of the account list.
        finddataacc("SELECT expenditure_seq, expendituretxt    FROM tbl_expenditure_cod where expenditure_status <>'X' order by expendituretxt"   );
        finddataaccn("SELECT expenditure_seq, extranote    FROM tbl_expenditure_mst  group by  extranote order by extranote "   );
        finddatagrp("SELECT grouping_id, grouping_name    FROM tbl_grouping_cod order by grouping_name"   );
        // Products whose unit equals the literal in the CASE get no unit text. A null unit becomes
        // empty through COALESCE, so the label is then the name followed by a space.
        finddataptrns("SELECT products_id, product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end)    FROM tbl_products_trn order by product_name"   );

        // The customer dialog layout is inflated once and kept in its own field, separate from the
        // shared dialogLayout.
        customerLayout = inflater.inflate(R.layout.layoutprintbycus, null);
        customerSearch = (AutoCompleteTextView)customerLayout.findViewById(R.id.txtfindcus);

        // Each adapter receives the array reference that is current at this moment; a later
        // finddata call puts a new array in the field, and these adapters never see it.
        SimpCusAdap custoadapter = new SimpCusAdap(this,
                android.R.layout.simple_dropdown_item_1line, cusname);
        SimpCusAdap supadapter = new SimpCusAdap(this,
                android.R.layout.simple_dropdown_item_1line, supname);
        SimpCusAdap accnadepter = new SimpCusAdap(this,
                android.R.layout.simple_dropdown_item_1line, expenseNoteTexts);
        SimpCusAdap accadepter = new SimpCusAdap(this,
                android.R.layout.simple_dropdown_item_1line, accname);
        SimpCusAdap grpadepter= new SimpCusAdap(this,
                android.R.layout.simple_dropdown_item_1line, grpname);
        SimpCusAdap productadapter= new SimpCusAdap(this,
                android.R.layout.simple_dropdown_item_1line, productname);

        // Both buttons get null listeners, so in this code tapping either one simply closes the
        // dialog.
        customerDialog = new AlertDialog.Builder(this)
                .setView(customerLayout)
                .setPositiveButton("عرض", null)
                .setNegativeButton(R.string.txtback, null)
                .create();




        try {
            // Boolean.parseBoolean treats only the text true, in any letter case, as true; any
            // other value, null, or an exception from the query leaves Switchtax false.
            if ( Boolean.parseBoolean(dataTools.returnvalue(getApplicationContext(), "SELECT   taxinvo FROM tbl_tax_cod where taxid=1"))==true){
                MPOSStatic.Switchtax=true;
            }else{
                MPOSStatic.Switchtax=false;
            }
        } catch (Exception e) {
            MPOSStatic.Switchtax=false;
        }


        // The integer given to ReportSpinnerItemListener differs for each box: 1 for customer, 2
        // for supplier, 3 for account, 4 for account note, 5 for group and 0 for product.
        customerSearch.setAdapter(custoadapter);

        customerSearch.setOnItemClickListener(new ReportSpinnerItemListener(this,1));

       // --------------------------------------------------------

        dialogLayout = inflater.inflate(R.layout.layoutprintbycus, null);
        // Uses the same layout and view id as the customer box, but from a separately inflated
        // copy, so the two boxes are distinct views.
        supplierSearch = (AutoCompleteTextView)dialogLayout.findViewById(R.id.txtfindcus);

        supplierDialog = new AlertDialog.Builder(this)
                .setView(dialogLayout)
                .setPositiveButton("عرض"  , null)
                .setNegativeButton("تراجع" , null)
                .create();

        supplierSearch.setAdapter(supadapter);
        supplierSearch.setOnItemClickListener(new ReportSpinnerItemListener(this,2));

      //------------------------------------------------------------------
        dialogLayout = inflater.inflate(R.layout.layoutprintbyacc, null);
        accountSearch = (AutoCompleteTextView)dialogLayout.findViewById(R.id.txtfindacc);

        accountDialog = new AlertDialog.Builder(this)
                .setView(dialogLayout)
                .setPositiveButton( "عرض" , null)
                .setNegativeButton(R.string.txtback, null)
                .create();

        accountSearch.setAdapter(accadepter);
        accountSearch.setOnItemClickListener(new ReportSpinnerItemListener(this,3));

        // Only the account, account-note and group boxes get a DropDownTouchListener, with codes
        // 0, 1 and 2.
        accountSearch.setOnTouchListener(new DropDownTouchListener(this,0));


        // The account-note dialog reuses the account layout; accountNoteSearch is a second, separate view
        // with the same id as accountSearch.
        dialogLayout = inflater.inflate(R.layout.layoutprintbyacc, null);
        accountNoteSearch = (AutoCompleteTextView)dialogLayout.findViewById(R.id.txtfindacc);

        accountNoteDialog = new AlertDialog.Builder(this)
                .setView(dialogLayout)
                .setPositiveButton( "عرض" , null)
                .setNegativeButton(R.string.txtback, null)
                .create();

        accountNoteSearch.setAdapter(accnadepter);
        accountNoteSearch.setOnItemClickListener(new ReportSpinnerItemListener(this,4));
        accountNoteSearch.setOnTouchListener(
        new DropDownTouchListener(this,1));
// ---------------------------------------------

        dialogLayout = inflater.inflate(R.layout.layoutprintbygrp, null);
        groupSearch = (AutoCompleteTextView) dialogLayout.findViewById(R.id.txtfindgrp);

        groupDialog = new AlertDialog.Builder(this)
                .setView(dialogLayout)
                .setPositiveButton("عرض"  ,null)
                .setNegativeButton("تراجع" ,null)
                .create();

        groupSearch.setAdapter(grpadepter);
        groupSearch.setOnItemClickListener(new ReportSpinnerItemListener(this,5));

        groupSearch.setOnTouchListener(new DropDownTouchListener(this,2)
        );

// ---------------------------------------------

        dialogLayout = inflater.inflate(R.layout.layoutprintbyptrns, null);
        productSearch = (AutoCompleteTextView) dialogLayout.findViewById(R.id.txtfindptrns);
        productDialog = new AlertDialog.Builder(this)
                .setView(dialogLayout)
                .setPositiveButton( "عرض"  ,null)
                .setNegativeButton(R.string.txtback ,null
                )
                .create();
        productSearch.setAdapter(productadapter);
        productSearch.setOnItemClickListener(new ReportSpinnerItemListener(this,0));
//----------------------------------------------------------

        fromButton.setText(selectedYear + "/" + padTwoDigits(selectedMonth + 1) + "/" + padTwoDigits(selectedDay) + "");
        // Both period buttons start at today; the saved start date, if there is one, replaces
        // fromButton's text just after this.
        toButton.setText(selectedYear + "/" + padTwoDigits(selectedMonth + 1) + "/" + padTwoDigits(selectedDay) + "");
//
        fromButton.setOnClickListener(new ReportMenuClickListener(this,0));
//
        savedatef(fromButton.getText().toString(),false);
        // A short press and a long press on the save-date button go to different listener objects.
        ImageButton tyrclock3 =  findViewById(R.id.butsavedate);
        tyrclock3.setOnClickListener(new ReportMenuClickListener(this,1));
        tyrclock3.setOnLongClickListener(new MenuLongClickListener(this,0));

        toButton.setOnClickListener(new ReportMenuClickListener(this,2));

        Switch qshowav   = (Switch) findViewById(R.id.qshowav);
        Switch qshowcusold = (Switch) findViewById(R.id.qshowcusold);
        Switch qshowcusbold   = (Switch) findViewById(R.id.qshowcusbold);
        Switch qshowcuscash = (Switch) findViewById(R.id.qshowcuscash);
        Switch qshowcusall   = (Switch) findViewById(R.id.qshowcusall);
        Switch qcusmodel2 = (Switch) findViewById(R.id.qcusmodel2);
        // findViewById returns null when the layout lacks the view, so the model switches are
        // wired only when present. setChecked runs before the listener is attached, so restoring
        // the saved model does not fire a change event.
        if (qcusmodel2 != null) {
            qcusmodel2.setChecked(CusStatement.getModel(getApplicationContext()) == 2);

            qcusmodel2.setOnCheckedChangeListener(new QueryReportsCheckedListener(this,0));
        }
        Switch qshowsupold = (Switch) findViewById(R.id.qshowsupold);
        Switch qshowsupbold   = (Switch) findViewById(R.id.qshowsupbold);
        Switch qshowsupcash = (Switch) findViewById(R.id.qshowsupcash);
        Switch qsupmodel2 = (Switch) findViewById(R.id.qsupmodel2);
        if (qsupmodel2 != null) {
            qsupmodel2.setChecked(CusStatement.getSupplierModel(getApplicationContext()) == 2);

            qsupmodel2.setOnCheckedChangeListener(new QueryReportsCheckedListener(this,1));
        }

        Switch qshowsafea = (Switch) findViewById(R.id.qshowsafea);
        Switch qshowsafem = (Switch) findViewById(R.id.qshowsafem);
        Switch qshowadsafe = (Switch) findViewById(R.id.qshowadsafe);
        // ************************************************

        TextView butsys1 = (TextView) findViewById(R.id.butsys1);
        // Buttons that share ReportMenuClickListener are told apart only by the integer passed in;
        // codes 0 to 29 are each used once in this method.
        butsys1.setOnClickListener(new ReportMenuClickListener(this,3));
        //-------------------------------
        TextView butsyschart1 = (TextView) findViewById(R.id.butsyschart1);
        butsyschart1.setOnClickListener(new ReportMenuClickListener(this,4));
        //***************************************************************************

        TextView butq1 = (TextView) findViewById(R.id.butq1);
        butq1.setOnClickListener(new ReportMenuClickListener(this,5));
        //-------------------------------
        TextView butq2 =  findViewById(R.id.butq2);
        butq2.setOnClickListener(new ReportMenuClickListener(this,6));

        //***************************************************************************

        TextView butq3 =  findViewById(R.id.butq3);
        // butq3 and butq50 receive the qshowav switch object itself rather than its current state,
        // so its value at tap time is available to them.
        butq3.setOnClickListener(new ReportClickListener4(this,qshowav));
        //-------------------------------
        TextView butq50
                =  findViewById(R.id.butq50);
        butq50.setOnClickListener(new InventoryByGroupClickListener(this,qshowav));

        //***************************************************************************

        TextView butq30
                =  findViewById(R.id.butq30);
        butq30.setOnClickListener(new ReportMenuClickListener(this,7));
        //-------------------------------
        TextView butqpayorder
                =  findViewById(R.id.butqpayorder);
        // MPOSStatic.canpaid decides visibility for both the pay-order and export-store buttons;
        // their listeners are attached either way.
        if (MPOSStatic.canpaid){
            butqpayorder.setVisibility(View.VISIBLE);
        }else{
            butqpayorder.setVisibility(View.GONE);
        }
        butqpayorder.setOnClickListener(new ReportMenuClickListener(this,8));

        TextView butqexstore
                =  findViewById(R.id.butqexstore);
        if (MPOSStatic.canpaid){
            butqexstore.setVisibility(View.VISIBLE);
        }else{
            butqexstore.setVisibility(View.GONE);
        }
        butqexstore.setOnClickListener(new ReportMenuClickListener(this,9));

        //***************************************************************************

        TextView butq4 =  findViewById(R.id.butq4);
        butq4.setOnClickListener(new ReportMenuClickListener(this,10));
        //-------------------------------
        TextView butq45 =  findViewById(R.id.butq45);
        butq45.setOnClickListener(new ReportMenuClickListener(this,11));
        TextView butq42 =  findViewById(R.id.butq42);
        butq42.setOnClickListener(new ReportMenuClickListener(this,12));

        TextView butq20 =  findViewById(R.id.butq20);
        butq20.setOnClickListener(new ReportMenuClickListener(this,13));
        TextView butq43 =  findViewById(R.id.butq43);
        butq43.setOnClickListener(new ReportMenuClickListener(this,14));

        TextView butqt1 =  findViewById(R.id.butqt1);
        // Relies on Switchtax as set earlier in this method; when it is true butqt1 is hidden, and
        // otherwise it keeps the layout's visibility.
        if(MPOSStatic.Switchtax==true){
            butqt1.setVisibility(View.GONE);
        }
        butqt1.setOnClickListener(new ReportMenuClickListener(this,15));

        TextView butq22 =  findViewById(R.id.butq22);
        butq22.setOnClickListener(new ReportMenuClickListener(this,16));
        TextView butq23 =  findViewById(R.id.butq23);
        butq23.setOnClickListener(new ReportMenuClickListener(this,17));
        TextView butqr1 =  findViewById(R.id.butqr1);
        butqr1.setOnClickListener(new ReportMenuClickListener(this,18));


        TextView butqdel1 =  findViewById(R.id.butqdel1);
        // sysccode is trimmed before the comparison, so a padded value such as " 6" still hides
        // this button; butqdel2 gets the same check.
        if (MPOSStatic.sysccode.trim().equals("6")||MPOSStatic.sysccode.trim().equals("12")) {
            butqdel1.setVisibility(View.GONE);
        }
        butqdel1.setOnClickListener(new ReportMenuClickListener(this,19));

        TextView butqr1p =  findViewById(R.id.butqr1p);
        butqr1p.setOnClickListener(new PrintClickListener(this));
        TextView butqdel2 =  findViewById(R.id.butqdel2);
        if (MPOSStatic.sysccode.trim().equals("6")||MPOSStatic.sysccode.trim().equals("12")) {
            butqdel2.setVisibility(View.GONE);
        }
        butqdel2.setOnClickListener(new ReportClickListener7(this));

        TextView butqpu4 =  findViewById(R.id.butqpu4);
        butqpu4.setOnClickListener(new OpenQueryListener(this));
        TextView butqpuo1 =  findViewById(R.id.butqpuo1);
        butqpuo1.setOnClickListener(new PurchaseOrderClickListener(this));
        //----------------
        TextView butq5 =  findViewById(R.id.butq5);
        butq5.setOnClickListener(new ReportMenuClickListener(this,20));

        TextView butd1 =  findViewById(R.id.butd1);
        butd1.setOnClickListener(new ReportMenuClickListener(this,21));
        TextView butq40 =  findViewById(R.id.butq40);
        butq40.setOnClickListener(new ReportMenuClickListener(this,22));
        TextView butq44 =  findViewById(R.id.butq44);
        butq44.setOnClickListener(new ReportMenuClickListener(this,23));
        TextView butqpu5 =  findViewById(R.id.butqpu5);

        butqpu5.setOnClickListener(new PurchaseReportClickListener(this));
        TextView butcck1 =  findViewById(R.id.butcck1);
        butcck1.setOnClickListener(new ReportMenuClickListener(this,24));
        TextView butextype =  findViewById(R.id.butextype);
        butextype.setOnClickListener(new ReportMenuClickListener(this,25));
        TextView butscck1 =  findViewById(R.id.butscck1);
        butscck1.setOnClickListener(new ReportMenuClickListener(this,26));

        TextView butshoptotal =  findViewById(R.id.butshoptotal);
        butshoptotal.setOnClickListener(new ShopReportOpener(this));
        TextView butzkahtotal =  findViewById(R.id.butzkahtotal);
        butzkahtotal.setOnClickListener(new ReportsClickListener(this));
        TextView buttaxtotal =  findViewById(R.id.buttaxtotal);
        buttaxtotal.setOnClickListener(new TaxTotalClickListener(this));

        TextView buttaxtotalr =  findViewById(R.id.buttaxtotalr);
        buttaxtotalr.setOnClickListener(new TaxTotalClickListener2(this));


        TextView butq8 =  findViewById(R.id.butq8);
        butq8.setOnClickListener(new ProfitReportClickListener(this));
        TextView butq8a =  findViewById(R.id.butq8a);
        butq8a.setOnClickListener(new ReportMenuClickListener(this,27));

        TextView butcustax =  findViewById(R.id.butcustax);
        butcustax.setOnClickListener(new ReportMenuClickListener(this,28));

        //***************************************************************************
        //***************************************************************************

        TextView butq6 =  findViewById(R.id.butq6);
        butq6.setOnClickListener(new ReportMenuClickListener(this,29));

        TextView butq24 =  findViewById(R.id.butq24);
        butq24.setOnClickListener(new ReportClickListener2(this,0));
        TextView butq35 =  findViewById(R.id.butq35);
        butq35.setOnClickListener(new ReportClickListener2(this,1));
        TextView butq60a =  findViewById(R.id.butq60a);
        butq60a.setOnClickListener(new ReportClickListener2(this,2));
        TextView butq35C =  findViewById(R.id.butq35C);
        butq35C.setOnClickListener(new ReportClickListener2(this,3));
        TextView butq36 =  findViewById(R.id.butq36);
        butq36.setOnClickListener(new ReportClickListener2(this,4));
        TextView butq36p =  findViewById(R.id.butq36p);
        butq36p.setOnClickListener(new ReportClickListener2(this,5));
        TextView butq16 =  findViewById(R.id.butq16);
        // Receives the four customer switches plus code 5, and also gets a long-press listener
        // with code 1.
        butq16.setOnClickListener(new ReportFilterClickListener(this,qshowcusold,qshowcusbold,qshowcuscash,qshowcusall,5));
        butq16.setOnLongClickListener(new MenuLongClickListener(this,1));
        TextView butq60 =  findViewById(R.id.butq60);
        butq60.setOnClickListener(new ReportClickListener2(this,6));
        TextView butqpu6 =  findViewById(R.id.butqpu6);
        butqpu6.setOnClickListener(new QueryReportsClickListener(this));
        TextView butqpu6t =  findViewById(R.id.butqpu6t);
        butqpu6t.setOnClickListener(new ReportClickListener2(this,7));
        TextView butq17  =  findViewById(R.id.butq17);
        // The supplier report gets only three switches, since there is no all-suppliers switch in
        // this screen.
        butq17.setOnClickListener(new ActionClickListener(this,qshowsupold,qshowsupbold,qshowsupcash,1));

        TextView butq61 =  findViewById(R.id.butq61);
        butq61.setOnClickListener(new ReportClickListener2(this,8));
        TextView butq7 =  findViewById(R.id.butq7);
        butq7.setOnClickListener(new ReportClickListener2(this,9));
        TextView butq7topc =  findViewById(R.id.butq7topc);
        // This only ever makes the button visible and never hides it, so without issynctopc it
        // keeps the visibility set in the layout.
        if (MPOSStatic.issynctopc)
            butq7topc.setVisibility(View.VISIBLE);
        butq7topc.setOnClickListener(new ReportClickListener2(this,10));
        TextView butq6t =  findViewById(R.id.butq6t);
        butq6t.setOnClickListener(new ReportClickListener2(this,11));
        TextView butq21 =  findViewById(R.id.butq21);
        butq21.setOnClickListener(new ReportClickListener2(this,12));
        TextView butq41 =  findViewById(R.id.butq41);
        butq41.setOnClickListener(new QueryReportsClickListener2(this));
        TextView butqpu7 =  findViewById(R.id.butqpu7);
        butqpu7.setOnClickListener(new ReportClickListener2(this,13));

        RadioButton rb2cash = (RadioButton) findViewById(R.id.rb2cash);

        RadioButton rb4card = (RadioButton) findViewById(R.id.rb4card);
        RadioButton rb5chaq = (RadioButton) findViewById(R.id.rb5chaq);

        // Only rb4card gets a click listener; rb2cash and rb5chaq are used here only as arguments
        // to FilterClickListener.
        rb4card.setOnClickListener(new MultiActionClickListener2(this,rb4card,8));

        TextView butsafe1 =  findViewById(R.id.butsafe1);
        // Gets the three safe switches and all three radio buttons as objects, with code 0.
        butsafe1.setOnClickListener(new FilterClickListener(this,qshowsafea, qshowsafem, qshowadsafe,rb2cash,rb4card,rb5chaq,0));


        TextView butex1 =  findViewById(R.id.butex1);
        butex1.setOnClickListener(new ReportClickListener2(this,14));
        TextView butex2 =  findViewById(R.id.butex2);
        butex2.setOnClickListener(new ReportClickListener2(this,15));
        TextView butqd1 =  findViewById(R.id.butqd1);
        butqd1.setOnClickListener(new ReportClickListener2(this,16));
        TextView butex3 =  findViewById(R.id.butex3);
        butex3.setOnClickListener(new ReportClickListener2(this,17));
        //----------------
        TextView butexnote =  findViewById(R.id.butexnote);
        butexnote.setOnClickListener(new ReportClickListener2(this,18));
////////////
        ////////////
        TextView butq51 =  findViewById(R.id.butq51);
        butq51.setOnClickListener(new SystemReportClickListener(this));


        TextView butq55 =  findViewById(R.id.butq55);
        butq55.setOnClickListener(new ShowFilterDialogClickListener(this));
////////////
////////////


    }

    /**
     * The framework calls this for showDialog requests. The id is ignored, so every request yields
     * a date picker that starts at selectedYear, selectedMonth, selectedDay and reports back through datelistenerx.
     */
    @Override
    public Dialog onCreateDialog(int i) {
        return new DatePickerDialog(this, datelistenerx, selectedYear, selectedMonth, selectedDay);
    }


    /**
     * Shows an indeterminate progress dialog on mainActivity, starts ReportThread in mode 0 with
     * fileName and that dialog, and returns at once without waiting for the thread. If creating
     * either one fails, the exception message is shown as a long toast.
     */
    public static void startReport(QueryReportsMain mainActivity, String fileName) {
        try {
            ProgressDialog pdialog = ProgressDialog.show(
                    mainActivity,
                    "تقرير",
                    "جاري عرض التقرير ...يرجي الانتظار...",
                    true
            );
            new  ReportThread(mainActivity, fileName, pdialog ,0).start();
        } catch (Exception e) {
            Toast.makeText(mainActivity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Identical to startReport except that the thread is started in mode 1.
     */
    public static void startReportMode(QueryReportsMain mainActivity, String fileName) {
        try {
            ProgressDialog pdialog = ProgressDialog.show(
                    mainActivity,
                    "تقرير",
                    "جاري عرض التقرير ...يرجي الانتظار...",
                    true
            );
            new  ReportThread(mainActivity, fileName, pdialog , 1).start();
        } catch (Exception e) {
            Toast.makeText(mainActivity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
    }

}
