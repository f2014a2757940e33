/*
 * Saves the device's current position as a customer's location (MapDialog): takes the newest last
 * known fix of the enabled providers, writes it to tbl_customers_mst and hands it to the listener.
 * Without the location permission it asks for it; without a fix it says so and saves nothing.
 */
package melveno.reports;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public final class AyaGpsSaver {
    public static void begin(FragmentActivity act, int cid, MapDialog.OnLocationSelected listener) {
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            Toast.makeText(act, "يجب اعطاء صلاحية الموقع", Toast.LENGTH_LONG).show();
            return;
        }
        Location best = null;
        try {
            LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location fix = lm.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
            }
        } catch (SecurityException e) {
        }
        if (best == null) {
            Toast.makeText(act, "تعذر تحديد الموقع الحالي", Toast.LENGTH_LONG).show();
            return;
        }
        double lat = best.getLatitude(), lng = best.getLongitude();
        new mpostools().execSQL2(act.getApplicationContext(),
                "UPDATE tbl_customers_mst SET latitude = ?, longitude = ? WHERE customerid = ?",
                new Object[]{lat, lng, cid});
        Toast.makeText(act, "تم حفظ موقع العميل", Toast.LENGTH_LONG).show();
        if (listener != null) listener.onLocationSelected(cid, lat, lng);
    }
}
