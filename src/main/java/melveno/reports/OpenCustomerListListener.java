/*
 * Opens the customer list screen in place of CusMain, after first checking the user's rights.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public final class OpenCustomerListListener implements View.OnClickListener {

    public final CusMain activity;

    public OpenCustomerListListener(CusMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CusMain main = activity;

        // Restricted users need a rights string of at least five characters. A "0" at index 4
        // blocks the screen and shows txt23 instead.
        if (MPOSStatic.isuser) {
            String checklicense = MPOSStatic.userrightsx.substring(4, 5);
            if (checklicense.equals("0")) {
                main.showMessage(main.getResources().getString(R.string.txt23));
                return;
            }
        }
        Intent j = new Intent(main.getApplicationContext(), CusList.class);
        j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // "0" is passed as xcustype to CusList.
        j.putExtra("xcustype", "0");
        main.startActivity(j);
        // Closes CusMain, so going back does not return to it.
        main.finish();
    }

}
