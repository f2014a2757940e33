package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;

public final class DamageProdClickListener implements View.OnClickListener {
    public final damageprodActivity damageProdSet;
    public final AutoCompleteTextView ProdNam;


    public DamageProdClickListener(damageprodActivity damageProdSet, AutoCompleteTextView prodName) {
        this.damageProdSet = damageProdSet;
        this.ProdNam = prodName;

    }

    @Override
    public void onClick(View v) {

        AutoCompleteTextView ProdNam=this.ProdNam;
        try {
            // 1. التحقق من اخيار المنتج
            if (damageProdSet.selectedIndex < 0)//اذا لم يتم اختيار اي منتج
            {
                ErrorTip.show(ProdNam, "حدد منتج");
                ProdNam.requestFocus();
                return;
            }
            // 2. التحقق من العداد والكميات:
            if (Double.valueOf( damageProdSet.countEdit.getText().toString()) > Double.valueOf( damageProdSet.countView.getText().toString()) ) {
                ErrorTip.show( damageProdSet.countEdit, "الكمية غير صحيحة");
                 damageProdSet.countEdit.requestFocus();
                return;
            }
            if (Double.valueOf( damageProdSet.countEdit.getText().toString()) == 0) {
                ErrorTip.show( damageProdSet.countEdit, "حدد الكمية");
                 damageProdSet.countEdit.requestFocus();
                return;
            }

            // 3. التحقق من الملاحظات:
            if ( damageProdSet.notesEdit.getText().toString().length()<3) {
                ErrorTip.show( damageProdSet.notesEdit, "حدد السبب");
                 damageProdSet.notesEdit.requestFocus();
                return;
            }

            try {
                if ( damageProdSet.countEdit.getText().toString().equals("")) {
                    ErrorTip.show( damageProdSet.countEdit, "حدد الكمية");
                     damageProdSet.countEdit.requestFocus();
                     damageProdSet.countEdit.setText("0");
                    return;
                }
            }catch (Exception ex)
            {
                ErrorTip.show( damageProdSet.countEdit, "حدد الكمية");
                 damageProdSet.countEdit.requestFocus();
                 damageProdSet.countEdit.setText("0");

                return;

            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(damageProdSet);
            String message = "سيتم اتلاف المنتج  : " + ProdNam.getText();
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
