/*
 * Spinner selection handler for two screens: id 0 drives a currency converter, and any other id
 * drives the propur screen. For the converter, it reads the chosen currency's rate and divide flag
 * from tbl_chgcurrency_cod and recomputes the converted amount. For propur, it shows a blocking
 * progress dialog and starts a lookup through getk.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int id;
    public final AppCompatActivity activity;

    public ItemSelectedListener(AppCompatActivity activity, final int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Clearing the selection does nothing for any id.
        switch (this.id) {
            case 0:

                return;


            default:
                break;
        }
    }

    private void ignoreSelectionFirst(AdapterView<?> adapterView) {
    }

    private void ignoreSelectionSecond(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View currentActivity, int currpos, long id) {
        switch (this.id) {
            case 0:
                try {
                    // The row is found by the currency id at the spinner's selected index, so
                    // currencyIds must line up with the spinner entries.
                    String cur = ((mainchgcurruncy) activity).tools.returnvalue(((mainchgcurruncy) activity).getApplicationContext(), "select chgcurrency_price from tbl_chgcurrency_cod where chgcurrency_id=" + ((mainchgcurruncy) activity).currencyIds.get(((mainchgcurruncy) activity).currencySpinner.getSelectedItemPosition()));
                    // If the divide flag cannot be read, v1Flag and storedFlag keep their
                    // previous values.
                    try {

                        ((mainchgcurruncy) activity).v1Flag = Boolean.parseBoolean(((mainchgcurruncy) activity).tools.returnvalue(((mainchgcurruncy) activity).getApplicationContext(), "select chgcurrency_V1 from tbl_chgcurrency_cod where chgcurrency_id=" + ((mainchgcurruncy) activity).currencyIds.get(((mainchgcurruncy) activity).currencySpinner.getSelectedItemPosition())));
                        ((mainchgcurruncy) activity).storedFlag = ((mainchgcurruncy) activity).v1Flag;

                    } catch (Exception ex) {

                    }


                    try {
                        ((mainchgcurruncy) activity).storedPrice = Double.parseDouble(cur);
                    } catch (Exception ex) {
                        ((mainchgcurruncy) activity).priceText.setText("");
                        ((mainchgcurruncy) activity).convertedAmountText.setText("");
                        ((mainchgcurruncy) activity).receivedAmountText.setText("");
                        return;
                    }

                    ((mainchgcurruncy) activity).priceText.setText(cur);
                    // The converted amount is the amount times the rate, or the amount divided by
                    // the rate when v1Flag is set. For example, 100 at rate 3.75 gives 375 or
                    // 26.666…. An empty or non-numeric amount throws here, after the rate fields
                    // are set, and leaves the result fields unchanged.
                    Double final_value = Double.parseDouble(((mainchgcurruncy) activity).amountText.getText().toString()) * Double.parseDouble(((mainchgcurruncy) activity).priceText.getText().toString());
                    if (((mainchgcurruncy) activity).v1Flag) {
                        final_value = Double.parseDouble(((mainchgcurruncy) activity).amountText.getText().toString()) / Double.parseDouble(((mainchgcurruncy) activity).priceText.getText().toString());
                    }

                    // Rounding is half-up to MPOSStatic.curnumber places, so with 2 places the
                    // results above become 375.00 and 26.67.
                    String result = BigDecimal.valueOf(final_value).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString();
                    ((mainchgcurruncy) activity).convertedAmountText.setText("" + result);
                    ((mainchgcurruncy) activity).receivedAmountText.setText("" + result);
                    ((mainchgcurruncy) activity).balanceText.setText("0");


                } catch (Exception ex) {

                }

                return;


            default:
                try {
                    // Any earlier progress dialog is dismissed first. An exception here, such as
                    // when no dialog exists yet, is ignored.
                    if (((propur) activity).progressDialog.isShowing()) {
                        ((propur) activity).progressDialog.dismiss();
                    }
                } catch (Exception ex) {

                }
                // Position 0 only closes the dialog. Other positions open a non-cancelable dialog,
                // clear costText, and call getk with the decrypted MPOSStatic.prss31 and
                // MPOSStatic.optx.
                if (currpos != 0) {
                    ((propur) activity).progressDialog = new ProgressDialog(((propur) activity));
                    ((propur) activity).progressDialog.setTitle("بحث");
                    ((propur) activity).progressDialog.setMessage("جاري الاتصال ...يرجي الانتظار...");
                    ((propur) activity).progressDialog.setCancelable(false);

                    ((propur) activity).progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "تراجع", new DialogButtonListener(5));
                    ((propur) activity).progressDialog.show();

                    try {
                        ((propur) activity).costText.setText("");
                        String customerNo = AESHelper.decrypt2(MPOSStatic.prss31, "f");
                        ((propur) activity).getk(((propur) activity), customerNo, MPOSStatic.optx);
                    } catch (Exception ex) {

                    }
                }
                return;
        }

    }

}
