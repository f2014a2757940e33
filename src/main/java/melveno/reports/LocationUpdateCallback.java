/*
 * Receives location updates for a MapDialog. It copies the latest fix into the dialog's selected
 * LatLng and asks the dialog to redraw its marker.
 */
package melveno.reports;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

public final class LocationUpdateCallback extends LocationCallback {
    public final MapDialog dialog;

    public LocationUpdateCallback(MapDialog mapDialog) {
        this.dialog = mapDialog;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // A null result, or one without a last location, is ignored, so the previously selected
        // position and marker stay as they are.
        if (locationResult == null) {
            return;
        }
        Location lastLocation = locationResult.getLastLocation();
        if (lastLocation == null) {
            return;
        }
        this.dialog.selectedLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        this.dialog.refreshMarker();
    }
}
