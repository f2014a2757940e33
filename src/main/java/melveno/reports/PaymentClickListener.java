/*
 * Click handler for CustomerPaymentDialog buttons, whose action number picks what to change: the
 * sign, the payment type, or opening the wallet picker.
 */
package melveno.reports;

import android.view.View;

public final class PaymentClickListener implements View.OnClickListener {
    public final int action;
    public final CustomerPaymentDialog dialog;

    public PaymentClickListener(CustomerPaymentDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CustomerPaymentDialog dest = dialog;
        switch (action) {
            case 0:{
                int x = CustomerPaymentDialog.colorError;
                // Actions 0 and 1 set the sign to +1 and -1.
                dest.setSign(1);
                return;
            }

            case 1:{
                int x = CustomerPaymentDialog.colorError;
                dest.setSign(-1);
                return;
            }
            case 2: {
                int x = CustomerPaymentDialog.colorError;
                // Actions 2, 3 and 4 set payment types 1, 4 and 3.
                dest.setPaymentType(1);
                return;
            }
            case 3:{
                int x = CustomerPaymentDialog.colorError;
                dest.setPaymentType(4);

                return;
            }
            case 4:{
                int x = CustomerPaymentDialog.colorError;
                dest.setPaymentType(3);
                // Type 3 opens the wallet picker only while no wallet is chosen, and any action
                // other than 0 to 4 opens it every time.
                if (dest.wallet == null) dest.showWalletPicker();
                return;
            }

            default:    {
                int x = CustomerPaymentDialog.colorError;
                dest.showWalletPicker();
                return;
            }

        }
    }
}
