/*
 * Shows the R.menu.credatdisc popup menu anchored to the tapped view and sends its item clicks to
 * the CusList activity, unless a restricted user lacks the right.
 */
package melveno.reports;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

public final class CusListMenuListener implements View.OnClickListener {

    public final CusList cusList;

    public CusListMenuListener(CusList cn) {
        super();
        cusList = cn;
    }

    @Override
    public final void onClick(View vo) {
        try {
            // A '1' at index 25 of the rights string blocks restricted users with a "you have no
            // permission" toast; a short or null rights string throws, the exception is swallowed,
            // and the menu opens anyway.
            if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(25, 26).equals("1")) {
                Toast.makeText(cusList, "ليس لديك صلاحيه ", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
        }
        PopupMenu popup = new PopupMenu(cusList, vo);
        popup.setOnMenuItemClickListener(cusList);
        popup.inflate(R.menu.credatdisc);
        popup.show();
    }
}
