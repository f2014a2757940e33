/*
 * On each connectivity broadcast with an active network, reads a value from returnm and calls getk
 * on one of two fetchers, passing a key decrypted by AESHelper. Below 2000 the microfired instance
 * runs, and above 2000 on a second read the microfire instance runs.
 */
package melveno.reports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Listens for connectivity changes and, when a network is active, runs one of two fetchers
 * depending on the value reported by {@link returnm#xv(Context)}.
 */
public class NetworkStateChecker extends BroadcastReceiver {

    public final returnm quotaChecker;
    public final microfire primaryFetcher;
    public final microfired secondaryFetcher;

    public NetworkStateChecker() {
        this.quotaChecker = new returnm();
        this.primaryFetcher = new microfire();
        this.secondaryFetcher = new microfired();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if (networkInfo != null) {
            double value = quotaChecker.xv(context);
            String secondaryKey = "";
            // A value of exactly 2000 meets neither check; because the value is read twice, both
            // branches can run if it changes between the reads.
            if (value < 2000.0) {
                String primaryKey = "";
                try {
                    // A failed decrypt is ignored, and the empty key is passed on to getk.
                    primaryKey = AESHelper.decrypt2(MPOSStatic.prss3, "f");
                } catch (Exception e) {}
                secondaryFetcher.getk(context, primaryKey, MPOSStatic.optx);
            }
            // The value is read again for the second check
            if (quotaChecker.xv(context) > 2000.0) {
                try {
                    secondaryKey = AESHelper.decrypt2(MPOSStatic.prss5, "f");
                } catch (Exception e) {}
                primaryFetcher.getk(context, secondaryKey, MPOSStatic.optx);
            }
        }
    }
}
