/*
 * Keeps SaleList's currency state in step with the currency spinner. When a CrnModel is resolved,
 * it marks a currency as chosen, stores the model, shows the rate field and its button, and fills
 * the rate from model.price. With no model it clears that state and hides both views.
 * CurrencyConversionHelper resolves the model from the spinner and the currency list.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

public final class CurrencySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SaleList saleList;
    public final Spinner currencySpinner;
    public final List currencies;
    public final EditText rateField;
    public final Button rateButton;

    public CurrencySpinnerListener(SaleList saleList, Spinner currencySpinner, List currencies, EditText rateField, Button rateButton) {
        this.saleList = saleList;
        this.currencySpinner = currencySpinner;
        this.currencies = currencies;
        this.rateField = rateField;
        this.rateButton = rateButton;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The position argument goes unused; a null result from the helper is handled as no
        // currency.
        CrnModel model = CurrencyConversionHelper.getSelectedCurrency(this.currencySpinner, this.currencies);
        if (model != null) {
            saleList.cruEnabled = saleList.currencySelected = true;
            saleList.extraParam = saleList.currency = saleList.currentCrn = saleList.selectedCurrency = model;
            rateField.setVisibility(View.VISIBLE);
            rateButton.setVisibility(View.VISIBLE);
            // The rate is rewritten on every selection, so a rate typed earlier is replaced when
            // the spinner changes.
            rateField.setText(String.valueOf(model.price));
        } else {
            saleList.cruEnabled = saleList.currencySelected = false;
            saleList.extraParam = saleList.currency = saleList.currentCrn = saleList.selectedCurrency = null;
            rateField.setVisibility(View.GONE);
            rateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
