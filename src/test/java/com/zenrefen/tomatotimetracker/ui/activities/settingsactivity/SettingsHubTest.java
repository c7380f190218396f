/*
 * Drives the SettingsActivity2 hub and the SettingInnerActivity pages it opens. One test clicks
 * each item and checks that the started intent carries the expected "type" extra. Building
 * SettingInnerActivity from that intent must then show the matching fragment and action-bar title.
 * The other tests check the header once logged in, co-study room visibility from
 * MainActivity.onlineConfig, and the backup long-press with and without a subscription. They also
 * check the legacy purchase flag, which hides the header and makes VipAuthDialog run its action at
 * once, and the user-recommend item on the VIP page. reset and after clear the static state these
 * tests share: prefs, the cached database, onlineConfig and the backup file.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.google.gson.Gson;
import com.zenrefen.tomatotimetracker.OnlineConfig;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.KaoyanHelperActivity;
import com.zenrefen.tomatotimetracker.ui.LoginDialog;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AboutUsFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoTrackerPluginFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.ImproveLearningTimeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.JoinFeedbackGroupFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.LocalBackupFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PermissionFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PlanExecutingConfigFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PlanTopFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.VipSettingFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.YourTimeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings hub (SettingInnerActivity types 0-10) and the purchase long-press, legacy flag and recommend page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Before
    public void reset() {
        AppPrefs.prefs.edit().clear().commit();
        AppDatabase.instance = null;
        // onlineConfig is a static field, so a value set by one test would otherwise leak into the
        // next.
        MainActivity.onlineConfig = null;
        // a backup left by another test in this JVM would change the backup item's status
        new java.io.File(app.helpers.AppPaths.backupFilePath).delete();
    }

    @After
    public void after() throws InterruptedException {
        // Calls PlanCardRig.drainLaunchSync, which may throw InterruptedException, before clearing
        // onlineConfig again after each test.
        com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.drainLaunchSync();
        MainActivity.onlineConfig = null;
    }

    /**
     * Runs all tasks queued on the main looper, such as fragment transactions committed during
     * setup.
     */
    static void shadowStop() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachHubItemOpensItsInnerPage() {
        SettingsActivity2 hub = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        assertEquals("未登录", ((TextView) hub.findViewById(R.id.text_name)).getText().toString());
        // Each row holds the hub view id, the expected "type" extra, the fragment class and the
        // action-bar title. Type 7 is left out here and checked by its intent alone below.
        Object[][] items = {
                {R.id.view_item_local_backup, 0, LocalBackupFragment.class, "本地备份"},
                {R.id.view_item_permission, 1, PermissionFragment.class, "权限设置"},
                {R.id.view_item_plan_top, 2, PlanTopFragment.class, "计划排序"},
                {R.id.view_item_plan_executing_config, 3, PlanExecutingConfigFragment.class, "计时设置"},
                {R.id.view_item_feedback_connect_group, 4, JoinFeedbackGroupFragment.class, "反馈交流"},
                {R.id.view_item_about_us, 5, AboutUsFragment.class, "关于我们"},
                {R.id.view_item_plugin, 6, AutoTrackerPluginFragment.class, "自动记录插件"},
                {R.id.view_item_vip_activity, 8, VipSettingFragment.class, "会员活动"},
                {R.id.view_item_your_time, 9, YourTimeFragment.class, "你的时间"},
                {R.id.view_item_improve_learning_time, 10, ImproveLearningTimeFragment.class, "提高学习时间"},
        };
        for (Object[] item : items) {
            hub.findViewById((Integer) item[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent started by its own click.
            Intent intent = shadowOf(hub).getNextStartedActivity();
            assertNotNull(String.valueOf(item[3]), intent);
            assertEquals(SettingInnerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals((String) item[3], item[1], intent.getIntExtra("type", -1));
            SettingInnerActivity inner = Robolectric.buildActivity(SettingInnerActivity.class, intent).setup().get();
            // Lets the inner activity's fragment transaction commit before the fragment is checked
            // for being added and having a view.
            shadowStop();
            Fragment fragment = inner.fragment;
            assertEquals((String) item[3], item[2], fragment.getClass());
            assertTrue(item[3] + " shown", fragment.isAdded() && fragment.getView() != null);
            assertEquals(item[3], inner.getSupportActionBar().getTitle().toString());
        }

        // time lock (7): the intent only; its page is tested with the timer (see TimeLockFragment.onResume)
        hub.findViewById(R.id.view_item_time_lock).performClick();
        assertEquals(7, shadowOf(hub).getNextStartedActivity().getIntExtra("type", -1));

        // rate the app: the market, and the hub remembers it
        hub.findViewById(R.id.view_item_good_reputation).performClick();
        Intent market = shadowOf(hub).getNextStartedActivity();
        assertNotNull(market);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The good_reputation pref must be set by the click itself, since reset cleared all prefs.
        assertTrue(AppPrefs.prefs.getBoolean("good_reputation", false));
        // the exam helper page
        hub.findViewById(R.id.view_item_kaoyan_helper).performClick();
        assertEquals(KaoyanHelperActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // the header logs in when logged out
        hub.findViewById(R.id.layout_user).performClick();
        // With no login prefs stored, the header click shows a LoginDialog instead of starting an
        // activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void headerFollowsTheLoginAndTheCoStudyRoomFollowsTheOnlineConfig() {
        // timetr_id2, salt2 and nick_name make the hub treat the user as logged in. The header
        // then shows the nickname and the id as text.
        AppPrefs.prefs.edit().putLong("timetr_id2", 1001L).putString("salt2", "s").putString("nick_name", "tester").commit();
        // With the room visible and top false, only the second co-study room item is shown and the
        // first is GONE.
        MainActivity.onlineConfig = new Gson().fromJson("{\"room\":{\"visible\":true,\"top\":false,\"url\":\"http://127.0.0.1/room\"}}", OnlineConfig.class);
        SettingsActivity2 hub = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        assertEquals("tester", ((TextView) hub.findViewById(R.id.text_name)).getText().toString());
        assertEquals("1001", ((TextView) hub.findViewById(R.id.text_name_desc)).getText().toString());
        // reset deleted the backup file, so the backup item shows its not-yet-backed-up status.
        assertEquals("未备份", ((SettingItemLayout) hub.findViewById(R.id.view_item_local_backup)).statusText.getText().toString());
        hub.findViewById(R.id.layout_user).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, hub.findViewById(R.id.view_item_online_co_study_room).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.view_item_online_co_study_room2).getVisibility());
    }

    @Test
    public void longPressOnBackupOffersVipToNonSubscribersAndTheLegacyFlagActsAsVip() throws Exception {
        SettingsActivity2 hub = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        // not subscribed: the long press is taken (the VIP page is asked for)
        assertTrue(hub.findViewById(R.id.view_item_local_backup).performLongClick());
        // subscribed: the long press is left alone
        AppPrefs.prefs.edit().putLong("timetr_id2", 1001L).putString("salt2", "s")
                .putLong("subscribe_expire_time", System.currentTimeMillis() + 86400000L).commit();
        assertFalse(hub.findViewById(R.id.view_item_local_backup).performLongClick());

        // the legacy one-time purchase flag (set by the test as a past purchase left it): the
        // header hides and the VIP gate lets the action through
        AppPrefs.prefs.edit().clear().commit();
        SettingsActivity.markPurchaseHintDismissed(hub);
        // Runs any posted work from markPurchaseHintDismissed before the flag is read back.
        shadowStop();
        assertTrue(SettingsActivity.isPurchaseHintDismissed(hub));
        // A new hub is built so that its setup runs with the flag already set.
        SettingsActivity2 again = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.layout_user).getVisibility());
        // A one-element array serves as a counter the lambda can change. Reaching 1 right after
        // show() means the dialog ran the action at once.
        int[] runs = {0};
        new VipAuthDialog(again, () -> runs[0]++).show();
        assertEquals(1, runs[0]);

        // the VIP activity page: the "user recommend" item only when the online config says so
        MainActivity.onlineConfig = new Gson().fromJson("{\"userRecommend\":true}", OnlineConfig.class);
        // Type 8 opens the VipSettingFragment page, matching the hub table above, and
        // userRecommend=true makes its recommend item visible.
        SettingInnerActivity inner = Robolectric.buildActivity(SettingInnerActivity.class,
                new Intent(again, SettingInnerActivity.class).putExtra("type", 8)).setup().get();
        shadowStop();
        View recommend = inner.findViewById(R.id.item_user_recommend);
        assertEquals(View.VISIBLE, recommend.getVisibility());
        recommend.performClick();
        assertEquals(VIPActivityUserRecommendActivity.class.getName(), shadowOf(inner).getNextStartedActivity().getComponent().getClassName());
    }
}
