/*
 * One TextWatcher serves four SaleList fields, chosen by mode: 0 customer, 1 price, 2 invoice
 * number, any other value product. afterTextChanged gives customer and product hints, updates the
 * current price and refills an emptied invoice number. onTextChanged only dismisses the product
 * balloon. The private before and on helpers have empty bodies.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;

import com.skydoves.balloon.Balloon;

public final class SaleListTextWatcher implements TextWatcher {

    public final int mode;

    public final SaleList saleList;

    public SaleListTextWatcher(SaleList saleList, int i) {
        this.mode = i;
        this.saleList = saleList;
    }

    private final void beforeCustomerTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void beforePriceTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void beforeInvoiceTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void beforeProductTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onCustomerTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onPriceTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onInvoiceTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 0:
                // Customer text over five characters is checked. If its first character parses as
                // an integer, the method returns with no hint. Otherwise Integer.valueOf throws
                // and the hint shows, unless the suggestion popup is open. For example, "123456"
                // is left alone, while "Ahmed Ali" gets the hint.
                if (s.length() > 5) {
                    try {
                        if (Integer.valueOf(s.toString().substring(0, 1)).intValue() >= 0) {
                            return;
                        }
                    } catch (Exception e) {
                    }
                    SaleList vm = this.saleList;
                    if (!vm.customerInput.isPopupShowing()) {
                        ErrorTip.hint(vm.customerInput, "اسم العميل غير موجود\nاكتب اسم العميل كاملاً ثم اضغط مطولا لاضافتة");
                    }
                    return;
                }
                return;
            case 1:
                // Nothing is stored while no current CRN is selected.
                CrnModel crnModel = this.saleList.currentCrn;
                if (crnModel != null) {
                    try {
                        // For example, "12.5" sets price 12.5. Text that does not parse, such as
                        // "" or "abc", keeps the previous price.
                        crnModel.price = Double.parseDouble(s.toString());
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                SaleList list = this.saleList;
                // Clearing the invoice box refills it with the next invoice number,
                // max(invoice_no) + 1, or 1 when the table is empty. For example, a max of 41
                // displays "42", since longValue drops the fraction.
                if (s.length() <= 0) {
                    try {
                        Double returnnumber = list.dbTools.returnnumber(list.getApplicationContext(), "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_invoice_mst");
                        returnnumber.doubleValue();
                        list.invoiceNoText.setText("" + Long.valueOf(returnnumber.longValue()));
                        return;
                    } catch (Exception e3) {
                        return;
                    }
                } else {
                    return;
                }
            default:
                // Product text over two characters uses the same leading-digit rule as the
                // customer field, with a product-not-found hint instead.
                if (s.length() > 2) {
                    try {
                        if (Integer.valueOf(s.toString().substring(0, 1)).intValue() >= 0) {
                            return;
                        }
                    } catch (Exception e4) {
                    }
                    SaleList vm = this.saleList;
                    if (!vm.productInput.isPopupShowing()) {
                        SaleList.showProductHint(vm, "هذا المنتج غير موجود في المخزن");
                    }
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.mode) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
                return;
            default:
                // Every edit to the product field closes a visible balloon hint, so an old hint
                // does not stay over new input.
                SaleList vm = this.saleList;
                Balloon balloon = vm.balloon;
                if (balloon != null && balloon.isShowing()) {
                    vm.balloon.dismiss();
                    return;
                }
                return;
        }
    }
}
