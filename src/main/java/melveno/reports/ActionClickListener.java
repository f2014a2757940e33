/*
 * Dispatches one click handler across three screens, picking the behaviour by the mode given at
 * construction: 0 pastes an activation code from the clipboard into three fields, 1 stores three
 * statement switches and opens the supplier picker, and any other value shows a confirmation
 * dialog about removing tax. The host is cast to the activity class for its mode, so host and mode
 * must match or the click throws ClassCastException.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import melveno.mis.melveno.ReportHolder2;

public final class ActionClickListener  implements View.OnClickListener {
    public final AppCompatActivity host;
    /**
     * The three views are cast according to mode: to EditText in mode 0 and to CompoundButton in
     * mode 1. The tax mode does not read them.
     */
    public final TextView part1, part2, part3;
    public final int mode; // 0=App_Activation,1=QueryReportsMain,2=TaxActivity
    public ActionClickListener(AppCompatActivity c, TextView e1, TextView e2, TextView e3, int m) {
        this.host = c;
        this.part1 = e1;
        this.part2 = e2;
        this.part3 = e3;
        this.mode = m;
    }
    @Override public final void onClick(View v) {
        switch (mode) {
            case 0: {
                App_Activation a = (App_Activation) host;
                Context context = a.getApplicationContext();
                ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only a plain-text clip replaces a.txt. With no clip, or a clip that is not plain
                // text, the code stored from an earlier paste is split again.
                if (clipboard.hasPrimaryClip()) {
                    ClipDescription description = clipboard.getPrimaryClipDescription();
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && description != null
                            && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        ClipData.Item item = clip.getItemAt(0);
                        a.txt = String.valueOf(item.getText());
                        // Hyphens are removed, so a pasted "ABCD-EFGH-IJKL" becomes
                        // "ABCDEFGHIJKL". The steps below split that into "ABCD", "EFGH" and
                        // "IJKL".
                        a.txt = a.txt.replace("-", "");
                    }
                }

                // A code shorter than 12 characters makes substring throw, and the exception is
                // swallowed. Fields filled before the throw keep their new text: with 6
                // characters, only the first field changes.
                try {
                    ((EditText) part1).setText(a.txt.substring(0, 4));
                    ((EditText) part2).setText(a.txt.substring(4, 8));
                    ((EditText) part3).setText(a.txt.substring(8, 12));

                } catch (Exception r) {

                }
        break; }

            case 1: {
                QueryReportsMain q = (QueryReportsMain) host;
                // the statement's switches, read by CusStatement
                MPOSStatic.showsupold = ((CompoundButton) part1).isChecked();
                MPOSStatic.showsupbold = ((CompoundButton) part2).isChecked();
                MPOSStatic.showsupcash = ((CompoundButton) part3).isChecked();
                try {
                    // flagTwo is set to -1 and the search text is cleared before each showing, so
                    // the picker never opens with an earlier search.
                    q.flagTwo = -1;
                    q.supplierSearch.setText("");
                    try {
                        // The on-show listener is attached before show() so it is in place when
                        // the dialog appears. Failures are only logged.
                        q.supplierDialog.setOnShowListener(new DialogButtonsOnShowListener(this, 16));
                        q.supplierDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                }
        break; }
            default: {
                TaxActivity t = (TaxActivity) host;
                AlertDialog.Builder builder = new AlertDialog.Builder(t);
                builder.setTitle("MPOS");
                builder.setMessage("سيتم إلغاء الضريبة من جميع المنتجات المرتبطه");
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // Nothing changes until a button is pressed. Confirming passes this listener to
                // ReportHolder2 with code 29, and cancelling goes to DialogActionListener with
                // code 9.
                builder.setPositiveButton("متابعة", new ReportHolder2(this, 29));
                builder.setNegativeButton("تراجع", new DialogActionListener(9));
                builder.show();
        break; }
        }
    }
}
