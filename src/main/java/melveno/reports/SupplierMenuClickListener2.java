/*
 * Opens the supplier list from supplier_main, first checking the rights string when
 * MPOSStatic.isuser is set.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public final class SupplierMenuClickListener2 implements View.OnClickListener {
    public final supplier_main activity;

    public SupplierMenuClickListener2(supplier_main a) { this.activity = a; }

    @Override
    public final void onClick(View view) {
        // If the seventh character (index 6) of userrightsx is "0", access is blocked and the
        // txt23 message is shown.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(6, 7).equals("0")) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
            return;
        }
        Intent intent = new Intent(activity.getApplicationContext(),
                supplier_list.class);
        // Opens supplier_list with xcustype "1" and finishes supplier_main, so it is not left
        // behind the list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("xcustype", "1");
        activity.startActivity(intent);
        activity.finish();
    }
}
