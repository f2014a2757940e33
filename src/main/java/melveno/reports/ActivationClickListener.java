/*
 * Handles two kinds of click on the fairact activation screen, chosen by mode. Mode 0 counts taps
 * in the activity's pendingCount. On the third tap it resets the count, tints the status view and
 * assigns prss5s2 to the static prss5. Any other mode checks the status text, replaces any open
 * progress dialog with a new one that cannot be cancelled, decrypts prss5 and passes the result to
 * getk.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ActivationClickListener implements View.OnClickListener {
    public final fairact fairActivity;
    public final TextView statusView;
    public final int mode;

    public ActivationClickListener(fairact fairActivity, TextView statusView, int mode) {
         this.mode = mode;
         this.fairActivity = fairActivity;
         this.statusView = statusView;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The counter lives on the activity, so every mode-0 listener of that activity
                // shares it. Taps one and two change nothing visible, and tap three acts and
                // restarts the count.
                this.fairActivity.pendingCount++;
                if (this.fairActivity.pendingCount >= 3) {
                    this.fairActivity.pendingCount = 0;
                    int rgb = Color.rgb(255, 220, 220);
                    statusView.setBackgroundColor(rgb);
                    MPOSStatic.prss5 = MPOSStatic.prss5s2;
                }
                break;
            default:
                String text;
                // Text shorter than five characters, such as "1234", only gets a toast, and no
                // dialog or getk call follows.
                if (this.statusView.getText().toString().length() < 5) {
                    text = "بيانات االتفعيل غير صالحه";
                    Toast.makeText(this.fairActivity.getApplicationContext(), text, 1).show();
                } else {
                    fairact activity = this.fairActivity;
                    // An earlier dialog is closed first so that only one is shown. Any exception
                    // here, including one from a null dialog, is ignored.
                    try {
                        if (activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }

                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setTitle("تسجيل");
                    activity.progressDialog.setMessage("\u062c\u0627\u0631\u064a \u0627\u0644\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627\u0644\u0633\u0631\u0641\u0631 ...\u064a\u0631\u062c\u064a \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631...");
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.setButton(-2, "تراجع", new NegativeClickListener(1));
                    activity.progressDialog.show();

                    text = "";

                    // If decryption throws, text stays empty and getk is still called with it.
                    try {
                        text = AESHelper.decrypt2(MPOSStatic.prss5, "f");
                    } catch (Exception e) {
                    }

                    activity.getk(activity.getApplicationContext(), text, false);
                }
        }

    }
}
