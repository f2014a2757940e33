/*
 * Answers the pay and message buttons of a payment reminder by looking up the named client's
 * debtor entry in CustomerBalances and passing it on.
 */
package melveno.reports;

public final class BalanceReminderActions implements PayReminder.Actions {

  public final CustomerBalances balances;

  public BalanceReminderActions(CustomerBalances balances) {
    this.balances = balances;
  }

  @Override
  public void onPay(String clientName) {
    // A name with no matching debtor returns null and the tap is silently ignored. The same rule
    // applies to onMessage.
    CustomerBalanceItem item = CustomerBalances.findDebitItem(balances, clientName);
    if (item != null) {
      balances.openPaymentDialog(item);
    }
  }

  @Override
  public void onMessage(String clientName) {
    CustomerBalanceItem item = CustomerBalances.findDebitItem(balances, clientName);
    if (item != null) {
      balances.shareStatement(item);
    }
  }
}
