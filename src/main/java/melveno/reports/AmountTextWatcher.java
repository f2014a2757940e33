/*
 * Reacts only after an edit is complete. In modes 0 to 3 it reads the static totalamount field of
 * PurchasesList, RPurchasesList, RetSaleList or SaleList. It writes that amount in Arabic words to
 * wordsView and the formatted amount to targetView. Any other mode treats targetView as an
 * AutoCompleteTextView holding a customer name and flags a name with no suggestion.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Unified TextWatcher for the amount/words preview fields across several screens.
 * Modes 0-3 convert the total of the purchases, purchase-return, sale-return and
 * sale list screens to Arabic words and a formatted amount; any other mode shows
 * a hint when the typed customer name is not in the suggestion list.
 */
public final class AmountTextWatcher implements TextWatcher {

    public final TextView wordsView;
    public final TextView targetView;
    /**
     * Selects the screen: 0 purchases, 1 purchase return, 2 sale return, 3 sales, anything else
     * the customer name check.
     */
    public final int mode;

    public AmountTextWatcher(TextView wordsView, TextView targetView, int mode) {
        this.mode = mode;
        this.wordsView = wordsView;
        this.targetView = targetView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No mode acts before or during a change; all work happens in afterTextChanged.
        switch (mode) {
            case 0: break;
            case 1: break;
            case 2: break;
            case 3: break;
            default: break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: break;
            case 1: break;
            case 2: break;
            case 3: break;
            default: break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0: {
                TextView noteview = targetView;
                try {
                    // Example: a total of "12.5" parses to 12.5. BigDecimal.valueOf goes through
                    // the double's shortest decimal string, so convertToArabic gets exactly 12.5
                    // rather than a long binary expansion. Text that is not a number throws and
                    // leaves wordsView unchanged.
                    Double _value = Double.parseDouble(PurchasesList.totalamount.getText()
                            .toString());
                    BigDecimal _bigvalue = BigDecimal.valueOf(_value);
                    wordsView.setText(NtoW.convertToArabic(_bigvalue, "SAR"));
                } catch (Exception e) {

                }
                // Formatting is tried separately from the words, so a failed conversion above
                // still lets the formatted amount show.
                try {

                    String salesLine = PurchasesList.totalamount.getText().toString();
                    noteview.setText(MPOSStatic.NumberFormatx(salesLine));

                } catch (Exception e) {
                    // When formatting fails the screen is reset: the preview and the total both
                    // become "0" and the lines in PurchasesList.arraylist are dropped.
                    noteview.setText("0");
                    PurchasesList.totalamount.setText("0");
                    PurchasesList.arraylist.clear();

                }
                try {
                    if (PurchasesList.totalamount.getText().toString().equals("") ||

                            false) {
                        noteview.setText("0");
                        PurchasesList.totalamount.setText("0");

                        PurchasesList.arraylist.clear();

                    }
                } catch (Exception ex) {
                }


            }
            break;
            case 1: {

                // Unlike modes 0 and 3, words and formatting share one try, so a total that cannot
                // be parsed leaves both views unchanged and nothing is reset.
                try {
                    Double _value = Double.parseDouble(RPurchasesList.totalamount.getText()
                            .toString());
                    BigDecimal _bigvalue = BigDecimal.valueOf(_value);
                    wordsView.setText(NtoW.convertToArabic(_bigvalue, "SAR"));
                    String salesLine = RPurchasesList.totalamount.getText().toString();
                    targetView.setText(MPOSStatic.NumberFormatx(salesLine));
                } catch (Exception e) {
                }
            }
            break;
            // Same single-try handling as mode 1, applied to RetSaleList's total.
            case 2: {
                try {
                    Double _value = Double.parseDouble(RetSaleList.totalamount.getText()
                            .toString());
                    BigDecimal _bigvalue = BigDecimal.valueOf(_value);
                    wordsView.setText(NtoW.convertToArabic(_bigvalue, "SAR"));
                    String salesLine = RetSaleList.totalamount.getText().toString();
                    targetView.setText(MPOSStatic.NumberFormatx(salesLine));
                } catch (Exception e) {
                }
            }
            break;
            // Mirrors mode 0 for SaleList: words and formatting are tried separately, and a
            // formatting failure zeroes the total and clears the sale lines.
            case 3: {
                TextView noteview = this.targetView;
                try {
                    Double _value = Double.parseDouble(SaleList.totalamount.getText()
                            .toString());
                    BigDecimal _bigvalue = BigDecimal.valueOf(_value);
                    wordsView.setText(NtoW.convertToArabic(_bigvalue, "SAR"));
                } catch (Exception e) {

                }
                try {

                    String salesLine = SaleList.totalamount.getText().toString();
                    noteview.setText(MPOSStatic.NumberFormatx(salesLine));

                } catch (Exception e) {
                    noteview.setText("0");
                    SaleList.totalamount.setText("0");
                    SaleList.arraylist.clear();

                }
                try {
                    if (SaleList.totalamount.getText().toString().equals("") ||

                            false) {
                        noteview.setText("0");
                        SaleList.totalamount.setText("0");

                        SaleList.arraylist.clear();

                    }
                } catch (Exception ex) {
                }


            }
            break;
            default: {
                // wordsView is set to "0" on every edit in this mode.
                wordsView.setText("0");
                // The check starts at three characters: typing "ab" shows nothing, while "abc"
                // with no suggestion popup open shows the not-found hint. targetView must be an
                // AutoCompleteTextView here, or the cast throws.
                if (editable.length() > 2) {
                    AutoCompleteTextView t = (AutoCompleteTextView) targetView;
                    if (!t.isPopupShowing()) {
                        ErrorTip.hint(t, "اسم العميل غير موجود");
                    }
                }
            }
            break;
        }
    }

}
