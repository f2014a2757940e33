/*
 * One TextWatcher shared by many screens: kind selects the type that target is cast to and what a
 * text change does there. Most kinds act in afterTextChanged, typically lower-casing the screen's
 * search box text with the default locale and passing it to its adapter's filter. Kinds 0, 4 and
 * 15 act in onTextChanged instead, and beforeTextChanged does nothing for any kind. A kind that
 * doesn't match its target's type fails with ClassCastException on the first edit that reaches the
 * cast.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Locale;

public final class MultiTextWatcher implements TextWatcher {
    /**
     * Values 0 to 15 are handled explicitly; any other value is treated as a supplier_list search.
     */
    public final int kind;
    public final Object target;

    public MultiTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                CusList cusList = (CusList) this.target;
                cusList.adapter.filter(cusList.searchField.getText().toString().toLowerCase(Locale.getDefault()));
                return;
            case 2:
                CustomerBalances customerBalances = (CustomerBalances) this.target;
                // Filters on the changed text as typed, without lower-casing, and recalculates the
                // totals right after filtering.
                customerBalances.adapter.filter(editable.toString());
                customerBalances.updateTotals();
                return;
            case 3:
                int errorColor = CustomerPaymentDialog.colorError;
                ((CustomerPaymentDialog) this.target).updateAmountWords();
                return;
            case 4:
                return;
            case 5:
                ProductList productList = (ProductList) this.target;
                productList.adapter.filter(productList.searchBox.getText().toString().toLowerCase(Locale.getDefault()));
                return;
            case 6:
                QRetinvoice1List qRetinvoice1List = (QRetinvoice1List) this.target;
                qRetinvoice1List.adapter.filter(qRetinvoice1List.editsearch.getText().toString().toLowerCase(Locale.getDefault()));
                return;
            case 7:
                Qinvoice1List qinvoice1List = (Qinvoice1List) this.target;
                qinvoice1List.listAdapter.filter(qinvoice1List.searchBox.getText().toString().toLowerCase(Locale.getDefault()));
                return;
            case 8:
                Qinvoice1Listp qinvoice1Listp = (Qinvoice1Listp) this.target;
                qinvoice1Listp.adapter.filter(qinvoice1Listp.searchEdit.getText().toString().toLowerCase(Locale.getDefault()));
                return;
            case 9:
                // Acts only when more than two characters are entered and the first is not a
                // digit. For "123", Integer.valueOf("1") is 1, so it returns; for "abc" the parse
                // throws, the exception is ignored, and addap runs if the suggestion popup is
                // closed.
                if (editable.length() > 2) {
                    try {
                        if (Integer.valueOf(editable.toString().substring(0, 1)).intValue() >= 0) {
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                    RPurchasesList rPurchasesList = (RPurchasesList) this.target;
                    if (!rPurchasesList.acCompos.isPopupShowing()) {
                        rPurchasesList.addap();
                        return;
                    }
                    return;
                }
                return;
            case 10:
                ((SaleLists2) this.target).selectedIndex = -1;
                return;
            case 11:
                // A total that can't be parsed as a number leaves the words text unchanged,
                // because the exception is ignored.
                try {
                    ((TextView) this.target).setText(NtoW.convertToArabic(BigDecimal.valueOf(Double.parseDouble(SaleLists2.totalamount.getText().toString())), "SAR"));
                } catch (Exception ignored) {
                }
                // If formatting the total throws, both total fields are reset to "0" and arraylist
                // is cleared.
                try {
                    SaleLists2.totalamount2.setText(MPOSStatic.NumberFormatx(SaleLists2.totalamount.getText().toString()));
                    try {
                        if (SaleLists2.totalamount.getText().toString().equals("")) {
                            SaleLists2.totalamount2.setText("0");
                            SaleLists2.totalamount.setText("0");
                            SaleLists2.arraylist.clear();
                            return;
                        }
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } catch (Exception ignored) {
                    SaleLists2.totalamount2.setText("0");
                    SaleLists2.totalamount.setText("0");
                    SaleLists2.arraylist.clear();
                    return;
                }
            case 12:
                int defaultFlag = StockAuditActivity.REQUEST_CODE;
                ((StockAuditActivity) this.target).applyFilter();
                return;
            case 13:
                StockAuditViewHolder searchItemHolder = (StockAuditViewHolder) this.target;
                // Nothing is recorded while pendingEdit is set or while the holder has no item.
                if (!searchItemHolder.pendingEdit && searchItemHolder.item != null) {
                    String quantityText = StockAuditActivity.normalizeDigits(editable.toString()).trim();
                    // قيمة غير صالحة أو سالبة تُعامَل كحقل فارغ.
                    Double quantity = null;
                    // For example, "2.5" stores 2.5, while "." or "-3" leaves quantity null.
                    if (!quantityText.isEmpty() && !quantityText.equals(".")) {
                        try {
                            double parsed = Double.parseDouble(quantityText);
                            if (!Double.isNaN(parsed) && !Double.isInfinite(parsed) && !(parsed < 0.0)) {
                                quantity = parsed;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    StockAuditActivity stockAuditActivity = searchItemHolder.activity;
                    String itemId = searchItemHolder.item.code;
                    // A null quantity removes the item from expectedQuantities rather than storing
                    // zero; the row difference and the summary are refreshed in both cases.
                    if (quantity == null) {
                        stockAuditActivity.expectedQuantities.remove(itemId);
                    } else {
                        stockAuditActivity.expectedQuantities.put(itemId, quantity);
                    }
                    searchItemHolder.updateDiffView();
                    stockAuditActivity.updateSummary();
                    return;
                }
                return;
            case 14:
                String stepText = editable.toString().trim();
                // Only status lines that begin with the sync or check prefixes count as steps.
                if (stepText.startsWith("مزامنة") || stepText.startsWith("فحص")) {
                    SyncProductsActivity syncProductsActivity = (SyncProductsActivity) this.target;
                    // seenIds.add returns false for a repeated line, so each distinct line counts
                    // once. The third distinct line shows step 3 of 19, and anything beyond 19
                    // stays at 19.
                    if (syncProductsActivity.seenIds.add(stepText)) {
                        int step = Math.min(syncProductsActivity.seenIds.size(), 19);
                        syncProductsActivity.countView.setText("الخطوة " + step + " من " + 19);
                        ProgressBar progressBar = syncProductsActivity.overallProgressBar;
                        if (progressBar != null) {
                            progressBar.setMax(19);
                            syncProductsActivity.overallProgressBar.setProgress(step);
                        }
                        // Each new step resets the per-step progress bar and its text.
                        syncProductsActivity.progressBar.setProgress(0);
                        syncProductsActivity.progressView.setText("");
                        return;
                    }
                    return;
                }
                return;
            case 15:
                return;
            default:
                // Reached for any kind outside 0 to 15.
                supplier_list supplierList = (supplier_list) this.target;
                supplierList.adapter.filter(supplierList.searchBox.getText().toString().toLowerCase(Locale.getDefault()));
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.kind) {
            // Filters contacts on every change, using the raw text without lower-casing.
            case 0:
                ((ContactsPickerActivity) this.target).contactsAdapter.filter(charSequence.toString());
                return;
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return;
            case 4:
                // Hides the error view as soon as the user edits, if the view exists; 8 is
                // View.GONE.
                View view = ((MultiBarcodeDialog) this.target).tvError;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            case 15:
                ((WalletSearchDialog) this.target).applySearch(charSequence.toString());
                return;
            default:
                return;
        }
    }
}
