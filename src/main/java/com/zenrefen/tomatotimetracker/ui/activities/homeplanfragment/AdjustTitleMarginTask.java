/*
 * Positions the indicator view of a GoalTitlesView under a hint TextView by rebuilding its
 * LinearLayout margins; it reads getLeft and getWidth, so it gives a useful result only after both
 * views have been laid out.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.DensityCache;

public final class AdjustTitleMarginTask implements Runnable {
    
    public final GoalTitlesView titlesView;
    public final TextView hintView;

    public AdjustTitleMarginTask(GoalTitlesView titlesView, TextView hintView) {
        this.titlesView = titlesView;
        this.hintView = hintView;
    }
    
    @Override
    public void run() {
        LinearLayout.LayoutParams lp
                = new LinearLayout.LayoutParams(titlesView.indicatorView.getLayoutParams());
        lp.topMargin = DensityCache.dpToPx(titlesView.getContext(), 3.35f);
        // center the indicator under the text view
        lp.leftMargin = hintView.getLeft() + (hintView.getWidth() - titlesView.indicatorView
                .getWidth()) / 2;
        titlesView.indicatorView.setLayoutParams(lp);
    }
}
