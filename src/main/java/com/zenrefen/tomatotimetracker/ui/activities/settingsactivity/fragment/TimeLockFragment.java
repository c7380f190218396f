/*
 * Lists daily lock periods, each a start and end offset from midnight, and answers whether the
 * current time falls inside one. onResume reads the saved locks on a worker thread, hands them to
 * AppDataCache, then swaps them into the adapter on the UI thread. getRemainingLockMillis reads
 * only AppDataCache, so a lock counts only after it reaches that cache. The add button lives in an
 * overlay on the window's decor view that onDestroyView removes.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.ui.LockPhoneNotifyDialog;
import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;

import app.helpers.AppPrefs;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeLockFragment extends Fragment {
    /**
     * Milliseconds in one day, used to wrap periods that cross midnight.
     */
    public static final long DAY_MILLIS = 86400000L;
    public static final int defaultValue = 0;

    public TimeLockAdapter adapter;
    public View addButton;
    private View addPluginView;

    /**
     * Length of a period that may cross midnight: 9:00 to 11:00 (32400000 to 39600000) gives
     * 7200000, while 22:00 to 06:00 (79200000 to 21600000) gives 86400000 - 79200000 + 21600000 =
     * 28800000, eight hours. Equal start and end give 0.
     */
    public static long wrappedDuration(long startMs, long endMs) {
        if (startMs <= endMs) {
            return endMs - startMs;
        } else {
            return DAY_MILLIS - startMs + endMs;
        }
    }

    // 判断是否用了不该用的手机，判断规则是查询与此同时是否有禁用时间段，有则返回此时应禁用时间
    public static long getRemainingLockMillis() {
        // With no locks flagged in the cache, -1 is returned without scanning.
        if (!AppDataCache.hasTimeLocks) return -1;

        List<TimeLockSaveRestoreUtil.TimeLock> timeLocks = AppDataCache.timeLocks;
        // The first active lock in list order decides the result; later overlapping locks are not
        // looked at.
        for (TimeLockSaveRestoreUtil.TimeLock timeLock : timeLocks) {
            long now = System.currentTimeMillis();
            long zeroTime = CommonUtils.startOfDay(now);
            long startTime = timeLock.getStartTime();
            long endTime = timeLock.getEndTime();

            // A start greater than the end marks a period that runs past midnight.
            boolean cross = startTime > endTime;
            // 没跨天，正常计算
            if (!cross) {
                // Both bounds are strict, so the exact start or end moment is not counted as
                // locked. Example: lock 9:00-11:00 at 10:15 returns 7200000 - 4500000 = 2700000,
                // 45 minutes left.
                if ((now > zeroTime + startTime) && now < zeroTime + endTime) {
                    // Start of day and elapsed time come from a fresh clock reading instead of
                    // now.
                    zeroTime = CommonUtils.startOfDay(System.currentTimeMillis());
                    return wrappedDuration(timeLock.getStartTime(), timeLock.getEndTime())
                            - (System.currentTimeMillis() - zeroTime - timeLock.getStartTime());
                }
                continue;
            }

            // 跨天了：当前时间 > 起始 或 当前时间 < 结束 都在锁定时间段内
            if (now > zeroTime + startTime || now < zeroTime + endTime) {
                zeroTime = CommonUtils.startOfDay(System.currentTimeMillis());
                // For 22:00-06:00 at 02:00, elapsed is 7200000 - 79200000 = -72000000, and adding
                // a day gives 14400000; the result is 28800000 - 14400000 = 14400000, four hours
                // left.
                long elapsed = System.currentTimeMillis() - zeroTime - timeLock.getStartTime();
                // 已过零点时，已锁定时长需加上一天
                if (elapsed < 0) {
                    elapsed += DAY_MILLIS;
                }
                return wrappedDuration(timeLock.getStartTime(), timeLock.getEndTime()) - elapsed;
            }
        }
        // -1 when no lock covers the current time.
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_setting_time_lock, container, false);

        // Inflated without a parent and attached to the decor view so the add button floats over
        // the window; onDestroyView must remove it or it outlives this view.
        addPluginView = LayoutInflater.from(getContext()).inflate(R.layout.layout_time_lock_add, null);
        ((ViewGroup) (getActivity().getWindow().getDecorView())).addView(addPluginView);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TimeLockAdapter();
        // Starts as an empty list so getItemCount works before the first load replaces it.
        adapter.locks = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);

        addButton = addPluginView.findViewById(R.id.fab_add);
        addButton.setOnClickListener(new MultiActionClickListener(6, this));

        // The notice dialog appears on every view creation until
        // not_show_lock_phone_feature_notify1 is true.
        if (!AppPrefs.prefs.getBoolean("not_show_lock_phone_feature_notify1", false)) {
            new LockPhoneNotifyDialog(getContext()).show();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) (getActivity().getWindow().getDecorView())).removeView(addPluginView);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume rereads the stored locks off the UI thread, so locks saved while this screen
        // was away appear on return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimeLockSaveRestoreUtil.TimeLock> locks = TimeLockSaveRestoreUtil.loadTimeLocks();
                // Before the first lock is saved there is no file and the load gives null; that
                // counts as an empty list, as it does when a lock is added.
                if (locks == null) {
                    locks = new ArrayList<>();
                }
                // Replaces the list object rather than mutating it, on the UI thread just
                // before the adapter is notified.
                final List<TimeLockSaveRestoreUtil.TimeLock> loaded = locks;
                // A lock added in AddLockTimeActivity is only written to the file; it takes
                // effect once the list is handed to AppDataCache here.
                AppDataCache.setTimeLocks(locks);
                // The fragment may have detached during the load; the cache is still updated but
                // the list is not.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.locks = loaded;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    public final class TimeLockAdapter extends RecyclerView.Adapter<TimeLockAdapter.TimeLockViewHolder> {
        public List<TimeLockSaveRestoreUtil.TimeLock> locks;

        @Override
        public TimeLockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_lock, parent, false);
            return new TimeLockViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TimeLockViewHolder holder, int position) {
            TimeLockSaveRestoreUtil.TimeLock lock = locks.get(position);

            // A crossing period like 22:00-06:00 gives 28800 seconds here; the row text joins
            // 22:00-06:00, a full-width comma and the formatted duration.
            long millis = wrappedDuration(lock.getStartTime(), lock.getEndTime());
            long seconds = millis / 1000;
            String duration = CommonUtils.formatDurationShort(seconds);
            String clockText = AutoTrackerPluginFragment.formatClock(lock.getStartTime()) + "-"
                    + AutoTrackerPluginFragment.formatClock(lock.getEndTime())
                    + "，" + duration;
            holder.timeText.setText(clockText);
            // A new listener per bind holds the holder, so a delete can find the row's current
            // position.
            holder.subButtonLayout.setOnClickListener(new com.zenrefen.tomatotimetracker.MultiActionClickListener(this, 8, holder));
        }

        @Override
        public int getItemCount() {
            return locks.size();
        }

        public final class TimeLockViewHolder extends RecyclerView.ViewHolder {
            public final TextView timeText;
            public final View subButtonLayout;

            public TimeLockViewHolder(View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.text_time_lock);
                subButtonLayout = itemView.findViewById(R.id.layout_sub_button);
            }
        }
    }
}
