/*
 * Shows a report of return invoices between two dates passed in the launching Intent, in one of
 * three forms picked by the "xqtype" extra: one row per invoice with its total, one row per
 * returned product with summed amount and quantity, or every product with its stock quantity
 * beside the quantity returned in the range. onCreate builds the matching SQL and calls
 * returnvalue, which fills five parallel string arrays from the cursor. onCreate then zips those
 * arrays into Qinvoice1ListData rows and hands the list to QRetinvoice1ListAdapter. The same
 * qtypex value sets both the column meaning in returnvalue and the row layout in the adapter, so
 * the two must agree.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class QRetinvoice1List extends Activity {

    ////////////////////////////////////////////////////////////
    public final SimpleDateFormat sdftime = new SimpleDateFormat("hh:mm:ss aa");
    ////////////////////////////////////////////////////////////
    public String invoiceFilter = " and invoice_type in('0','1','4','5') ";
    public final mpostools mfunc = new mpostools();
    public ListView listView;
    public QRetinvoice1ListAdapter adapter;
    public EditText editsearch;
    /**
     * Row list handed to the adapter by reference; the adapter's filter clears and refills this
     * same list object.
     */
    public final ArrayList<Qinvoice1ListData> items = new ArrayList<Qinvoice1ListData>();
    /**
     * Parallel arrays filled by returnvalue, one slot per stored cursor row; the product views
     * reuse them, so dates and times then hold amounts or quantities rather than dates
     * and times.
     */
    public String[] ids;
    public String[] names;
    public String[] dates;
    public String[] times;
    public String[] totals;
    public ProgressDialog progressDialog;
    public final pdftools pdf = new pdftools();
    /**
     * Report kind: "0" per invoice, "1" per product, "2" all products with stock; onCreate
     * replaces it with the "xqtype" extra.
     */
    public String qtypex = "0";
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.qinvoice1listview_main);
        LinearLayout linestartdate = (LinearLayout) findViewById(R.id.Layoutlebalx);
        LinearLayout lineinvt = (LinearLayout) findViewById(R.id.Layoutinvt);
        final Button butprint = (Button) findViewById(R.id.butprint);
        CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        CheckBox checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
        final Button butfilter = (Button) findViewById(R.id.butinvsherch);
        Intent intentitm = getIntent();
        String datex = intentitm.getStringExtra("xdatafrom");
        String datexto = intentitm.getStringExtra("xdatato");
        // The dates become quoted SQL literals. The queries compare strftime('%Y/%m/%d',
        // invoice_date) as text, so the extras must use zero-padded year/month/day with slashes
        // for text order to match date order. A null extra becomes the literal 'null' through
        // String.valueOf.
        String datexSql = DatabaseUtils.sqlEscapeString(String.valueOf(datex));
        String datextoSql = DatabaseUtils.sqlEscapeString(String.valueOf(datexto));
        // The extra must be present, since equals is called on it directly. ids is only assigned
        // inside returnvalue, so one of the three branches below must run before the loop that
        // reads ids.length.
        qtypex = intentitm.getStringExtra("xqtype");
        TextView txtdf = (TextView) findViewById(R.id.txtfrom);
        TextView txtdt = (TextView) findViewById(R.id.txtto);
        editsearch = (EditText) findViewById(R.id.search);
        TextView txtq1 = (TextView) findViewById(R.id.txtq1);
        TextView txtq2 = (TextView) findViewById(R.id.txtq2);
        txtdf.setText(datex);
        txtdt.setText(datexto);
        if (qtypex.equals("1")) {
            linestartdate.setVisibility(LinearLayout.VISIBLE);
            // The height is set in raw pixels, not dp, on the layout params the view already has.
            linestartdate.getLayoutParams().height = 60;
        }
        if (qtypex.equals("0")) {//header
            String qryH = "SELECT cast( invoice_no as int),tbl_customers_mst.customername,invoice_date,strftime(invoice_time),((sum (tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))) as invtot FROM tbl_returninvoice_mst LEFT JOIN tbl_customers_mst ON tbl_returninvoice_mst.customerid = tbl_customers_mst.customerid   where    strftime('%Y/%m/%d', invoice_date)  >=  (" + datexSql + ") and strftime('%Y/%m/%d', invoice_date)<= (" + datextoSql + ") group by invoice_no order by invoice_date";
            returnvalue(qryH);
            lineinvt.setVisibility(LinearLayout.VISIBLE);
            editsearch.setHint("رقم الفاتوره او اسم العميل");
        }
        if (qtypex.equals("1")) {//detail
            // Groups by product across the whole range. Column 1 is the name with its unit
            // appended unless the unit equals the fixed literal, column 2 is the summed amount and
            // column 3 is the summed quantity. Column 0 is an invoice number taken from one row of
            // the group.
            String qryH = "SELECT cast( invoice_no as int),tbl_products_trn.product_name ||' '|| (case when tbl_products_trn.productunit='خدمة' then '' else COALESCE(tbl_products_trn.productunit,'') end),sum(tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity) as price,sum(tbl_returninvoice_mst.product_quantity) as quantity  FROM tbl_returninvoice_mst LEFT JOIN tbl_products_trn ON tbl_returninvoice_mst.products_id = tbl_products_trn.products_id  where  strftime('%Y/%m/%d', invoice_date)  >=  (" + datexSql + ") and strftime('%Y/%m/%d', invoice_date)<= (" + datextoSql + ")   group by tbl_returninvoice_mst.products_id order by invoice_date";
            returnvalue(qryH);
            editsearch.setHint("اسم الصنف");
        }
        if (qtypex.equals("2")) {//detail 2
            // Lists every product, returned or not. The correlated subquery sums its returned
            // quantity in the range, COALESCE turns "no returns" into 0, and the stock quantity
            // comes from product_quantity.
            String qryH = "select products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_quantity,  COALESCE((SELECT sum(tbl_returninvoice_mst.product_quantity) as quantity  FROM   tbl_returninvoice_mst     where  strftime('%Y/%m/%d', invoice_date)  >=  (" + datexSql + ") and strftime('%Y/%m/%d', invoice_date)<= (" + datextoSql + ") and tbl_returninvoice_mst.products_id=tbl_products_trn.products_id group by tbl_returninvoice_mst.products_id ),0) as sumq from tbl_products_trn  order by product_name";
            returnvalue(qryH);
            txtq2.setText("الكمية في المخزن");
            txtq1.setText("الكمية المباعة");
            linestartdate.setVisibility(LinearLayout.VISIBLE);
            linestartdate.getLayoutParams().height = 60;
            editsearch.setVisibility(LinearLayout.INVISIBLE);
        }
        listView = (ListView) findViewById(R.id.listview);
        // ids.length is 0 when the query found nothing, so the list stays empty without touching
        // the other arrays.
        for (int i = 0; i < ids.length; i++) {
            Qinvoice1ListData classdata;
            classdata = new Qinvoice1ListData(ids[i], names[i], dates[i], times[i], totals[i]);
            items.add(classdata);
        }//end of for loop
        // Pass results to ListViewAdapter Class
        adapter = new QRetinvoice1ListAdapter(this, items, qtypex);
        // Binds the Adapter to the ListView
        listView.setAdapter(adapter);
        // Multiple-choice mode with a modal action bar; the selected positions themselves are kept
        // in the adapter.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new MultiChoiceListener(this));
        // Capture Text in EditText
        editsearch.addTextChangedListener(new MultiTextWatcher(this, 6));
        butfilter.setOnClickListener(new FilterClickListener(this, checkBox1, checkBox2, checkBox3, checkBox4, datex, datexto, 2));
        butprint.setOnClickListener(new MultiActionClickListener3(this, txtdf, txtdt, 2));
    }//end of create activity

    /**
     * Runs the query and copies each row into the parallel arrays. ids is reset to an empty array
     * first, so an empty result still has a usable length; the other arrays are only reallocated
     * when rows exist.
     */
    public void returnvalue(String qrytxt) {
        Cursor cur = null;
        try {
            cur = mfunc.returndata1(getApplicationContext(), qrytxt);
            ids = new String[0];
            if (cur.getCount() > 0) {
                try {
                    ids = new String[cur.getCount()];
                    names = new String[cur.getCount()];
                    dates = new String[cur.getCount()];
                    times = new String[cur.getCount()];
                    totals = new String[cur.getCount()];
                } catch (Exception ex) {
                }
                // ile counts stored rows and only advances after a row is fully read. A row that
                // throws is therefore skipped, and the next row reuses its slot.
                int ile = 0;
                if (cur.moveToFirst()) {
                    do {
                        try {
                            ids[ile] = cur.getString(0);
                            names[ile] = cur.getString(1);

                            dates[ile] = cur.getString(2);

                            // Defaults for kinds "1" and "2", where column 3 is kept as plain text
                            // and no total is stored.
                            totals[ile] = "";
                            times[ile] = cur.getString(3);

                            if (qtypex.equals("0")) {
                                // Column 3 must parse as HH:mm:ss for Time.valueOf, e.g. 14:05:09
                                // becomes 02:05:09 PM. A parse failure drops the whole row through
                                // the catch below.
                                times[ile] = sdftime.format(Time.valueOf(cur.getString(3)));
                                // The total is stored as the double's string form, e.g. 27.0; the
                                // adapter formats it for display.
                                totals[ile] = "" + cur.getDouble(4);
                            }
                            ile++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cur.moveToNext());
                }
                ids = Arrays.copyOf(ids, ile);
            }
            // The cursor and database are closed only when no exception escapes first; a
            // SQLException is swallowed.
            cur.close();
            mfunc.closedb();
        } catch (SQLException ex) {
        }
    }//end of return value
}
