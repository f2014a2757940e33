/*
 * Runs a series of remote checks each time the service is started, but only while a network
 * connection is up. Each check is gated by MPOSStatic flags and decrypts its parameter from an
 * MPOSStatic value with AESHelper.decrypt2. It then passes that parameter, with MPOSStatic.optx,
 * to a microfire or microfired helper. Every check sits in its own try, so a failure skips only
 * that check. The value from returnm.xv chooses between the two getk calls.
 */
package melveno.reports;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

public class MPOSService extends Service {
    /**
     * MPOSService - background service that runs a set of checks
     * each time it is started while a network connection is available.
     */

    // Helpers used by the checks in onStartCommand
    public final returnm returnMonitor = new returnm();
    public final microfire microMonitor = new microfire();
    public final microfired microDailyMonitor = new microfired();

    /**
     * Checks if network connectivity is available
     * Used to determine if background operations can execute
     * @param context Application context
     * @return true if network is available and connected
     */
    public static boolean isNetworkAvailable(Context context) {
        // Same test as MPOSREGUP.isNetworkAvailable, with CONNECTIVITY_SERVICE inherited from
        // Context; any exception counts as offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            // Network check optional
        }
        return false;
    }

    /**
     * Returning null gives binding clients no binder, so the service is driven only through start
     * requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Service binding not required in this implementation
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // STEP 1: CHECK NETWORK CONNECTIVITY
        // Background operations require active network connection
        if (isNetworkAvailable(getApplicationContext())) {

            // STEP 2: microfired.getk while returnm.xv stays below 2000
            if (MPOSStatic.sys0) {
                // Service callbacks run on the main thread, so every helper call in these steps is
                // made from it.
                try {
                    String devc = MPOSStatic.prss3;
                    boolean opt = MPOSStatic.optx;
                    String aps =  AESHelper.decrypt2(devc,"f");
                    // Example: with schk1 false, an xv of 1500 runs microfired.getk, while 2500
                    // skips this step and lets step 3 apply instead.
                    if (!MPOSStatic.schk1 && returnMonitor.xv(this) < 2000) {
                        microDailyMonitor.getk(this,aps,opt);
                    }
                } catch (Exception e) {
                    // Failure ignored
                }
            }

            // STEP 3: microfire.getk once returnm.xv exceeds 2000
            if (!MPOSStatic.schk2) {
                // xv is called again rather than reused from step 2; a value of exactly 2000
                // matches neither step, so neither getk runs.
                double aia = returnMonitor.xv(this);
                if (aia > 2000) {
                    try {
                        String devc = MPOSStatic.prss5;
                        boolean opt = MPOSStatic.optx;
                        String aps =  AESHelper.decrypt2(devc,"f");
                        if (!MPOSStatic.schk2) {
                            microMonitor.getk(this, aps, opt);
                        }
                    } catch (Exception e) {
                        // Failure ignored
                    }
                }
            }

            // STEP 4: VERSION & EXPIRATION CHECKS
            if (MPOSStatic.sys0) {
                String s1="";

                // The version and expiration checks sit in separate try blocks, so a failure in
                // the first still lets the second run; s1 is reused for both decrypted values.
                try {
                    String devc = MPOSStatic.prss30;
                    boolean opt = MPOSStatic.optx;
                    s1 =  AESHelper.decrypt2(devc,"f");
                    if (!MPOSStatic.appchk) {
                        microDailyMonitor.getav(this, s1, opt);
                    }
                } catch (Exception e) {
                    // Version check optional
                }

                try {
                    String devc1 = MPOSStatic.prss54;
                    boolean opt1 = MPOSStatic.optx;
                    s1 =  AESHelper.decrypt2(devc1,"f");
                    if (!MPOSStatic.expdchk) {
                        microMonitor.geted(this, s1, opt1);
                    }
                } catch (Exception e) {
                    // Expiration check optional
                }

            }

            // STEP 5: PC SYNCHRONIZATION
            if (MPOSStatic.issynctopc) {
                String s1="";
                // Sync runs only while it is enabled and syncchk is still false.
                if (!MPOSStatic.syncchk) {
                    try {
                        s1 =  AESHelper.decrypt2(MPOSStatic.prss55,"f");
                        microMonitor.getsync(this, s1, MPOSStatic.optx);
                    } catch (Exception e) {
                        // PC sync optional
                    }

                }
            }

        }

        if (MPOSStatic.sysccode.trim().equals("6")) {
        }

        // START_STICKY_COMPATIBILITY asks the system to recreate the service after it is killed,
        // without a guarantee that onStartCommand runs again; nothing here stops the service.
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Returning false means onRebind below is not called when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Connection management not required in this implementation
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        // Rebinding not implemented for this simple service
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
