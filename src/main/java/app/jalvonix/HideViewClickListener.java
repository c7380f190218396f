/*
 * Click handler that hides the frame's dialog panel. GONE also drops the panel from layout, so the
 * views around it reclaim its space.
 */
package app.jalvonix;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.TimeFrameLayout;

// 自定义点击监听器
public final class HideViewClickListener implements View.OnClickListener {
    public final TimeFrameLayout timeFrame;

    public HideViewClickListener(TimeFrameLayout timeFrame) {
        this.timeFrame = timeFrame;
    }

    @Override
    public void onClick(View v) {
        timeFrame.dialogPanel.setVisibility(View.GONE);
    }
}
