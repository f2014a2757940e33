/*
 * Handles the popup menu on MPOSMainActivity: item id 1 opens ChangePasswordDialog through the
 * support fragment manager under the tag ChangePasswordDialog.
 */
package melveno.reports;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class MenuPasswordItemListener implements PopupMenu.OnMenuItemClickListener {


    public final MPOSMainActivity mainActivity;


    public MenuPasswordItemListener(MPOSMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MPOSMainActivity mainActivity = this.mainActivity;
        if (item.getItemId() == 1) { 
            new ChangePasswordDialog().show(mainActivity.getSupportFragmentManager(), "ChangePasswordDialog");
        }
        // Returns true for every item, including ids other than 1, so each click is reported as
        // handled.
        return true;
    }
}
