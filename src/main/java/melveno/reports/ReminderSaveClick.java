/*
 * Saves a payment reminder from a dialog's inputs. It normalizes and checks the typed amount,
 * builds a PayReminder.Rem, stores it through PayReminder.save and shows a toast with the
 * formatted due date. It then dismisses the dialog and finally runs the optional onSaved callback.
 * A blank amount is saved as 0; any other text must parse to a positive number, or the dialog
 * stays open with an error tip.
 */
package melveno.reports;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public final class ReminderSaveClick implements View.OnClickListener {
    public final EditText amountInput;
    public final String remId;
    public final String remName;
    public final String[] dueDates;
    public final EditText noteInput;
    public final Activity activity;
    public final AlertDialog dialog;
    public final Runnable onSaved;

    public ReminderSaveClick(EditText amountInput, String remId, String remName, String[] dueDates, EditText noteInput, Activity activity, AlertDialog dialog, Runnable onSaved) {
        this.amountInput = amountInput;
        this.remId = remId;
        this.remName = remName;
        this.dueDates = dueDates;
        this.noteInput = noteInput;
        this.activity = activity;
        this.dialog = dialog;
        this.onSaved = onSaved;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        double parsedAmount;
        String Sup = PayReminder.SUP;
        EditText et = amountInput;
        String input = et.getText().toString();
        String arabicNorm;
        if (input == null) {
            arabicNorm = "";
        } else {
            // Map Arabic-Indic (U+0660..U+0669) and Eastern Arabic-Indic (U+06F0..U+06F9) digits to ASCII,
            // and the Arabic decimal / thousands separators to '.' and ','.
            StringBuilder builder = new StringBuilder(input.length());
            // Each digit is shifted down to its ASCII counterpart: 1632 - 1584 and 1776 - 1728
            // both give 48, the code of '0'.
            for (char ch : input.toCharArray()) {
                if (ch >= 1632 && ch <= 1641) {
                    builder.append((char) (ch - 1584));
                } else if (ch >= 1776 && ch <= 1785) {
                    builder.append((char) (ch - 1728));
                } else if (ch == 1643) {
                    builder.append('.');
                } else if (ch == 1644) {
                    builder.append(',');
                } else {
                    builder.append(ch);
                }
            }
            arabicNorm = builder.toString();
        }
        // Grouping commas are removed before parsing, so "١٬٢٥٠٫٥" becomes "1,250.5" and then
        // "1250.5".
        String raw = arabicNorm.replace(",", "").trim();

        if (raw.isEmpty()) {
            parsedAmount = 0.0;
        } else {
            // -1 acts as a sentinel. If parsing throws, the value stays negative and the check
            // below rejects text such as "abc"; zero and negative amounts are rejected the same
            // way.
            parsedAmount = -1.0;
            try {
                parsedAmount = Double.parseDouble(raw);
            } catch (Exception e) { /* ignore */ }

            if (parsedAmount <= 0) {
                ErrorTip.show(et, "أدخل مبلغاً صحيحاً أو اتركه فارغاً");
                return;
            }
        }

        PayReminder.Rem rem = new PayReminder.Rem();
        rem.id     = remId.trim();
        rem.name   = (remName != null ? remName : "");
        // Only the first entry of dueDates is used, so the array must hold at least one element.
        rem.due    = dueDates[0];
        rem.amount = parsedAmount;
        rem.note   = CurrencyFormatter.DbUtil.readText(noteInput);

        Activity activity = this.activity;
        PayReminder.save(activity, rem);
        Toast.makeText(activity, "تم حفظ التذكير: " + PayReminder.display(rem.due), Toast.LENGTH_SHORT).show();
        dialog.dismiss();

        Runnable callback = onSaved;
        if (callback != null) callback.run();
    }
}
