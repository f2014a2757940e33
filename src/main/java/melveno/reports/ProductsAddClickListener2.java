/*
 * Handles the add-product button on ProdectMain: a restricted user is shown a message, and anyone
 * else is sent to ProductsAdd while ProdectMain is closed.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public  final class ProductsAddClickListener2 implements View.OnClickListener {
    public final ProdectMain activity;

    public ProductsAddClickListener2(ProdectMain activity) {
        this.activity = activity;
    }

    @Override
    public  final void onClick(View view) {
        if (MPOSStatic.isuser) {
            // Only restricted users are checked, and only the character at index 10 of their
            // rights string; "0" blocks the screen.
            if (MPOSStatic.userrightsx.substring(10,11).equals("0"))
            {
                this.activity.showMessage(this.activity.getResources().getString(R.string.txt23));
                return;
            }
        }
        Intent inx = new Intent(activity.getApplicationContext(), ProductsAdd.class);
        inx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(inx);
        activity.finish();
    }
}
