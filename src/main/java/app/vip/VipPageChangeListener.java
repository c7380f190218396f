/*
 * Page listener for the looping comment banner. It keeps the pager on inner pages by jumping from
 * either end page without animation, pauses the 3-second auto-scroll message while the user drags,
 * and slides the red indicator dot along with the scroll. The pages list, the handler's message 0
 * and itemWidth all come from the shared activity, and itemWidth must already be measured by
 * LayoutReadyListener.
 */
package app.vip;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;

import java.util.ArrayList;
import java.util.List;

public final class VipPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final VIPObtainActivity activity;

    public final List pages;

    public VipPageChangeListener(VIPObtainActivity activity, ArrayList pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {
        int pageIndex = activity.viewPager.getCurrentItem();
        // When idle on the first page, the pager jumps to size-2; when idle on the last page, it
        // jumps to 1. With five pages, index 0 goes to 3 and index 4 goes to 1.
        if (state == 0) { // 静止，未开始滚动
            if (pageIndex == 0) {
                activity.viewPager.setCurrentItem(this.pages.size() - 2, false);
            }
            if (pageIndex == this.pages.size() - 1) {
                activity.viewPager.setCurrentItem(1, false);
            }
            // Restarts auto-scroll only if a drag had paused it, so the timer is never queued
            // twice.
            if (activity.autoScrollPending) {
                activity.handler.sendEmptyMessageDelayed(0, 3000);
                activity.autoScrollPending = false;
            }
        } else if (state == 1) { // 开始滚动，手指按下时间
            // A drag cancels the pending auto-scroll message and records that it must be resumed
            // once the pager is idle again.
            activity.handler.removeMessages(0);
            activity.autoScrollPending = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On page size-2 the offset is forced to 0 so the dot stays put, and any later position is
        // clamped to index 1, so the last page maps to the first dot.
        float offset = position == this.pages.size() - 2 ? 0F : positionOffset;
        int index = position > this.pages.size() - 2 ? 1 : position;
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) activity.redDot.getLayoutParams();
        // The margin is itemWidth times (index - 1 + offset). For example, with itemWidth 30,
        // position 2 and offset 0.5, the margin is 15 + 30 = 45; position 1 with offset 0 gives 0.
        layoutParams.leftMargin = (int) (activity.itemWidth * offset + (index - 1) * activity.itemWidth);
        activity.redDot.setLayoutParams(layoutParams);
    }
}
