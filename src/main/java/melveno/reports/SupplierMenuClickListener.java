/*
 * Opens the supplier list's popup menu on click, unless the current user is restricted by the
 * character at index 25 of the rights string.
 */
package melveno.reports;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

public final class SupplierMenuClickListener implements View.OnClickListener {
    public final supplier_list activity;

    private void showMenu(supplier_list activity, View agr0)
    {
        try {
            // Any exception here, such as a rights string shorter than 26 characters, is swallowed
            // and the menu is still shown.
            if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(25, 26).equals("1")) {
                Toast.makeText(activity, "ليس لديك صلاحيه ", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
        }
        // Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(activity, agr0);
        // Setting up our custom listener to handle events
        popup.setOnMenuItemClickListener(activity);
        // Inflating the Popup using xml file
        popup.inflate(R.menu.credatsdisc);

        popup.show();
    }

    public SupplierMenuClickListener(supplier_list activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        showMenu(activity, view);
    }
}
