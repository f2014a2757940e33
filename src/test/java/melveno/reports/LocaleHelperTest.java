package melveno.reports;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    @Test
    public void languageChoiceSwitchesTheResourcesLocaleAndZeroKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        LocaleHelper.setLocale(context, 3);
        assertEquals("fr", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        LocaleHelper.setLocale(context, 0);
        assertEquals("fr", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
