/*
 * A text view that logs every touch action. When two ACTION_DOWN events arrive less than 250 ms
 * apart, it shows a long toast and logs a double tap; lastDownTime holds the previous press time.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.util.ToastUtils;

public class DoubleClick4TextView extends AppCompatTextView {

    private long lastDownTime;

    public DoubleClick4TextView(@NonNull Context context) {
        super(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Log.e("TAG", "DDD 点击了" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getEventTime() - lastDownTime < 250) {
                ToastUtils.showLongToast("双击了");
                Log.e("TAG", "DDD 双击了");
            }
            lastDownTime = event.getEventTime();
        }
        // Returning false leaves the event unconsumed, so the rest of each gesture is not
        // delivered here and only the presses are compared.
        return false;
    }
}
