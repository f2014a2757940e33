/*
 * Shows a pie chart of the top five groups for a date range, with the report kind chosen by the
 * xqtype extra: product quantity by default, product profit for tb1, expenses for te1 and invoice
 * quantity by payment type for ts2. onCreate reads the xdatafrom, xdatato and xqtype extras, picks
 * a title and an SQL query, and reads each cursor row into a PieEntry. It then builds the data
 * set, legend and chart styling, all in one pass. The same xqtype checks pick the title, the query
 * and the colour palette, so a new report type needs a branch in all three places.
 */
package melveno.reports;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class PieChartsaleActivity extends AppCompatActivity  {
    /**
     * Used only once, to run the chosen query and return a Cursor over its rows.
     */
    public final mpostools queryHelper= new mpostools();


    @Override
    public void onBackPressed() {

        finish();

    }

    // Doubles single quotes so the value can sit inside an SQL string literal
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated after the locale has been set.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);


        setContentView(R.layout.activity_pie_chartsale);

        PieChart chart = findViewById(R.id.barchart);

        Intent Receive = getIntent();
        String xdatafrom=Receive.getStringExtra(("xdatafrom"));
        String xdatato=Receive.getStringExtra(("xdatato"));
        String xqtype=Receive.getStringExtra(("xqtype"));
        // The default title fits the quantity report, and any xqtype other than tb1, te1 or ts2
        // keeps it. xqtype must not be null, because equals is called on it.
        String xchattitle="المنتجات الاكثر مبيعا للفتره من " +xdatafrom+" الى "+xdatato  ;
        if (xqtype.equals("tb1")) {
            xchattitle = "المنتجات الاكثر ربحا للفتره من " + xdatafrom + " الى " + xdatato;

        }
        if (xqtype.equals("te1")) {
            xchattitle = "المصروفات للفتره من " + xdatafrom + " الى " + xdatato;

        }
        if (xqtype.equals("ts2")) {
            xchattitle = "المبيعات حسب طريقه الدفع للفتره من " + xdatafrom + " الى " + xdatato;

        }


        ArrayList<PieEntry> entries3 = new ArrayList();
        // Both bounds are compared as text against strftime('%Y/%m/%d', ...), so they must be
        // zero-padded yyyy/MM/dd strings. For example, 2023/03/05 sorts before 2023/11/01, but an
        // unpadded 2023/3/5 would sort after it. Both ends of the range are inclusive.
        String fromValue = sqlText(xdatafrom);
        String toValue = sqlText(xdatato);
        // Default query: the label is the product name plus its unit, with the unit left out for
        // one service unit value and a null unit treated as empty. Each row sums quantity per
        // product, and only the five largest sums are kept.
        String sqlquery = "SELECT tbl_products_trn.product_name ||' '|| (case when tbl_products_trn.productunit='خدمة' then '' else COALESCE(tbl_products_trn.productunit,'') end)," +
                "sum(tbl_invoice_mst.product_quantity) as quantity  " +
                "FROM tbl_invoice_mst " +
                "LEFT JOIN tbl_products_trn ON tbl_invoice_mst.products_id = tbl_products_trn.products_id  " +

                "where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + fromValue +"') and strftime('%Y/%m/%d', invoice_date)<= ('" + toValue + "') " +
                "   group by tbl_invoice_mst.products_id order by quantity desc limit 5";
        if (xqtype.equals("tb1")) {
            // Profit per product is revenue minus cost, both weighted by quantity. For example, 3
            // sold at price 10 and cost 7 gives 30 - 21 = 9.
            sqlquery = "SELECT tbl_products_trn.product_name ||' '|| (case when tbl_products_trn.productunit='خدمة' then '' else COALESCE(tbl_products_trn.productunit,'') end)," +
                    "(sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )-sum(tbl_invoice_mst.price_cost * tbl_invoice_mst.product_quantity )) as cost   " +
                    "FROM tbl_invoice_mst " +
                    "LEFT JOIN tbl_products_trn ON tbl_invoice_mst.products_id = tbl_products_trn.products_id     where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + fromValue +"') and strftime('%Y/%m/%d', invoice_date)<= ('" + toValue + "') " +
                    "   group by tbl_invoice_mst.products_id order by cost desc limit 5";

        }


        if (xqtype.equals("te1")) {
            // Sums paid_amount for each expenditure id, labelled with the joined code text, and
            // keeps the five largest.
            sqlquery = "select  tbl_expenditure_cod.expendituretxt,sum(paid_amount) as sa from tbl_expenditure_mst left join tbl_expenditure_cod on tbl_expenditure_mst.expenditureid=tbl_expenditure_cod.expenditure_seq   " +
                    "where  strftime('%Y/%m/%d', expenditure_date)  >=  ('" + fromValue +"') and strftime('%Y/%m/%d', expenditure_date)<= ('" + toValue + "') " +
                    " group by tbl_expenditure_mst.expenditureid order by sa desc limit 5";

        }

        if (xqtype.equals("ts2")) {
            // Only invoice_type codes 0, 1, 4 and 5 get a label, so any other code gives a NULL
            // label. The summed value is product quantity, not an amount of money.
            sqlquery = "SELECT (case when invoice_type='0' then 'نقدا' when invoice_type='1' then 'اجل' when invoice_type='4' then 'بطاقه' when invoice_type='5' then 'شيك' end) as type," +
                    "sum(tbl_invoice_mst.product_quantity) as quantity FROM tbl_invoice_mst " +
                    "where  strftime('%Y/%m/%d', invoice_date)  >=  ('" + fromValue +"') and strftime('%Y/%m/%d', invoice_date)<= ('" + toValue + "') " +
                    "  group by invoice_type order by quantity desc limit 5";

        }
        // Every branch returns the label in column 0 and the number in column 1, which is the
        // order the loop below relies on.
        Cursor ldata = queryHelper.returndata1(this, sqlquery);
        if (ldata.getCount() > 0) {

            if (ldata.moveToFirst()) {
                do {

                    // The numeric column is read as a string and parsed, so each row's value must
                    // be parseable text.
                    entries3.add(new PieEntry(Float.valueOf(ldata.getString(1)), ldata.getString(0)));




                } while (ldata.moveToNext());
            }

        }
        // The cursor is no longer needed once every row has been copied into entries3.
        ldata.close();




        PieDataSet dataSet = new PieDataSet(entries3, xchattitle);
        dataSet.setDrawIcons(false);
        // Sets the default palette, which each matching xqtype then replaces.
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        if (xqtype.equals("tb1")) {
            dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        }
        if (xqtype.equals("te1")) {
            dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
        }
        if (xqtype.equals("ts2")) {
            dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        }



        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);


        PieData data = new PieData(dataSet);
        // With setUsePercentValues(true) below, each slice shows its share of the total. For
        // example, values 30 and 10 display as 75% and 25%.
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(11f);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        chart.animateY(1400, Easing.EaseInOutQuad);


        // A blank description string, so no visible text is drawn even though the description
        // stays enabled.
        chart.getDescription().setText(" ");

        chart.setEntryLabelColor(Color.BLACK);
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(true);
        chart.setExtraOffsets(5, 10, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        // The transparent ring at 61 sits just outside the hole radius of 58, so it shows as a
        // thin band around the hole.
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setCenterText(MPOSStatic.shopname0+"\n\n by AYA POS APP.");

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setEntryLabelTextSize(12f);
        // Data is attached after all styling is set. Passing null to highlightValues then clears
        // any selected slice before the redraw.
        chart.setData(data);
        chart.highlightValues(null);

        chart.invalidate();


    }


}
