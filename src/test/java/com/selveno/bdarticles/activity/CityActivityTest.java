/*
 * Robolectric tests of the city picker and the local-news page, run against StandInServer, which
 * is started once for the class. The second test gives consent on InitActivity, grants location
 * permissions, feeds a GPS fix to the shadow LocationManager, then opens the page through MineMenu
 * and checks its area, temperature and weather. Consent and location privacy are held in
 * getInstance() singletons, so each test ends by switching both off again.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.milenix.rongmei.activity.InitActivity;
import com.selveno.bdarticles.fragment.CityFragment;
import com.selveno.bdelements.activity.PageActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.callback.AppLifecycle;
import backend.Await;
import backend.MineMenu;
import backend.StandInServer;
import location.LocationService2;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CityActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void unagreed() {
        // Runs after every test, passed or failed, so a test that gave consent does not leave it
        // on for the next one.
        AppLifecycle.getInstance().setAgree(false);
        LocationService2.getInstance().updatePrivacy(ApplicationProvider.getApplicationContext(), false);
    }

    @Test
    public void pickerListsTheCitiesOfTheProvince() throws Exception {
        CityActivity picker = Robolectric.buildActivity(CityActivity.class).setup().get();
        // cityAdapter stays null until the activity sets it, so the count is read only once the
        // poll sees it set.
        Await.until(() -> picker.cityAdapter != null);
        assertEquals(2, picker.cityAdapter.getItemCount());
    }

    /** After consent, 我的 > 本地新闻 locates the phone (大连) and shows that city's weather and news. */
    @Test
    public void cityNewsLocatesAfterConsentAndShowsTheCitysWeatherAndNews() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Closing the consent dialog is the step expected to set the agree flag; the assertion
        // stops the test here if it did not.
        init.consentDialog.closeView.performClick();
        assertTrue(AppLifecycle.getInstance().getAgree());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.92);
        fix.setLongitude(121.62);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is simulated only after the permissions are granted and the GPS provider is
        // enabled, and before the page is opened.
        shadowOf(manager).simulateLocation(fix);

        PageActivity page = Robolectric.buildActivity(PageActivity.class, MineMenu.open("本地新闻")).setup().get();
        CityFragment city = (CityFragment) page.getSupportFragmentManager().getFragments().get(0);
        MineMenu.showing(page, "新建公园向市民开放");
        assertEquals("大连市", city.areaText.getText().toString());
        // The temperature is polled rather than asserted at once; the weather text is read only
        // after it has appeared.
        Await.until(() -> "-6℃/1℃".contentEquals(city.tempText.getText()));
        assertEquals("多云", city.weatherText.getText().toString());
    }
}
