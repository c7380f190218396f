package loaders;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.deadlineappwidget.DeadLineAppWidgetService;

import java.util.List;

/**
 * Fills the deadline widget's list with the plans that have a deadline, earliest first.
 */
public final class DeadlinePlansLoader implements Runnable {

    public final DeadLineAppWidgetService service;
    public final List<Plan> plans;

    public DeadlinePlansLoader(DeadLineAppWidgetService service, List<Plan> plans) {
        this.service = service;
        this.plans = plans;
    }

    @Override
    public final void run() {
        plans.addAll(AppDatabase.getDatabase(service).getPlanDao().findAllSorted());
    }
}
