/*
 * Classifies the active network before a backup as usable, absent, or not allowed because
 * Wi-Fi-only mode is on. Any exception while querying ConnectivityManager is reported as no
 * internet.
 */
package melveno.mis.melveno.backup.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

public final class NetworkUtil {

    //حالة الشبكة قبل بداية النسخ الاحتياطي
    public enum State {
        OK,                // الإنترنت متوفر والنسخ ممكن
        NO_INTERNET,       // لا يوجد اتصال بالإنترنت
        /**
         * Returned only when wifiRequired is true and the active network is metered.
         */
        NO_WIFI            // متصل لكن Wi-Fi مطلوب واتصال ليس Wi-Fi
    }

    //  إرجاع حالة الشبكة مع أخذ إعدادات Wi-Fi فقط في الاعتبار
    public static State check(@NonNull Context context, boolean wifiRequired) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return State.NO_INTERNET;

            Network net = cm.getActiveNetwork();
            if (net == null) return State.NO_INTERNET;

            NetworkCapabilities caps = cm.getNetworkCapabilities(net);
            // Requires VALIDATED as well as INTERNET, so a network that is connected but has not
            // passed the system connectivity check counts as no internet.
            if (caps == null
                    || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return State.NO_INTERNET;
            }

            // Wi-Fi is judged here by NOT_METERED: an unmetered non-Wi-Fi link passes, and a
            // metered Wi-Fi link returns NO_WIFI.
            if (wifiRequired && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
                return State.NO_WIFI;
            }
            return State.OK;

        } catch (Exception e) {
            return State.NO_INTERNET;
        }
    }

    //  طريقة مختصرة: هل هناك إنترنت (بغض النظر عن نوعه)؟
    public static boolean hasInternet(@NonNull Context context) {
        return check(context, false) == State.OK;
    }
}
