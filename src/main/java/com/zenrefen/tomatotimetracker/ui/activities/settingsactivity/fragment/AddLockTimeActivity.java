/*
 * Screen for adding one daily lock period. Each time dialog stores its pick in startTimeMillis or
 * endTimeMillis as milliseconds after midnight, shows it as HH:mm and refreshes the hint. The Add
 * button checks that both ends are set and that the 18-hour total is not exceeded. It then appends
 * a TimeLock to the shared AppDataCache.timeLocks list, writes that list to storage and closes the
 * screen. The static helpers exist so that SetStartTimeListener and SetEndTimeListener can read a
 * picker the same way.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.LightStatusBarActivity;

import app.helpers.ImmersiveLayoutHelper;
import app.util.CommonUtils;

import java.util.List;

public class AddLockTimeActivity extends LightStatusBarActivity {

    public static final int DEFAULT_MODE = 0;
    // 开始时间毫秒数
    public long startTimeMillis = -1;
    // 结束时间毫秒数
    public long endTimeMillis = -1;
    // 提示文字视图
    public TextView lockHintView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 使用辅助类初始化布局
        ImmersiveLayoutHelper layoutHelper = ImmersiveLayoutHelper.create(this);
        layoutHelper.statusBarEnabled = true;
        layoutHelper.setContentLayout(R.layout.activity_add_time_lock);
        ImmersiveLayoutHelper.WindowConfig result = layoutHelper.configureWindow();
        // 状态栏透明时为内容留出状态栏高度
        View mainLayout = findViewById(R.id.layout_main);
        // Top padding equals the status-bar height only when the window config reports that
        // content draws under the status bar. Otherwise it is 0, and bottom padding is always 0.
        mainLayout.setPadding(mainLayout.getPaddingLeft(),
                result.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0,
                mainLayout.getPaddingRight(), 0);

        // 设置Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("添加");

        TextView textStartTime = findViewById(R.id.text_start_time);
        // Every time the dialog opens, the picker is reset to 00:00 instead of the earlier choice.
        // The listener reads the picker only when OK is pressed.
        findViewById(R.id.layout_start_time).setOnClickListener(v -> {
            View view = getLayoutInflater().inflate(R.layout.layout_tmp_alert_content, null);

            TimePicker timePicker = view.findViewById(R.id.time_picker);
            timePicker.setIs24HourView(true);
            timePicker.clearFocus();
            timePicker.setHour(0);
            timePicker.setMinute(0);

            new AlertDialog.Builder(this)
                    .setTitle("开始时间")
                    .setView(view)
                    .setPositiveButton("确定", new SetStartTimeListener(this, timePicker, textStartTime))
                    .setNegativeButton("取消", null)
                    .show();
        });

        TextView textEndTime = findViewById(R.id.text_end_time);
        findViewById(R.id.layout_end_time).setOnClickListener(v -> {
            View view = getLayoutInflater().inflate(R.layout.layout_tmp_alert_content, null);

            TimePicker timePicker = view.findViewById(R.id.time_picker);
            timePicker.setIs24HourView(true);
            timePicker.clearFocus();
            timePicker.setHour(0);
            timePicker.setMinute(0);

            new AlertDialog.Builder(this)
                    .setTitle("结束时间")
                    .setView(view)
                    .setPositiveButton("确定", new SetEndTimeListener(this, timePicker, textEndTime))
                    .setNegativeButton("取消", null)
                    .show();
        });

        lockHintView = findViewById(R.id.text_lock_time_hint);

        // refreshLockHint is the gate: it returns false when either time is unset or the new
        // period would push the total past 18 hours, and then nothing is saved.
        findViewById(R.id.text_add).setOnClickListener(v -> {
            // The cached list is changed in place and then saved, so the in-memory list and the
            // stored file hold the same entries when the screen finishes.
            if (!refreshLockHint()) {
                return;
            }

            // 获取已配置的列表
            final List<TimeLockSaveRestoreUtil.TimeLock> list = AppDataCache.timeLocks;

            // 加入列表
            list.add(new TimeLockSaveRestoreUtil.TimeLock(startTimeMillis, endTimeMillis));
            // 更新记录
            TimeLockSaveRestoreUtil.saveTimeLocks(list);
            finish();
        });
    }

    // 刷新提示文字
    public final boolean refreshLockHint() {
        // -1 marks a time that has not been picked yet. 0 is a real value, midnight, so it cannot
        // serve as the marker.
        if (startTimeMillis == -1 || endTimeMillis == -1) {
            return false;
        }
        // The total adds the duration of every saved lock to the duration of the period being
        // added, so the cap applies to the running sum, not to the single period.
        long total = 0;
        for (TimeLockSaveRestoreUtil.TimeLock timeLock : AppDataCache.timeLocks) {
            total += TimeLockFragment.wrappedDuration(timeLock.getStartTime(), timeLock.getEndTime());
        }
        total += TimeLockFragment.wrappedDuration(startTimeMillis, endTimeMillis);
        // 累计超过 18 小时
        if (total > 64800000L) {
            // 64800000 ms is 18 × 3600 × 1000, so a total of exactly 18 hours still passes. On
            // failure the hint turns red and the text explains why nothing can be added.
            lockHintView.setTextColor(Color.RED);
            lockHintView.setText("警告：您需要调整时间，否者无法添加。因为历史累计配置锁机时间已经超过了18个小时。");
            return false;
        } else {
            lockHintView.setTextColor(Color.parseColor("#CBCBCB"));
        }
        // The duration is divided by 1000 because CommonUtils.formatDurationShort is passed
        // seconds. The hint is "锁" followed by that formatted length.
        String durationStr = CommonUtils.formatDurationShort(
                TimeLockFragment.wrappedDuration(startTimeMillis, endTimeMillis) / 1000L);
        String result = "锁" +
                durationStr;
        lockHintView.setText(result);
        return true;
    }

    /**
     * Returns milliseconds after midnight: 07:30 gives (7 × 60 + 30) × 60 × 1000 = 27,000,000. The
     * int part peaks at 1439 × 60, so it cannot overflow before the long multiply.
     */
    public static long pickerToMillis(AddLockTimeActivity addLockTimeActivity, TimePicker timePicker) {
        timePicker.clearFocus();
        return (timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute()) * 60 * 1000L;
    }

    /**
     * Zero-pads hour and minute to two digits each, so 7:05 becomes "07:05" and 23:45 stays
     * "23:45".
     */
    public static String formatPickerTime(AddLockTimeActivity addLockTimeActivity, TimePicker timePicker) {
        String timeText = "";
        Integer h = timePicker.getCurrentHour();
        if (h < 10) {
            timeText += "0";
        }
        timeText += h;
        timeText += ":";
        Integer m = timePicker.getCurrentMinute();
        if (m < 10) {
            timeText += "0";
        }
        timeText += m;
        return timeText;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
