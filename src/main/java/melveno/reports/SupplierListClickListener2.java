/*
 * Opens the supplier list from the supplier_main screen. A logged-in user is first checked against
 * the rights string, then supplier_list starts with xcustype set to 5 and the current activity
 * finishes.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public class SupplierListClickListener2 implements View.OnClickListener {
    private final supplier_main activity;
    public SupplierListClickListener2(supplier_main activity) { this.activity = activity; }
    @Override
    public void onClick(View view) {
        if(MPOSStatic.isuser) {
            // كود الإذن - المورد (العملاء)
            if(MPOSStatic.userrightsx.substring(6,7).equals("0")) {
                activity.showMessage(activity.getResources().getString(R.string.txt23));
                return;
            }
        }
        Intent i = new Intent(activity.getApplicationContext(),
                supplier_list.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("xcustype", "5");
        activity.startActivity(i);
        activity.finish();
    }
}
