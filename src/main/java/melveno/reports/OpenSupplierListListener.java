/*
 * Checks one character of the static user-rights string. If access is allowed, it opens
 * supplier_list with xcustype "0" and finishes the current screen.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

/** Opens the supplier list, unless the current user lacks the right for it. */
public final class OpenSupplierListListener implements View.OnClickListener {

    public final supplier_main activity;

    public OpenSupplierListListener(supplier_main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
                    // For a user session, a "0" at index 7 of userrightsx blocks access and shows
                    // txt23. Non-user sessions skip the check. substring(7,8) needs the string to
                    // be at least 8 characters long.
                    if (MPOSStatic.isuser &&  (MPOSStatic.userrightsx.substring(7,8).equals("0")))
                    {   activity.showMessage(activity.getResources().getString(R.string.txt23));
                        return;
                    }

                        Intent i = new Intent(activity.getApplicationContext(), supplier_list.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("xcustype","0");
                        activity.startActivity(i);
                        // Finishing right after startActivity leaves supplier_list in place of
                        // this screen.
                        activity.finish();
    }
}
