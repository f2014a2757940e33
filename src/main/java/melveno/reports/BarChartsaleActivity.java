/*
 * Draws a landscape bar chart of store totals for a date range passed in the intent. Each total
 * comes from its own SQL scalar query through tools.returnvalue, parsed with Float.valueOf, and
 * stays 0 if the query or the parse fails. Sales and purchases are netted against their returns,
 * and profit is sales margin minus returned margin minus expenses. The seven values are then
 * placed at x positions 0 to 6 with matching labels, and the legend and axes are styled.
 */
package melveno.reports;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class BarChartsaleActivity extends AppCompatActivity {

    public final mpostools tools = new mpostools();

    
    @Override
    public void onBackPressed() {
        // Back simply finishes this activity and returns to whatever launched it.
        finish();


    }
    
    @SuppressLint("SourceLockedOrientationActivity")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_bar_chartsale);
        
        // تدوير العرض إلى أفقي
        this.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        BarChart barChart = findViewById(R.id.barchart);

        // استقبال التواريخ من Intent
        Intent intent = getIntent();
        // Both dates are compared as text against strftime('%Y/%m/%d', ...), so they must be
        // zero-padded year/month/day with slashes for string order to match date order.
        String datefrom = intent.getStringExtra("xdatafrom");
        String dateto = intent.getStringExtra("xdatato");
        // String.valueOf turns a missing extra into the text "null", and sqlEscapeString quotes
        // and escapes each value so it can be concatenated into the queries below.
        String sqlFrom = DatabaseUtils.sqlEscapeString(String.valueOf(datefrom));
        String sqlTo = DatabaseUtils.sqlEscapeString(String.valueOf(dateto));
        // عنوان الرسم البياني

        String title = "حركه المتجر للفتره من " + datefrom + " الى " + dateto;
        String des = " العملة: " + MPOSStatic.scur;

        // بيانات الرسم البياني (مجموع الدخل والمصروف)
        float saf=0;
        try {
            // Safe balance for payment types '0' and '1' is debits minus credits, with COALESCE
            // turning an empty range into 0 instead of NULL.
            saf = Float.valueOf(tools.returnvalue(this, "select (COALESCE(sum(debt_amount),0))-(COALESCE(sum(credit_amount),0))    from tbl_safe_mst  where  paidtype in('0','1') and   strftime('%Y/%m/%d', safe_date)  >=  (" + sqlFrom + ") and strftime('%Y/%m/%d', safe_date)<= (" + sqlTo + ")"));
        } catch (Exception e) {

        }
        float rs=0;
        try {
            // Sales returns are price times quantity plus tax, counting only rows with
            // invoiceold_no set; this must be computed before sl, which subtracts it.
            rs = Float.valueOf(tools.returnvalue(this, "SELECT   ((sum (tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity ))+COALESCE(sum(tax),0)) as rcost    FROM tbl_returninvoice_mst    where  strftime('%Y/%m/%d', invoice_date)  >=  (" + sqlFrom + ") and strftime('%Y/%m/%d', invoice_date)<= (" + sqlTo + ") and invoiceold_no not null"));
        } catch (Exception e) {

        }
        float sl=0;
        try {
            // Net sales are gross (price times quantity plus tax minus discount) minus rs; gross
            // 1000 with returns 150 gives 850. If the query value cannot be parsed, the
            // subtraction is skipped too and sl stays 0.
            sl = Float.valueOf(tools.returnvalue(this, " select (sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))   FROM tbl_invoice_mst  where  strftime('%Y/%m/%d', invoice_date)  >=  (" + sqlFrom + ") and strftime('%Y/%m/%d', invoice_date)<= (" + sqlTo + ")"))-rs;
        } catch (Exception e) {

        }

float rp=0;
        try {
            // Purchase returns are price times quantity only, with no tax term, unlike sales
            // returns.
            rp = Float.valueOf(tools.returnvalue(this, "SELECT   (sum (tbl_returninvoicep_mst.product_price * tbl_returninvoicep_mst.product_quantity )) as rcost    FROM tbl_returninvoicep_mst    where  strftime('%Y/%m/%d', invoice_date)  >=  (" + sqlFrom + ") and strftime('%Y/%m/%d', invoice_date)<= (" + sqlTo + ") and invoiceold_no not null"));
        } catch (Exception e) {

        }

        float pr=0;
        try {
            // Purchases are netted the same way as sales, so rp must already be set; a gross of
            // 600 with 40 returned gives 560.
            pr =Float.valueOf(tools.returnvalue(this, " select (sum (tbl_purchases_mst.product_price * tbl_purchases_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))   as price FROM tbl_purchases_mst  where  strftime('%Y/%m/%d', invoice_date)  >=  (" + sqlFrom + ") and strftime('%Y/%m/%d', invoice_date)<= (" + sqlTo + ")"))-rp;
        } catch (Exception e) {

        }
        float de=0;
        try {
            // Expenses are the total paid_amount in the range, with 0 when there are no rows.
            de = Float.valueOf(tools.returnvalue(this, "select (COALESCE(sum(paid_amount),0)) as sum    from tbl_expenditure_mst  where  strftime('%Y/%m/%d', expenditure_date)  >=  (" + sqlFrom + ") and strftime('%Y/%m/%d', expenditure_date)<= (" + sqlTo + ")"));
        } catch (Exception e) {

        }

        float arbah=0;
        try {

                // The sales margin is revenue minus cost (price_cost times quantity) over all
                // rows, then minus the discount.
                arbah=Float.valueOf(tools.returnvalue(this, " select (((sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity ) -sum(tbl_invoice_mst.price_cost * tbl_invoice_mst.product_quantity ) ))-  (COALESCE(sum(discount),0))) as sum FROM tbl_invoice_mst  where  strftime('%Y/%m/%d', invoice_date)  >=  (" + sqlFrom + ") and strftime('%Y/%m/%d', invoice_date)<= (" + sqlTo + ")"));
                float rfirstv=0;
                try {
                    rfirstv = Float.valueOf(tools.returnvalue(this, "SELECT   (sum (tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity )- sum(tbl_returninvoice_mst.price_cost * tbl_returninvoice_mst.product_quantity )) as rcost    FROM tbl_returninvoice_mst    where  strftime('%Y/%m/%d', invoice_date)  >=  (" + sqlFrom + ") and strftime('%Y/%m/%d', invoice_date)<= (" + sqlTo + ") and invoiceold_no not null"));



                } catch (Exception e) {
                }
                // The final profit removes the margin on returned sales and all expenses; a margin
                // of 400, a returned margin of 50 and expenses of 100 give 250.
                arbah = arbah - rfirstv - de;
            try {
                // لا يعرض الرسم البياني للمستخدم المقيد أو عند المزامنة مع الكمبيوتر
                if ((MPOSStatic.isuser) &&(MPOSStatic.userrightsx.substring(23, 24).equals("1"))) {
                    return;
                } else if (MPOSStatic.issynctopc) {
                    return;
                }
            } catch (Exception e) {
                // If the rights string is shorter than 24 characters, substring throws, profit is
                // zeroed and the chart is still drawn.
                arbah = 0;
            }
        } catch (Exception e) {
        }

        float dis=0;
        try {
            dis = Float.valueOf(tools.returnvalue(this, "select (COALESCE(sum(tax),0)) as sum    from tbl_invoice_mst  where  strftime('%Y/%m/%d', invoice_date)  >=  (" + sqlFrom + ") and strftime('%Y/%m/%d', invoice_date)<= (" + sqlTo + ")"));
        } catch (Exception e) {

        }
        // Entry x positions must match label indexes, because IndexAxisValueFormatter maps x value
        // 0 to labels.get(0); reordering either list mislabels the bars.
        ArrayList<BarEntry> entries = new ArrayList<>();

        // إضافة الإدخالات (برقم عائم فقط)
        entries.add(new BarEntry(0f, saf)); // الصندوق
        entries.add(new BarEntry(1f, sl));// المبيعات
        entries.add(new BarEntry(2f, pr));// المشتريات
        entries.add(new BarEntry(3f, rs));// مرتجع المبيعات
        entries.add(new BarEntry(4f, rp));// مرتجع المشتريات
        entries.add(new BarEntry(5f, de));// المصروفات
        entries.add(new BarEntry(6f, arbah));// الارباح

        // تسميات المحاور X
        ArrayList<String> labels = new ArrayList<>();
        labels.add("الصندوق");
        labels.add("المبيعات");
        labels.add("المشتريات");
        labels.add("م. مبيعات");
        labels.add("م. مشتريات");
        labels.add("المصروفات");
        labels.add("الارباح");
        // The data set label, shown in the legend, is the title with the date range.
        BarDataSet dataSet = new BarDataSet(entries, title);
        BarData data = new BarData(dataSet);
        dataSet.setColors(ColorTemplate.JOYFUL_COLORS); // ألوان الأعمدة
        dataSet.setValueTextSize(14f);
        // A bar width of 0.9 x units leaves a 0.1 gap between bars placed one unit apart.
        data.setBarWidth(0.9f); // تحديد عرض الأعمدة
        barChart.setPinchZoom(false);
        barChart.setPinchZoom(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setTextSize(14f); // حجم الخط في المحور السيني
        // Seven labels so that each of the seven bars gets its own axis label.
        xAxis.setLabelCount(7); // عدد الأعمدة المعروضة
        xAxis.setYOffset(0f);
        xAxis.setLabelCount(7);
        barChart.setDrawGridBackground(false);

        Description description = barChart.getDescription();
        // The chart description shows the currency taken from MPOSStatic.scur.
        description.setText(des);


        barChart.setPinchZoom(false);
        barChart.setData(data);


        Legend legend = barChart.getLegend();
        // The legend sits below the chart on the left, outside the plotting area, with small
        // circle markers.
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);
    }



}
