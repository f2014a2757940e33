/*
 * Makes the butaddreg view open the MPOSREG screen. If the layout lacks that view, nothing is
 * attached.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class cus2_reg implements View.OnClickListener {
    private final Activity activity;

    private cus2_reg(Activity activity) {
        this.activity = activity;
    }

    public static void attach(Activity activity) {
        try {
            final View view = activity.findViewById(R.id.butaddreg);
            if(view == null) return;
            view.setOnClickListener(new cus2_reg(activity));
        }catch (final Exception e){ }
    }

    @Override
    public void onClick(View view) {
        try {
            // Any failure to start MPOSREG is swallowed, so the tap then does nothing.
            final Intent intent = new Intent(this.activity, MPOSREG.class);
            this.activity.startActivity(intent);
        }catch (final Exception e){ }
    }
}
