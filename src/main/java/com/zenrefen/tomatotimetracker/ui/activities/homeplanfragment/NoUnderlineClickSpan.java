package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class NoUnderlineClickSpan extends ClickableSpan {
    public final PlanActionHandler.PlanViewHolder viewHolder;

    public NoUnderlineClickSpan(PlanActionHandler.PlanViewHolder viewHolder) {
        super();
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Runs the click listener of viewHolder.a, so tapping the span acts like clicking that
        // view.
        viewHolder.a.callOnClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base styling must run first, or it would turn the underline back on.
        super.updateDrawState(ds);
        ds.setUnderlineText(false); // 去除下划线
    }

}
