/*
 * Handles the two spinners of CustomerBalances. Mode 0 selects the balance type and reloads the
 * list; any other mode selects a currency and recomputes totals without reloading. Both compare
 * with the stored selection first, so the selection callback Android sends when a spinner is first
 * laid out does no work when the choice is unchanged.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;

public final class BalanceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final CustomerBalances balances;

    public BalanceSpinnerListener(CustomerBalances c, int mode) {
        this.mode = mode;
        this.balances = c;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                CustomerBalances balances0 = this.balances;
                if (position != balances0.selectedBalanceType) {
                    balances0.selectedBalanceType = position;
                    balances0.refreshBalances();
                }
                break;
            default:
                if (position >= 0 && position < balances.currencyIds.size()) {
                    // The position indexes currencyIds: with ids [3, 7], position 1 selects
                    // currency 7. Positions out of range are ignored.
                    int currencyId = balances.currencyIds.get(position);
                    if (currencyId != balances.selectedCurrencyId) {
                        balances.selectedCurrencyId = currencyId;
                        balances.adapter.setCurrency(currencyId);
                        balances.updateTotals();
                    }
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
