/*
 * Puts an invoice-text editor behind the system password. holder.first is the PrintDemo activity,
 * holder.second the password EditText and holder.third the open AlertDialog. A click validates the
 * field and compares it with MPOSStatic.sysiscus. It then builds a two-field dialog whose buttons
 * are wired by a new DialogShowListener10 once shown, and finally closes the password dialog.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Checks the entered system password.
 * On success opens a dialog with two editable invoice text fields and dismisses the password dialog;
 * on failure shows an error tip.
 */
public final class PasswordCheckListener implements View.OnClickListener {
    public final DialogShowListener10 holder;

    /**
     * Constructs the listener with the dialog state holder.
     */
    public PasswordCheckListener(DialogShowListener10 obj) {
        this.holder = obj;
    }

    /**
     * Verifies the dialog password; on match creates the two text fields and the invoice-style dialog, otherwise displays a tip error.
     */
    @Override
    public final void onClick(View view) {
        DialogShowListener10 holder = this.holder;
        // An empty field is rejected before any comparison, with the error tip shown and focus
        // returned to the field.
        if (((EditText) holder.second).getText().length() < 1) {
            ErrorTip.show((EditText) holder.second, "ادخل كلمة السر");
            ((EditText) holder.second).requestFocus();
            return;
        }
        // The typed text and the stored value both pass through tools.sp before equals, so the
        // match is made on sp's output, not on the raw strings.
        if (!((PrintDemo) holder.first).tools.sp(((EditText) holder.second).getText().toString()).equals(((PrintDemo) holder.first).tools.sp(MPOSStatic.sysiscus))) {
            ErrorTip.show((EditText) holder.second, "كلمة السر غير صحيحة");
            ((EditText) holder.second).requestFocus();
            return;
        }
        EditText editText = new EditText((PrintDemo) holder.first);
        EditText editText2 = new EditText((PrintDemo) holder.first);
        editText.setText("Easy Service");
        editText2.setText("      Easy Service | Easy Service | Easy Service   ");
        LinearLayout linearLayout = new LinearLayout((PrintDemo) holder.first);
        // The two fields are stacked one above the other.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(editText);
        linearLayout.addView(editText2);
        editText.setBackgroundResource(R.drawable.my_custom_background2);
        editText2.setBackgroundResource(R.drawable.my_custom_background2);
        // The buttons get null listeners here; setOnShowListener below hands both fields to a
        // DialogShowListener10 with kind 0 once the dialog is visible, which is when its buttons
        // exist.
        Dialog dialog = new AlertDialog.Builder((PrintDemo) holder.first).setView(linearLayout).setTitle("تعديل شكل فاتورة ").setPositiveButton(R.string.txtresume, null).setNegativeButton(R.string.txtback, null).create();
        dialog.setOnShowListener(new DialogShowListener10(this, editText, editText2, 0));
        dialog.show();
        ((AlertDialog) holder.third).dismiss();
    }
}
