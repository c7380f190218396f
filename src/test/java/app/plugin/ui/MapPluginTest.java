/*
 * Covers the location plugin end to end: the add-plugin screen with type 1,
 * MapPluginLocationService storing positions as MapPluginLocation rows in TmpDatabase, and the
 * pass that turns a home-to-school trip into a record. Positions are set through
 * AMapLocationClient.setLocation, and the service samples them asynchronously, so tests poll the
 * row count before asserting. Database access goes through PluginTestSupport.offMain. The second
 * test inserts rows directly to check which points can start and end a trip.
 */
package app.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.amap.api.location.AMapLocationClient;
import com.zenrefen.tomatotimetracker.MapPluginLocationService;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.tmpdatabase.MapPluginLocation;
import com.zenrefen.tomatotimetracker.tmpdatabase.TmpDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseLocationActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.MapPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.FlipService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import plugin.PluginStorage;
import plugin.PluginTestSupport;

/**
 * The location plugin from its screen (plan, start and end place) to the location service
 * that samples positions into the temporary database and the pass that turns a trip into a record.
 * AMap's map/location/fence are stand-ins (stubs/amap): the positions are told to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPluginTest {
    /**
     * Home and school are 0.01 degrees apart in latitude and in longitude, roughly 1.5 km in a
     * straight line at latitude 30.
     */
    private static final double START_LAT = 30.0, START_LNG = 120.0, END_LAT = 30.01, END_LNG = 120.01;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PluginTestSupport.freshApp();
        PluginTestSupport.plan(context, 3, "Commute");
    }

    /**
     * Tapping a place row starts ChooseLocationActivity for a result; the result carries the name,
     * latitude and longitude that the screen keeps.
     */
    private static void choosePlace(Activity activity, int layoutId, String name, double lat, double lng) {
        activity.findViewById(layoutId).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseLocationActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("locationName", name)
                .putExtra("locationLatitude", lat).putExtra("locationLongitude", lng));
    }

    /**
     * Returns every stored sample, since time 0 covers all rows.
     */
    private List<MapPluginLocation> samples() throws InterruptedException {
        List<MapPluginLocation> out = new ArrayList<>();
        PluginTestSupport.offMain(() -> out.addAll(TmpDatabase.getInstance(context).mapPluginLocationDao().getLocationsSince(0)));
        return out;
    }

    /**
     * Sets a new position, idles the main looper so the service's callback runs, then waits up to
     * 300 times 10 ms for the row count to reach the expected number. The final exact check also
     * fails if an extra sample was stored.
     */
    private void tell(double lat, double lng, int expectedSamples) throws InterruptedException {
        Thread.sleep(5);
        AMapLocationClient.setLocation(lat, lng, "c", "a");
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 300 && samples().size() < expectedSamples; i++) {
            Thread.sleep(10);
        }
        assertEquals(expectedSamples, samples().size());
    }

    @Test
    public void placesChosenOnTheScreenThenSampledTripBecomesARecord() throws Exception {
        ActivityController<AddPluginActivity> controller = Robolectric.buildActivity(AddPluginActivity.class,
                new Intent().putExtra("type", 1)).setup();
        Activity activity = controller.get();
        activity.findViewById(R.id.layout_choose_plan).performClick();
        PluginTestSupport.pickFirstPlan();
        choosePlace(activity, R.id.layout_start_map, "Home", START_LAT, START_LNG);
        // 0.0003 degrees of latitude is about 33 m, so saving this pair is refused with a toast.
        choosePlace(activity, R.id.layout_end_map, "Near", START_LAT + 0.0003, START_LNG);
        activity.findViewById(R.id.text_add).performClick();
        assertEquals("选定的两点的直线距离需大于100米", ShadowToast.getTextOfLatestToast());
        choosePlace(activity, R.id.layout_end_map, "School", END_LAT, END_LNG);
        activity.findViewById(R.id.text_add).performClick();
        // Once the end is replaced by School, the save succeeds and the screen closes.
        assertTrue(activity.isFinishing());
        MapPlugin saved = (MapPlugin) PluginStorage.loadPlugins().get(0);
        assertEquals("Home", saved.getStartLocationName());
        assertEquals(END_LAT, saved.getEndLocationLatitude(), 1e-9);
        // Saving a location plugin sets this flag.
        assertTrue(AppPrefs.prefs.getBoolean("map_plugin_activate", false));

        // Any app screen that resumes now starts the location service.
        ActivityController<AddPluginActivity> next = Robolectric.buildActivity(AddPluginActivity.class,
                new Intent().putExtra("type", 1)).setup();
        // The screen also starts FlipService when no earlier test left it running.
        Intent service = shadowOf(next.get().getApplication()).getNextStartedService();
        // FlipService may be started ahead of the location service; it is skipped so the next
        // started service is checked.
        if (service != null && FlipService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(next.get().getApplication()).getNextStartedService();
        }
        assertEquals(MapPluginLocationService.class.getName(), service.getComponent().getClassName());

        // The position is set before the service is created, so its first sample is at home.
        AMapLocationClient.setLocation(START_LAT, START_LNG, "c", "a");
        ServiceController<MapPluginLocationService> serviceController = Robolectric.buildService(MapPluginLocationService.class).create();
        // The service runs in the foreground under its own notification id.
        assertEquals(MapPluginLocationService.NOTIFICATION_ID, shadowOf(serviceController.get()).getLastForegroundNotificationId());
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 3 s for the first sample.
        for (int i = 0; i < 300 && samples().size() < 1; i++) {
            Thread.sleep(10);
        }
        tell(START_LAT + 0.0002, START_LNG, 2);   // still at home (about 22 m)
        tell(30.005, 120.005, 3);                  // on the way
        tell(END_LAT, END_LNG, 4);                 // arrived
        serviceController.destroy();

        PluginTestSupport.runPluginPass();
        List<MapPluginLocation> points = samples();
        List<CompletePlan> records = PluginTestSupport.records(context);
        assertEquals(1, records.size());
        // From the last sample at home to the first one at school.
        assertEquals(points.get(1).getCreateTime(), records.get(0).getStartTime());
        assertEquals(points.get(3).getCreateTime(), records.get(0).getCompleteTime());
        assertEquals(3, records.get(0).getPid());
    }

    @Test
    public void tripRulesNoEndNoTripAndTheLastPointCannotStartOne() throws Exception {
        PluginStorage.addPlugin(new MapPlugin(3, "Home", START_LAT, START_LNG, "School", END_LAT, END_LNG));
        long now = System.currentTimeMillis();
        PluginTestSupport.offMain(() -> {
            TmpDatabase db = TmpDatabase.getInstance(context);
            // Home at now-5s, then halfway at now-4s, with no point at school inside the window,
            // so there is no trip.
            db.mapPluginLocationDao().insert(new MapPluginLocation(START_LAT, START_LNG, now - 5000));
            db.mapPluginLocationDao().insert(new MapPluginLocation(30.005, 120.005, now - 4000));
            // Older than 16 hours: not looked at.
            db.mapPluginLocationDao().insert(new MapPluginLocation(END_LAT, END_LNG, now - 17 * 3600_000L));
        });
        PluginTestSupport.runPluginPass();
        assertEquals(0, PluginTestSupport.records(context).size());

        PluginTestSupport.offMain(() -> TmpDatabase.getInstance(context).mapPluginLocationDao()
                .insert(new MapPluginLocation(START_LAT, START_LNG, now - 3000)));
        PluginTestSupport.runPluginPass();
        assertEquals(0, PluginTestSupport.records(context).size());

        PluginTestSupport.offMain(() -> TmpDatabase.getInstance(context).mapPluginLocationDao()
                .insert(new MapPluginLocation(END_LAT + 0.0005, END_LNG, now - 1000)));
        PluginTestSupport.runPluginPass();
        List<CompletePlan> records = PluginTestSupport.records(context);
        assertEquals(1, records.size());
        // The first departure counts, even with a later return home before arriving.
        assertEquals(now - 5000, records.get(0).getStartTime());
        assertEquals(now - 1000, records.get(0).getCompleteTime());
    }
}
