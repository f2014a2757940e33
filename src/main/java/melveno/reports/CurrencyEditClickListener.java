/*
 * Opens an update dialog for a tapped currency row. The row's code is copied into a hidden name
 * field of an inflated layout, and the positive button passes that layout's radio button, the row
 * and the hidden field to EditItemDialogListener with kind 2.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

/** Opens the dialog for updating the clicked currency row. */
public final class CurrencyEditClickListener implements View.OnClickListener {
    public final chgcurrency activity;

    public CurrencyEditClickListener(chgcurrency activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only TextView rows work here, since any other view fails this cast.
        TextView txtcode = (TextView) v;
        chgcurrency a = activity;
        View phonelayout = a.inflater.inflate(R.layout.chgcurrlayout, null);
        TextView txtname = phonelayout.findViewById(R.id.txtname);
        RadioButton editradio = phonelayout.findViewById(R.id.txtdelpro);

        txtname.setText(txtcode.getText());
        // The field exists only to carry the code to the dialog listener, so it is hidden.
        txtname.setVisibility(View.GONE);

        // Any failure while building or showing the dialog is only printed.
        try {
            AlertDialog.Builder adb1 = new AlertDialog.Builder(a);
            adb1.setView(phonelayout);
            adb1.setMessage("تحديث بيانات العمله");
            adb1.setIcon(android.R.drawable.ic_dialog_alert);
            adb1.setPositiveButton(R.string.txtresume,
                new EditItemDialogListener(this, editradio, txtcode, txtname, 2));
            adb1.setNegativeButton(R.string.txtback, new DialogActionListener(19));
            adb1.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
