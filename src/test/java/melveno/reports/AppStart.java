package melveno.reports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import retrofit2.Retrofit;

/** Test helper: starts the app as a launcher does and walks to a screen by the clicks a user makes. */
final class AppStart {
    private AppStart() {}

    /** The database of a fresh install: the shipped copy, as the first start makes it. */
    static DatabaseHelper freshDatabase() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.copyDataBase();
        return helper;
    }

    /** A product on sale: its price, stock and cost. */
    static void product(SQLiteDatabase db, String id, String name, int price, int quantity, int cost) {
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, price_cost, status) VALUES (?,?,?,?,?,'I')",
                new Object[]{id, name, price, quantity, cost});
    }

    /** The splash, its two seconds, and the dashboard it opens. */
    static MPOSMainActivity dashboard() {
        MPOSStatic.mainload = true;
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MPOSMainActivity.class, next).setup().get();
    }

    /** Clicks the view on the screen and opens the screen that the click started (null if none). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int viewId) throws ClassNotFoundException {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) follow(from);
    }

    /** Opens the screen that the given one started last (null if none). */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** First column of the first row, null when there is none. */
    static String value(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Runs the main looper until the condition holds, 30 s at most: the app's background work posts its end there. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen or viewer that the app starts and the test is after; fails when none comes. */
    static Intent next(Predicate<Intent> wanted) throws InterruptedException {
        Intent[] in = new Intent[1];
        waitFor(() -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && wanted.test(in[0]));
        if (in[0] == null || !wanted.test(in[0])) throw new AssertionError("not started");
        return in[0];
    }

    /** The device on the internet, and Retrofit answering on the main thread as on a device (it picks that platform by the VM's name). */
    static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }
}
