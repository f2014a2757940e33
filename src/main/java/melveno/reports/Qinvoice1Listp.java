/*
 * Shows a purchase-invoice report for a date range passed in the starting Intent. onCreate reads
 * the range and query type, and for type "0" runs a grouped SQL query through returnvalue.
 * returnvalue fills five parallel arrays with one entry per invoice. Those arrays become
 * Qinvoice1ListData rows in the rows list handed to the adapter, which then filters that same
 * list. Search, print and period-filter actions are wired to listener objects that receive this
 * activity.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Qinvoice1Listp extends Activity {

    public Qinvoice1ListAdapterp adapter;
    /**
     * This is the same list object the adapter filters in place.
     */
    public final ArrayList rows = new ArrayList();
    public ListView listView;
    /**
     * Defaults to "0", but onCreate overwrites it with the xqtype extra, which must be present
     * because it is compared with equals right after.
     */
    public String queryType = "0";
    public String[] invoiceNos = new String[0];
    public String[] custNames;
    public String[] invoiceDates;
    public String[] invoiceTimes;
    public String[] invoiceTotals;
    public ProgressDialog progressDialog;
    public EditText searchEdit;
    public String filterClause = " and invoice_type in('0','1','4','5') ";
    public final mpostools mpoTools = new mpostools();
    /**
     * Formats times on a 12-hour clock with an AM/PM marker; 14:05:09 becomes 02:05:09 PM.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
    public final pdftools pdfTools = new pdftools();

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(Qinvoice1Listp.this, MPOSStatic.syslang);
        setContentView(R.layout.qinvoice1listview_main);


        LinearLayout Layoutlebal = (LinearLayout) findViewById(R.id.Layoutlebalx);
        LinearLayout Layoutinvt = (LinearLayout) findViewById(R.id.Layoutinvt);
        Button butprint = (Button) findViewById(R.id.butprint);
        CheckBox cbolast30 = (CheckBox) findViewById(R.id.checkBox1);
        CheckBox cbolast60 = (CheckBox) findViewById(R.id.checkBox2);
        CheckBox cbolast90 = (CheckBox) findViewById(R.id.checkBox3);
        CheckBox cboall = (CheckBox) findViewById(R.id.checkBox4);
        Button Butinvsherch = (Button) findViewById(R.id.butinvsherch);

        Intent myIntent = getIntent();
        String datafrom = myIntent.getStringExtra("xdatafrom");
        String datato = myIntent.getStringExtra("xdatato");
        this.queryType = myIntent.getStringExtra("xqtype");

        TextView txvfrom = (TextView) findViewById(R.id.txtfrom);
        TextView txvto = (TextView) findViewById(R.id.txtto);
        this.searchEdit = (EditText) findViewById(R.id.search);
        TextView txtq1 = (TextView) findViewById(R.id.txtq1);
        TextView txtq2 = (TextView) findViewById(R.id.txtq2);
        txvfrom.setText(datafrom);
        txvto.setText(datato);

        if (queryType.equals("1")) {
            Layoutlebal.setVisibility(View.VISIBLE);
            // Only type "1" shows the label strip, at a fixed height of 60 pixels.
            Layoutlebal.getLayoutParams().height = 60;
        }

        // Each invoice's total is the sum of price times quantity, plus summed tax, minus summed
        // discount, with missing tax or discount counted as 0. Lines of 10 x 2 and 5 x 1 with tax
        // 3 and discount 1 give 25 + 3 - 1 = 27. Invoices with status R are left out. Dates are
        // compared as yyyy/MM/dd text, so the extras must use that form.
        if (queryType.equals("0")) {
            // single quotes in the date bounds are doubled so they stay inside the SQL literals
            returnvalue("SELECT cast( invoice_no as int),tbl_supplier_mst.suppliername,invoice_date,strftime(invoice_time),((sum (tbl_purchases_mst.product_price * tbl_purchases_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))) FROM tbl_purchases_mst LEFT JOIN tbl_supplier_mst ON tbl_purchases_mst.supplierid = tbl_supplier_mst.supplierid   where invoice_status <> 'R' and  strftime('%Y/%m/%d', invoice_date)  >=  ('" + String.valueOf(datafrom).replace("'", "''") + "') and strftime('%Y/%m/%d', invoice_date)<= ('" + String.valueOf(datato).replace("'", "''") + "') group by invoice_no order by invoice_date");
            Layoutinvt.setVisibility(View.VISIBLE);
            searchEdit.setHint("رقم الفاتوره او اسم المورد");
        }

        listView = (ListView) findViewById(R.id.listview);
        // The arrays are parallel, so index i of each describes the same invoice.
        for (int i = 0; i < invoiceNos.length; ++i) {
            rows.add(new Qinvoice1ListData(invoiceNos[i], custNames[i], invoiceDates[i], invoiceTimes[i], invoiceTotals[i]));
        }
        adapter = new Qinvoice1ListAdapterp(this, rows, queryType);
        listView.setAdapter(adapter);
        // Multiple modal choice lets a long press start a contextual selection mode driven by
        // SelectionModeCallback.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new SelectionModeCallback(this));
        this.searchEdit.addTextChangedListener(new MultiTextWatcher(this, 8));
        butprint.setOnClickListener(new MultiActionClickListener3(this, txvfrom, txvto, 3));
        Butinvsherch.setOnClickListener(new FilterClickListener(this, cbolast30, cbolast60, cbolast90, cboall, datafrom, datato, 3));

    }

    public void returnvalue(String query) {

        try {
            Cursor cursor1 = mpoTools.returndata1(getApplicationContext(), query);
            // This is reset first so that an empty result gives zero rows instead of keeping the
            // previous array.
            invoiceNos = new String[0];

            if (cursor1.getCount() > 0) {
                invoiceNos = new String[cursor1.getCount()];
                custNames = new String[cursor1.getCount()];
                invoiceDates = new String[cursor1.getCount()];
                invoiceTimes = new String[cursor1.getCount()];
                invoiceTotals = new String[cursor1.getCount()];
                if (cursor1.moveToFirst()) {
                    int i = 0;
                    do {
                        // A row that throws is logged and does not advance i. The next row then
                        // reuses its slot, and the last slots stay null.
                        try {
                            invoiceNos[i] = cursor1.getString(0);
                            custNames[i] = cursor1.getString(1);
                            invoiceDates[i] = cursor1.getString(2);
                            invoiceTotals[i] = "";
                            invoiceTimes[i] = cursor1.getString(3);
                            if (queryType.equals("0")) {
                                // Type "0" reparses the raw time with Time.valueOf, which needs
                                // HH:mm:ss; a time it cannot parse keeps its raw value. It stores
                                // the total as text such as "27.0". Other types keep the raw time
                                // and an empty total.
                                try {
                                    invoiceTimes[i] = timeFormat.format(Time.valueOf(cursor1.getString(3))).toString();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                invoiceTotals[i] = "" + cursor1.getDouble(4);
                            }
                            i++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor1.moveToNext());
                }
            }
            // The cursor is closed before the database held by mpoTools.
            cursor1.close();
            mpoTools.closedb();
        } catch (SQLException e) {
        }
    }
}
