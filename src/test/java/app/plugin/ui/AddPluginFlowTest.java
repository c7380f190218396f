/*
 * Drives the add-plugin screen under Robolectric for time, app and sleep plugins, checks what
 * PluginStorage keeps, then runs PluginTestSupport.runPluginPass and checks the inserted records
 * and the preference keys the pass advances. Each test starts from PluginTestSupport.freshApp with
 * one plan of id 5 named "Study", so picking the first plan always picks that one. Usage is
 * simulated by adding foreground and background events to the shadow UsageStatsManager, with
 * timestamps relative to the current time. Tests that read usage first grant the usage-stats app
 * op through the shadow AppOpsManager. The sleep test also checks the alarm it schedules, the
 * receiver's notification and the dialog.
 */
package app.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.TimePicker;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.ui.activities.sleepalert.SleepHintReceiver;
import com.zenrefen.tomatotimetracker.ui.dialogs.notify.AlarmClockDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.AppPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.TimePlugin;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import app.util.CommonUtils;
import plugin.PluginStorage;
import plugin.PluginTestSupport;

/**
 * The add-plugin screens (pick a plan and what the plugin watches, save) and the
 * insertion pass that turns each saved plugin into a record "#插件自动插入#".
 */
@RunWith(RobolectricTestRunner.class)
public class AddPluginFlowTest {
    /**
     * One hour in milliseconds, used to place usage events relative to now.
     */
    private static final long HOUR = 3600_000L;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PluginTestSupport.freshApp();
        PluginTestSupport.plan(context, 5, "Study");
    }

    /**
     * The "type" extra picks which plugin form the screen shows; these tests use 0 for time, 2 for
     * app and 3 for sleep. setup() runs the lifecycle through resume, so views can be clicked
     * right away.
     */
    private Activity open(int type) {
        ActivityController<AddPluginActivity> controller = Robolectric.buildActivity(AddPluginActivity.class,
                new Intent().putExtra("type", type));
        return controller.setup().get();
    }

    /**
     * Clicking the time row opens an AlertDialog with a TimePicker. The helper sets hour and
     * minute, presses the positive button, then idles the main looper so that posted UI updates
     * land before the caller asserts on the label.
     */
    private static void pickTime(Activity activity, int layoutId, int hour, int minute) {
        activity.findViewById(layoutId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = dialog.findViewById(R.id.timepicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one usage event; type is MOVE_TO_FOREGROUND or MOVE_TO_BACKGROUND, and time is an
     * absolute timestamp in milliseconds.
     */
    static UsageEvents.Event event(String pkg, String cls, long time, int type) {
        return ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(cls).setTimeStamp(time).setEventType(type).build();
    }

    @Test
    public void timePluginSavedFromItsScreenInsertsTodaysIntervalOnce() throws Exception {
        Activity activity = open(0);
        activity.findViewById(R.id.layout_choose_plan).performClick();
        PluginTestSupport.pickFirstPlan();
        assertEquals("Study", ((TextView) activity.findViewById(R.id.text_plan_name)).getText().toString());
        // Start 0:00 and end 0:00 give a zero-length interval at the start of today, which is
        // already past, so the pass can insert it at once.
        pickTime(activity, R.id.layout_start_time, 0, 0);
        pickTime(activity, R.id.layout_end_time, 0, 0);
        // The label shows hour and minute without zero padding.
        assertEquals("0:0", ((TextView) activity.findViewById(R.id.text_start_time)).getText().toString());
        activity.findViewById(R.id.text_add).performClick();
        // A valid save closes the screen.
        assertTrue(activity.isFinishing());
        TimePlugin saved = (TimePlugin) PluginStorage.loadPlugins().get(0);
        // The saved plugin carries the pid of the plan that was picked.
        assertEquals(5, saved.getPid());

        PluginTestSupport.runPluginPass();
        // A second pass on the same day must not insert the interval again; hence exactly one
        // record below.
        PluginTestSupport.runPluginPass();
        List<CompletePlan> records = PluginTestSupport.records(context);
        assertEquals(1, records.size());
        CompletePlan record = records.get(0);
        // Both record times equal today's midnight because both chosen offsets are 0 ms.
        long today = CommonUtils.startOfDay(System.currentTimeMillis());
        assertEquals(5, record.getPid());
        assertEquals(today, record.getStartTime());
        assertEquals(today, record.getCompleteTime());
        assertEquals("#插件自动插入#", record.getText());
    }

    @Test
    public void timeIntervalCrossingMidnightIsRefusedAndAFutureEndWaits() throws Exception {
        Activity activity = open(0);
        activity.findViewById(R.id.layout_choose_plan).performClick();
        PluginTestSupport.pickFirstPlan();
        pickTime(activity, R.id.layout_start_time, 22, 0);
        // Start 22:00 is later than end 6:00, so the save is refused with a toast.
        pickTime(activity, R.id.layout_end_time, 6, 0);
        activity.findViewById(R.id.text_add).performClick();
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        // Nothing was stored, and loadPlugins returns null rather than an empty list in that case.
        assertEquals(null, PluginStorage.loadPlugins());

        // An end later than now today is not inserted yet.
        long now = System.currentTimeMillis();
        // Milliseconds since today's midnight; at 10:00 this is 36,000,000.
        long offset = now - CommonUtils.startOfDay(now);
        // The end is one minute after now and is capped at the last millisecond of the day, so it
        // stays within today yet is still in the future. At 10:00 it is 36,060,000; at 23:59:30 it
        // is capped to 86,399,999.
        PluginStorage.addPlugin(new TimePlugin(5, 0, Math.min(offset + 60_000L, 24 * HOUR - 1)));
        PluginTestSupport.runPluginPass();
        assertEquals(0, PluginTestSupport.records(context).size());
    }

    @Test
    public void anEntryThatDoesNotParseKeepsTheOtherSavedPluginsWhenOneIsAdded() throws Exception {
        PluginStorage.addPlugin(new TimePlugin(5, 0, 60_000L));
        String json = PluginStorage.readPluginJson();
        // The stored JSON is an array; its closing bracket is cut and an entry holding only a pid
        // is appended, so that entry does not parse as any plugin.
        PluginStorage.savePlugins(json.substring(0, json.length() - 1) + ",{\"pid\":6}]");
        PluginStorage.addPlugin(new AppPlugin(5, "com.example.reader"));
        List<BasePlugin> plugins = PluginStorage.loadPlugins();
        // Adding a plugin drops the entry that does not parse and keeps the valid one ahead of the
        // new one.
        assertEquals(2, plugins.size());
        assertEquals(60_000L, ((TimePlugin) plugins.get(0)).getEndTime());
        assertEquals("com.example.reader", ((AppPlugin) plugins.get(1)).getDesPkgName());
    }

    @Test
    public void appPluginSavedFromItsScreenInsertsTheTimeSpentInThatApp() throws Exception {
        // Grants the usage-stats app op so the app plugin's pass can read the simulated events.
        shadowOf(context.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName(),
                android.app.AppOpsManager.MODE_ALLOWED);
        Activity activity = open(2);
        activity.findViewById(R.id.layout_choose_plan).performClick();
        PluginTestSupport.pickFirstPlan();
        activity.findViewById(R.id.layout_use_app).performClick();
        // Tapping the app row starts ChooseAppActivity for a result; the result supplies the shown
        // name and the package name.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseAppActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("appName", "Reader").putExtra("pkgName", "com.example.reader"));
        assertEquals("Reader", ((TextView) activity.findViewById(R.id.text_use_app)).getText().toString());
        activity.findViewById(R.id.text_add).performClick();
        assertEquals("com.example.reader", ((AppPlugin) PluginStorage.loadPlugins().get(0)).getDesPkgName());
        // Saving an app plugin sets this flag.
        assertTrue(AppPrefs.prefs.getBoolean("app_use_permission_need", false));

        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(context.getSystemService(UsageStatsManager.class));
        // Reader is in front from now-3h to now-2h (60 min) and from now-1.5h to now-1h (30 min).
        // The other package's event at now-2h+1 ms is not counted.
        usage.addEvent(event("com.example.reader", "Main", now - 3 * HOUR, UsageEvents.Event.MOVE_TO_FOREGROUND));
        usage.addEvent(event("com.example.reader", "Main", now - 2 * HOUR, UsageEvents.Event.MOVE_TO_BACKGROUND));
        usage.addEvent(event("com.example.other", "X", now - 2 * HOUR + 1, UsageEvents.Event.MOVE_TO_FOREGROUND));
        usage.addEvent(event("com.example.reader", "Main", now - HOUR - 30 * 60_000L, UsageEvents.Event.MOVE_TO_FOREGROUND));
        usage.addEvent(event("com.example.reader", "Main", now - HOUR, UsageEvents.Event.MOVE_TO_BACKGROUND));
        PluginTestSupport.runPluginPass();

        List<CompletePlan> records = PluginTestSupport.records(context);
        assertEquals(1, records.size());
        // 1.5 h in the app, ending at the last exit.
        assertEquals(now - HOUR, records.get(0).getCompleteTime());
        assertEquals(now - HOUR - 90 * 60_000L, records.get(0).getBeginTime());
        // The check time moves to the last exit counted, so the next pass starts after it.
        assertEquals(now - HOUR, AppPrefs.prefs.getLong("app_plugin_save_check_time", 0));
    }

    @Test
    public void twoAppPluginsKeepTheLatestCheckTimeSoNoUseIsCountedTwice() throws Exception {
        shadowOf(context.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName(),
                android.app.AppOpsManager.MODE_ALLOWED);
        // No saved check time, so this pass looks at all the added events.
        AppPrefs.prefs.edit().remove("app_plugin_save_check_time").commit();
        PluginTestSupport.plan(context, 6, "Music");
        PluginStorage.addPlugin(new AppPlugin(5, "com.example.reader"));
        PluginStorage.addPlugin(new AppPlugin(6, "com.example.player"));
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(context.getSystemService(UsageStatsManager.class));
        // Reader: now-5h to now-4h and now-2h to now-1h. Player: now-3.5h to now-3h. One record is
        // inserted per plugin.
        usage.addEvent(event("com.example.reader", "Main", now - 5 * HOUR, UsageEvents.Event.MOVE_TO_FOREGROUND));
        usage.addEvent(event("com.example.reader", "Main", now - 4 * HOUR, UsageEvents.Event.MOVE_TO_BACKGROUND));
        usage.addEvent(event("com.example.player", "P", now - 3 * HOUR - 30 * 60_000L, UsageEvents.Event.MOVE_TO_FOREGROUND));
        usage.addEvent(event("com.example.player", "P", now - 3 * HOUR, UsageEvents.Event.MOVE_TO_BACKGROUND));
        usage.addEvent(event("com.example.reader", "Main", now - 2 * HOUR, UsageEvents.Event.MOVE_TO_FOREGROUND));
        usage.addEvent(event("com.example.reader", "Main", now - HOUR, UsageEvents.Event.MOVE_TO_BACKGROUND));
        PluginTestSupport.runPluginPass();
        assertEquals(2, PluginTestSupport.records(context).size());
        // The kept check time is the latest exit over both apps, reader's now-1h, not player's
        // earlier now-3h.
        assertEquals(now - HOUR, AppPrefs.prefs.getLong("app_plugin_save_check_time", 0));

        // The next pass starts after both apps' recorded use, so nothing is inserted again.
        PluginTestSupport.runPluginPass();
        assertEquals(2, PluginTestSupport.records(context).size());
    }

    @Test
    public void sleepPluginSavedFromItsScreenInsertsTheNightsGap() throws Exception {
        shadowOf(context.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName(),
                android.app.AppOpsManager.MODE_ALLOWED);
        Activity activity = open(3);
        // Saving without a plan is refused with a toast, and the screen stays open.
        activity.findViewById(R.id.text_add).performClick();
        assertEquals("您需要选择计划", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.layout_choose_plan).performClick();
        PluginTestSupport.pickFirstPlan();
        activity.findViewById(R.id.text_add).performClick();
        assertTrue(activity.isFinishing());
        List<BasePlugin> plugins = PluginStorage.loadPlugins();
        // The sleep form was opened with type 3, yet the stored plugin reports type 2.
        assertEquals(2, plugins.get(0).getType());
        assertEquals(5, PluginStorage.sleepPid);

        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(context.getSystemService(UsageStatsManager.class));
        // App a goes to background at now-12h, to foreground at now-11h and to background at
        // now-10h; app b comes to foreground at now-3h. The record spans the 7 h from now-10h to
        // now-3h, not the 1 h gap from now-12h to now-11h.
        usage.addEvent(event("com.example.a", "A", now - 12 * HOUR, UsageEvents.Event.MOVE_TO_BACKGROUND));
        usage.addEvent(event("com.example.a", "A", now - 11 * HOUR, UsageEvents.Event.MOVE_TO_FOREGROUND));
        usage.addEvent(event("com.example.a", "A", now - 10 * HOUR, UsageEvents.Event.MOVE_TO_BACKGROUND));
        usage.addEvent(event("com.example.b", "B", now - 3 * HOUR, UsageEvents.Event.MOVE_TO_FOREGROUND));
        PluginTestSupport.runPluginPass();

        List<CompletePlan> records = PluginTestSupport.records(context);
        assertEquals(1, records.size());
        assertEquals(now - 10 * HOUR, records.get(0).getStartTime());
        assertEquals(now - 3 * HOUR, records.get(0).getCompleteTime());
        // The wake time, now-3h, is saved both as the sleep end and as the sleep check time.
        assertEquals(now - 3 * HOUR, AppPrefs.prefs.getLong("sleep_end_time", 0));
        assertEquals(now - 3 * HOUR, AppPrefs.prefs.getLong("sleep_plugin_save_check_time", 0));

        // The sleep hint is due 15 h 20 min after waking; when it fires it notifies and rings.
        android.app.AlarmManager alarms = context.getSystemService(android.app.AlarmManager.class);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm is set at the wake time plus 920 minutes (15 h 20 min), that is 55,200,000 ms
        // after now-3h.
        assertEquals(now - 3 * HOUR + (15 * 60 + 20) * 60_000L, alarm.getTriggerAtMs());
        Intent hint = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SleepHintReceiver.class.getName(), hint.getComponent().getClassName());
        // The receiver is called directly with the saved intent instead of waiting for the alarm
        // to fire.
        new SleepHintReceiver().onReceive(context, hint);
        android.app.NotificationManager notifications = context.getSystemService(android.app.NotificationManager.class);
        // The notification is posted with id 6.
        assertEquals("可以准备休息了", shadowOf(shadowOf(notifications).getNotification(6)).getContentTitle());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AlarmClockDialog);
    }
}
