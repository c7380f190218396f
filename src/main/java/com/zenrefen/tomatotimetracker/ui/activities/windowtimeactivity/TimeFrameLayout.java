/*
 * Builds the timing screen for WindowTimeActivity. It inflates activity_window_time and reads the
 * activity's Plan to decide which controls show and how each settings switch starts. Taps go to
 * the activity's UpdateTimeService when it is bound. updateTimeDisplay stores the latest millis in
 * countdownTime, redraws both clock texts and, when counting down, the progress ring. Pause and
 * continue taps call the service, then swap the control panel and start or stop the two-ring
 * ripple animation through the shared rippling flag. The context must be a WindowTimeActivity,
 * since getPlan and the service lookups cast getContext() to it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ActionDispatcher;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;

import app.util.CommonUtils;
import app.helpers.AppPrefs;
import app.jalvonix.HideViewClickListener;
import app.jalvonix.LandscapeRunnable;
import app.jalvonix.ScaleLayoutRunnable;

import floatwindow.FloatWindowManager;

public class TimeFrameLayout extends FrameLayout {

    public final TextView timeText;
    public final TextView planNameText;
    public final TextView pauseText;
    public final TextView continueText;
    public final TextView overText;
    public final ImageView giveUpImage;

    /**
     * Shows minutes in the dxbtime.ttf font; tapping it opens VipAuthDialog on the way to the
     * calendar-style countdown screen.
     */
    public final TextView calendarCountdownText;

    public final ImageView settingsImage;
    public final LinearLayout continueOrOverLayout;
    /**
     * Progress ring, fed by updateTimeDisplay only in countdown mode.
     */
    public final CircleRingView circleRingView;

    /**
     * Both views run the same ripple animation, the second started 1900 ms after the first through
     * rippleRunnable, so the rings are offset by half of the 3800 ms duration.
     */
    public final View rippleView1;
    public final View rippleView2;
    public Animation rippleAnim1;
    public Animation rippleAnim2;
    /**
     * Guard read by rippleRunnable, so a delayed run does nothing once the ripple has been
     * stopped.
     */
    public boolean rippling;

    /**
     * Settings panel opened by settingsImage; handleBackPress closes it before doing anything
     * else.
     */
    public final View dialogPanel;

    /**
     * Resolved in the constructor from the plan or the preferences; it decides whether
     * LandscapeRunnable is posted.
     */
    public boolean calendarStyleHint = false;

    /**
     * Last millis passed to updateTimeDisplay and sent on as the "time" extra; it stays 0 until
     * the first update.
     */
    public long countdownTime;

    /**
     * Looks the Plan up on the activity at each call instead of caching it.
     */
    private Plan getPlan() {
        return ((WindowTimeActivity)getContext()).getPlan();
    }

    public static Plan planOf(TimeFrameLayout layout) {
        return layout.getPlan();
    }

    /**
     * For lock-machine plans, sets the float window manager's dismissed flag, or only logs if it
     * is already set. The activity is then launched in portrait, but only when countdownTime is
     * non-negative, so a negative value leaves the flag change as the only effect.
     */
    public final void openCountdownCalendar() {
        if (getPlan().isLockMachine()) {
            FloatWindowManager manager = FloatWindowManager.getInstance();
            if (manager.dismissed) {
                Log.e("FloatWindowManager", "window can not be dismiss cause it has not been added");
            } else {
                manager.dismissed = true; //关闭悬浮窗
            }
        }
        Intent intent = new Intent(getContext(), CountdownCalendarStyleActivity2.class);
        intent.putExtra("plan", getPlan());
        intent.putExtra("time", this.countdownTime);
        if (this.countdownTime >= 0) {
            ((WindowTimeActivity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getContext().startActivity(intent);
        }
    }

    /**
     * VIP-gated tap on the small clock text: once allowed, ActionDispatcher calls handleAction on
     * layout.
     */
    public static final class ActionHandler {
        public final TimeFrameLayout layout;

        public ActionHandler(TimeFrameLayout layout) {
            this.layout = layout;
        }
    }

    /**
     * Public wrapper around openCountdownCalendar that adds no checks of its own.
     */
    public final void handleAction() {
        openCountdownCalendar();
    }

    public TimeFrameLayout(Context context) {
        super(context);
        // attachToRoot is true, so this FrameLayout itself becomes the parent of the inflated
        // views.
        LayoutInflater.from(context).inflate(cn.timetr.android.R.layout.activity_window_time, this, true);

        timeText = findViewById(R.id.text_time);
        planNameText = findViewById(R.id.text_plan_name);
        pauseText = findViewById(R.id.text_pause);
        continueText = findViewById(R.id.text_continue);
        overText = findViewById(R.id.text_over);
        giveUpImage = findViewById(R.id.image_give_up);
        calendarCountdownText = findViewById(R.id.text_calendar_countdown_style);
        calendarCountdownText.setTypeface(Typeface.createFromAsset(context.getAssets(), "dxbtime.ttf"));
        settingsImage = findViewById(R.id.image_set);
        continueOrOverLayout = findViewById(R.id.layout_continue_or_over);
        circleRingView = findViewById(R.id.view_circle_ring);
        rippleView1 = findViewById(R.id.view1);
        rippleView2 = findViewById(R.id.view2);
        final LinearLayout layout = findViewById(R.id.layout_center);

        // Lock-machine plans lose both finish controls, leaving no on-screen way to end the
        // timing.
        if (getPlan().isLockMachine()) {
            overText.setVisibility(GONE);
            giveUpImage.setVisibility(GONE);
        }

        dialogPanel = findViewById(R.id.layout_dialog_panel_set);
        dialogPanel.setOnClickListener(new HideViewClickListener(this));

        SwitchCompat screenOnSwitch = findViewById(R.id.switch_keep_screen_on);
        SwitchCompat tickingSwitch = findViewById(R.id.switch_play_ticking_hint);
        // The label embeds the rest_time_count preference, 30 when it is unset.
        tickingSwitch.setText("每" + AppPrefs.defaultPrefs.getInt("rest_time_count", 30) + "分钟短暂播放一下休息提示音");
        SwitchCompat vibrateSwitch = findViewById(R.id.switch_vibrate_hint);
        SwitchCompat musicSwitch = findViewById(R.id.switch_music_hint);
        SwitchCompat calendarStyleSwitch = findViewById(R.id.switch_calendar_style_hint);

        // Plan type 0 hides the vibrate and music switches.
        if (getPlan().getType() == 0) {
            vibrateSwitch.setVisibility(GONE);
            musicSwitch.setVisibility(GONE);
        }

        // Each per-plan flag here is tri-state: -1 defers to the global preference, 0 forces it
        // off and any other value forces it on. The same pattern repeats for the screen-on,
        // vibrate, music and calendar-style flags.
        if (getPlan().getIsTicking() == -1)
        {
            tickingSwitch.setChecked(AppPrefs.defaultPrefs.getBoolean("play_ticking_hint", true));
        }
        else if(getPlan().getIsTicking() == 0)
        {
            tickingSwitch.setChecked(false);
        }
        else
        {
            tickingSwitch.setChecked(true);
        }

        // The screen-on flag drives both the switch and setKeepScreenOn, and its preference
        // defaults to false, unlike the other switches.
        if (getPlan().getIsScreenOn() == -1) {
            screenOnSwitch.setChecked(AppPrefs.defaultPrefs.getBoolean("screen_keep_on", false));
            this.setKeepScreenOn(AppPrefs.defaultPrefs.getBoolean("screen_keep_on", false));
        } else {
            if (getPlan().getIsScreenOn() == 0) {
                screenOnSwitch.setChecked(false);
                this.setKeepScreenOn(false);
            } else {
                screenOnSwitch.setChecked(true);
                this.setKeepScreenOn(true);
            }
        }

        if (getPlan().getIsVibrate() == -1)
        {
            vibrateSwitch.setChecked(AppPrefs.defaultPrefs.getBoolean("vibrate_hint", true));
            AppPrefs.defaultPrefs.getBoolean("vibrate_hint", true);
        }
        else if(getPlan().getIsVibrate() == 0)
        {
            vibrateSwitch.setChecked(false);
        }
        else
        {
            vibrateSwitch.setChecked(true);
        }

        if (getPlan().getIsMusic() == -1)
        {
            musicSwitch.setChecked(AppPrefs.defaultPrefs.getBoolean("music_hint", true));
            AppPrefs.defaultPrefs.getBoolean("music_hint", true);
        }
        else if(getPlan().getIsMusic() == 0)
        {
            musicSwitch.setChecked(false);
        }
        else
        {
            musicSwitch.setChecked(true);
        }

        // Besides the switch, this sets calendarStyleHint, which picks the orientation handling
        // below.
        if (getPlan().getIsCalendarStyle() == -1)
        {
            calendarStyleSwitch.setChecked(AppPrefs.defaultPrefs.getBoolean("calendar_style_hint", true));
            calendarStyleHint = AppPrefs.defaultPrefs.getBoolean("calendar_style_hint", true);
        }
        else if(getPlan().getIsCalendarStyle() == 0)
        {
            calendarStyleHint = false;
            calendarStyleSwitch.setChecked(false);
        }
        else
        {
            calendarStyleHint = true;
            calendarStyleSwitch.setChecked(true);
        }

        // Portrait is requested first and LandscapeRunnable is posted 200 ms later; without the
        // hint the screen only gets portrait.
        if (calendarStyleHint) {
            WindowTimeActivity activity = (WindowTimeActivity) getContext();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //锁定竖屏
            final Handler handler = new Handler();
            handler.postDelayed(new LandscapeRunnable(activity), 200);
        } else {
            ((WindowTimeActivity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Listeners are attached only after every setChecked above, so the initial states do not
        // fire them.
        screenOnSwitch.setOnCheckedChangeListener(new ScreenOnSwitchListener(this));
        tickingSwitch.setOnCheckedChangeListener(new TickingSwitchListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new VibrateSwitchListener(this));
        musicSwitch.setOnCheckedChangeListener(new MusicSwitchListener(this));
        calendarStyleSwitch.setOnCheckedChangeListener(new CalendarStyleSwitchListener(this));

        // View.post defers ScaleLayoutRunnable until the view is attached and the message loop
        // runs it, after the constructor returns.
        layout.post(new ScaleLayoutRunnable(this, layout));

        setupClickListeners();

        planNameText.setText(getPlan().getName());
        planNameText.setSelected(true);
    }

    /**
     * Binds the tap handlers. showPausedState's close icon calls it again, which restores the
     * plan's finish listener on giveUpImage and overText.
     */
    public final void setupClickListeners() {

        pauseText.setOnClickListener(pauseClickListener);

        continueText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateTimeService service = ((WindowTimeActivity)getContext()).timeService;
                // timeService is null while the service is unbound; the display still switches
                // even then.
                if (service != null)
                    service.resumeTiming();
                showPausedState();
            }
        });

        // Plan type 0 gets giveUpClickListener and other types get overClickListener; both end in
        // giveUpClickListener's stopTiming(false).
        final OnClickListener listener = ((WindowTimeActivity)getContext()).getPlan().getType() == 0 ? giveUpClickListener : overClickListener;
        overText.setOnClickListener(listener);
        giveUpImage.setOnClickListener(listener);
        overText.setText(R.string.over);

        settingsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPanel.setVisibility(View.VISIBLE);
            }
        });

        calendarCountdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VipAuthDialog(getContext(), new ActionDispatcher(10, new ActionHandler(TimeFrameLayout.this))).show();
            }
        });
    }

    /**
     * This is a field initializer, so Java runs it after super() and before the constructor body;
     * pauseClickListener and the listeners below are therefore non-null when the constructor calls
     * setupClickListeners. Pausing calls the service, then shows the continue/over panel through
     * showResumedState.
     */
    public final View.OnClickListener pauseClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            UpdateTimeService service = ((WindowTimeActivity)getContext()).timeService;
            if (service != null) {
                service.pauseTiming();
            }
            showResumedState();
        }
    };

    /**
     * Runs in priority order. An open settings panel is only closed; lock-machine plans otherwise
     * ignore back. If the service is bound and the static paused flag is set, the service stops
     * and the activity finishes. In any other case the plan type's finish listener runs with this
     * layout as its view.
     */
    public final void handleBackPress() {
        if (dialogPanel.getVisibility() == View.VISIBLE) {
            dialogPanel.setVisibility(View.GONE);
        } else if (!getPlan().isLockMachine()) {
            UpdateTimeService service = ((WindowTimeActivity)getContext()).timeService;
            if (service != null && UpdateTimeService.paused) {
                ((WindowTimeActivity)getContext()).timeService.stopSelf();
                ((WindowTimeActivity)getContext()).finish();
            } else {
                if (((WindowTimeActivity)getContext()).getPlan().getType() == 0) {
                    giveUpClickListener.onClick(this);
                } else {
                    overClickListener.onClick(this);
                }
            }
        }
    }

    public final View.OnClickListener overClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // giveUpClickListener never reads its view argument, so passing null is harmless.
            giveUpClickListener.onClick(null);
        }
    };

    public final View.OnClickListener giveUpClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            UpdateTimeService service = ((WindowTimeActivity)getContext()).timeService;
            // With no bound service the tap does nothing.
            if (service != null) {
                service.stopTiming(false);
            }
        }
    };

    public final Runnable rippleRunnable = new Runnable() {
        // Checks rippling because this run is delayed and the ripple may have been stopped before
        // it fires.
        public  void run() {
            if (rippling) {
                rippleView2.setVisibility(View.VISIBLE);
                rippleView2.startAnimation(rippleAnim2);
            }
        }
    };

    /**
     * Count-up mode changes only the two texts; countdown mode also drives the ring.
     */
    public final void updateTimeDisplay(long totalTimeMillis, boolean isCountUp) {
        this.countdownTime = totalTimeMillis;

        if (isCountUp) {
            timeText.setText(CommonUtils.formatClock(totalTimeMillis));
            calendarCountdownText.setText(CommonUtils.formatMinutes(totalTimeMillis));
        } else {
            int planTotalTimeMillis = 60 * 1000 * getPlan().getMinutes();
            timeText.setText(CommonUtils.formatClock(totalTimeMillis));
            calendarCountdownText.setText(CommonUtils.formatMinutes(totalTimeMillis));

            float percent;
            // The ring fraction comes from the plan length. For a 25-minute plan that is 1,500,000
            // ms, so with 600,000 ms left percent = (1,500,000 − 600,000 + 1000) / 1,500,000 ≈
            // 0.6007. Any value at or above the plan length gives 0.
            if (totalTimeMillis >= planTotalTimeMillis) { // 总时间
                percent = 0;
            } else {
                percent = (planTotalTimeMillis - totalTimeMillis + 1000) * 1.0f / planTotalTimeMillis;
            }
            this.circleRingView.setTimePercent(percent);
        }
    }

    /**
     * Called after a continue tap: hides the continue/over panel, shows pause and restarts the
     * ripple.
     */
    public final void showPausedState(){
        continueOrOverLayout.setVisibility(GONE);
        pauseText.setVisibility(View.VISIBLE);

        // Tears down any running ripple and pending rippleRunnable first, so repeated calls do not
        // queue a second delayed start.
        rippling = false;
        this.removeCallbacks(rippleRunnable);
        rippleView1.clearAnimation();
        rippleView2.clearAnimation();

        rippling =true;
        // Fresh Animation objects are loaded on each call and both are stretched to 3800 ms.
        rippleAnim1= AnimationUtils.loadAnimation(this.getContext(), R.anim.circle_ripple_anim);
        rippleAnim2= AnimationUtils.loadAnimation(this.getContext(), R.anim.circle_ripple_anim);
        rippleAnim1.setDuration(3800);
        rippleAnim2.setDuration(3800);
        rippleView1.startAnimation(rippleAnim1);
        this.postDelayed(rippleRunnable, 1900);

        // While timing runs, giveUpImage shows a close icon whose tap re-runs setupClickListeners.
        giveUpImage.setImageResource(R.drawable.ic_close_black_24dp);
        giveUpImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setupClickListeners();
            }
        });
    }

    /**
     * Called after a pause tap: shows the continue/over panel and hides pause.
     */
    public final void showResumedState() {
        continueOrOverLayout.setVisibility(VISIBLE);
        pauseText.setVisibility(GONE);

        // rippling is cleared as well as the callback removed, so rippleRunnable's guard blocks it
        // too.
        rippling = false;
        this.removeCallbacks(rippleRunnable);
        rippleView1.clearAnimation();
        rippleView2.clearAnimation();

        // While paused, giveUpImage becomes a back arrow that finishes the activity through
        // FinishClickListener.
        giveUpImage.setImageResource(R.drawable.ic_arrow_back_black_26dp);
        giveUpImage.setOnClickListener(new FinishClickListener());
    }

}
