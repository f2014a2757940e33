/*
 * Keeps MPOSMainActivity's Back press from leaving the screen directly. Each press looks the
 * drawer up again, and only a closed drawer leads to the txt1332 dialog. That dialog is handed to
 * DialogShowListener7 with mode 1.
 */
package melveno.reports;

import android.app.AlertDialog;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Callback gérant le comportement du bouton "Retour" intégré :
 * - Si le tiroir de navigation est ouvert → on le ferme.
 * - Sinon → affiche une boîte de dialogue de confirmation avec les boutons
 *   R.string.capital_on et R.string.capital_off, dont les clics sont gérés
 *   par DialogShowListener7 à l'affichage.
 */
public final class DrawerBackCallback extends OnBackPressedCallback {

    /** Activité propriétaire — détient le DrawerLayout et affiche la confirmation. */
    public final MPOSMainActivity activity;

    public DrawerBackCallback(MPOSMainActivity activity) {
        // Passing true makes the callback active as soon as it is registered, so every Back press
        // reaches handleOnBackPressed until it is disabled.
        super(true); // enabled = true
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // The activity's layout must contain drawer_layout, otherwise this is null and
        // isDrawerOpen throws.
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // Ferme le tiroir si ouvert
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Sinon, demande confirmation
            AlertDialog confirmDialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.txt1332)
                    .setPositiveButton(R.string.capital_on, null) // le clic est géré après show() via l'écouteur ci-dessous
                    .setNegativeButton(R.string.capital_off, null)
                    .create();

            // Must be attached before show(), because the show listener runs during show() and the
            // dialog's buttons only exist from then on.
            confirmDialog.setOnShowListener(new DialogShowListener7(activity, confirmDialog, 1));

            confirmDialog.show();
        }
    }
}
