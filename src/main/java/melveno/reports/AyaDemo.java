/*
 * "Demo" link of the activation request view (AyaWa): opens the app's tutorial video.
 */
package melveno.reports;

import android.app.Activity;
import android.view.View;

public final class AyaDemo implements View.OnClickListener {
    public final Activity activity;

    public AyaDemo(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AyaUrl("https://youtu.be/aFIIB-Okyes").onClick(v);
    }
}
