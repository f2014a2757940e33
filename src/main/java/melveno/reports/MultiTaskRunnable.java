/*
 * Runs one of four jobs chosen by mode, and reads target, arg and flag differently for each mode.
 * Mode 0 collects home-dashboard figures from the local database into a DashboardStats and posts
 * it to the activity's UI thread. Mode 1 finishes a product load on ProdectMain. Mode 2 calls
 * openUnit on a SaleList's SyncProductsActivity and posts the result back through
 * PosTask. Any other mode updates a printbarm screen after a USB open attempt. run
 * casts the fields without checking, so the constructor used must match the mode or a
 * ClassCastException follows.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Fields are set once in a constructor, and their meaning depends on mode, as read in run.
     */
    public final Object target;
    public final int mode;
    public final Object arg;
    public final boolean flag;

    public MultiTaskRunnable(int classId, Object obj, Object obj2, boolean z) {
        this.mode = classId;
        this.target = obj;
        this.arg = obj2;
        this.flag = z;
    }

    /**
     * Builds the mode 0 dashboard job: the context is for queries, the flag asks for the seven-day
     * details and the activity receives the result.
     */
    public MultiTaskRunnable(Context context, boolean z, Activity activity) {
        this.mode = 0;
        this.target = context;
        this.flag = z;
        this.arg = activity;
    }

    /**
     * Builds the mode 2 job, and always passes true as the flag to openUnit.
     */
    public MultiTaskRunnable(SaleList saleList, String unitName) {
        this.mode = 2;
        this.target = saleList;
        this.arg = unitName;
        this.flag = true;
    }

    @Override
    public final void run() {
        double doubleValue;
        switch (this.mode) {
            case 0:
                Context context = (Context) this.target;
                boolean loadDetails = this.flag;
                // Stays false while syncing to PC, so the profit block further down is skipped.
                boolean allowed = false;
                if (!MPOSStatic.issynctopc) {
                    if (MPOSStatic.isuser) {
                        // the user's rights string holds this permission at index 23
                        try {
                            // If userrightsx is null or shorter than 24 characters, the exception
                            // leaves allowed false.
                            allowed = !MPOSStatic.userrightsx.substring(23, 24).equals("1");
                        } catch (Exception e) {
                            allowed = false;
                        }
                    } else {
                        // Sessions that are not user sessions get allowed without a rights check.
                        allowed = true;
                    }
                }
                DashboardStats dashboardStats = new DashboardStats();
                dashboardStats.initialized = allowed;
                mpostools tools = new mpostools();
                try {
                    // startTime receives the row count of tbl_products_trn, not a time; a failed
                    // query leaves it at its default.
                    Double value = tools.returnnumber(context, "select count(*) from tbl_products_trn");
                    if (value == null) {
                        value = Double.valueOf(0.0d);
                    }
                    dashboardStats.startTime = value.longValue();
                } catch (Exception e) {
                }
                if (loadDetails) {
                    try {
                        // rate gets the safe balance, which is debits minus credits over paidtype
                        // 0 or 1, with 0 for a null result.
                        Double value = tools.returnnumber(context, "select (COALESCE(sum(debt_amount),0))-(COALESCE(sum(credit_amount),0))    from tbl_safe_mst  where " + "paidtype" + " in('0','1') ");
                        if (value == null) {
                            doubleValue = 0.0d;
                        } else {
                            doubleValue = value.doubleValue();
                        }
                        dashboardStats.rate = doubleValue;
                    } catch (Exception e) {
                    }
                    // Locale.US keeps digits ASCII so these strings compare equal to SQLite
                    // strftime output.
                    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    Calendar instance = Calendar.getInstance();
                    String today = simpleDateFormat.format(instance.getTime());
                    String[] days = new String[7];
                    // Fills the array backwards, so days[6] is today and days[0] is six days
                    // earlier, which matches the chart order of the arrays below.
                    for (int i = 6; i >= 0; i--) {
                        days[i] = simpleDateFormat.format(instance.getTime());
                        instance.add(Calendar.DAY_OF_YEAR, -1);
                    }
                    try {
                        // Today's net sales: price times quantity plus tax minus discount, for
                        // invoices whose date part equals today.
                        Double sales = tools.returnnumber(context, "select (COALESCE(sum(tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity),0)+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0)) FROM tbl_invoice_mst where strftime('%Y/%m/%d', invoice_date) >= ('" + today + "') and strftime('%Y/%m/%d', invoice_date) <= ('" + today + "')");
                        double d = 0.0d;
                        if (sales == null) {
                            sales = Double.valueOf(0.0d);
                        }
                        dashboardStats.smoothedValue = sales.doubleValue();
                        // Counts distinct invoice numbers for today, and a null count gives 0.
                        Double invoiceCount = tools.returnnumber(context, "select count(distinct invoice_no) FROM tbl_invoice_mst where strftime('%Y/%m/%d', invoice_date) >= ('" + today + "') and strftime('%Y/%m/%d', invoice_date) <= ('" + today + "')");
                        if (invoiceCount != null) {
                            d = invoiceCount.doubleValue();
                        }
                        dashboardStats.lastUpdateTime = (long) d;
                    } catch (Exception e) {
                    }
                    Cursor cursor = null;
                    try {
                        // Sums sales per day over the week. Each row's date is searched in days to
                        // find its slot, and a date not in days is dropped.
                        cursor = tools.returndata1(context, "select strftime('%Y/%m/%d', invoice_date), (COALESCE(sum(tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity),0)+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0)) FROM tbl_invoice_mst where strftime('%Y/%m/%d', invoice_date) >= ('" + days[0] + "') and strftime('%Y/%m/%d', invoice_date) <= ('" + today + "') group by strftime('%Y/%m/%d', invoice_date)");
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                String string = cursor.getString(0);
                                int day = 0;
                                while (true) {
                                    if (day >= 7) {
                                        break;
                                    } else if (days[day].equals(string)) {
                                        dashboardStats.levels[day] = cursor.getDouble(1);
                                        break;
                                    } else {
                                        day++;
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception closeError) {
                            }
                        }
                    } catch (Throwable t) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception closeError) {
                            }
                        }
                        // Non-Exception throwables are rethrown after the cursor is closed;
                        // ordinary exceptions are swallowed and leave levels partly filled.
                        throw t;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("strftime('%Y/%m/%d', invoice_date) >= ('");
                    sb.append(days[0]);
                    sb.append("') and strftime('%Y/%m/%d', invoice_date) <= ('");
                    sb.append(today);
                    sb.append("')");
                    String dateRange = sb.toString();
                    // Daily purchase totals go into slopes, and the next two queries put return
                    // totals into weights and offsets, counting only rows with invoiceold_no set.
                    HomeDashboard.fillDailyValues(tools, context, days, dashboardStats.slopes, "select strftime('%Y/%m/%d', invoice_date), (COALESCE(sum(tbl_purchases_mst.product_price * tbl_purchases_mst.product_quantity),0)+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0)) FROM tbl_purchases_mst where " + dateRange + " group by strftime('%Y/%m/%d', invoice_date)");
                    HomeDashboard.fillDailyValues(tools, context, days, dashboardStats.weights, "select strftime('%Y/%m/%d', invoice_date), (COALESCE(sum(tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity),0)+COALESCE(sum(tax),0)) - (COALESCE(sum(discount),0)) FROM tbl_returninvoice_mst where " + dateRange + " and invoiceold_no not null group by strftime('%Y/%m/%d', invoice_date)");
                    HomeDashboard.fillDailyValues(tools, context, days, dashboardStats.offsets, "select strftime('%Y/%m/%d', invoice_date), COALESCE(sum(tbl_returninvoicep_mst.product_price * tbl_returninvoicep_mst.product_quantity),0) FROM tbl_returninvoicep_mst where " + dateRange + " and invoiceold_no not null group by strftime('%Y/%m/%d', invoice_date)");
                    // Both discount queries target scales: the first covers invoice-level
                    // discount, the second per-line produc_disca times quantity.
                    HomeDashboard.fillDailyValues(tools, context, days, dashboardStats.scales, "select strftime('%Y/%m/%d', invoice_date), COALESCE(sum(discount),0) FROM tbl_invoice_mst where " + dateRange + " group by strftime('%Y/%m/%d', invoice_date)");
                    HomeDashboard.fillDailyValues(tools, context, days, dashboardStats.scales, "select strftime('%Y/%m/%d', invoice_date), COALESCE(sum(produc_disca*product_quantity),0) FROM tbl_invoice_mst where " + dateRange + " and produc_disca>0 group by strftime('%Y/%m/%d', invoice_date)");
                    double[] credits = new double[7];
                    // Credit amounts of type S per credit_date go into a local array that is added
                    // into scales and reused for profit below.
                    HomeDashboard.fillDailyValues(tools, context, days, credits, "select strftime('%Y/%m/%d', credit_date), COALESCE(sum(credit_amount),0) FROM tbl_customers_credit_mst where credittype='S' and strftime('%Y/%m/%d', credit_date) >= ('" + days[0] + "') and " + "strftime" + "('%Y/%m/%d', " + "credit_date" + ") <= ('" + today + "') group by " + "strftime" + "('%Y/%m/%d', " + "credit_date" + ")");
                    for (int day = 0; day < 7; day++) {
                        dashboardStats.scales[day] = dashboardStats.scales[day] + credits[day];
                    }
                    if (dashboardStats.initialized) {
                        double[] profits = new double[7];
                        double[] returnProfits = new double[7];
                        double[] expenses = new double[7];
                        HomeDashboard.fillDailyValues(tools, context, days, profits, "select strftime('%Y/%m/%d', invoice_date), ((COALESCE(sum(tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity),0) - COALESCE(sum(tbl_invoice_mst.price_cost * tbl_invoice_mst.product_quantity),0))) - (COALESCE(sum(discount),0)) FROM tbl_invoice_mst where " + dateRange + " group by strftime('%Y/%m/%d', invoice_date)");
                        HomeDashboard.fillDailyValues(tools, context, days, returnProfits, "select strftime('%Y/%m/%d', invoice_date), (COALESCE(sum(tbl_returninvoice_mst.product_price * tbl_returninvoice_mst.product_quantity),0) - COALESCE(sum(tbl_returninvoice_mst.price_cost * tbl_returninvoice_mst.product_quantity),0)) - (COALESCE(sum(discount),0)) FROM tbl_returninvoice_mst where " + dateRange + " and invoiceold_no not null group by strftime('%Y/%m/%d', invoice_date)");
                        HomeDashboard.fillDailyValues(tools, context, days, expenses, "select strftime('%Y/%m/%d', expenditure_date), COALESCE(sum(paid_amount),0) FROM tbl_expenditure_mst where " + "strftime" + "('%Y/%m/%d', " + "expenditure_date" + ") >= ('" + days[0] + "') and " + "strftime" + "('%Y/%m/%d', " + "expenditure_date" + ") <= ('" + today + "') group by " + "strftime" + "('%Y/%m/%d', " + "expenditure_date" + ")");
                        for (int day = 0; day < 7; day++) {
                            // Daily profit minus credits, return profit and expenses. For example,
                            // 500 profit, 100 credit, 50 return profit and 30 expenses give 320.
                            dashboardStats.caps[day] = ((profits[day] - credits[day]) - returnProfits[day]) - expenses[day];
                        }
                    }
                }
                Activity activity = (Activity) this.arg;
                // The stats are built on this thread and only handed over to the UI thread here,
                // through TaskRunnable with code 9.
                activity.runOnUiThread(new TaskRunnable(activity, dashboardStats, 9));
                return;
            case 1:
                ProductMainClickListener productMainClickListener = (ProductMainClickListener) this.target;
                boolean success = this.flag;
                ProdectMain prodectMain = productMainClickListener.activity;
                ProgressDialog progressDialog = (ProgressDialog) this.arg;
                // The UI is touched only while the activity is alive; otherwise the dialog is just
                // dismissed if still showing.
                if (!prodectMain.isFinishing() && !prodectMain.isDestroyed()) {
                    progressDialog.dismiss();
                    if (success) {
                        // screenname is set before ProductList starts, and ProdectMain finishes so
                        // it drops off the back stack.
                        MPOSStatic.screenname = "P";
                        Intent intent = new Intent(prodectMain, ProductList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        prodectMain.startActivity(intent);
                        prodectMain.finish();
                        return;
                    }
                    // On failure the activity stays open and shows a long toast so the user can
                    // retry.
                    Toast.makeText(prodectMain, "فشل جلب البيانات، حاول مرة أخرى", Toast.LENGTH_LONG).show();
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            case 2:
                SaleList saleList = (SaleList) this.target;
                String unitName = (String) this.arg;
                SyncProductsActivity syncProducts = saleList.syncProducts;
                // openUnit runs on this thread with the current tokens and username, and its
                // result string and the unit name go back to SaleList with code 5.
                String result = syncProducts.openUnit(MPOSStatic.tokens, MPOSStatic.username, unitName, this.flag);
                saleList.runOnUiThread(new PosTask(saleList, result, unitName, 5));
                return;
            default:
                printbarm printer = (printbarm) this.target;
                // Comparing usbAdmin by identity drops callbacks that belong to a UsbAdmin
                // replaced since the open attempt began.
                if (!printer.isFinishing() && !printer.isDestroyed() && printer.usbAdmin == ((UsbAdmin) this.arg)) {
                    printer.connectionLabel.setText(printer.connectionStatusText());
                    // Only for connection type 1: a true flag starts printing, false shows a
                    // message.
                    if (printer.isJobActive(1)) {
                        if (!this.flag) {
                            printer.showToast("تعذر فتح طابعة USB. تحقق من منح الإذن وتوصيل الطابعة.");
                        } else {
                            printer.connectPrinter();
                        }
                    }
                }
                return;
        }
    }
}
