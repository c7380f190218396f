/*
 * A floating status panel that inflates layout_float_time_status, shows the timer state text, and
 * switches between running and paused when tapped. Each switch uses ServiceStarter to send
 * UpdateTimeService an intent whose "action" extra is "continue" or "pause". Touch handling
 * records raw screen coordinates from press to release. The gesture counts as a tap only if it
 * stayed within the touch slop on both axes.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;

import app.helpers.ServiceStarter;

import java.lang.reflect.Field;

public class FloatTimeStatusLayout extends FrameLayout implements Runnable {

    public final TextView statusText;

    public final Context context;

    public FloatTimeStatusLayout(@NonNull Context c) {
        super(c, null, 0);
        context = c;
        // Inflated without a parent, so addView below attaches it with default FrameLayout params
        // rather than any declared on the layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_float_time_status, null);
        ImageView appImage = view.findViewById(R.id.image_app);

        appImage.setOnClickListener(new MultiActionClickListener(12, this));

        statusText = view.findViewById(R.id.text_status);

        addView(view);

        // Starting from STATE_IDLE, this first call switches to state 1 and sends "continue", so a
        // new panel immediately shows the running text.
        toggleState();
        getStatusBarHeight();
    }

    public static final int STATE_IDLE = 0;
    /**
     * 0 means paused (the next tap continues), 1 means running (the next tap pauses); toggleState
     * only acts on these two values.
     */
    public int state = STATE_IDLE;

    public final void toggleState() {
        if (state == 0) {
            statusText.setText("正在计时");

            Intent intent = new Intent(getContext(), UpdateTimeService.class);
            intent.putExtra("action", "continue");
            ServiceStarter.startServiceCompat(getContext(), intent);

            state++;
        } else if (state == 1) {
            statusText.setText("已暂停");

            Intent intent = new Intent(getContext(), UpdateTimeService.class);
            intent.putExtra("action", "pause");
            ServiceStarter.startServiceCompat(getContext(), intent);

            state = 0;
        }
    }

    /**
     * 记录按下时的X轴坐标
     */
    public float downRawX;

    /**
     * 记录按下时的Y轴坐标
     */
    public float downRawY;

    /**
     * 记录上一次触摸事件时的X轴坐标
     */
    public float lastRawX;

    /**
     * 记录上一次触摸事件时的Y轴坐标
     */
    public float lastRawY;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP: // 抬起
                // Example: with a slop of 8 px, ending 5 px right and 3 px down counts as a tap
                // and toggles; ending 12 px right does not.
                if (Math.abs(lastRawX - downRawX) <=
                        ViewConfiguration.get(context).getScaledTouchSlop() &&
                        Math.abs(lastRawY - downRawY) <=
                                ViewConfiguration.get(context).getScaledTouchSlop()) {
                    toggleState();
                }
                break;
            default:
                break;
        }
        // Always consuming the event keeps MOVE and UP arriving after DOWN.
        return true;
    }

    private int getStatusBarHeight() {
        try {
            // Looks up the platform's internal status_bar_height resource id by reflection and
            // resolves it to pixels; any failure prints the stack trace and yields 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (int) field.get(o);
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void run() {
        throw new NullPointerException();
    }
}
