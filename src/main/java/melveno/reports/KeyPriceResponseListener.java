/*
 * Handles a Volley string response for a key price request. An error marker shows a toast. Any
 * other response is shown as the price and hides the loading view. The checks run in order and do
 * not exclude one another, so a response can match more than one.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

public final class KeyPriceResponseListener implements Response.Listener<String> {
    public final propur owner;
    public final Context context;

    public KeyPriceResponseListener(propur owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onResponse(String response) {
        int len = response.length();
        // A response shorter than five characters only dismisses the dialog here. For "12.5",
        // which has no marker, the last block still shows it as the price.
        if (len < 5) {
            try {
                // Dismiss can run twice for one response. Each call is wrapped so that a second or
                // failing dismiss is ignored.
                owner.progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        if (response.contains("MPOSKEY0")) {
            Toast.makeText(context, "حدث خطاء", Toast.LENGTH_LONG).show();
            try {
                owner.progressDialog.dismiss();
            } catch (Exception ignored) {
            }

        }
        if (!response.contains("MPOSKEY0")) {
            owner.costText.setVisibility(View.VISIBLE);
            // The trimmed response is placed inside the fixed label text. No parsing happens, so
            // non-numeric text is shown unchanged.
            owner.costText.setText("مقابل " + response.trim() + "  فقط تحصل على");
            owner.costLayout.setVisibility(View.GONE);
            try {
                owner.progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
