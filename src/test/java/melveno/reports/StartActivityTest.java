package melveno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
