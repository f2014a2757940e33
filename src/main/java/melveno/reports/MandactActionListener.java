/*
 * Runs one of three actions for the mandact screen, chosen by the index given to the constructor.
 * It can send an SMS to a country number, copy and share the message text, or request the Wi-Fi
 * state permission.
 */
package melveno.reports;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class MandactActionListener implements View.OnClickListener {
    public final int i;
    public final mandact activity;

    public MandactActionListener(mandact activity, int what) {
        this.i = what;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (i) {
            case 0:
                try {
                    // The check and dismiss are wrapped so that a dialog that is null or already
                    // detached does not stop the SMS step that follows.
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                // The number comes from AyaCountry.num for the selected spinner position. It is
                // shown in numberText and then passed to sendMySMS, so the field and the sent SMS
                // always match.
                String r = AyaCountry.num(activity.languageSpinner.getSelectedItemPosition());
                activity.phoneField.setText(r);
                activity.sendMySMS(r);
                break;
            case 1:
                ClipboardManager clipboard = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The message is copied to the clipboard under the label from taxHelper.getv()
                // before the share sheet opens. The copy stays even if the share fails.
                ClipData clip = ClipData.newPlainText(activity.taxHelper.getv(), activity.deviceKeyView.getText());
                clipboard.setPrimaryClip(clip);


                String formContent = activity.deviceKeyView.getText().toString().toString();
                try {


                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Sample Store");
                    intent.putExtra(Intent.EXTRA_TEXT, formContent);

                    // The chooser makes the platform always ask which app to use. A failure to
                    // start is caught and ignored.
                    activity.startActivity(Intent.createChooser(intent, "Share via"));
                } catch (Exception e) {
                }
                break;
            default:
                // Any index other than 0 or 1 lands here. The result arrives in the activity's
                // onRequestPermissionsResult with request code 0.
                String permission[] = {android.Manifest.permission.ACCESS_WIFI_STATE};
                int requestCode = 0;
                ActivityCompat.requestPermissions(activity, permission, requestCode);
                break;
        }
    }
}
