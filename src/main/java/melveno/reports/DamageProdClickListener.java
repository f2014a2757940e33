/*
 * Validates the damage form of damageprodActivity when its button is pressed and, only if every
 * check passes, opens a confirmation dialog that names the product. The checks run in a fixed
 * order and stop at the first failure, which shows an ErrorTip on the failing field and moves
 * focus there. The positive button passes this listener to ConfirmClickListener with code 4, and
 * the negative button uses DialogActionListener with code 23.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;

public final class DamageProdClickListener implements View.OnClickListener {
    public final damageprodActivity activity;
    public final AutoCompleteTextView productView;


    public DamageProdClickListener(damageprodActivity activity, AutoCompleteTextView prodName) {
        this.activity = activity;
        this.productView = prodName;

    }

    @Override
    public void onClick(View v) {

        AutoCompleteTextView productView=this.productView;
        // Any exception inside is swallowed, including a count that Double.valueOf cannot parse,
        // so such a click ends with no message.
        try {
            // 1. التحقق من اخيار المنتج
            if (activity.selectedIndex < 0)//اذا لم يتم اختيار اي منتج
            {
                // A selectedIndex below 0 means no product has been chosen yet.
                ErrorTip.show(productView, "حدد منتج");
                productView.requestFocus();
                return;
            }
            // 2. التحقق من العداد والكميات:
            try {
                if ( activity.countEdit.getText().toString().equals("")) {
                    ErrorTip.show( activity.countEdit, "حدد الكمية");
                     activity.countEdit.requestFocus();
                     // The empty field is reset to "0", so on the next press this check passes and
                     // the zero check below stops the press unless the user types an amount.
                     activity.countEdit.setText("0");
                    return;
                }
            }catch (Exception ex)
            {
                // If reading the count throws, the same hint and reset apply as for an empty
                // field.
                ErrorTip.show( activity.countEdit, "حدد الكمية");
                 activity.countEdit.requestFocus();
                 activity.countEdit.setText("0");

                return;

            }
            // The entered amount may not exceed the amount shown in countView: with countView "5",
            // "7" is rejected while "5" passes.
            if (Double.valueOf( activity.countEdit.getText().toString()) > Double.valueOf( activity.countView.getText().toString()) ) {
                ErrorTip.show( activity.countEdit, "الكمية غير صحيحة");
                 activity.countEdit.requestFocus();
                return;
            }
            // Zero passes the previous check, so it is caught separately here.
            if (Double.valueOf( activity.countEdit.getText().toString()) == 0) {
                ErrorTip.show( activity.countEdit, "حدد الكمية");
                 activity.countEdit.requestFocus();
                return;
            }

            // 3. التحقق من الملاحظات:
            if ( activity.notesEdit.getText().toString().length()<3) {
                // The notes need at least 3 characters: "ab" is rejected and "abc" passes.
                ErrorTip.show( activity.notesEdit, "حدد السبب");
                 activity.notesEdit.requestFocus();
                return;
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            // The message holds the product text exactly as it appears in the field.
            String message = "سيتم اتلاف المنتج  : " + productView.getText();
            alertDialogBuilder.setTitle("MPOS");
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

            alertDialogBuilder.setPositiveButton(
                    R.string.txtresume,
                    new ConfirmClickListener(this, 4)
            );

            alertDialogBuilder.setNegativeButton(
                    R.string.txtback,
                    new DialogActionListener(23)
            );

            alertDialogBuilder.show();
        } catch (Exception ignored) {

        }
    }
}
