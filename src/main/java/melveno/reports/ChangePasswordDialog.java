/*
 * Dialog of the dashboard's user menu: changes the password of the PC-sync user. The save button
 * goes to ActionClickListener6 action 0, which asks the server; MultiModeCallback then stores the
 * new hash through db and closes the dialog.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

public class ChangePasswordDialog extends DialogFragment {
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public SQLiteDatabase db;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context c = requireContext();
        db = new DatabaseHelper(c).getWritableDatabase();
        LinearLayout form = new LinearLayout(c);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, 0);
        oldPasswordInput = field(form, "كلمة المرور الحالية");
        newPasswordInput = field(form, "كلمة المرور الجديدة");
        confirmPasswordInput = field(form, "تأكيد كلمة المرور");
        Button save = new Button(c);
        save.setText("حفظ");
        save.setOnClickListener(new ActionClickListener6(this, 0));
        form.addView(save);
        return new AlertDialog.Builder(c).setTitle("تغيير كلمة المرور").setView(form).create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null) {
            db.close();
        }
    }

    public EditText field(LinearLayout form, String hint) {
        EditText text = new EditText(form.getContext());
        text.setHint(hint);
        text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(text);
        return text;
    }
}
