/*
 * Shows customer balance rows that are fetched in the background, and lets the user narrow them
 * locally, contact customers, record payments and set reminders. onCreate wires the views,
 * spinners and search box to the adapter, then calls refreshBalances, which starts a worker thread
 * for the chosen balance type. A change of balance type goes back through that fetch. Currency and
 * search changes only re-filter the adapter and then call updateTotals, which must follow every
 * filter change because it reads the adapter's visible rows. Row clicks in the adapter come back
 * here to the share, payment and reminder handlers.
 */
package melveno.reports;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * شاشة أرصدة العملاء — القائمة + شريط الفلاتر
 */
public class CustomerBalances extends AppCompatActivity {

    /** نوع الرصيد في شريط الفلترة: 0=الكل  1=له  2=عليه */
    public int selectedBalanceType = 2;
    /**
     * Each label's position is the type value kept in selectedBalanceType and handed to the worker
     * in refreshBalances, so reordering the labels changes what is requested.
     */
    public static final String[] BALANCE_TYPE_LABELS = {"الكل", "له", "عليه"};

    public SwipeRefreshLayout swipeRefresh;
    public TextView txtEmpty;
    public TextView txtCount, txtTotal;
    public EditText txtSearch;
    public Spinner spBalanceType;
    public Spinner spCurrency;
    public CustomerBalancesAdapter adapter;

    /**
     * Used here only for its token expiry check before fetching or opening the payment dialog.
     */
    public final SyncProductsActivity helper = new SyncProductsActivity();

    // Currency spinner
    public final ArrayList<Integer> currencyIds   = new ArrayList<>();
    /**
     * currencyIds and currencyNames are parallel lists. Spinner position i maps to
     * currencyIds.get(i), and position 0 is the all-currencies entry added in onCreate.
     */
    public final ArrayList<String>  currencyNames = new ArrayList<>();
    public ArrayAdapter<String> currencyAdapter;
    /**
     * Starts as the all-currencies value, so the spinner's first selection at position 0 matches
     * it and triggers no re-filter.
     */
    public int selectedCurrencyId = CustomerBalancesAdapter.ALL_CURRENCIES;

    /**
     * The parties with a debit, filled after each fetch; PayReminder.dueCount and showDue read it.
     */
    public final LinkedHashMap<String, PayReminder.Party> reminderCounts = new LinkedHashMap<>();
    public final BalanceReminderActions callbacks = new BalanceReminderActions(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_balances);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        txtEmpty = findViewById(R.id.txtEmpty);
        txtCount = findViewById(R.id.txtCount);
        txtTotal = findViewById(R.id.txtTotal);
        txtSearch = findViewById(R.id.txtSearch);
        spBalanceType = findViewById(R.id.spBalanceType);
        spCurrency    = findViewById(R.id.spCurrency);
        Button btnReport = findViewById(R.id.btnReport);

        RecyclerView rv = findViewById(R.id.rvBalances);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomerBalancesAdapter();
        adapter.setOnSendClickListener(this::shareStatement);
        adapter.setOnItemClickListener(this::openPaymentDialog);
        adapter.setOnRemindClickListener(this::showRemindPicker);
        // عنوان الشاشة قابل للنقر
        findViewById(R.id.txtBalTitle).setOnClickListener(v -> refreshReminders());
        rv.setAdapter(adapter);

        // نوع الرصيد الافتراضي: عليه
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, BALANCE_TYPE_LABELS);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBalanceType.setAdapter(typeAdapter);
        // Passing false selects index 2 without animation. If the spinner then reports that same
        // position, the check in onItemSelected ignores it, so onCreate does not fetch twice.
        spBalanceType.setSelection(selectedBalanceType, false);
        spBalanceType.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(android.widget.AdapterView<?> p, android.view.View v, int pos, long id) {
                // Only a real change triggers a fetch; re-selecting the current type does nothing.
                if (pos != selectedBalanceType) {
                    selectedBalanceType = pos;
                    refreshBalances();
                }
            }
            @Override public void onNothingSelected(android.widget.AdapterView<?> p) {}
        });

        // نوع العملة — خيار "الكل" بدون فلترة
        currencyIds.add(CustomerBalancesAdapter.ALL_CURRENCIES);
        currencyNames.add("كل العملات");
        currencyAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, currencyNames);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCurrency.setAdapter(currencyAdapter);
        spCurrency.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(android.widget.AdapterView<?> p, android.view.View v, int pos, long id) {
                // Falls back to all currencies when the position has no matching id, so a mismatch
                // between the two lists cannot throw here.
                int cid = pos < currencyIds.size() ? currencyIds.get(pos) : CustomerBalancesAdapter.ALL_CURRENCIES;
                if (cid != selectedCurrencyId) {
                    selectedCurrencyId = cid;
                    // Currency filtering is local: the adapter re-filters the rows already loaded
                    // and the totals are recomputed, with no new request.
                    adapter.setCurrency(selectedCurrencyId);
                    updateTotals();
                }
            }
            @Override public void onNothingSelected(android.widget.AdapterView<?> p) {}
        });

        // زر التقرير — فتح شاشة تقرير أرصدة العملاء بالعملة المختارة حالياً
        btnReport.setOnClickListener(v -> {
            Intent i = new Intent(this, CustomersBalanceReportAct.class);
            // The report screen receives the current currency id under "CurrencyId", so -1 is sent
            // when all currencies are selected.
            i.putExtra("CurrencyId", selectedCurrencyId);
            startActivity(i);
        });

        // Pull-to-refresh requests the rows again with the current balance type.
        swipeRefresh.setOnRefreshListener(this::refreshBalances);

        // فلترة محلية لحظية (بدون طلب API)
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null text counts as an empty query, which shows every row that passes the
                // currency filter. updateTotals must come after the filter so the count and totals
                // match the new visible list.
                adapter.filter(s == null ? "" : s.toString());
                updateTotals();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        refreshBalances();
    }

    /** أول رصيد مدين للعميل صاحب الرقم المعطى، أو null */
    public static CustomerBalanceItem findDebitItem(CustomerBalances activity, String customerId) {
        // Scans the full list, not the filtered one, so the result does not depend on the search
        // box or the currency spinner. The stored id is trimmed but customerId is compared as
        // given. Example: rows ("12 ", debit 0) and ("12", debit 50) searched with "12" return the
        // second row. Returns null when no row has a positive debit.
        for (CustomerBalanceItem it : activity.adapter.getAllItems()) {
            String id = it.getCustomerid() == null ? "" : it.getCustomerid();
            if (id.trim().equals(customerId) && it.getDebit() > 0) return it;
        }
        return null;
    }

    /** مجموع المدين والدائن لكل عملة على حدة */
    public static LinkedHashMap<String, double[]> sumByCurrency(List<CustomerBalanceItem> items) {
        LinkedHashMap<String, double[]> map = new LinkedHashMap<>();
        for (CustomerBalanceItem it : items) {
            String cur = it.getCurrency_name() == null ? "" : it.getCurrency_name();
            // تجاهل أي عنصر بلا عملة ومبالغه صفر
            if (cur.isEmpty() && it.getDebit() == 0 && it.getCredit() == 0) continue;
            // Each currency keeps one two-slot array: debit, then credit. Example: (USD debit
            // 100), (EUR credit 5), (USD credit 20) give USD [100, 20] and then EUR [0, 5], in
            // first-seen order.
            double[] d = map.get(cur);
            if (d == null) { d = new double[]{0, 0}; map.put(cur, d); }
            d[0] += it.getDebit();   // عليه (مدين)
            d[1] += it.getCredit();  // له (دائن)
        }
        return map;
    }

    public static String formatTotals(LinkedHashMap<String, double[]> totals) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, double[]> e : totals.entrySet()) {
            // Writes one line per currency with no trailing newline. Example: USD with [100, 20]
            // yields "USD:  عليه 100.00  |  له 20.00". An empty map returns an empty string.
            if (sb.length() > 0) sb.append("\n");
            sb.append(e.getKey().isEmpty() ? "بدون عملة" : e.getKey())
              .append(":  عليه ").append(CustomerBalancesAdapter.formatAmount(e.getValue()[0]))
              .append("  |  له ").append(CustomerBalancesAdapter.formatAmount(e.getValue()[1]));
        }
        return sb.toString();
    }

    /** تاريخ اليوم بصيغة yyyy-MM-dd */
    public static String todayDate() {
        // Locale.US keeps Western digits in the date whatever the device language is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** نص عملية القبض/الصرف مع المبلغ والعملة */
    public static String buildPaymentMessage(AddPaymentResponse response, boolean bold) {
        // A null currency becomes empty and the trim drops the extra space, so 50 with no currency
        // reads "50.00". rectype 1 selects the received wording and any other value selects the
        // paid-out wording. When bold is true, the asterisks are WhatsApp's bold marker.
        String currency = response.getCurrency_name() == null ? "" : response.getCurrency_name().trim();
        String amount = (CustomerBalancesAdapter.formatAmount(response.getAmount()) + " " + currency).trim();
        String star = bold ? "*" : "";
        return (response.getRectype() == 1 ? "تم استلام مبلغ: " : "تم صرف مبلغ لكم: ")
                + star + amount + star;
    }

    /** المبالغ المدينة للعميل بكل عملاته مفصولة بـ " + " */
    public final String debitSummary(String customerId) {
        // Collects this customer's rows from the full list, skipping any whose debit is zero or
        // negative, and joins them with " + ". Example: USD debit 1500 and a row with debit 200
        // and no currency give "1,500.00 USD + 200.00". Returns an empty string when the customer
        // owes nothing.
        StringBuilder sb = new StringBuilder();
        for (CustomerBalanceItem it : adapter.getAllItems()) {
            String id = it.getCustomerid() == null ? "" : it.getCustomerid();
            if (id.trim().equals(customerId) && !(it.getDebit() <= 0)) {
                if (sb.length() > 0) sb.append(" + ");
                sb.append(CustomerBalancesAdapter.formatAmount(it.getDebit()));
                String cur = it.getCurrency_name() == null ? "" : it.getCurrency_name().trim();
                if (!cur.isEmpty()) sb.append(" ").append(cur);
            }
        }
        return sb.toString();
    }

    public final void updateTotals() {
        List<CustomerBalanceItem> visible = adapter.getVisibleItems();
        // The empty message shows whenever no row passes the filters, whether nothing was loaded
        // or everything was filtered out.
        txtEmpty.setVisibility(visible.isEmpty() ? View.VISIBLE : View.GONE);
        txtCount.setText("عدد العملاء: " + visible.size());
        // مجموع لكل عملة على حدة — لا جمع مختلط إذا تعددت العملات
        LinkedHashMap<String, double[]> totals = sumByCurrency(visible);
        // totals can be empty even when rows are visible, if every row has no currency and zero
        // amounts; the plain zero total is shown then.
        if (totals.isEmpty()) {
            txtTotal.setText("الإجمالي: 0.00");
        } else {
            txtTotal.setText(formatTotals(totals));
        }
    }

    public final void refreshBalances() {
        // التحقق من صلاحية التوكن
        if (helper.isTokenExpired(MPOSStatic.tokens)) {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(this, "يجب تسجيل الدخول مرة أخرى", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, relogin.class));
            return;
        }
        swipeRefresh.setRefreshing(true);
        int typeId = selectedBalanceType;
        // The work runs on a new thread built with this activity, the balance type index and 0,
        // which keeps it off the UI thread.
        new Thread(new ListItemClickRunnable(this, typeId, 0)).start();
    }

    /** فتح حوار تسديد/قبض للعميل */
    public final void openPaymentDialog(CustomerBalanceItem item) {
        // Same token check as refreshBalances, so an expired session never opens the payment
        // dialog.
        if (helper.isTokenExpired(MPOSStatic.tokens)) {
            Toast.makeText(this, "يجب تسجيل الدخول مرة أخرى", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, relogin.class));
            return;
        }
        // CustomerBalancesListener both sends the voucher to the server and reports the result.
        CustomerPaymentDialog.show(this, item,
                new CustomerBalancesListener(this),
                new CustomerBalancesListener(this));
    }

    /** إعادة رسم الأيقونات + شارة العدد في العنوان */
    public final void refreshReminders() {
        // Reloads all reminders and hands the map to the adapter, which redraws every row. Then it
        // rebuilds the title with the due count computed from the same map and reminderCounts.
        Map<String, PayReminder.Rem> rmap = PayReminder.loadAll(this);
        adapter.setPayReminders(rmap);
        TextView tv = findViewById(R.id.txtBalTitle);
        tv.setText(PayReminder.titleWithBadge("أرصدة العملاء", PayReminder.dueCount(rmap, reminderCounts)));
    }

    /** حوار تذكير العميل — الحوار عام في {@link PayReminder#edit} */
    private void showRemindPicker(CustomerBalanceItem item) {
        new CustomerBalancesListener(this).onRemindClick(item);
    }

    /** عرض مبلغ بوضوح + العملة في الأرصدة دائماً: "1,234.00 د.أ" */
    public static String buildBalanceMessage(CustomerBalanceItem item, boolean isRtl) {
        // Debit is checked first, so a row with both debit and credit above zero reads as owed;
        // with neither, the settled text is returned. isRtl only decides whether the amount is
        // wrapped in asterisks: shareStatement passes false for SMS and true for WhatsApp.
        String currency = item.getCurrency_name() == null ? "" : item.getCurrency_name().trim();
        String star = isRtl ? "*" : "";
        if (item.getDebit() > 0) {
            return "المبلغ المتبقي عليكم: " + star
                    + (CustomerBalancesAdapter.formatAmount(item.getDebit()) + " " + currency).trim() + star;
        } else if (item.getCredit() > 0) {
            return "رصيدكم لدينا: " + star
                    + (CustomerBalancesAdapter.formatAmount(item.getCredit()) + " " + currency).trim() + star;
        }
        return "حسابكم مسدد بالكامل";
    }

    // ================================================================
    //  إرسال كشف الرصيد — اختيار قناة الإرسال
    // ================================================================
    public final void shareStatement(CustomerBalanceItem item) {
        // Null name, phone and store become empty strings, so the messages never contain the word
        // null.
        String cname  = item.getCustomername()  == null ? "" : item.getCustomername().trim();
        String cphone = item.getCustomermobile() == null ? "" : item.getCustomermobile().trim();
        String store  = item.getStorename()     == null ? "" : item.getStorename().trim();

        String dialogTitle = "إرسال الرصيد إلى " + (cname.isEmpty() ? "العميل" : cname);

        // رسالة SMS عادية
        StringBuilder smsMsg = new StringBuilder();
        smsMsg.append("عزيزنا ").append(cname).append("\n");
        smsMsg.append(buildBalanceMessage(item, false)).append("\n");
        smsMsg.append("التاريخ: ").append(todayDate()).append("\n\n");
        smsMsg.append("شكراً لتعاملكم معنا");
        // The store line is added only when a store name exists; the WhatsApp text below follows
        // the same rule.
        if (!store.isEmpty()) smsMsg.append("\n").append(store);

        // رسالة WhatsApp — Bold للاسم وللمبلغ
        StringBuilder waMsg = new StringBuilder();
        waMsg.append("📄 *كشف رصيد*\n");
        waMsg.append("━━━━━━━━━━━━━━\n");
        waMsg.append("👤 العميل: *").append(cname).append("*\n");
        waMsg.append("💰 ").append(buildBalanceMessage(item, true)).append("\n");
        waMsg.append("📅 التاريخ: ").append(todayDate()).append("\n");
        waMsg.append("━━━━━━━━━━━━━━\n");
        waMsg.append("شكراً لتعاملكم معنا 🌹");
        if (!store.isEmpty()) waMsg.append("\n🏪 *").append(store).append("*");

        // The phone is used only by the WhatsApp option. Both texts are built up front so the
        // dialog can pick either one.
        showShareDialog(dialogTitle, cphone, smsMsg.toString(), waMsg.toString());
    }

    /** حوار بسيط لاختيار قناة الإرسال */
    public final void showShareDialog(String title, String phone, String smsMsg, String waMsg) {
        String[] options = {"رسالة نصية (SMS)", "واتساب", "تطبيقات أخرى"};
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(options, (d, idx) -> {
                    // By index, 0 sends the SMS text through the system share chooser rather than
                    // straight to an SMS app, and 1 opens WhatsApp with the phone. Any other index
                    // shares the WhatsApp-formatted text, asterisks included, through the chooser.
                    if (idx == 0) {
                        // SMS
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, smsMsg);
                        Intent chooser = Intent.createChooser(intent, "إرسال كرسالة نصية");
                        if (chooser != null) chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(chooser);
                    } else if (idx == 1) {
                        // WhatsApp
                        new DialogActionListener2(0, this, phone, smsMsg, waMsg).onClick(d, 1);
                    } else {
                        // تطبيقات أخرى
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, waMsg);
                        Intent chooser = Intent.createChooser(intent, "إرسال إلى");
                        if (chooser != null) chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(chooser);
                    }
                })
                .setNegativeButton("إلغاء", null)
                .show();
    }
}
