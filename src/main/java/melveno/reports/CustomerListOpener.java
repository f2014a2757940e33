/*
 * Opens a customer screen after a rights check, choosing the screen by mode flags in MPOSStatic.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public final class CustomerListOpener implements View.OnClickListener {
    public final CusMain activity;

    public CustomerListOpener(CusMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When isuser is set, a "0" at index 3 of userrightsx blocks access and shows txt23.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(3, 4).equals(
                "0")) {
            this.activity.showMessage(this.activity.getResources().getString(R.string.txt23));
        } else if (MPOSStatic.issynctopc && MPOSStatic.ispos) {
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), CustomerBalances.class));
        } else {
            Intent intent = new Intent(this.activity.getApplicationContext(), CusList.class);
            // Only this branch finishes the current activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("xcustype", "1");
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
