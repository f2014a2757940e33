/*
 * Runs one of many small jobs, picked by an integer id, against a target object and a payload that
 * each branch casts to the types it expects. Some branches do blocking work such as HTTP, database
 * or API calls and then hand the result to the UI thread by posting a PosTask or another
 * TaskRunnable. Others update views directly and must already be running on the UI thread. The
 * caller must pair each id with a matching target and payload, because a mismatch fails only at
 * run time with a ClassCastException. The branches share no state of their own and touch only the
 * fields of the activities and helpers they are given.
 */
package melveno.reports;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.skydoves.balloon.Balloon;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * One class serves every id, so a caller picks the behaviour with taskId alone. The cast types in
 * run() fix what target and payload must be for each id, and taskId values above 28 all fall into
 * the default branch.
 */
public final class TaskRunnable implements Runnable {
    public final int taskId;
    public final Object target;
    public final Object payload;

    public TaskRunnable(Object target, Object payload, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Each branch returns on its own, so no branch falls through into the next one.
        switch (this.taskId) {
            case 0: {
                SaleCustomerItemClickListener listener = (SaleCustomerItemClickListener) this.target;
                SaleList saleList = listener.saleList;
                // The customer's balances are fetched on whichever thread runs this job, and the
                // resulting list is then posted to the UI thread as PosTask id 1 together with the
                // balance TextView.
                List<CustomerBalanceItem> items =
                        saleList.apiService.getCustomerBalances(MPOSStatic.tokens,
                                MPOSStatic.username,
                                saleList.customerId,
                                null,
                                0);
                TextView acctBalView = (TextView) this.payload;
                saleList.runOnUiThread(new PosTask(listener, items, acctBalView, 1));
                return;
            }
            case 1: {
                BalanceItemClickListener customerSelectListener = (BalanceItemClickListener) this.target;
                qculblance balanceActivity = (qculblance) customerSelectListener.activity;
                // This matches id 0, but the customer id comes from the balance activity's
                // customerIds entry at selectedIndex, and the list goes back as PosTask id 2.
                List<CustomerBalanceItem> items2 = balanceActivity.syncHelper.getCustomerBalances(MPOSStatic.tokens,
                        MPOSStatic.username, Integer.valueOf(balanceActivity.customerIds[balanceActivity.selectedIndex]), null, 0);
                TextView balTv = (TextView) this.payload;
                balanceActivity.runOnUiThread(new PosTask(customerSelectListener, items2, balTv, 2));
                return;
            }
            case 2: {
                int spinPosition = syssetting.DEFAULT_VALUE;
                // When MPOSStatic.valx equals MPOSStatic.val, the supplied Runnable runs in place.
                // Otherwise the payload activity opens propur instead, so the target Runnable is
                // never called in that case.
                if (MPOSStatic.valx.equals(MPOSStatic.val)) {
                    ((Runnable) this.target).run();
                } else {
                    AppCompatActivity hostActivity = (AppCompatActivity) this.payload;
                    hostActivity.startActivity(new Intent(hostActivity, propur.class));
                }
                return;
            }
            case 3:
                ((BluetoothIoThread) this.target).write((byte[]) this.payload);
                return;
            case 4: {
                String[] labels = CustomerBalances.BALANCE_TYPE_LABELS;
                CustomerBalances balances = (CustomerBalances) this.target;
                // This skips all view work once the activity is finishing or destroyed, so a late
                // result cannot touch a dead screen.
                if (!balances.isFinishing() && !balances.isDestroyed()) {
                    balances.swipeRefresh.setRefreshing(false);
                    List list = (List) this.payload;
                    // A null list means the fetch failed. The refresh spinner is already stopped
                    // and a short error toast is shown, and the adapter keeps whatever it held
                    // before.
                    if (list == null) {
                        Toast.makeText(balances,
                                "\u0641\u0634\u0644 \u062c\u0644\u0628 \u0623\u0631\u0635\u062f\u0629 \u0627\u0644\u0639\u0645\u0644\u0627\u0621",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        balances.adapter.setItems(list);
                        // currency id -> trimmed currency name, in first-seen order
                        LinkedHashMap<Integer, String> linkedHashMap = new LinkedHashMap<>();
                        Iterator<CustomerBalanceItem> it = list.iterator();
                        while (it.hasNext()) {
                            CustomerBalanceItem currencyItem = it.next();
                            String currencyName = currencyItem.getCurrency_name();
                            int allCurrencies = CustomerBalancesAdapter.ALL_CURRENCIES;
                            String trim = (currencyName != null ? currencyName : "").trim();
                            // A currency joins the filter only if its id is non-zero and its
                            // trimmed name is non-empty. Only the first name seen for an id is
                            // kept, so rows (3, "A") then (3, "B") add just 3 → "A".
                            if (currencyItem.getCurrency_id() != 0 && !trim.isEmpty()
                                    && !linkedHashMap.containsKey(currencyItem.getCurrency_id())) {
                                linkedHashMap.put(currencyItem.getCurrency_id(), trim);
                            }
                        }
                        balances.currencyIds.clear();
                        balances.currencyNames.clear();
                        // Position 0 of the spinner is always the all-currencies entry with id -1,
                        // so every later currency index sits one higher than its place in the map.
                        balances.currencyIds.add(Integer.valueOf(-1));
                        balances.currencyNames.add("\u0643\u0644 \u0627\u0644\u0639\u0645\u0644\u0627\u062a");
                        for (Map.Entry<Integer, String> entry : linkedHashMap.entrySet()) {
                            balances.currencyIds.add(entry.getKey());
                            balances.currencyNames.add(entry.getValue());
                        }
                        // This keeps the user's earlier currency choice across refreshes. If that
                        // id no longer appears in the new data, the selection falls back to -1 at
                        // spinner index 0.
                        int indexOf = balances.currencyIds.indexOf(balances.selectedCurrencyId);
                        if (indexOf < 0) {
                            balances.selectedCurrencyId = -1;
                            indexOf = 0;
                        }
                        balances.currencyAdapter.notifyDataSetChanged();
                        // Passing false to setSelection asks the spinner not to animate. The
                        // adapter is then given the currency and the current search text directly
                        // instead of waiting for a selection callback.
                        balances.spCurrency.setSelection(indexOf, false);
                        balances.adapter.setCurrency(balances.selectedCurrencyId);
                        balances.adapter.filter(balances.txtSearch.getText().toString());
                        balances.updateTotals();
                        balances.reminderCounts.clear();
                        Iterator<CustomerBalanceItem> it2 = list.iterator();
                        while (it2.hasNext()) {
                            CustomerBalanceItem item = it2.next();
                            String customerid = item.getCustomerid();
                            int allCurrencies = CustomerBalancesAdapter.ALL_CURRENCIES;
                            String trim2 = (customerid != null ? customerid : "").trim();
                            // Only the first row per trimmed customer id with debit above 0.001
                            // creates a reminder. For example, rows ("7", 5.0) then ("7", 3.0)
                            // keep 5.0, and a debit of exactly 0.001 is skipped.
                            if (!trim2.isEmpty() && !(item.getDebit() <= 0.001) && !balances.reminderCounts.containsKey(trim2)) {
                                balances.reminderCounts.put(trim2, new PayReminder.Party(trim2, item.getCustomername(), item.getDebit(), balances.debitSummary(trim2)));
                            }
                        }
                        balances.refreshReminders();
                        // The due-payment prompt appears only when at least one customer
                        // qualified. ActionRunnable id 1 is handed to it along with the activity's
                        // callbacks.
                        if (!balances.reminderCounts.isEmpty()) {
                            PayReminder.showDue(balances, balances.reminderCounts, false, balances.callbacks, new ActionRunnable(balances, 1));
                        }
                    }
                }
                return;
            }
            case 5: {
                View view = (View) this.payload;
                Balloon current;
                // Any exception while reading the current balloon ends the job quietly without
                // showing anything.
                try {
                    current = ErrorTip.current;
                } catch (Exception e) {
                    return;
                }
                // The balloon shows only if it is still the one ErrorTip.current holds. A tip that
                // was queued earlier but since replaced is dropped, so an old tip never covers a
                // newer one.
                if (this.target != current) {
                    return;
                }
                try {
                    // The anchor must still be attached and must have a window token, because
                    // showing a popup against a view with no window would fail. Any exception from
                    // the show itself is swallowed.
                    if (view.isAttachedToWindow() && view.getWindowToken() != null) {
                        ((Balloon) this.target).showAlignBottom(view);
                    }
                } catch (Exception e) {
                    // the anchor may have left the window meanwhile
                }
                return;
            }
            case 6: {
                String[] mimeTypes = Excel2SQLiteActivity.mimeTypes;
                Excel2SQLiteActivity activity2 = (Excel2SQLiteActivity) this.target;
                // The progress indicator is hidden first, and the result is stored on the activity
                // before the four counters are filled in.
                activity2.showProgress(null, false);
                ProductImporter.Result result = (ProductImporter.Result) this.payload;
                activity2.importResult = result;
                activity2.addedText.setText(Excel2SQLiteActivity.formatCount(result.added));
                activity2.updatedText.setText(Excel2SQLiteActivity.formatCount(result.updated));
                activity2.skippedText.setText(Excel2SQLiteActivity.formatCount(result.skipped));
                activity2.failedText.setText(Excel2SQLiteActivity.formatCount(result.failed));
                // The title is chosen in order: failures win, then warnings, then the success
                // text. For example, failed=0 and warnings=2 picks the warnings title.
                activity2.resultTitle.setText(result.failed > 0 ? "\u0627\u0643\u062a\u0645\u0644 \u0627\u0644\u0627\u0633\u062a\u064a\u0631\u0627\u062f \u0645\u0639 \u0628\u0639\u0636 \u0627\u0644\u0623\u062e\u0637\u0627\u0621" : result.warnings > 0 ? "\u0627\u0643\u062a\u0645\u0644 \u0627\u0644\u0627\u0633\u062a\u064a\u0631\u0627\u062f \u0645\u0639 \u062a\u0646\u0628\u064a\u0647\u0627\u062a" : "\u0627\u0643\u062a\u0645\u0644 \u0627\u0644\u0627\u0633\u062a\u064a\u0631\u0627\u062f \u0628\u0646\u062c\u0627\u062d");
                ((TextView) activity2.errorsButton).setText(result.failed > 0 ? "\u0639\u0631\u0636 \u0627\u0644\u0623\u062e\u0637\u0627\u0621 (" + Excel2SQLiteActivity.formatCount(result.failed) + ")" + (result.warnings > 0 ? " \u0648\u0627\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a (" + Excel2SQLiteActivity.formatCount(result.warnings) + ")" : "") : "\u0639\u0631\u0636 \u0627\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a (" + Excel2SQLiteActivity.formatCount(result.warnings) + ")");
                // The errors button shows only
                // when something failed or warned, which is also the only case where the
                // warnings-only label above is ever visible.
                activity2.errorsButton.setVisibility((result.failed > 0 || result.warnings > 0) ? View.VISIBLE : View.GONE);
                activity2.resultCard.setVisibility(View.VISIBLE);
                // The follow-up ImportHintRunnable id 2 is posted to the scroll view, so it runs
                // after the result card has been made visible and laid out.
                activity2.scrollView.post(new ImportHintRunnable(activity2, 2));
                return;
            }
            case 7: {
                String decodedPath = ((ExcelToSQLite) this.target).databaseName;
                ((ExcelToSQLite.ImportListener) this.payload).onCompleted(decodedPath);
                return;
            }
            case 8: {
                Handler handler = ExcelToSQLite.mainHandler;
                ((ExcelToSQLite.ImportListener) this.target).onError((Exception) this.payload);
                return;
            }
            case 9: {
                Object target = this.target;
                Object payload = this.payload;

                int[] ids = HomeDashboard.IDS;

                Activity homeDashboard2 = (Activity) target;

                // Nothing is drawn unless the activity is alive and HomeDashboard.isActive agrees,
                // so stats that arrive after the screen has left are ignored.
                if (!homeDashboard2.isFinishing() &&
                        !homeDashboard2.isDestroyed() &&
                        HomeDashboard.isActive(homeDashboard2)) {

                    DashboardStats dashboardStats = (DashboardStats) payload;

                    int id = R.id.home2_stat_sales;

                    double smoothed = dashboardStats.smoothedValue;
                    double[] historyData = dashboardStats.weights;

                    // The sales figure is smoothedValue minus the seventh (last) entry of weights.
                    // For example, 1500.0 - 200.0 shows as the formatted 1300.0.
                    double diff = smoothed - historyData[6];

                    String text = HomeDashboard.formatAmount(diff);

                    View eyeView = homeDashboard2.findViewById(id);

                    // Amounts are stored as tags under R.id.home2_eye rather than being set as
                    // text. HomeDashboard.refreshAmounts then reads those tags to paint the
                    // visible values.
                    if (eyeView != null) {
                        eyeView.setTag(R.id.home2_eye, text);
                    }

                    HomeDashboard.setStatText(
                            homeDashboard2,
                            R.id.home2_stat_count,
                            "" + dashboardStats.lastUpdateTime
                    );

                    int id2 = R.id.home2_stat_cash;

                    String text3 = HomeDashboard.formatAmount(dashboardStats.rate);

                    View eyeView2 = homeDashboard2.findViewById(id2);

                    if (eyeView2 != null) {
                        eyeView2.setTag(R.id.home2_eye, text3);
                    }

                    HomeDashboard.refreshAmounts(homeDashboard2);

                    int id3 = R.id.home2_sub_prod;

                    long value = dashboardStats.startTime;

                    int id4 = R.string.home2_products_count;

                    View foundView = homeDashboard2.findViewById(id3);

                    if (foundView instanceof TextView) {
                        // A negative startTime hides the products subtitle, and zero or more is
                        // formatted into the products string resource. The instanceof check also
                        // covers a missing view.
                        if (value < 0L) {
                            foundView.setVisibility(View.GONE);
                        } else {
                            TextView textView = (TextView) foundView;
                            String formatted = homeDashboard2.getString(
                                    id4,
                                    "" + value
                            );

                            textView.setText(formatted);
                            foundView.setVisibility(View.VISIBLE);
                        }
                    }

                    View chartView = homeDashboard2.findViewById(R.id.home2_spark);

                    if (chartView instanceof HomeSparkView) {

                        HomeSparkView sparkView = (HomeSparkView) chartView;

                        ArrayList<HomeSparkView.Series> seriesList = new ArrayList<>();

                        String titleSales = homeDashboard2.getString(R.string.home2_series_sales);

                        // Each seven-point series holds one value per slot. The first series is
                        // levels minus weights at each index, so levels[2]=900 and weights[2]=100
                        // gives 800.
                        double[] netSales = new double[7];

                        for (int i = 0; i < 7; i++) {
                            netSales[i] = dashboardStats.levels[i] - dashboardStats.weights[i];
                        }

                        seriesList.add(new HomeSparkView.Series(
                                titleSales,
                                0xff00e5ff,
                                0xff2962ff,
                                netSales
                        ));

                        String titlePurchases = homeDashboard2.getString(R.string.home2_series_purchases);

                        double[] netPurchases = new double[7];

                        for (int i = 0; i < 7; i++) {
                            // This builds the second series the same way as the first, as slopes
                            // minus offsets per slot.
                            netPurchases[i] = dashboardStats.slopes[i] - dashboardStats.offsets[i];
                        }

                        seriesList.add(new HomeSparkView.Series(
                                titlePurchases,
                                0xffffc400,
                                0xffff6d00,
                                netPurchases
                        ));

                        String titleSret = homeDashboard2.getString(R.string.home2_series_sret);

                        seriesList.add(new HomeSparkView.Series(
                                titleSret,
                                0xffff4fd8,
                                0xff7c4dff,
                                dashboardStats.weights
                        ));

                        String titlePret = homeDashboard2.getString(R.string.home2_series_pret);

                        seriesList.add(new HomeSparkView.Series(
                                titlePret,
                                0xffb388ff,
                                0xff3d5afe,
                                dashboardStats.offsets
                        ));

                        String titleDisc = homeDashboard2.getString(R.string.home2_series_disc);

                        seriesList.add(new HomeSparkView.Series(
                                titleDisc,
                                0xfff4ff81,
                                0xffaeea00,
                                dashboardStats.scales
                        ));

                        // The profit series is added only when the stats are initialized, so the
                        // chart holds either five or six series.
                        if (dashboardStats.initialized) {
                            String titleProfit = homeDashboard2.getString(R.string.home2_series_profit);

                            seriesList.add(new HomeSparkView.Series(
                                    titleProfit,
                                    0xff69f0ae,
                                    0xff00c853,
                                    dashboardStats.caps
                            ));
                        }

                        LinearLayout dotsLayout = (LinearLayout) homeDashboard2.findViewById(R.id.home2_chart_dots);

                        // The dots are rebuilt only when their count differs from the series
                        // count, for example when it changes from 5 to 6. Repeated refreshes with
                        // the same series reuse the existing dots.
                        if (dotsLayout != null && dotsLayout.getChildCount() != seriesList.size()) {
                            dotsLayout.removeAllViews();

                            float density = homeDashboard2.getResources().getDisplayMetrics().density;

                            for (int j = 0; j < seriesList.size(); j++) {

                                View dot = new View(homeDashboard2);

                                dot.setBackgroundResource(R.drawable.bg_future_halo);

                                // The size is 7dp converted with the screen density, so a density
                                // of 2.0 gives 14-pixel dots with 8-pixel side margins.
                                float dotSize = 7.0f * density;

                                int width = Math.round(dotSize);
                                int height = Math.round(dotSize);

                                LinearLayout.LayoutParams params =
                                        new LinearLayout.LayoutParams(width, height);

                                float margin = 4.0f * density;

                                params.setMargins(Math.round(margin), 0, Math.round(margin), 0);

                                // Each dot's click listener gets the chart and its own index j,
                                // which ties dot j to series j.
                                dot.setOnClickListener(new SwitchClickListener(
                                        sparkView,
                                        j,
                                        0
                                ));

                                dotsLayout.addView(dot, params);
                            }
                        }

                        // The page-change listener is set before the series, and it receives the
                        // dots layout even when that layout is null.
                        sparkView.setOnPageChangeListener(
                                new MixedListenerHolder(homeDashboard2, dotsLayout, 2)
                        );

                        sparkView.setSeries(seriesList);
                    }
                }
                return;
            }
            case 10: {
                int requestCode = MPOSMainActivity.REQUEST_CODE;
                MPOSMainActivity mainActivity = (MPOSMainActivity) this.target;
                ScrollView scrollView = new ScrollView(mainActivity);
                TextView reportView = new TextView(mainActivity);
                // The payload StringBuilder becomes selectable text inside a scroll view, so a
                // long report can be scrolled and copied. The OK button has no handler and just
                // closes the dialog.
                reportView.setText(((StringBuilder) this.payload).toString());
                reportView.setTextSize(14.0F);
                reportView.setPadding(30, 30, 30, 30);
                reportView.setTextIsSelectable(true);
                scrollView.addView(reportView);
                new AlertDialog.Builder(mainActivity).setTitle("Failed Products Report").setView(scrollView)
                        .setPositiveButton("OK", null).show();
                return;
            }
            case 11: {
                MPOSREG mPOSREG = (MPOSREG) this.target;
                // This shows the register activity's error balloon below the payload view, with no
                // attachment check of the kind done for id 5.
                mPOSREG.errorBalloon.showAlignBottom((View) this.payload);
                return;
            }
            case 12: {
                MPOSREG registerActivity = ((OtpCallbackBridge) this.target).owner.activity;
                // The progress dialog is dismissed before the toast. The value 1 is
                // Toast.LENGTH_LONG, and the payload string is the message shown.
                registerActivity.progressDialog.dismiss();
                Toast.makeText(registerActivity.getApplicationContext(), (String) this.payload, 1).show();
                return;
            }
            case 13: {
                MPOSREGUP mposregup = (MPOSREGUP) this.target;
                // This works the same way as id 11, but for the MPOSREGUP activity's balloon.
                mposregup.errorBalloon.showAlignBottom((View) this.payload);
                return;
            }
            case 14:
                // This shows a long toast with the payload message, using the application context
                // of the callback's host activity.
                Toast.makeText(((OtpResendCallback) this.target).host.activity.getApplicationContext(), (String) this.payload, 1).show();
                return;
            case 15: {
                String url = (String) this.payload;
                MapDialog mapDialog = (MapDialog) this.target;
                HttpURLConnection connection = null;
                try {
                    // This fetches the payload URL and reads the whole response body into one
                    // line-joined string, which is then parsed as JSON. Any failure at any step is
                    // only printed, so no route is drawn.
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    StringBuilder sb = new StringBuilder();
                    try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line);
                        }
                    }
                    JSONObject response = new JSONObject(sb.toString());
                    // When the routes array is empty, nothing is posted and any line already on
                    // the map stays.
                    if (response.getJSONArray("routes").length() != 0) {
                        String points = response.getJSONArray("routes").getJSONObject(0).getJSONObject("overview_polyline").getString("points");
                        ArrayList<LatLng> arrayList = new ArrayList<>();
                        int length = points.length();
                        int index = 0;
                        int lat = 0;
                        int lng = 0;
                        // encoded polyline: 5-bit chunks offset by 63, zig-zag signed deltas in 1e-5 degrees
                        while (index < length) {
                            int result = 0;
                            int shift = 0;
                            int chunk;
                            do {
                                // Each character minus 63 ('?') gives a 6-bit chunk. The low 5
                                // bits are payload and 32 marks that more chunks follow. For
                                // example, '_' (95) gives 32, so zero payload bits and continue.
                                chunk = points.charAt(index++) - '?';
                                result |= (chunk & 31) << shift;
                                shift += 5;
                            } while (chunk >= 32);
                            // The lowest bit holds the sign. For example, result 3 becomes ~1 = -2
                            // and result 2 becomes +1. The deltas add up, so each point is
                            // relative to the one before it.
                            lat += ((result & 1) != 0 ? ~(result >> 1) : result >> 1);
                            result = 0;
                            shift = 0;
                            do {
                                chunk = points.charAt(index++) - '?';
                                result |= (chunk & 31) << shift;
                                shift += 5;
                            } while (chunk >= 32);
                            int delta = result >> 1;
                            if ((result & 1) != 0) {
                                delta = ~delta;
                            }
                            lng += delta;
                            // Coordinates are in 1e-5 degree units, so a running lat of 3850000
                            // becomes 38.5 degrees.
                            arrayList.add(new LatLng(lat / 100000.0d, lng / 100000.0d));
                        }
                        // The decoded points are drawn on the UI thread through a new TaskRunnable
                        // id 16, because this branch runs away from it.
                        mapDialog.requireActivity().runOnUiThread(new TaskRunnable(
                                mapDialog, arrayList, 16));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            }
            case 16: {
                MapDialog mapDialog2 = (MapDialog) this.target;
                Polyline polyline = mapDialog2.routeLine;
                // Any earlier route is removed first, so the map shows at most one route line, and
                // routeLine always points at the newest one.
                if (polyline != null) {
                    polyline.remove();
                }
                mapDialog2.routeLine = mapDialog2.googleMap.addPolyline(
                        new PolylineOptions()
                                .addAll((List) this.payload)
                                .width(12f)
                                .color(Color.BLUE)
                                .geodesic(true)
                );
                return;
            }
            case 17: {
                ProductsAdd productsAdd = (ProductsAdd) this.target;
                // This shows the products screen's error balloon below the payload view.
                productsAdd.errorBalloon.showAlignBottom((View) this.payload);
                return;
            }
            case 18: {
                PurchasesList purchasesList = (PurchasesList) this.target;
                // This shows the purchases list's tip balloon below the payload view.
                purchasesList.balloon.showAlignBottom((View) this.payload);
                return;
            }
            case 19: {
                SUtaxlink sUtaxlink = ((SaveTaxLinkClickListener) this.target).parent;
                // The progress dialog is dismissed, and the exception's toString is shown as a
                // long toast.
                sUtaxlink.progressDialog.dismiss();
                Exception exception = (Exception) this.payload;
                Toast.makeText(sUtaxlink.getApplicationContext(), exception.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            case 20: {
                String channel = StartActivity.CHANNEL_ID;
                StartActivity startActivity = (StartActivity) this.target;
                // The animation is skipped once the activity is finishing.
                if (!startActivity.isFinishing()) {
                    // The view scales from 1.0 to 1.08 and back every 650 ms, with no end because
                    // the repeat count is INFINITE and each pass reverses.
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 1.08F);
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 1.08F);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((View) this.payload, new PropertyValuesHolder[]{pvhX, pvhY});
                    animator.setDuration(650L);
                    animator.setRepeatCount(ObjectAnimator.INFINITE);
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.start();
                    // The endless animator is kept in the activity's animators list, which is the
                    // only reference the activity holds to it.
                    startActivity.animators.add(animator);
                }
                return;
            }
            case 21: {
                int requestCode = StockAuditActivity.REQUEST_CODE;
                StockAuditActivity stockAuditActivity = (StockAuditActivity) this.target;
                // The result is dropped if the activity has gone. Otherwise the full list is
                // replaced first, and only then are loading turned off and the filter reapplied to
                // the new items.
                if (!stockAuditActivity.isFinishing() && !stockAuditActivity.isDestroyed()) {
                    stockAuditActivity.allItems.clear();
                    stockAuditActivity.allItems.addAll((List) this.payload);
                    stockAuditActivity.setLoading(false);
                    stockAuditActivity.applyFilter();
                }
                return;
            }
            case 22: {
                int requestCode = StockAuditActivity.REQUEST_CODE;
                StockAuditActivity stockAuditActivity2 = (StockAuditActivity) this.target;
                Object report = null;
                try {
                    // Locale.US keeps the digits ASCII. Today's date is used as both range bounds,
                    // so the "qmatch" report covers a single day.
                    String format = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
                    report = new pdftools().createPDF(stockAuditActivity2.getApplicationContext(), format, format, "qmatch", "");
                } catch (Exception e) {
                    Log.e("StockAudit", "qty match report", e);
                }
                // PosTask id 7 is posted even when the PDF failed. In that case the report is
                // null, but the payload progress dialog still reaches the UI thread.
                stockAuditActivity2.runOnUiThread(new PosTask(stockAuditActivity2, (ProgressDialog) this.payload, report, 7));
                return;
            }
            case 23: {
                String barcode = (String) this.payload;
                int requestCode = StockAuditActivity.REQUEST_CODE;
                StockAuditActivity stockAuditActivity3 = (StockAuditActivity) this.target;
                String productId = null;
                Cursor cursor = null;
                SQLiteDatabase database = null;
                try {
                    database = new DatabaseHelper(stockAuditActivity3.getApplicationContext()).getReadableDatabase();
                    // The barcode is bound as a parameter, not joined into the SQL. LIMIT 1 keeps
                    // only one product id when several rows share the barcode.
                    cursor = database.rawQuery("SELECT products_id FROM tbl_multi_barcode WHERE barcode=? LIMIT 1", new String[]{barcode});
                    if (cursor.moveToFirst()) {
                        productId = cursor.getString(0);
                    }
                } catch (Exception e2) {
                    Log.e("StockAudit", "multi barcode", e2);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (database != null && database.isOpen()) {
                        database.close();
                    }
                }
                // PosTask id 6 gets a null productId when there is no match or an error, and it
                // also receives the barcode that was scanned.
                stockAuditActivity3.runOnUiThread(new PosTask(stockAuditActivity3, productId, barcode, 6));
                return;
            }
            case 24: {
                boolean running = SyncProductsActivity.syncStarted;
                SyncProductsActivity syncProductsActivity = (SyncProductsActivity) this.target;
                List list2 = (List) this.payload;
                // An empty list skips the server confirmation. It starts SyncRunnable2 id 1 on a
                // new thread and posts SyncRunnable3 id 29 to the UI thread. A non-empty list is
                // sent as a bearer-authorized confirmdeletesync request, and SyncCallback id 4
                // handles the reply.
                if (list2.isEmpty()) {
                    new Thread(new SyncRunnable2(syncProductsActivity, 1)).start();
                    syncProductsActivity.runOnUiThread(new SyncRunnable3(syncProductsActivity, 29));
                } else {
                    RetrofitClient.getApiService().confirmdeletesync(
                            new ConfirmDeleteSyncRequest(list2),
                            "Bearer " + syncProductsActivity.token
                    ).enqueue(new SyncCallback(syncProductsActivity, 4));
                }
                return;
            }
            case 25: {
                boolean running = SyncProductsActivity.syncStarted;
                SyncProductsActivity syncProductsActivity2 = (SyncProductsActivity) this.target;
                // The payload is read as three counts: new, updated and failed. A toast appears
                // only when the failed count is above zero.
                int[] counts = (int[]) this.payload;
                Log.d("SYNC", "products new=" + counts[0] + " upd=" + counts[1] + " fail=" + counts[2]);
                if (counts[2] > 0)
                    Toast.makeText(syncProductsActivity2, "لم تتم إضافة " + counts[2] + " منتج", Toast.LENGTH_LONG).show();
                // The stepSkipped check lets getProductsQ start only on a run that finds it false,
                // and the flag is set before the call.
                if (!syncProductsActivity2.stepSkipped) {
                    syncProductsActivity2.stepSkipped = true;
                    syncProductsActivity2.getProductsQ();
                }
                return;
            }
            case 26:
                ((BalanceSyncCallback) this.target).activity.progressView
                        .setText("جاري تأكيد مزامنة " + ((List) this.payload).size() + " سجل...");
                return;
            case 27: {
                cusadd customerAdd = (cusadd) this.target;
                customerAdd.balloon.showAlignBottom((View) this.payload);
                return;
            }
            case 28: {
                int stateChange = printbarm.MESSAGE_STATE_CHANGE;
                printbarm printActivity = (printbarm) this.target;
                TextView textView2 = new TextView(printActivity);
                textView2.setText("… والباقي يُطبع بنفس الشكل");
                // The note text view is added last to the payload
                // layout, with 12dp of top padding and 8dp of bottom padding converted by
                // printActivity.dp.
                textView2.setGravity(Gravity.CENTER);
                textView2.setPadding(0, printActivity.dp(12), 0, printActivity.dp(8));
                ((LinearLayout) this.payload).addView(textView2);
                return;
            }
            // Every taskId not handled above lands here. The receipt bitmap is built on the thread
            // running this job, then PosTask id 10 carries it with the payload progress dialog to
            // the UI thread.
            default: {
                int stateChange = printsnadActivity.MESSAGE_STATE_CHANGE;
                printsnadActivity receiptActivity = (printsnadActivity) this.target;
                Bitmap receiptBitmap = receiptActivity.buildReceiptBitmap();
                receiptActivity.runOnUiThread(new PosTask(receiptActivity, (ProgressDialog) this.payload, receiptBitmap, 10));
                return;
            }
        }
    }
}
