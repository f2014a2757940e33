package melveno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Two seconds after the splash the dashboard of a fresh install comes up: tiles wired, not activated, service started. */
    @Test
    public void splashOpensTheDashboard() {
        MPOSStatic.mainload = true; // as at process start: the dashboard loads the settings and licence state
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MPOSMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MPOSMainActivity main = Robolectric.buildActivity(MPOSMainActivity.class, next).setup().get();
        int[] tiles = {R.id.layoutstartsale, R.id.layoutpurchases, R.id.layoutprodects, R.id.layoutcus,
                R.id.layousupplier, R.id.layouqreports, R.id.layoutsafe, R.id.layoupaid};
        for (int tile : tiles) {
            assertTrue(main.findViewById(tile).hasOnClickListeners());
        }
        assertFalse(MPOSStatic.sysact);
        assertEquals(MPOSService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        main.findViewById(R.id.layoutprodects).performClick();
        assertEquals(ProdectMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home style 2 picked in the drawer's theme dialog: the dashboard comes back with today's sales, invoices and products above the tiles. */
    @Test
    public void homeStyle2ShowsTheDayFigures() throws Exception {
        MPOSStatic.mainload = true;
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActivityController<MPOSMainActivity> dashboard = Robolectric.buildActivity(MPOSMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        SQLiteDatabase db = new DatabaseHelper(dashboard.get()).getWritableDatabase();
        AppStart.product(db, "P1", "Tea", 10, 5, 6);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_time, invoice_type) VALUES (101,0,'P1',10,3,?,'10:00:00','1')", new Object[]{today});

        dashboard.get().findViewById(R.id.drw_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> style2 = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(style2, dashboard.get().getString(R.string.home_style_2), View.FIND_VIEWS_WITH_TEXT);
        style2.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MPOSMainActivity main = dashboard.get();
        TextView count = main.findViewById(R.id.home2_stat_count);
        AppStart.waitFor(() -> count.getText().length() > 0);
        assertEquals("1", count.getText().toString());
        assertEquals(HomeDashboard.formatAmount(30), ((TextView) main.findViewById(R.id.home2_stat_sales)).getText().toString());
        main.findViewById(R.id.home2_eye).performClick(); // the eye hides the amounts
        assertEquals("••••", ((TextView) main.findViewById(R.id.home2_stat_sales)).getText().toString());
        assertEquals(main.getString(R.string.home2_products_count, "1"), ((TextView) main.findViewById(R.id.home2_sub_prod)).getText().toString());
        main.findViewById(R.id.layoutprodects).performClick();
        assertEquals(ProdectMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user leaves the splash before its two seconds are up: the dashboard is not opened after it is gone. */
    @Test
    public void splashLeftEarlyOpensNothing() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).create().start().resume();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }
}
