/*
 * Shows how long each app was used within one day-long window given by the "startTime" and
 * "endTime" intent extras. The left and right buttons move both bounds by one calendar day and
 * reload. A load hides the list, shows a spinner and runs UsageStatsLoader on a new thread.
 * UsageResultPoster then fills the adapter on the UI thread. The right button is greyed out and
 * disabled while the window starts today.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.ImmersiveLayoutHelper;
import app.util.CommonUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.LightStatusBarActivity;
import com.zenrefen.tomatotimetracker.utils.AppUsageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

public class DayUseAppTimeActivity extends LightStatusBarActivity {
    public SimpleDateFormat dateFormat;

    /**
     * These defaults cover today, but onCreate replaces both with intent extras.
     */
    public long startTime = CommonUtils.startOfDay(System.currentTimeMillis());
    public long endTime = CommonUtils.endOfDay(System.currentTimeMillis());

    public TextView timeText;
    public View nextButton;
    public RecyclerView recyclerView;
    public AppUsageAdapter adapter;
    public ProgressBar loadingBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersiveLayoutHelper helper = ImmersiveLayoutHelper.create(this);
        helper.statusBarEnabled = true;
        helper.setContentLayout(R.layout.activity_day_use_app_time);

        ImmersiveLayoutHelper.WindowConfig config = helper.configureWindow();

        View layoutMain = findViewById(R.id.layout_main);
        // The status bar height is used as top padding only when the window configuration reports
        // a status-bar inset.
        int topPadding = config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0;
        layoutMain.setPadding(layoutMain.getPaddingLeft(), topPadding, layoutMain.getPaddingRight(), 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        DayUseAppTimeActivity.this.setSupportActionBar(toolbar);

        Objects.requireNonNull(DayUseAppTimeActivity.this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        dateFormat = new SimpleDateFormat(getString(R.string.date_format_01));

        // A missing extra gives 0, which would put the window at the epoch.
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);

        findViewById(R.id.view_left).setOnClickListener(view -> {
            // Moves the window back by one calendar day, then reloads.
            startTime = shiftDay(startTime, -1);
            endTime = shiftDay(endTime, -1);
            // The load starts before the label is updated, and both use the shifted bounds.
            loadUsage(startTime, endTime);
            updateDateText();
        });

        nextButton = findViewById(R.id.view_right);
        nextButton.setOnClickListener(view -> {
            startTime = shiftDay(startTime, 1);
            endTime = shiftDay(endTime, 1);
            loadUsage(startTime, endTime);
            updateDateText();
        });
        
        timeText = findViewById(R.id.text_time);
        
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppUsageAdapter();
        recyclerView.setAdapter(adapter);

        loadingBar = findViewById(R.id.loading_progress_bar);

        loadUsage(startTime, endTime);

        updateDateText();
    }

    public final void loadUsage(long startTime, long endTime) {
        // The list stays hidden until UsageResultPoster shows it. Without usage permission only
        // the permission request is made.
        recyclerView.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);

        AppUsageUtil appUsageUtil = new AppUsageUtil(this);
        boolean per = appUsageUtil.hasUsagePermission();
        if (per) {
            new Thread(new UsageStatsLoader(this, startTime, endTime)).start();
        } else {
            appUsageUtil.requestUsagePermission();
        }
    }

    public final void updateDateText() {
        // This is an exact match against today's start of day, so it only holds when startTime is
        // aligned to midnight.
        if (startTime == CommonUtils.startOfDay(System.currentTimeMillis())) {
            timeText.setText("今天");
            DrawableCompat.setTint(nextButton.getBackground(), Color.parseColor("#dddddd"));
            nextButton.setEnabled(false);
        } else {
            timeText.setText(dateFormat.format(startTime));
            DrawableCompat.setTint(nextButton.getBackground(), Color.parseColor("#000000"));
            nextButton.setEnabled(true);
        }
    }

    /**
     * Calendar.add moves by calendar days, so month and year rollovers work (Jan 31 + 1 gives Feb
     * 1), and across a daylight-saving change midnight stays aligned even though the shift is 23
     * or 25 hours.
     */
    private static long shiftDay(long time, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
