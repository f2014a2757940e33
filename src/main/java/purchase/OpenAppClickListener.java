/*
 * Buttons of the voice input guidance dialogs: mode 0 opens the store page of the speech
 * recognition app, mode 1 opens that app itself (its store page when it cannot be started).
 */
package purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import melveno.mis.melveno.voicepurchase.VoiceInputHelper;

public final class OpenAppClickListener implements DialogInterface.OnClickListener {
    public final VoiceInputHelper helper;
    public final int mode;

    public OpenAppClickListener(VoiceInputHelper helper, int mode) {
        this.helper = helper;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String pkg = helper.recognitionPackage;
        if (mode == 1) {
            Intent launch = helper.activity.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launch != null) {
                helper.activity.startActivity(launch);
                return;
            }
        }
        try {
            helper.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (android.content.ActivityNotFoundException e) {
            helper.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
