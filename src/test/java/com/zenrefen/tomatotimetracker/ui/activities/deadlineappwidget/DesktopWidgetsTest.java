/*
 * Drives three desktop widgets through Robolectric's shadow AppWidgetManager. The deadline list is
 * built by its RemoteViewsService factory, and its row-click broadcast leads to MainActivity and
 * then to a plan's timer. The timing-state widget follows the running status in AppPrefs, and the
 * alarm widget sums today's records. setUp resets the rig and zeroes TimingAlarmWidgetProvider's
 * static studiedTime and startTime, which would otherwise carry over between tests in the same
 * JVM. A final pure test covers formatDuration.
 */
package com.zenrefen.tomatotimetracker.ui.activities.deadlineappwidget;

import static com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import app.helpers.AppPrefs;
import app.util.CommonUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.timingstateappwidget.TimingStateAppWidgetProvider;
import com.zenrefen.tomatotimetracker.ui.desktopwidgets.timingalarmwidget.TimingAlarmWidgetProvider;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The three desktop widgets, from the broadcasts the app sends to what the widgets show. */
@RunWith(RobolectricTestRunner.class)
public class DesktopWidgetsTest {
    private Application context;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        reset();
        context = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        TimingAlarmWidgetProvider.studiedTime.set(0);
        TimingAlarmWidgetProvider.startTime.set(0);
    }

    /**
     * Reads a TextView's text from an inflated widget or row view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a deadline plan whose id differs from its pid, as it would for a plan made in the
     * app. The click extra carries the id, and MainActivity has to map it back to the pid.
     */
    private static Plan deadlinePlan(int pid, String name, long deadline) throws Exception {
        Plan plan = new Plan(1_700_000_000_000L + pid); // made in the app: id = creation time, not pid
        plan.setPid(pid);
        plan.setName(name);
        plan.setDeadlineTime(deadline);
        plan(plan);
        return plan;
    }

    @Test
    public void deadlineListShowsPlansByDeadlineAndATapOpensTheApp() throws Exception {
        int id = widgets.createWidget(DeadLineAppWidgetProvider.class, R.layout.layout_deadline_app_widget);
        long now = System.currentTimeMillis();
        // Thesis is due in 3 days, Report in 90 minutes, Exam in 10.5 minutes, and Old 1 minute
        // ago. The plan with no deadline is left out, so the factory lists 4 rows.
        deadlinePlan(1, "Thesis", now + 3 * 86_400_000L);
        deadlinePlan(2, "Report", now + 90 * 60_000L);
        deadlinePlan(3, "Exam", now + 10 * 60_000L + 30_000L);
        deadlinePlan(4, "Old", now - 60_000L);
        plan(5, "No deadline");
        CommonUtils.sendDeadlineWidgetUpdate(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(widgets.getViewFor(id).findViewById(R.id.list_view) != null);

        DeadLineAppWidgetService service = Robolectric.setupService(DeadLineAppWidgetService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onDataSetChanged();
        // Rows come in deadline order, soonest first, with the already-passed plan at the top.
        assertEquals(4, factory.getCount());
        FrameLayout parent = new FrameLayout(context);
        View old = factory.getViewAt(0).apply(context, parent);
        assertEquals("Old", text(old, R.id.text_plan_name));
        assertEquals("已截止", text(old, R.id.text_countdown_deadline));
        View exam = factory.getViewAt(1).apply(context, parent);
        // Exam's 630,000 ms reads as 10 minutes, so partial minutes are dropped. Within the hour
        // the date part is a clock time from CommonUtils.formatTime; Report and Thesis show an
        // MM-dd date instead.
        assertEquals("需在10分钟前完成  " + CommonUtils.formatTime(now + 630_000L, java.util.TimeZone.getDefault().getID()),
                text(exam, R.id.text_countdown_deadline));
        View report = factory.getViewAt(2).apply(context, parent);
        assertEquals("需在1小时前完成  " + new SimpleDateFormat("MM-dd").format(now + 5_400_000L),
                text(report, R.id.text_countdown_deadline));
        View thesis = factory.getViewAt(3).apply(context, parent);
        assertEquals("Thesis", text(thesis, R.id.text_plan_name));
        assertEquals("需在3天前完成  " + new SimpleDateFormat("MM-dd").format(now + 3 * 86_400_000L),
                text(thesis, R.id.text_countdown_deadline));

        // A row tap comes back as the provider's broadcast and opens the app with the plan.
        Intent click = new Intent(context, DeadLineAppWidgetProvider.class).setAction("dead_line_widget_action")
                .putExtra("click_plan", 1_700_000_000_002L);
        // The click extra is Report's id (pid 2). The provider answers the broadcast by starting
        // MainActivity with that id as the string extra "shortcutmsg".
        new DeadLineAppWidgetProvider().onReceive(context, click);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1700000000002", started.getStringExtra("shortcutmsg"));
        // MainActivity opens that plan's timer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // MainActivity looks the id up and starts the timer with the matching pid, 2. The lookup
        // is asynchronous, so the test waits for the started intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("pid", 0));
    }

    @Test
    public void timingWidgetsFollowTheRunningStateAndTodaysRecords() throws Exception {
        int state = widgets.createWidget(TimingStateAppWidgetProvider.class, R.layout.layout_timing_state_app_widget);
        int alarm = widgets.createWidget(TimingAlarmWidgetProvider.class, R.layout.layout_timing_alarm_widget);
        // With no running plan the state widget shows its idle text.
        assertEquals("时间记录", text(widgets.getViewFor(state), R.id.text_time_state));

        // A timestamp as the running status switches the widget to its running text, and -1
        // returns it to idle. The main looper is idled before each read so that any queued widget
        // update has run.
        AppPrefs.setPlanRunningStatus(System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在计时", text(widgets.getViewFor(state), R.id.text_time_state));
        AppPrefs.setPlanRunningStatus(-1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("时间记录", text(widgets.getViewFor(state), R.id.text_time_state));

        long day = CommonUtils.startOfDay(System.currentTimeMillis());
        plan(1, "Reading");
        record(1, day, day + 1_800_000L);
        // Only the 30-minute record of today counts, giving "30分". The yesterday record ends
        // before day. The provider's startTime ends up at the start of today.
        record(1, day - 7_200_000L, day - 3_600_000L); // yesterday
        CommonUtils.sendTimingWidgetReload(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30分", text(widgets.getViewFor(alarm), R.id.text_studied_time));
        assertEquals(day, TimingAlarmWidgetProvider.startTime.get());
    }

    @Test
    public void formatDurationDropsZeroPartsAndNamesNoTime() {
        // 3725 s = 1 h 2 min 5 s. For 3600 and 3605, the zero minutes and seconds are dropped
        // rather than shown as 0, and 0 gives the no-study text. A negative value keeps its sign
        // on the seconds.
        assertEquals("1时2分5秒", TimingAlarmWidgetProvider.formatDuration(3725));
        assertEquals("1时", TimingAlarmWidgetProvider.formatDuration(3600));
        assertEquals("1时5秒", TimingAlarmWidgetProvider.formatDuration(3605));
        assertEquals("未学习", TimingAlarmWidgetProvider.formatDuration(0));
        assertEquals("-5秒", TimingAlarmWidgetProvider.formatDuration(-5));
    }
}
