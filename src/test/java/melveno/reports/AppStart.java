package melveno.reports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
