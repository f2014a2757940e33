/*
 * Once the dialog is shown, replaces the positive button's click handler with a
 * LoginOrConfirmClickListener built from the activity, the name field, the dialog and action 1.
 */
package app.voice.purchase;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

import app.backup.listeners.LoginOrConfirmClickListener;

public final class VoiceDialogShowListener implements DialogInterface.OnShowListener {

  public final VoicePurchaseActivity activity;
  public final AlertDialog dialog;
  public final AutoCompleteTextView nameField;

  public VoiceDialogShowListener(VoicePurchaseActivity activity, AlertDialog dialog, AutoCompleteTextView nameField) {
    this.activity = activity;
    this.dialog = dialog;
    this.nameField = nameField;
  }

  @Override
  public final void onShow(DialogInterface dialog) {
    VoicePurchaseActivity activity = this.activity;
    AlertDialog dialogInstance = this.dialog;
    // The listener is set on the button itself, not through the dialog builder, so a click no
    // longer closes the dialog by default. Closing it is left to that listener.
    dialogInstance.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new LoginOrConfirmClickListener(
      activity,
      nameField,
      dialogInstance,
      1
    ));
  }
}
