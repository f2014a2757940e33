/*
 * Screen for creating or editing a customer record. onCreate sets the mode from the Cusinfo extra:
 * "U" loads the row whose customerid equals the CusID extra into the form and locks the id field,
 * and anything else gives "I", including a missing or empty extra. Existing customer names go
 * through finddata into accountname, which feeds the name field's autocomplete. Saving, deleting
 * and barcode scanning are handed to listener objects that receive this activity and its views,
 * and showBalloon gives those callers a red tooltip on a field. Back navigation goes to a
 * different screen depending on the mode.
 */
package melveno.reports;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import java.util.Timer;

public class cusadd extends AppCompatActivity {
    public  String mode;

    /**
     * Customer names for the autocomplete, rebuilt by finddata with one slot per cursor row.
     */
    public  String[] accountname;

    /**
     * Refers to the shared ScanPoll.TIMER rather than creating a timer of its own.
     */
    public final Timer t = ScanPoll.TIMER;

    public Balloon balloon;

    public final mpostools tools = new mpostools();
    /**
     * Holds the id passed in as CusID in update mode; stays empty for a new customer.
     */
    public String cusid = "";

    /**
     * Static and taking the activity explicitly, so listener classes that hold the activity can
     * call it. Any balloon still showing is dismissed first, so at most one is tracked in
     * activity.balloon; the new one closes itself after 3000 ms or on a touch outside it.
     */
    public static void showBalloon(cusadd activity, EditText anchor, String message) {
        if (activity.balloon != null && activity.balloon.isShowing()) {
            activity.balloon.dismiss();
        }

        Balloon.Builder builder = new Balloon.Builder(activity)
                .setText(message)
                .setTextSize(14f)
                .setTextColor(Color.WHITE)
                .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_dark))
                .setWidth(Integer.MIN_VALUE)
                .setHeight(Integer.MIN_VALUE)
                .setPadding(8)
                .setCornerRadius(6f)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setRtlSupports(true)
                .setFocusable(false)
                .setDismissWhenTouchOutside(true)
                .setAutoDismissDuration(3000L)
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner(activity);

        activity.balloon = builder.build();

        // Focus the field and select its text
        anchor.requestFocus();
        anchor.selectAll();

        // The balloon is only built here; the TaskRunnable given the activity, the anchor and 27
        // is posted to the anchor's queue, so it runs on the UI thread after this method returns.
        anchor.post(new TaskRunnable(activity, anchor, 27));
    }


    /**
     * Runs the query and copies column 0 of each row into accountname. A row whose read throws is
     * skipped without advancing loopv, which leaves a null at the end of the array. An
     * SQLException ends the method silently.
     */
    public  void  finddata(String query){
        Cursor cur=null;
        try {
            cur = tools.returndata1(getApplicationContext(),query);
            accountname = new String[cur.getCount()];
            int loopv=0;
            if(cur.getCount()>0){
                if (cur.moveToFirst()) {
                    do {
                        try {
                            accountname[loopv]= cur.getString(0);
                            loopv++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (cur.moveToNext());
                }
            }
            cur.close();
            tools.closedb();
        }
        catch (SQLException e)
        {

        }
    }

    /**
     * super.onBackPressed finishes this screen first, and then exactly one branch starts the next
     * screen with FLAG_ACTIVITY_CLEAR_TOP, which removes any screens above an existing instance of
     * it. Update mode returns to CusList with xcustype "0"; any other mode returns to CusMain.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!mode.equals("U")) {
            Intent i = new Intent(getApplicationContext(), CusMain.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
        if (mode.equals("U"))
        {
            Intent i = new Intent(getApplicationContext(), CusList.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("xcustype", "0");
            startActivity(i);
            finish();
        }
    }

    /**
     * Price-list choices. Column 12 of a customer row is read back as a position in this array,
     * where index 0 is the unset choice and index 4 is the customer's last sale price.
     */
    public final String[] xclist={"غير محدد","سعر بيع 1","سعر بيع 2","سعر بيع 3","اخر سعر بيع للعميل"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied before setContentView so the layout inflates with the chosen
        // language's resources.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_cusadd);
        EditText txtcusid = (EditText) findViewById(R.id.txtcusid);

        AutoCompleteTextView txtcusname = (AutoCompleteTextView) findViewById(R.id.txtcusname);

        EditText txtcusaddress = (EditText) findViewById(R.id.txtcusaddress);
        EditText txtcusphone = (EditText) findViewById(R.id.txtcusphone);
        EditText txtcusnotes = (EditText) findViewById(R.id.txtcusnotes);
        EditText txtcusbl = (EditText) findViewById(R.id.txtcusbl);
        EditText txtcuscday = (EditText) findViewById(R.id.txtcuscday);
        EditText txtcusnamebr = (EditText) findViewById(R.id.txtcusnamebr);
        EditText txtcustaxno = (EditText) findViewById(R.id.txtcustaxno);
        EditText txtcusbird = (EditText) findViewById(R.id.txtcusbird);
        EditText txtbuyerIDType = (EditText) findViewById(R.id.txtbuyerIDType);
        EditText txtbuyerID = (EditText) findViewById(R.id.txtbuyerID);
        EditText txtbuyerCity = (EditText) findViewById(R.id.txtbuyerCity);
        EditText txtbuyerPostalZone = (EditText) findViewById(R.id.txtbuyerPostalZone);
        EditText txtbuyerstreet = (EditText) findViewById(R.id.txtbuyerstreet);
        EditText txtbuyerbuldingno = (EditText) findViewById(R.id.txtbuyerbuldingno);
        ImageButton butbarcode = (ImageButton) findViewById(R.id.butbarcode);
        Spinner spprcusplist = (Spinner) findViewById(R.id.spprcusplist);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, xclist);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spprcusplist.setAdapter(adapter);
        // Must run before adapter1 is built, because that adapter takes accountname as its data.
        finddata(" SELECT  customername FROM tbl_customers_mst  " +
                " order by customername");
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, accountname);
        txtcusname.setAdapter(adapter1);
        try {
            Intent intent = getIntent();
            String getdata = intent.getStringExtra("Cusinfo");
            mode = getdata;
            // A missing extra makes getdata null; the NullPointerException from length() is caught
            // and falls back to I, the same result an empty string gives.
            try {
                if (getdata.length() < 1)
                    mode = "I";
            } catch (Exception e) {
                mode = "I";
            }
            if (mode.equals("U")) {
                txtcusid.setText(intent.getStringExtra("CusID"));
                cusid = intent.getStringExtra("CusID");
                // The key cannot be edited in update mode.
                txtcusid.setEnabled(false);

                Cursor cursor = null;
                try {
                    // The id is quoted with its single quotes doubled. Columns are read by
                    // position, so the column order of tbl_customers_mst must match these indexes;
                    // columns 5 and 7 are not shown.
                    cursor = tools.returndata1(getApplicationContext(), "SELECT * from tbl_customers_mst where customerid='" + txtcusid.getText().toString().replace("'", "''") + "'");
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                // One try covers all the fields. If column 12 is not a number,
                                // Integer.valueOf throws and the buyer fields from column 13 on
                                // stay empty.
                                try {
                                    txtcusname.setText(cursor.getString(1));
                                    txtcusaddress.setText(cursor.getString(2));
                                    txtcusphone.setText(cursor.getString(3));
                                    txtcusnotes.setText(cursor.getString(4));
                                    txtcusbl.setText(cursor.getString(6));
                                    txtcuscday.setText(cursor.getString(8));
                                    txtcusnamebr.setText(cursor.getString(9));
                                    txtcustaxno.setText(cursor.getString(10));
                                    txtcusbird.setText((cursor.getString(11)));
                                    spprcusplist.setSelection(Integer.valueOf(cursor.getString(12)));
                                    txtbuyerIDType.setText(cursor.getString(13));
                                    txtbuyerID.setText(cursor.getString(14));
                                    txtbuyerCity.setText(cursor.getString(15));
                                    txtbuyerPostalZone.setText(cursor.getString(16));
                                    txtbuyerstreet.setText(cursor.getString(17));
                                    txtbuyerbuldingno.setText(cursor.getString(18));
                                } catch (Exception e) {

                                }
                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                    tools.closedb();
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
        }

        ImageButton butsave = (ImageButton) findViewById(R.id.butsave);

        // The listener gets the views themselves rather than their text, so it reads whatever the
        // fields hold at click time.
        butsave.setOnClickListener(new CustomerSaveClickListener(  this,   txtcusid,   txtcusnamebr,
                txtcusname,   txtcusbl,   txtcuscday,   txtbuyerIDType,   txtbuyerID,
                txtbuyerCity,    txtbuyerPostalZone,   txtcusphone,   txtcustaxno,   txtcusbird,
                txtbuyerbuldingno,   txtbuyerstreet,   txtcusaddress,   txtcusnotes,  spprcusplist));


        ImageButton butdel = (ImageButton) findViewById(R.id.butdel);
        // Only update mode reveals the delete button; its listener is attached in both modes.
        if (mode.equals("U")) {
            butdel.setVisibility(View.VISIBLE);
        }

        butdel.setOnClickListener(new CustomerCheckClickListener( this,  txtcusid));



        // The scan task is built on txtcusnamebr and is handed to the barcode button's listener
        // below.
        ScanPollTask mScannerView=new ScanPollTask(txtcusnamebr,4);





        butbarcode.setOnClickListener(new DialogPositiveClickListener( this, mScannerView, 29));



        // Focus starts on the name field in both modes.
        txtcusname.requestFocus();
    }

}
