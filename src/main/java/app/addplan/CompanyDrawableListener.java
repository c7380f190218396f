/*
 * Handles taps on a compound drawable of a text view in the activity: a tap on the right drawable
 * clears the plan's company, removes the company row from layout and shows the add-company row
 * again.
 */
package app.addplan;

import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.DrawablesTextView;

public final class CompanyDrawableListener implements DrawablesTextView.OnDrawableClickListener {
    public final AddPlanMoreActivity activity;

    public CompanyDrawableListener(AddPlanMoreActivity addPlanMoreActivity) {
        this.activity = addPlanMoreActivity;
    }

    @Override // com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.DrawablesTextView.OnDrawableClickListener
    public final void onRightDrawableClick(DrawablesTextView.OnDrawableClickListener.DrawablePosition position) {
        // Taps reported for any other drawable position fall through and change nothing.
        if (position == DrawablesTextView.OnDrawableClickListener.DrawablePosition.RIGHT) {
            AddPlanMoreActivity addPlanMoreActivity = this.activity;
            addPlanMoreActivity.plan.setCompany("");
            // 8 removes the row from layout so it takes no space, and 0 then shows the add-company
            // row in its place.
            addPlanMoreActivity.companyLayout.setVisibility(8);
            addPlanMoreActivity.addCompanyLayout.setVisibility(0);
        }
    }
}
