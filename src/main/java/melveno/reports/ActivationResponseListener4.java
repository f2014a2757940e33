/*
 * Handles the server's text reply to an activation request sent from the MPOSREG screen and reacts
 * to marker substrings in it. On the success marker it shows a message, opens MPOSMainActivity,
 * finishes the registration screen, and opens a VIEW link with a URL-encoded message built from
 * the entered email and phone. On the error marker it shows an error message. Both branches
 * dismiss the activity's progress dialog.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Response;

public final class ActivationResponseListener4 implements Response.Listener {
    public final MPOSREG activity;

    public ActivationResponseListener4(MPOSREG mPOSREG) {
        this.activity = mPOSREG;
    }

    @Override
    public final void onResponse(Object obj) {
        // The two marker checks are independent. A reply with neither marker leaves the progress
        // dialog showing, and a reply with both runs both branches.
        if (((String) obj).contains("MPOSOK")) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.mposlist22), 1).show();
            // Each launch has its own try block, so if opening the main screen fails, the message
            // link still opens and the dialog is still dismissed.
            try {
                Intent intent = new Intent(this.activity, MPOSMainActivity.class);
                intent.addFlags(67108864);
                this.activity.startActivity(intent);
                this.activity.finish();
            } catch (Exception e) {
            }
            try {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://wa.me/15550100000?text=" + Uri.encode("طلب تفعيل SAMPLE APP\nالإيميل: " + ((Object) this.activity.emailInput.getText()) + "\nالتليفون: " + ((Object) this.activity.phoneInput.getText()))));
                this.activity.startActivity(intent2);
            } catch (Exception e) {
            }
            this.activity.progressDialog.dismiss();
        }
        if (!((String) obj).contains("MPOSERPRR")) {
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.mposlist23), 1).show();
        this.activity.progressDialog.dismiss();
    }
}
