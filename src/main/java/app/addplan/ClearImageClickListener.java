/*
 * Click handler that resets the plan's image in the given activity: it hides the image preview,
 * shows the add-image area, blanks the stored image path and drops the shown bitmap.
 */
package app.addplan;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;

public final class ClearImageClickListener implements View.OnClickListener {
    public final AddPlanMoreActivity activity;

    public ClearImageClickListener(AddPlanMoreActivity addPlanMoreActivity) {
        this.activity = addPlanMoreActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AddPlanMoreActivity addPlanMoreActivity = this.activity;
        // 4 makes the preview invisible while it keeps its space, and 0 makes the add-image area
        // visible.
        addPlanMoreActivity.imageLayout.setVisibility(4);
        addPlanMoreActivity.addImageLayout.setVisibility(0);
        addPlanMoreActivity.plan.setImagePath("");
        addPlanMoreActivity.imageView.setImageBitmap(null);
    }
}
