/*
 * Customer balances report (opened from CustomerBalances with the chosen CurrencyId, -1 = all
 * currencies): fetches every customer's balance from the PC server in the background and lists
 * each customer with what he owes or is owed, then the totals per currency.
 */
package melveno.reports;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomersBalanceReportAct extends AppCompatActivity {
    public final SyncProductsActivity helper = new SyncProductsActivity();
    public TextView txtBody, txtTotal;
    public int currencyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers_balance_report);
        txtBody = findViewById(R.id.txtRepBody);
        txtTotal = findViewById(R.id.txtRepTotal);
        currencyId = getIntent().getIntExtra("CurrencyId", CustomerBalancesAdapter.ALL_CURRENCIES);
        txtBody.setText("جاري تحميل التقرير ...");
        new Thread(() -> {
            Integer cur = currencyId == CustomerBalancesAdapter.ALL_CURRENCIES ? null : currencyId;
            List<CustomerBalanceItem> items = helper.getCustomerBalances(MPOSStatic.tokens, MPOSStatic.username, null, cur, 0);
            runOnUiThread(() -> show(items));
        }).start();
    }

    /** Writes one line per customer and the per-currency totals; null means the fetch failed. */
    public final void show(List<CustomerBalanceItem> items) {
        if (isFinishing()) return;
        if (items == null) {
            txtBody.setText("فشل جلب أرصدة العملاء");
            return;
        }
        List<CustomerBalanceItem> rows = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (CustomerBalanceItem item : items) {
            if (currencyId != CustomerBalancesAdapter.ALL_CURRENCIES && item.getCurrency_id() != currencyId) continue;
            rows.add(item);
            String cur = item.getCurrency_name() == null ? "" : item.getCurrency_name().trim();
            sb.append(item.getCustomerid() == null ? "" : item.getCustomerid().trim()).append(" - ")
                    .append(item.getCustomername() == null ? "" : item.getCustomername().trim()).append(": ");
            if (item.getDebit() > 0) sb.append("عليه ").append(CustomerBalancesAdapter.formatAmount(item.getDebit()));
            else if (item.getCredit() > 0) sb.append("له ").append(CustomerBalancesAdapter.formatAmount(item.getCredit()));
            else sb.append("مسدد");
            if (!cur.isEmpty()) sb.append(" ").append(cur);
            sb.append("\n");
        }
        txtBody.setText(rows.isEmpty() ? "لا توجد بيانات للتقرير" : sb.toString());
        txtTotal.setText("عدد العملاء: " + rows.size() + "\n" + CustomerBalances.formatTotals(CustomerBalances.sumByCurrency(rows)));
    }
}
