/*
 * Routes the callbacks of the customer-balances adapter, swipe-refresh and payment dialog back to
 * one CustomerBalances screen. Item taps open the payment dialog, and refresh or a saved payment
 * reloads the balances. save posts the request through the screen's session helper, using the
 * static token and user name. After a save, a summary dialog offers to send the receipt to the
 * customer or print it.
 */
package melveno.reports;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Callbacks of the customer-balances screen: list actions, refresh and payment saving. */
public final class CustomerBalancesListener implements CustomerPaymentDialog.ServerSaver, CustomerBalancesAdapter.OnSendClickListener, CustomerBalancesAdapter.OnItemClickListener, CustomerBalancesAdapter.OnRemindClickListener, SwipeRefreshLayout.OnRefreshListener, CustomerPaymentDialog.OnSavedListener {

    public final CustomerBalances balances;

    public CustomerBalancesListener(CustomerBalances receiver) {
        this.balances = receiver;
    }

    @Override
    public void onItemClick(CustomerBalanceItem item) {
        balances.openPaymentDialog(item);
    }

    @Override
    public void onRefresh() {
        balances.refreshBalances();
    }

    @Override
    public void onRemindClick(CustomerBalanceItem item) {
        CustomerBalances screen = balances;
        // A null customer id becomes an empty string so trim cannot fail. The trimmed id keys both
        // the reminder and the debit summary.
        String safe = (item.getCustomerid() == null) ? "" : item.getCustomerid();
        // Only customers with a positive debit can be reminded. A debit of zero or less shows a
        // toast instead.
        if (item.getDebit() <= 0.0) {
            Toast.makeText(screen, "التذكير بالسداد للعملاء الذين عليهم مبالغ فقط", Toast.LENGTH_SHORT).show();
        } else {
            PayReminder.edit(screen, safe.trim(),
                    item.getCustomername(), screen.debitSummary(safe.trim()),
                    new ActionRunnable(screen, 1));
        }
    }

    @Override
    public void onSaved(CustomerBalanceItem item, AddPaymentResponse res, String settlementNull) {
        // The reload is requested before the dialog is built, whichever button the user later
        // presses.
        balances.refreshBalances();
        // rectype 1 picks the first voucher label; any other value picks the second.
        String drw = (res.getRectype() == 1) ? "سند قبض" : "سند صرف";
        String curUp=(res.getCurrency_name() == null ? "" : res.getCurrency_name()).trim();
        // Example: if formatAmount gives "150.00" and the currency name is null, the result is
        // "150.00", because the trailing space is trimmed away.
        String amountStr = (CustomerBalancesAdapter.formatAmount(res.getAmount()) + " " + curUp).trim();

        StringBuilder msg = new StringBuilder()
                .append(drw).append(" رقم: ").append(res.getSerial())
                .append("\nالمبلغ: ").append(amountStr);
        // settlementNull holds the text of a failed local save. When it is not null, the message
        // says the server save worked but the phone copy did not, and adds that text.
        if (settlementNull != null) {
            msg.append("\n\n⚠ تم الحفظ في السيرفر، لكن تعذر حفظ نسخة في الهاتف:\n")
               .append(settlementNull);
        }

        // Both action buttons use ReceiptDialogClickListener through different constructors: send
        // gets the item and response, print gets the response and the local-save error. Close has
        // no listener and only dismisses.
        new androidx.appcompat.app.AlertDialog.Builder(balances)
            .setTitle("تم حفظ السند")
            .setMessage(msg.toString())
            .setPositiveButton("إرسال للعميل", new ReceiptDialogClickListener(balances, item, res))
            .setNeutralButton("طباعة", new ReceiptDialogClickListener(balances, res, settlementNull))
            .setNegativeButton("إغلاق", null)
            .show();
    }

    @Override
    public void onSendClick(CustomerBalanceItem item) {
        balances.shareStatement(item);
    }

    @Override public AddPaymentResponse save(AddPaymentRequest req) {
        CustomerBalances screen = balances;
        // MPOSStatic.tokens and username are read at call time, so each save uses the current
        // session values.
        return screen.helper.addCustomerPayment(MPOSStatic.tokens, MPOSStatic.username, req);
    }
}
