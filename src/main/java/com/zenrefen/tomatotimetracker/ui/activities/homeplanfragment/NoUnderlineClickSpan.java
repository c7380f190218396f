package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class NoUnderlineClickSpan extends ClickableSpan {
    public final PlanAdapter.PlanViewHolder viewHolder;

    public NoUnderlineClickSpan(PlanAdapter.PlanViewHolder viewHolder) {
        super();
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Runs the click listener of viewHolder.itemView, so tapping the span acts like clicking that
        // view.
        viewHolder.itemView.callOnClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base styling must run first, or it would turn the underline back on.
        super.updateDrawState(ds);
        ds.setUnderlineText(false); // 去除下划线
    }

}
