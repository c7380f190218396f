/*
 * Click handler that checks the inverse chip in the activity's chip group, so tapping the view it
 * is attached to acts like selecting that chip.
 */
package app.addplan;

import android.view.View;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;

public final class InverseChipClickListener implements View.OnClickListener {
    public final AddPlanMoreActivity activity;

    public InverseChipClickListener(AddPlanMoreActivity addPlanMoreActivity) {
        this.activity = addPlanMoreActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.chipGroup.check(R.id.chip_inverse);
    }
}
