/*
 * A map-dialog location callback that ignores whatever position is selected.
 */
package melveno.reports;

public final class EmptyLocationListener implements MapDialog.OnLocationSelected {

    @Override
    public final void onLocationSelected(int i, double latitude, double longitude) {
    }
}
