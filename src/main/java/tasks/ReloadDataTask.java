package tasks;

import android.content.Context;

import app.classification.ClassificationRow;
import app.util.CommonUtils;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.desktopwidgets.timingalarmwidget.TimingAlarmWidgetProvider;

/**
 * Reloads the timing alarm widget's figures: the start of today and the seconds recorded since.
 * Rows of getPlansInRange carry begin_time in endTime and complete_time in duration.
 */
public final class ReloadDataTask implements Runnable {

    public final Context context;
    public final int kind;

    public ReloadDataTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        long dayStart = CommonUtils.startOfDay(now);
        long studied = 0;
        for (ClassificationRow row : AppDatabase.getDatabase(context).getClassificationDao().getPlansInRange(dayStart, now)) {
            studied += row.duration - row.endTime;
        }
        TimingAlarmWidgetProvider.startTime.set(dayStart);
        TimingAlarmWidgetProvider.studiedTime.set(studied / 1000);
    }
}
