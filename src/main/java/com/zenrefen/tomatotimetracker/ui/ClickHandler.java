/*
 * A single click listener whose behaviour depends on type, with arg1 and arg2 holding the objects
 * each branch needs. Every case casts the two arguments to its own types, so a mismatched pair
 * fails with ClassCastException only when the view is clicked. The branches dismiss the VIP dialog
 * and notify its listener, show a plan's work and rest day progress, and open 24-hour time pickers
 * seeded from stored milliseconds. Others copy a setting's text to the clipboard, start
 * MapPlanLoader on a new thread, or, by default, dismiss a NotifyDialog and then run a Runnable.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.timetr.android.R;

import app.plugin.ui.AddMapPluginFragment;
import app.plugin.ui.AddTimePluginFragment;
import app.plugin.ui.EndTimeChangedListener;
import app.plugin.ui.EndTimeConfirmListener;
import app.plugin.ui.MapPlanLoader;
import app.util.CommonUtils;
import app.util.CommonUtils;
import ui.dialog.NotifyDialog;

import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanAdapter;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AboutUsFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AddLockTimeActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.SetStartTimeListener;

/**
 * 点击事件
 */
public final class ClickHandler implements View.OnClickListener {

    /** 点击类型 */
    public final int type;

    /**
     * What arg1 and arg2 hold depends on type. For example, case 0 expects a VipAuthDialog and its
     * listener, and the default case expects a NotifyDialog and a Runnable.
     */
    public final Object arg1;
    public final Object arg2;

    public ClickHandler(Object arg1, int type, Object arg2) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                VipAuthDialog vipAuthDialog = (VipAuthDialog) arg1;
                VipAuthDialog.VipAuthListener vipAuthListener = (VipAuthDialog.VipAuthListener) arg2;
                vipAuthDialog.dismiss();
                // The dialog is dismissed either way, and a null listener is simply skipped.
                if (vipAuthListener != null) vipAuthListener.onAuthRequired();
                break;
            case 1:
                final String statisticData = (String) arg1;
                final PlanAdapter.PlanViewHolder viewHolder = (PlanAdapter.PlanViewHolder) arg2;
                try {
                    // statisticData is a comma-separated string. CommonUtils.parseDateStr gives
                    // the start day in milliseconds, and fields 2 and 3 are the work and rest day
                    // counts. Any parse error or short string is swallowed, so the click then does
                    // nothing.
                    long startDayLong = CommonUtils.parseDateStr(statisticData);
                    String[] segmentStr = statisticData.split(",");
                    Integer workDay = Integer.valueOf(segmentStr[2]);
                    Integer restDay = Integer.valueOf(segmentStr[3]);
                    long curDayLong = System.currentTimeMillis();
                    // today is a 1-based day index. With a start day three days before today's
                    // start, it is 3 + 1 = 4. With workDay 5, day 4 gives work 4 and rest 0, and
                    // day 7 gives work 5 and rest 2.
                    int today = (int) ((CommonUtils.startOfDay(curDayLong) - startDayLong) / (24 * 60 * 60 * 1000)) + 1;
                    int work = today > workDay ? workDay : today;
                    int rest = today > workDay ? today - workDay : 0;
                    new NotifyDialog(viewHolder.itemView.getContext(), "进行：" + work + " / " + workDay + "天" + "\n" + "休息：" + rest + " / " + restDay + "天").show();
                } catch (Exception ignored) {
                }
                break;
            case 2:
                AddLockTimeActivity addLockTimeActivity = (AddLockTimeActivity) arg1;
                TextView textLockStartTime = (TextView) arg2;
                View lockRootView = LayoutInflater.from(addLockTimeActivity).inflate(R.layout.view_spinner_time_picker, null);
                TimePicker lockTimePicker = (TimePicker) lockRootView.findViewById(R.id.timepicker);
                lockTimePicker.setIs24HourView(Boolean.TRUE);
                long startTimeMillis = addLockTimeActivity.startTimeMillis;
                // The stored value is read as milliseconds since midnight. For example, 30600000
                // ms is 510 minutes, which sets the picker to 8:30. Zero or less leaves the picker
                // at its own initial time.
                if (startTimeMillis > 0L) {
                    int startMinutes = (int) (startTimeMillis / 60000L);
                    lockTimePicker.setCurrentHour(Math.floorDiv(startMinutes, 60));
                    lockTimePicker.setCurrentMinute(startMinutes % 60);
                }
                // OK hands the picker and the target TextView to SetStartTimeListener. Cancel just
                // closes the dialog.
                new AlertDialog.Builder(addLockTimeActivity).setTitle("选择锁机开始时间")
                        .setView(lockRootView)
                        .setPositiveButton(android.R.string.ok, new SetStartTimeListener(addLockTimeActivity, lockTimePicker, textLockStartTime))
                        .setNegativeButton(android.R.string.cancel, null).show();
                break;
            case 3:
                AboutUsFragment aboutUsFragment = (AboutUsFragment) arg1;
                SettingItemInnerLayout layout = (SettingItemInnerLayout) arg2;
                ClipboardManager clipboardManager = (ClipboardManager) aboutUsFragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the item's getNameDesc text under the clip label "EMAIL".
                ClipData clipData = ClipData.newPlainText("EMAIL", layout.getNameDesc());
                clipboardManager.setPrimaryClip(clipData);
                CommonUtils.showToast("已复制");
                break;
            case 4:
                AddMapPluginFragment addMapPluginFragment = (AddMapPluginFragment) arg1;
                TextView textLocPlanId = (TextView) arg2;
                // Starts the loader on a new thread so its work stays off the UI thread.
                new Thread(new MapPlanLoader(addMapPluginFragment, textLocPlanId)).start();
                break;
            case 5:
                AddTimePluginFragment addTimePluginFragment = (AddTimePluginFragment) arg1;
                TextView textEndPlanId = (TextView) arg2;
                Context context = addTimePluginFragment.getContext();
                View rootView = LayoutInflater.from(context).inflate(R.layout.view_spinner_time_picker, null);
                TimePicker timePicker = (TimePicker) rootView.findViewById(R.id.timepicker);
                TextView hintText = (TextView) rootView.findViewById(R.id.text_hint);
                // The listener is attached before the initial time is set, so the seeding setters
                // below can already trigger it and update hintText.
                timePicker.setOnTimeChangedListener(new EndTimeChangedListener(addTimePluginFragment, timePicker, hintText));
                timePicker.setIs24HourView(Boolean.TRUE);
                long endTime = addTimePluginFragment.endTime;
                // Uses the same milliseconds-since-midnight conversion as case 2.
                if (endTime > 0L) {
                    int endMinutes = (int) (endTime / 60000L);
                    timePicker.setCurrentHour(Math.floorDiv(endMinutes, 60));
                    timePicker.setCurrentMinute(endMinutes % 60);
                }
                new AlertDialog.Builder(context).setTitle("选择结束时间").setView(rootView)
                        .setPositiveButton(android.R.string.ok, new EndTimeConfirmListener(addTimePluginFragment, timePicker, textEndPlanId))
                        .setNegativeButton(android.R.string.cancel, null).show();
                break;
            default:
                NotifyDialog notifyDialog = (NotifyDialog) arg1;
                Runnable okRunnable = (Runnable) arg2;
                // The dialog is dismissed before okRunnable runs. A null Runnable would throw only
                // after the dialog has closed.
                notifyDialog.dismiss();
                okRunnable.run();
        }
    }
}
