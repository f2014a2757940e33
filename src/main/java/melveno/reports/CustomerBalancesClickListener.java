/*
 * Handles a click on the customer balances screen in one of two ways, chosen by the action code
 * given at construction. Action 0 opens the due-payment reminders through PayReminder and passes
 * an ActionRunnable with action 1 as the follow-up. Any other value turns the rows the balances
 * adapter currently shows into a plain-text report and offers it through the system share chooser.
 * Both paths read state held by the CustomerBalances activity instead of keeping their own.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.List;

/** Click handler for CustomerBalances: action 0 shows due reminders, any other action shares the visible balances report. */
public final class CustomerBalancesClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: only 0 is special, and every other value means share.
     */
    public final int action;
    public final CustomerBalances balances;

    public CustomerBalancesClickListener(CustomerBalances balances, int action) {
        this.action = action;
        this.balances = balances;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                CustomerBalances b = balances;
                // Hands over the activity's reminder counts and callbacks as they stand, with the
                // true flag and the ActionRunnable(b, 1) follow-up.
                PayReminder.showDue(b, b.reminderCounts, true, b.callbacks, new ActionRunnable(b, 1));
                return;
            }
            default: {
                // تقرير نصي للمشاركة لقائمة الأرصدة المعروضة.
                CustomerBalances b = balances;
                // Only rows the adapter currently shows are reported, so any filter applied to the
                // list also limits the report.
                List<CustomerBalanceItem> visible = b.adapter.getVisibleItems();
                // With nothing visible, a short toast appears and no share intent is started.
                if (visible.isEmpty()) {
                    Toast.makeText(b, "لا توجد بيانات للتقرير", Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // The header names the balance type by indexing BALANCE_TYPE_LABELS with
                // selectedBalanceType, so that index must stay inside the array.
                sb.append("تقرير أرصدة العملاء (").append(CustomerBalances.BALANCE_TYPE_LABELS[b.selectedBalanceType]).append(")\n");
                sb.append("--------------------------------\n");
                for (CustomerBalanceItem item : visible) {
                    String cur = item.getCurrency_name() == null ? "" : item.getCurrency_name();
                    String code = item.getCustomerid() == null ? "" : item.getCustomerid();
                    String name = item.getCustomername() == null ? "" : item.getCustomername().trim();
                    sb.append(code).append(" - ").append(name).append(": ");
                    // Debit is checked first. A row with debit 150 gets the debit label and the
                    // formatted 150. Credit shows only when debit is not positive, and a row with
                    // neither positive gets the settled label.
                    if (item.getDebit() > 0) {
                        sb.append("عليه ").append(CustomerBalancesAdapter.formatAmount(item.getDebit()));
                    } else if (item.getCredit() > 0) {
                        sb.append("له ").append(CustomerBalancesAdapter.formatAmount(item.getCredit()));
                    } else {
                        sb.append("مسدد");
                    }
                    if (!cur.isEmpty()) sb.append(" ").append(cur);
                    sb.append("\n");
                }
                sb.append("--------------------------------\n");
                sb.append("عدد العملاء: ").append(visible.size()).append("\n");
                // Totals per currency come from sumByCurrency, and that block is appended only
                // when at least one currency entry came back.
                LinkedHashMap totals = CustomerBalances.sumByCurrency(visible);
                if (!totals.isEmpty()) sb.append(CustomerBalances.formatTotals(totals));

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "تقرير أرصدة العملاء");
                share.putExtra(Intent.EXTRA_TEXT, sb.toString());
                b.startActivity(Intent.createChooser(share, "مشاركة التقرير"));
                return;
            }
        }
    }
}
