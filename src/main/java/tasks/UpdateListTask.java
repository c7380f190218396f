package tasks;

import com.zenrefen.tomatotimetracker.ui.activities.trendactivity.TrendActivity;

import common.TimeSegment;

import java.util.List;

/**
 * UI-thread list update posted by a loader thread. Kind 2: TrendActivity's time segments go to its
 * 24 h distribution view.
 */
public final class UpdateListTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object list;

    public UpdateListTask(Object target, int kind, Object list) {
        this.target = target;
        this.kind = kind;
        this.list = list;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((TrendActivity) target).timeDistributionView.setData((List<TimeSegment>) list);
                break;
            case 1: {
                // ChooseAppActivity: the filtered (or, for an empty query, the whole) app list.
                com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity activity =
                        (com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity) target;
                activity.appAdapter.apps = (List<plugin.AppInfo>) list;
                activity.appAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
