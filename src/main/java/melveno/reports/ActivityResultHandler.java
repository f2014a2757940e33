/*
 * Routes activity results back to CusList. Mode 0 recreates the activity whatever the result, and
 * any other mode treats the result as the boolean outcome of the location permission request.
 */
package melveno.reports;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ActivityResultHandler implements ActivityResultCallback {
    public final int mode;
    public final CusList list;

    public ActivityResultHandler(CusList list, int mode) {
        this.mode = mode;
        this.list = list;
    }

    @Override
    public final void onActivityResult(Object r) {
        CusList l = list;
        switch (mode) {
            case 0:
                l.recreate();
                break;
            default:
                // The cast expects the launcher to deliver a Boolean, and unboxing a null result
                // would throw here.
                boolean isGranted = (boolean) r;
                if (!isGranted) {
                    // On denial the request is launched again while the permission is still
                    // missing and the system would still show the dialog, and the toast appears
                    // in either case.
                    if (ContextCompat.checkSelfPermission(l, // The Context
                            Manifest.permission.ACCESS_FINE_LOCATION) // The permission to be checked
                            != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.shouldShowRequestPermissionRationale(l,
                            Manifest.permission.ACCESS_FINE_LOCATION))
                        // permission is not granted
                        l.permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                    Toast.makeText(l, "تم رفض إذن الموقع", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
