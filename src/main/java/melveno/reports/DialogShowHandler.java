/*
 * Once a reminder dialog is shown, attaches the click handlers to its buttons, because AlertDialog
 * creates the buttons only at that point. The positive button saves the reminder from the days
 * field, client, phone, choices and note. The neutral button is wired only when an existing
 * reminder was passed in. Both handlers receive onDone, so the caller can refresh after the dialog
 * acts.
 */
package melveno.reports;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowHandler implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;
    public final EditText daysField;
    public final String clientName;
    public final String phone;
    public final String[] choices;
    public final EditText noteField;
    public final Activity activity;
    public final Runnable onDone;
    public final PayReminder.Rem reminder;

    public DialogShowHandler(AlertDialog dialog, EditText daysField, String clientName, String phone, String[] choices, EditText noteField, Activity activity, Runnable onDone, PayReminder.Rem reminder) {
        this.dialog = dialog;
        this.daysField = daysField;
        this.clientName = clientName;
        this.phone = phone;
        this.choices = choices;
        this.noteField = noteField;
        this.activity = activity;
        this.onDone = onDone;
        this.reminder = reminder;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        EditText editText = this.daysField;
        String str = this.clientName;
        String str2 = this.phone;
        String[] strArr = this.choices;
        EditText editText2 = this.noteField;
        Activity activity = this.activity;
        Runnable runnable = this.onDone;
        // Setting the button's listener directly replaces the automatic
        // dismiss, so ReminderSaveClick decides when the dialog closes.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Activity activity2 = activity;
        Runnable runnable2 = runnable;
        button.setOnClickListener(new ReminderSaveClick(editText, str, str2, strArr, editText2, activity2, alertDialog, runnable2));
        // With no existing reminder the neutral button gets no handler here, and a
        // null reminder means a new one is being created.
        if (this.reminder != null) {
            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new DialogConfirmClickListener(this.activity, this.clientName, this.dialog, this.onDone, 0));
        }
    }
}
