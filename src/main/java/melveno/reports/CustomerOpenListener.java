/*
 * Opens the customer list with customer type "5", unless the user's rights string blocks it, in
 * which case a message is shown instead.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public final class CustomerOpenListener  implements View.OnClickListener {
    public final CusMain activity;
    public CustomerOpenListener(CusMain activity) {
        this.activity = activity;
    }
    @Override public final void onClick(View v) {
        // When isuser is set, the fourth character of userrightsx decides: "0" blocks and any
        // other character allows. The string must then hold at least four characters.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(3, 4).equals("0")){
            activity.showMessage(activity.getResources().getString(R.string.txt23));
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), CusList.class);
            // CLEAR_TOP together with finish() leaves CusList in place of this screen rather than
            // stacked on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("xcustype", "5");
            activity.startActivity(intent);
            activity.finish(); }
    }
}
