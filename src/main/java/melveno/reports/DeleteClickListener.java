/*
 * Click handler for the delathn screen that works on the invoice number in invoiceNoField and the
 * sale or purchase radio choice. Mode 0 shows an invoice: it opens a progress dialog and starts a
 * PrintTask with it. Any other mode deletes by calling delsale, delpu or both with the typed
 * number. Both modes need a non-empty number and at least one checked radio, and they swallow
 * exceptions, so a failure leaves the screen unchanged.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

 public final class DeleteClickListener implements View.OnClickListener {
     public final int mode;
     public final delathn activity;
     public final RadioButton saleRadio;
     public final RadioButton purchaseRadio;

    public DeleteClickListener(delathn delathn, RadioButton radioButton, RadioButton radioButton2,
                        int i) {
        this.mode = i;
        this.activity = delathn;
        this.saleRadio = radioButton;
        this.purchaseRadio = radioButton2;
    }

    @Override
    public final void onClick(View view) {
        ProgressDialog show;
        switch (mode) {
            case 0:
                delathn delathn2 = this.activity;
                // An empty number ends the click silently here, before the type check, so no toast
                // appears in that case.
                if (delathn2.invoiceNoField.getText().length() >= 1) {
                    if (!this.saleRadio.isChecked() && !this.purchaseRadio.isChecked()) {
                        Toast.makeText(delathn2.getApplicationContext(),
                                "\u064a\u062c\u0628 \u062a\u062d\u062f\u064a\u062f \u0627\u0644\u0646\u0648\u0639", Toast.LENGTH_SHORT).show();

                    } else {
                        try {
                            show = ProgressDialog.show(delathn2, "تقرير",
                                    "جاري عرض الفاتورة ...يرجي الانتظار...", true);
                            // This listener never dismisses the dialog itself; PrintTask receives
                            // it along with this listener.
                            new PdfExportThread3(this, show, 26).start();
                        } catch (Exception ex) {
                        }
                    }
                }
                break;
            default:
                RadioButton radioButton2 = this.saleRadio;

                try {
                    boolean checked = radioButton2.isChecked();
                    RadioButton radioButton = this.purchaseRadio;
                    delathn delathn3 = this.activity;
                    // Unlike mode 0, the type is checked first here, so a missing type brings the
                    // warning even when the number is empty.
                    if (!checked
                            &&
                            !radioButton.isChecked()) {
                        Toast.makeText(
                                delathn3.getApplicationContext(),
                                "\u064a\u062c\u0628 \u062a\u062d\u062f\u064a\u062f \u0627\u0644\u0646\u0648\u0639",
                                Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        if (delathn3.invoiceNoField.getText().length() >= 1) {
                            String str9 = delathn3.invoiceNoField.getText().toString();
                            // The two checks are independent, so if both buttons were checked,
                            // both delsale and delpu would run for the same number.
                            if (radioButton2.isChecked()) {
                                delathn3.delsale(str9);
                            }
                            if (radioButton.isChecked()) {
                                delathn3.delpu(str9);
                            }
                        }
                    }
                } catch (Exception ex2) {
                }
                break;
        }
    }
}
