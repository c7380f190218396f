/*
 * Runnable that looks up a Plan by company through the database's image-job DAO and stores it in
 * slot 0 of the array it was given, so the caller reads the result there once run has finished.
 */
package app.addplan;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;

public final class PlanLoader implements Runnable {
    public final AddPlanMoreActivity activity;
    public final String company;
    public final Plan[] plans;

    public PlanLoader(AddPlanMoreActivity addPlanMoreActivity, Plan[] planArr, String str) {
        this.activity = addPlanMoreActivity;
        this.plans = planArr;
        this.company = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The activity serves as the Context for getDatabase, and the passed array must have at
        // least one slot.
        Plan plan = AppDatabase.getDatabase(this.activity).getImageJobDao().getPlan(this.company);
        this.plans[0] = plan;
    }
}
