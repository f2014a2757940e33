/*
 * Guards the supplier add button. A restricted user whose rights string has "0" at index 5 gets
 * the txt23 message, and anyone else is sent to supadd while this list screen finishes.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

/**
 * Opens the supplier add screen, unless the user lacks the right for it.
 */
public final class SupplierAddClickListener implements View.OnClickListener {
    public final supplier_main activity;

    public SupplierAddClickListener(supplier_main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        supplier_main a = activity;
        // When isuser is false the rights string is never read. Otherwise the string needs at
        // least six characters, or substring throws.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(5, 6).equals("0")) {
            a.showMessage(a.getResources().getString(R.string.txt23));
        } else {
            Intent suadd = new Intent(a.getApplicationContext(), supadd.class);
            suadd.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            suadd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a.startActivity(suadd);
            a.finish();
        }
    }
}
