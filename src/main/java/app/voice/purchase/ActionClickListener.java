/*
 * Handles a dialog click according to action. Action 0 shows the activity's not-found dialog for
 * the stored text. Any other action opens the app details settings screen for the package named by
 * the text.
 */
package app.voice.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class ActionClickListener implements DialogInterface.OnClickListener {

  public final int action;
  public final VoicePurchaseActivity activity;
  public final String text;

  public ActionClickListener(VoicePurchaseActivity activity, String text, int action) {
    this.action = action;
    this.activity = activity;
    this.text = text;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String midText = this.text;
    VoicePurchaseActivity activity = this.activity;
    switch (this.action) {

      case 0: {

        activity.showNotFoundDialog(midText);
        break;
      }

      default: {

        // Opens the system settings page of the given package.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
            Uri.parse("package:" + midText));
        // The flag starts the settings screen in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        break;
      }
    }
  }
}
