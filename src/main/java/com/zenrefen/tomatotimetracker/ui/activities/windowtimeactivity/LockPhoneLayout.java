/*
 * A lock-screen view inflated from layout_lock_phone2 directly into this FrameLayout. It looks up
 * the time, date and remaining-time text views and attaches LockPhoneClickListener to the date
 * text. It also calls FloatWindowManager.prepare; mode starts at DEFAULT_MODE.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import app.jalvonix.LockPhoneClickListener;

import floatwindow.FloatWindowManager;

import java.text.SimpleDateFormat;

public class LockPhoneLayout extends FrameLayout {

    public static final int DEFAULT_MODE = 0;

    public int mode = DEFAULT_MODE;
    public final TextView timeText;
    public final TextView dateText;
    public final TextView remainTimeText;

    public LockPhoneLayout(@NonNull Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot true makes this layout the parent, so the findViewById calls below search
        // the inflated children.
        inflater.inflate(R.layout.layout_lock_phone2, this, true);

        // Both formatters use the default locale, which supplies the EEEE weekday name; "HH·mm"
        // gives 24-hour time with a middle dot, e.g. 09·05.
        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy年MM月dd日，EEEE");
        SimpleDateFormat timeSdf = new SimpleDateFormat("HH·mm");

        timeText = findViewById(R.id.text_time);
        dateText = findViewById(R.id.text_date);
        dateText.setOnClickListener(new LockPhoneClickListener(LockPhoneLayout.this));
        remainTimeText = findViewById(R.id.text_remain_time);

        FloatWindowManager.prepare();
    }
}
