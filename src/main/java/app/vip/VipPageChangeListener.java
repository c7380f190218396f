package app.vip;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;

import java.util.ArrayList;
import java.util.List;

public final class VipPageChangeListener extends ViewPager.m_2 {

    public final VIPObtainActivity activity;

    public final List pages;

    public VipPageChangeListener(VIPObtainActivity activity, ArrayList pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void b(int position) {}

    @Override
    public void a(int state) {
        int pageIndex = activity.viewPager.getCurrentItem();
        if (state == 0) { // 静止，未开始滚动
            if (pageIndex == 0) {
                activity.viewPager.w(this.pages.size() - 2, false);
            }
            if (pageIndex == this.pages.size() - 1) {
                activity.viewPager.w(1, false);
            }
            if (activity.autoScrollPending) {
                activity.handler.sendEmptyMessageDelayed(0, 3000);
                activity.autoScrollPending = false;
            }
        } else if (state == 1) { // 开始滚动，手指按下时间
            activity.handler.removeMessages(0);
            activity.autoScrollPending = true;
        }
    }

    @Override
    public void d(float positionOffset, int position) {
        float offset = position == this.pages.size() - 2 ? 0F : positionOffset;
        int index = position > this.pages.size() - 2 ? 1 : position;
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) activity.indicator.getLayoutParams();
        layoutParams.leftMargin = (int) (activity.itemWidth * offset + (index - 1) * activity.itemWidth);
        activity.indicator.setLayoutParams(layoutParams);
    }
}
