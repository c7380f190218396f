package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Intent;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.chartactivity.SinglePlanChartActivity;

public final class OpenPlanChartListener implements View.OnClickListener {

    public final DeletePlanConfirmListener holder;

    public OpenPlanChartListener(DeletePlanConfirmListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(holder.context, SinglePlanChartActivity.class);
        // Passed under the key "plan". This putExtra needs Plan to be Serializable or Parcelable.
        i.putExtra("plan", holder.plan);

        holder.context.startActivity(i);
    }

}
