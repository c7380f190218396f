/*
 * Walks a seeded app through every screen a user reaches by touch and checks each window it opens.
 * The walk goes from the privacy dialog to the main screen, the plan-name dialog and the activity
 * behind its "more" control, then the drawer, the four bottom tabs, a plan card, settings and one
 * settings item. touch checks that a control is shown, then sends a down and up pair at its centre
 * to the root of its window. checkFits walks a window's view tree and checks each view that has an
 * id, a click listener or text. It skips anything under a scrolling container, whose children may
 * lie past the screen edge. After each action, idle advances the main looper, and started builds
 * the activity named by the last started intent so the walk can go on inside it.
 */
package com.zenrefen.tomatotimetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.PlanNameDialog;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.DragLayout;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens a user reaches by touch from the start, on a phone of 360 by 740 dp: each control
 * and text shown has a size, lies on the screen, and the touch on the next control reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void everyScreenWithinThreeTouchesFitsAPhoneAndAnswersTouches() throws Exception {
        // One plan is seeded with one record that starts an hour ago and ends half an hour ago;
        // the returned pid is what the plan card must carry when it is tapped.
        StatsRig.reset();
        int pid = StatsRig.plan(1, "Reading");
        long now = System.currentTimeMillis();
        StatsRig.record(pid, now - 3_600_000L, now - 1_800_000L);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before the first check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // The privacy dialog comes from StatsRig and is agreed to before the main window is
        // checked.
        Dialog privacy = StatsRig.privacyDialog();
        checkFits(privacy.getWindow().getDecorView());
        touch(privacy.findViewById(R.id.text_agree));
        View main = activity.getWindow().getDecorView();
        checkFits(main);

        touch(activity.findViewById(R.id.add_plan));
        // The instanceof check proves that this latest dialog is the one the add-plan touch
        // opened, not an earlier one.
        Dialog planName = ShadowDialog.getLatestDialog();
        assertTrue(planName instanceof PlanNameDialog);
        checkFits(planName.getWindow().getDecorView());
        touch(planName.findViewById(R.id.text_more));
        checkFits(started(AddPlanMoreActivity.class).getWindow().getDecorView());
        // The plan-name dialog is closed before the walk returns to the main screen.
        planName.dismiss();

        touch(navButton(activity));
        // The drawer slides as it is drawn (computeScroll), and Robolectric draws only on request.
        Bitmap frame = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        // Each pass draws one frame and idles, for up to 20 passes, and stops as soon as the
        // drawer reports open; if 20 frames are not enough, the assertion below fails.
        for (int i = 0; i < 20 && !activity.drawerLayout.isDrawerOpen(Gravity.LEFT); i++) {
            main.draw(new Canvas(frame));
            idle();
        }
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        checkFits(main);
        // Passing false closes the drawer at once, with no slide to draw out, so the tab touches
        // that follow reach the bottom bar.
        activity.drawerLayout.closeDrawer(Gravity.LEFT, false);
        idle();

        // The plan tab comes last, so the main screen is back on the plan list when the card is
        // tapped below.
        for (int tab : new int[] {R.id.navigation_timeline, R.id.navigation_analyze, R.id.navigation_archive, R.id.navigation_plan}) {
            touch(activity.findViewById(tab));
            assertEquals(tab, activity.navController.getCurrentDestination().getId());
            checkFits(main);
        }

        touch(activity.findViewById(R.id.card_view));
        // The pid extra defaults to 0 when absent, so this fails unless the started intent carries
        // the seeded plan's pid.
        Intent timer = shadowOf(activity).getNextStartedActivity();
        assertEquals(pid, timer.getIntExtra("pid", 0));

        // The settings item is chosen by calling onMenuItemSelected with the options-panel feature
        // id, the call a tap on the menu item leads to.
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL,
                shadowOf(activity).getOptionsMenu().findItem(R.id.setting));
        Activity settings = started(SettingsActivity2.class);
        checkFits(settings.getWindow().getDecorView());
        touch(settings.findViewById(R.id.view_item_plan_executing_config));
        // Passing null accepts whatever activity the settings item started.
        checkFits(started(null).getWindow().getDecorView());
    }

    /** The app's prefs are statics shared by the tests of this JVM: leave them as a fresh install has them. */
    @After
    public void tearDown() {
        StatsRig.reset();
    }

    /**
     * Four steps of 150 ms give 600 ms of main-looper time; each step runs the tasks that fall due
     * within it, including tasks posted by earlier ones.
     */
    private static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    /**
     * Returns the toolbar's first ImageButton child, taken as the navigation button; if there is
     * none, the test fails with an AssertionError.
     */
    private static View navButton(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Builds the activity that the last touch started, as Android would. */
    private static Activity started(Class<? extends Activity> expected) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each start is seen by only one
        // call; a null intent or one without a component fails here.
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", intent != null && intent.getComponent() != null);
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        if (expected != null) {
            assertEquals(expected, type);
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        idle();
        return activity;
    }

    /** A finger down and up at the middle of the control, dispatched to its window as the screen does. */
    private static void touch(View control) {
        // A control with no size or off the screen fails here by name, instead of through a touch
        // that silently misses it.
        checkShown(control, control.getRootView());
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // Centre in window coordinates: a control at (20, 100) that is 80 by 40 px is touched at
        // (60, 120).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View root = control.getRootView();
        // Both events share the down time, and the up comes 50 ms later, too soon for a long
        // press, so the root dispatches them as a plain tap.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Every control, text and view the code finds by id, as shown in this window. */
    private static void checkFits(View root) {
        // Idling first lets pending layout and posted work finish, so sizes and positions are
        // final.
        idle();
        walk(root, root, false);
    }

    private static void walk(View view, View root, boolean scrolled) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown() || view instanceof WebView) {
            // Robolectric's WebView draws nothing and takes no size.
            return;
        }
        // An empty ViewGroup without a click listener is taken to be filled by code, and it may
        // have no size until it is filled, so it is not checked.
        boolean filledByCode = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0 && !view.hasOnClickListeners();
        // Only views with an id, a click listener or non-empty text are checked; a view without
        // any of these is passed over.
        boolean named = view.getId() != View.NO_ID || view.hasOnClickListeners()
                || (view instanceof TextView && ((TextView) view).getText().length() > 0);
        if (named && !filledByCode && !scrolled) {
            checkShown(view, root);
        }
        if (view instanceof ViewGroup) {
            // Once a scrolling container is met, scrolled stays true for all its descendants,
            // while the container itself is checked with its parent's value.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof HorizontalScrollView || view instanceof RecyclerView || view instanceof AbsListView
                    || view instanceof DragLayout;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), root, scrolls);
            }
        }
    }

    private static void checkShown(View view, View root) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The failure message uses the resource entry name and the class when the view has an id,
        // and toString() otherwise.
        String name = view.getId() == View.NO_ID ? view.toString()
                : view.getResources().getResourceEntryName(view.getId()) + " " + view.getClass().getSimpleName();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            fail(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        // Bounds are compared in window pixels against the root's size: with a root 1080 px wide,
        // a view at x 1000 that is 100 px wide ends at 1100 and fails.
        if (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight()) {
            fail(name + " lies off the screen at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight());
        }
    }
}
