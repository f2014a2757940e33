/*
 * "Say it again" button of the voice purchase dialogs (mode 1: product not found, mode 2: which
 * product did you mean): closes the dialog and listens for the product name once more.
 */
package app.voice.purchase;

import android.content.DialogInterface;

import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class RepeatSpeechListener implements DialogInterface.OnClickListener {
  public final VoicePurchaseActivity activity;
  public final int mode;

  public RepeatSpeechListener(VoicePurchaseActivity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.heardText.setText("");
    activity.startListening();
  }
}
