/*
 * Shows a plan's countdown as a full-screen flip clock, with hour, minute and second FlipViews fed
 * by onTimeUpdate, which splits the remaining milliseconds and posts one runnable per field to the
 * UI thread. The plan and remaining time sit in static fields, filled from the launching intent
 * and kept across recreation through an "isRestored" flag written in onSaveInstanceState. A
 * control bar and an anti-burn-in overlay are inflated onto the window's decor view above the
 * clock, and screenRuinHandler cycles the overlay between onStart and onStop. The running flag
 * drives the play/pause icon, and getResources pins the font scale to the default.
 */
package com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ClickHandler;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.DialogActionListener;
import com.zenrefen.tomatotimetracker.ui.TimingBaseActivity;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.UpdateTimeService;

import plugins.PluginListRunnable;

import app.countdown.CountdownStyleClickListener;
import app.countdown.PickerMaxRunnable;
import app.countdown.PickerValueRunnable;
import app.countdown.PickerZeroRunnable;
import app.countdown.SecondPickerMaxRunnable;
import app.countdown.SecondPickerValueRunnable;
import app.countdown.SecondPickerZeroRunnable;
import app.countdown.WindowScaleRunnable;

import app.helpers.AppPrefs;
import app.helpers.FilePathResolver;

import app.util.CommonUtils;
import app.util.ToastUtils;

public class CountdownCalendarStyleActivity2 extends TimingBaseActivity {
    public View lineView;
    public View lineSecondsView;
    public View rootView;
    public ImageView playPauseIcon;
    /**
     * Static so that a recreated activity still has the plan when the saved state only carries the
     * "isRestored" flag.
     */
    public static Plan plan;

    @Override
    public final Plan getPlan() {
        return plan;
    }

    public FlipView hourFlipView;
    public FlipView minuteFlipView;
    public FrameLayout secondFlipLayout;
    public FlipView secondFlipView;
    public View mainLayout;
    public boolean running;
    public boolean hasHours = false;

    public View controlLayout;
    public final Handler handler = new Handler();
    // 隐藏控制栏
    public final Runnable hideControlRunnable = new Runnable() {
        @Override
        public void run() {
            controlLayout.setVisibility(View.INVISIBLE);
        }
    };
    // DialogActionListener case 3 shows the control bar and hides it again 3 s later.
    public final Runnable hideTask = hideControlRunnable;
    public View hintView;
    // The play/pause icon (app.anim.ClickHandler kind 4) drives the bound service under this
    // name; it is taken over from timeService on every update, the first one right at binding.
    public UpdateTimeService updateTimeService;
    /**
     * Request code checked in onActivityResult to recognise the result of the font file pick.
     */
    public final int fontRequestCode = 23;
    /**
     * Idle time before the anti-burn-in overlay appears: 1000 * 60 * 21 = 1,260,000 ms, 21
     * minutes.
     */
    public final int preventScreenDelay = (1000 * 60) * 21;
    public TextView preventScreenRuinView;
    /**
     * Milliseconds left as last passed to onTimeUpdate, or the intent's "time" extra (-1 when
     * absent) before the first update.
     */
    public static long remainingTime;

    @Override
    public final void onExitWithMessage(String message) {
        // Posted to the UI thread because the toast and the activity start touch the UI;
        // MainActivity is started without finishing this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(message);
                Context context = CountdownCalendarStyleActivity2.this;
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the bundle so onCreate can tell a recreation from a fresh launch and keep the
        // static plan and time.
        outState.putBoolean("isRestored",true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the font request with RESULT_OK is handled; the picked Uri is resolved to a file
        // path and stored under "counting_style_font_path".
        if (resultCode == RESULT_OK && requestCode == fontRequestCode) {
            String path = FilePathResolver.getFilePath(this,data.getData());
            AppPrefs.prefs.edit().putString("counting_style_font_path", path).apply();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake for the whole countdown and hides the status and navigation bars
        // in sticky immersive mode.
        getWindow().getDecorView().setKeepScreenOn(true);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Plan and remaining time are taken from the intent on a fresh start, or when the static
        // plan was lost with the process. On recreation the "isRestored" flag is set, and the
        // static fields keep their values, with remainingTime as last written by onTick.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("isRestored",false)
                || plan == null) {
            plan = (Plan) getIntent().getSerializableExtra("plan");
            remainingTime = getIntent().getLongExtra("time",-1);
        }

        // Initial play state mirrors the plan's pause flag and decides which icon updatePlayIcon
        // shows below.
        running = !plan.isPause();
        long hours = (remainingTime / 1000) / 3600;
        this.hasHours = true;

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_countdown_calendar_style_v2,null);
        lineView = rootView.findViewById(R.id.view_line);
        lineSecondsView = rootView.findViewById(R.id.view_line_seconds);
        mainLayout = rootView.findViewById(R.id.layout_main);
        setContentView(rootView);
        hourFlipView = findViewById(R.id.flip_view_hour);
        minuteFlipView = findViewById(R.id.flip_view_minute);
        secondFlipLayout = findViewById(R.id.layout_flip_view_second);
        secondFlipView = findViewById(R.id.flip_view_second);
        // The dimension goes through the overridden getResources, so it is read with the font
        // scale reset.
        secondFlipView.setCorner((int) getResources().getDimension(R.dimen.calendar_clock_page_round_small));
        secondFlipView.setTextSize(26);
        secondFlipView.setBackgroundColor(Color.parseColor("#121212"));
        // Posted so it runs after the root view has been laid out.
        rootView.post(new WindowScaleRunnable(this));

        //从SharedPreferences中读取显示秒的设置，根据设置隐藏秒的翻页视图
        boolean showFlipScreenSecond = AppPrefs.defaultPrefs.getBoolean(
                "show_flip_screen_second", true);
        if (!showFlipScreenSecond) {
            // INVISIBLE, not GONE, so the hidden seconds page keeps its space in the layout.
            secondFlipLayout.setVisibility(View.INVISIBLE);

            View hourLayout = findViewById(R.id.text_label_hours);
            View minuteLayout = findViewById(R.id.text_label_minutes);
            hourLayout.setVisibility(View.VISIBLE);
            minuteLayout.setVisibility(View.VISIBLE);
            // The hour and minute labels are shown at once and handed to PluginListRunnable 3 s
            // later.
            new Handler().postDelayed(new PluginListRunnable(hourLayout, 1, minuteLayout), 3000);
        }

        //动态添加两层布局
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        // With attachToRoot true, inflate returns the decor view itself, so
        // controlRoot.findViewById searches the whole window; both layers are added on top of the
        // clock content.
        View controlRoot = LayoutInflater.from(this).inflate(R.layout.layout_countdown_control, root, true);
        LayoutInflater.from(this).inflate(R.layout.layout_prevent_screen_ruin, root, true);
        preventScreenRuinView = findViewById(R.id.view_prevent_screen_ruin);
        preventScreenRuinView.setOnClickListener(new CountdownStyleClickListener(this,0));
        View view = controlRoot.findViewById(R.id.layout_control_container);
        controlLayout = controlRoot.findViewById(R.id.layout_control);
        // hintView is the same view as controlLayout, not a separate hint.
        hintView = controlLayout;

        //点击事件
        view.setOnClickListener(new DialogActionListener(3, this));
        controlLayout.findViewById(R.id.image_back).setOnClickListener(new ClickHandler(3, this));
        playPauseIcon = controlLayout.findViewById(R.id.image_control_counting);
        // updatePlayIcon must run after playPauseIcon is assigned here, since it dereferences the
        // icon.
        playPauseIcon.setOnClickListener(new app.anim.ClickHandler(4, this));
        updatePlayIcon();
        controlLayout.findViewById(R.id.image_font).setOnClickListener(new CountdownStyleClickListener(this,1));

        // serviceIntent comes from TimingBaseActivity; it carries the plan for the service to
        // time.
        serviceIntent.putExtra("plan", plan);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Starts the overlay cycle each time the activity becomes visible, with the first showing
        // after preventScreenDelay.
        if (AppPrefs.defaultPrefs.getBoolean("show_flip_prevent_screen_view",true)) {
            screenRuinHandler.sendEmptyMessageDelayed(1, preventScreenDelay);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Both message kinds are dropped so no overlay toggling runs while the activity is
        // stopped; onStart restarts the cycle from message 1.
        screenRuinHandler.removeMessages(1);
        screenRuinHandler.removeMessages(2);
    }

    /**
     * Two messages form a loop: 1 shows the overlay and schedules 2 after 60 s, 2 hides it and
     * schedules 1 after 21 minutes. If the preference is turned off, the next message hides the
     * overlay and schedules nothing, which ends the loop until onStart.
     */
    public final Handler screenRuinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AppPrefs.defaultPrefs.getBoolean("show_flip_prevent_screen_view",true)) {
                if (msg.what == 1) {
                    if (preventScreenRuinView != null) {
                        preventScreenRuinView.setVisibility(View.VISIBLE);
                    }
                    screenRuinHandler.sendEmptyMessageDelayed(2,
                            1000 * 60);
                } else if (msg.what == 2) {
                    if (preventScreenRuinView != null) {
                        preventScreenRuinView.setVisibility(View.INVISIBLE);
                    }
                    screenRuinHandler.sendEmptyMessageDelayed(1, preventScreenDelay);
                }
            }
            else {
                if (preventScreenRuinView != null) {
                    preventScreenRuinView.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    @Override
    public final void onTimeUpdate(long millisUntilFinished, boolean timeRemain) {
        // Each update refreshes the overlay text and scroll direction before the digits.
        updateTimeService = timeService;
        if (preventScreenRuinView != null) {
            // The overlay text ends with the remaining time formatted by CommonUtils.formatClock,
            // so it stays current while shown.
            preventScreenRuinView.setText("屏幕防烧屏保，用于保护屏幕，点击即可关闭或一分钟后自动关闭\n"
                    + CommonUtils.formatClock(millisUntilFinished));
        }

        // The flip direction follows timeRemain: when no time remains the pages scroll forward.
        // Each view is null-checked so an update before onCreate binds it skips that view.
        if (hourFlipView != null) {
            hourFlipView.setScrollForwardDirection(!timeRemain);
        }
        if (minuteFlipView != null) {
            minuteFlipView.setScrollForwardDirection(!timeRemain);
        }
        if (secondFlipView != null) {
            secondFlipView.setScrollForwardDirection(!timeRemain);
        }

        // Stored statically so a recreated activity resumes from the latest value.
        remainingTime = millisUntilFinished;
        // Example: 3,725,000 ms gives 3725 s, so hours = 1, minutes = (3725 - 3600) / 60 = 2 and
        // second = 3725 % 60 = 5.
        long seconds = millisUntilFinished / 1000;

            //小时
            long hours = seconds / 3600;
            // onCreate always sets hasHours to true, so the hour page is flipped on every update.
            if (hasHours) {
                if (hourFlipView != null) {
                    hourFlipView.flipTo((int) hours);
                }
            }

            //分钟
            long minutes = (seconds - hours * 3600) / 60;
            // With no time remaining, a minute value of 59 goes to PickerMaxRunnable; with time
            // remaining, 0 goes to PickerZeroRunnable; any other value goes to PickerValueRunnable
            // with the number.
            if (minutes == 59 && !timeRemain) {
                runOnUiThread(new PickerMaxRunnable(this));
            } else if (minutes == 0 && timeRemain) {
                runOnUiThread(new PickerZeroRunnable(this));
            } else {
                runOnUiThread(new PickerValueRunnable(this, minutes));
            }
            //秒
            long second = seconds % 60;
            // Same three-way choice as the minutes, applied to the seconds page with the Second*
            // runnables.
            if (second == 59 && !timeRemain) {
                runOnUiThread(new SecondPickerMaxRunnable(this));
            } else if (second == 0 && timeRemain) {
                runOnUiThread(new SecondPickerZeroRunnable(this));
            } else {
                runOnUiThread(new SecondPickerValueRunnable(this, second));
            }

    }

    public final void updatePlayIcon() {
        // Shows the pause symbol while running and the play symbol while paused, so the icon
        // offers the opposite action.
        playPauseIcon.setImageResource(running
                ? R.drawable.ic_baseline_pause_24
                : R.drawable.ic_baseline_play_arrow_24);
    }

    @Override
    public final void pauseTicking() {
        // Both hooks only change the flag and icon; the timing itself is handled outside this
        // activity.
        running = false;
        updatePlayIcon();
    }

    @Override
    public final void resumeTicking() {
        running = true;
        updatePlayIcon();
    }

    @Override
    public final Resources getResources() {
        Resources res = super.getResources();
        // When the system font scale is not 1, the configuration is replaced by a default one so
        // digit sizes ignore the user's font setting; setToDefaults resets the other configuration
        // fields too.
        if (res.getConfiguration().fontScale != 1){
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Calls getResources only for its side effect of resetting the scale before the superclass
        // handles the change.
        if( newConfig.fontScale != 1 )//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }
}
