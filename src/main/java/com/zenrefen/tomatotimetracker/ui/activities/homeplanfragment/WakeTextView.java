/*
 * Compound view that shows time elapsed since waking, plus an optional running total. loadWakeTime
 * reads preferences on a worker thread and posts the results to the UI thread. That happens once
 * at construction and again for each broadcast WakeReceiver gets while the view is attached.
 * draw() formats both texts from wakeTime and keeps scheduling redraws every 300 ms while a wake
 * time is set.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import app.helpers.AppPrefs;

import com.zenrefen.tomatotimetracker.App;

import plugin.PluginStorage;

public class WakeTextView extends FrameLayout {

    public static final int defaultIndex = 0;
    public TextView elapsedView;
    public TextView totalTimeView;

    /**
     * -1 means no wake time is known, and draw() then skips all text updates and stops its redraw
     * loop.
     */
    public long wakeTime = -1;

    private WakeReceiver wakeReceiver;

    public WakeTextView(@NonNull Context context) {
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_wake_text, this,true);
        // Without this, a FrameLayout with nothing of its own to draw can skip draw(), and the
        // overridden text updates would never run.
        setWillNotDraw(false);
        elapsedView = findViewById(R.id.text_wake);
        totalTimeView = findViewById(R.id.text_total_time);
        // The first load runs off the UI thread, so wakeTime stays -1 until the posted update
        // arrives.
        new Thread(this::loadWakeTime).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check prevents a second registration if the view is attached again without a
        // detach in between.
        if (wakeReceiver == null) {
            wakeReceiver = new WakeReceiver(this);
            getContext().registerReceiver(wakeReceiver, new IntentFilter("com.example.tomatotimetracker.update.sleep.view.about"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (wakeReceiver != null) {
            // Unregistering and clearing the field lets a later attach register a new receiver.
            getContext().unregisterReceiver(wakeReceiver);
            wakeReceiver = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Worker step, at start and on each sleep-plugin update: the wake-up time is the end of the
     * last night's sleep the sleep plugin recorded; without a sleep plugin nothing is shown. The
     * running total ("your time") shows only when it is enabled in the settings.
     */
    public final void loadWakeTime() {
        long sleepEnd = AppPrefs.prefs.getLong("sleep_end_time", -1);
        boolean showTotal = AppPrefs.prefs.getBoolean("enable_your_time_base", false);
        // The view fields are updated inside post(), so they change only on the UI thread.
        post(() -> {
            // A wake time is used only when PluginStorage.sleepPid is not -1 and the stored end
            // time is positive. Otherwise it is reset to -1, which stops the redraw loop.
            wakeTime = (PluginStorage.sleepPid != -1 && sleepEnd > 0) ? sleepEnd : -1;
            totalTimeView.setVisibility(showTotal ? VISIBLE : GONE);
            invalidate();
        });
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        if (wakeTime != -1) {
            // For example, a delta of 3725000 ms gives 3725 seconds, 62 minutes, 1 hour, 2 minutes
            // and 5 seconds. Minutes and seconds are zero-padded to "02" and "05", but hours are
            // not padded.
            long delta = System.currentTimeMillis() - wakeTime;
            // Elapsed time since waking, shown as hours, zero-padded minutes and zero-padded seconds
            long seconds = delta / 1000;
            StringBuilder elapsed = new StringBuilder();
            long minutes = seconds / 60;
            long hour = minutes / 60;
            long minute = minutes % 60;
            long second = seconds % 60;
            elapsed.append(hour);
            elapsed.append(App.context.getString(R.string.hours));
            if (minute < 10) {
                elapsed.append("0");
            }
            elapsed.append(minute);
            elapsed.append(App.context.getString(R.string.minutes));
            if (second < 10) {
                elapsed.append("0");
            }
            elapsed.append(second).append(App.context.getString(R.string.seconds));
            elapsedView.setText("醒来 " + elapsed.toString());
            // your_time_base defaults to -1 when missing, and the text is still set when
            // totalTimeView is hidden.
            long totalTime = AppPrefs.prefs.getLong("your_time_base", -1) + delta;
            // For example, a total of 5400000 ms gives 1 hour and 30 minutes, shown as "01:30".
            // Hours have no upper bound, so 100 or more hours shows three digits.
            long mHour = totalTime / 3600000;
            long mMinute = totalTime % 3600000 / 60000;
            String mHourStr = String.valueOf(mHour);
            if (mHour < 10) {
                mHourStr = "0" + mHour;
            }
            String mMinuteStr = String.valueOf(mMinute);
            if (mMinute < 10) {
                mMinuteStr = "0" + mMinute;
            }
            totalTimeView.setText(mHourStr + ":" + mMinuteStr);
            // Each draw schedules the next one, which keeps the clock ticking about three times a
            // second.
            postInvalidateDelayed(300);
        }
    }

}
