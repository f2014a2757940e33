/*
 * Shows a customer's saved location in an alert dialog and offers to open it in a maps app or to
 * store the device's current position as the new location. onCreateDialog reads latitude and
 * longitude through readCoord, uses valid to decide whether a location is saved, and adds only the
 * buttons that can work. Saving goes through SaveClick, which either calls AyaGpsSaver.begin at
 * once or first asks for confirmation through ConfirmClick. The result reaches the caller through
 * OnLocationSelected. setcusid and setListener must be called before the dialog is created,
 * because onCreateDialog reads both at that point.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.Locale;

public class MapDialog extends DialogFragment {

    public interface OnLocationSelected {
        void onLocationSelected(int customerId, double lat, double lng);
    }

    OnLocationSelected listener;
    int customerId;
    // The map, the point picked on it (MultiCallback.onMapClick, confirmed by ActionClickListener6
    // mode 4) with its marker, and the route drawn to it by TaskRunnable (jobs 15 and 16).
    public GoogleMap googleMap;
    public Polyline routeLine;
    public LatLng selectedLatLng;
    public Marker marker;

    public void refreshMarker() {
        if (googleMap == null || selectedLatLng == null) return;
        if (marker != null) marker.remove();
        marker = googleMap.addMarker(new MarkerOptions().position(selectedLatLng));
    }

    public void setListener(OnLocationSelected l){ this.listener = l; }
    public void setcusid(int id){ this.customerId = id; }

    /**
     * Besides the range checks, rejects exactly (0,0), which is what readCoord returns for a
     * missing value or a failed read, so that pair counts as no saved location.
     */
    static boolean valid(double lat, double lng){
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180 && !(lat==0 && lng==0);
    }

    /**
     * Reads one column of the customer row as a number. A null result or any Throwable from the
     * lookup yields 0, so a failure cannot be told apart from a stored zero.
     */
    static double readCoord(Context app, String col, int cid){
        try{
            Double mlat = new mpostools().returnnumber(app,"SELECT " + col + " from tbl_customers_mst where customerid= " + cid);
            return (mlat == null) ? 0 : mlat;
        } catch(Throwable ignore){ return 0; }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity act = requireActivity();
        Context app = act.getApplicationContext();

        // نجيب الإحداثيات
        double lat = readCoord(app, "latitude",  customerId);
        double lng = readCoord(app, "longitude", customerId);
        boolean hasSaved = valid(lat, lng);
        // Without a listener there is nowhere to deliver a captured location, so the save button
        // is left out and the message tells the user to save the customer first.
        boolean canSave = (listener != null);
        // Copied into a local so the click handler keeps the id as it was when the dialog was
        // built.
        int cid = customerId;

        // رسالة العرض
        String msg = hasSaved
                ? "إحداثيات موقع العميل:\n" + String.format(Locale.US, "%.6f , %.6f", lat, lng)
                : "لا يوجد موقع محفوظ لهذا العميل.";

        if (!canSave) {
            msg = msg + "\n\nاحفظ بيانات العميل أولاً لتتمكن من حفظ موقعه.";
        }

        AlertDialog.Builder b = new AlertDialog.Builder(act)
                .setTitle("موقع العميل")
                .setMessage(msg);

        // زر الفتح في الخرائط Google Maps عبر Intent
        if (hasSaved) {
            // Added only for a valid saved location, because the handler puts these coordinates
            // straight into the directions link.
            b.setPositiveButton("فتح في الخرائط", new OpenMaps(act, lat, lng));
        }

        // زر الحفظ الحالي فقط لو فيه Listener جاهز
        if (canSave) {
            b.setNeutralButton("حفظ موقعي الحالي", new SaveClick(act, cid, listener, hasSaved));
        }

        // زر الإغلاق
        b.setNegativeButton("إغلاق", null);
        return b.create();
    }
    /** تنفيذ فتح الخرائط من غير Lambdas */
    static final class OpenMaps implements DialogInterface.OnClickListener {
        private final FragmentActivity act;
        private final double lat, lng;
        OpenMaps(FragmentActivity act, double lat, double lng) {
            this.act = act; this.lat = lat; this.lng = lng;
        }
        @Override public void onClick(DialogInterface d, int which) {
            // Seven decimals formatted with Locale.US keep a dot separator in the link whatever
            // the device locale. A missing maps handler gets its own message; any other failure
            // gets a general one.
            String uri = String.format(Locale.US,
                    "https://www.google.com/maps/dir/?api=1&destination=%.7f,%.7f&travelmode=driving",
                    lat, lng);
            try {
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(act, "لا يوجد تطبيق خرائط مثبت على الجهاز", Toast.LENGTH_LONG).show();
            } catch (Throwable t) {
                Toast.makeText(act, "تعذر فتح الخريطة", Toast.LENGTH_LONG).show();
            }
        }
    }

    /** كلك الحفظ: حوار تأكيد لو فيه موقع محفوظ، ثم يبدأ التقاط GPS */
    static final class SaveClick implements DialogInterface.OnClickListener {
        private final FragmentActivity act;
        private final int cid;
        private final OnLocationSelected l;
        private final boolean hasSaved;
        SaveClick(FragmentActivity act, int cid, OnLocationSelected l, boolean hasSaved) {
            this.act = act; this.cid = cid; this.l = l; this.hasSaved = hasSaved;
        }
        /**
         * hasSaved was fixed when the dialog opened, so a location saved after that point does not
         * bring up the confirmation.
         */
        @Override public void onClick(DialogInterface d, int which) {
            if (!hasSaved) {
                // لا يوجد إحداثيات محفوظة → نشغّل الالتقاط مباشرة
                AyaGpsSaver.begin(act, cid, l);
                return;
            }
            // فيه إحداثيات محفوظة → نطلب تأكيد
            try {
                AlertDialog.Builder confirm = new AlertDialog.Builder(act)
                        .setTitle("حفظ موقع العميل")
                        .setMessage("سيتم حفظ موقعك الحالي كموقع لهذا العميل. هل تريد المتابعة؟")
                        .setPositiveButton("نعم، احفظ", new ConfirmClick(act, cid, l))
                        .setNegativeButton("إلغاء", null);
                confirm.show();
            } catch (Throwable t) {
                Toast.makeText(act, "تعذر عرض نافذة الحفظ. حاول مرة أخرى.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /** تأكيد الحفظ → يبدأ التقاط GPS عبر AyaGpsSaver */
    static final class ConfirmClick implements DialogInterface.OnClickListener {
        private final FragmentActivity act;
        private final int cid;
        private final OnLocationSelected l;
        ConfirmClick(FragmentActivity act, int cid, OnLocationSelected l) {
            this.act = act; this.cid = cid; this.l = l;
        }
        @Override public void onClick(DialogInterface d, int which) {
            AyaGpsSaver.begin(act, cid, l);
        }
    }
}
