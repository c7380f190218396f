/*
 * Spreads a pop-up circular menu along a half-circle. After normal layout it finds the view with
 * id fab_add and builds an arc around that view's centre. Every child after index 0 is spread
 * evenly along the arc. Each child's position is only recorded in its offsetX/offsetY and the
 * child is hidden, so every child from index 1 on must be a CircleView.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.popupcirclemenu;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.timetr.android.R;

import app.helpers.DensityCache;

public class PopupCircleMenuLayout extends FrameLayout {

    public int centerX, centerY;

    public PopupCircleMenuLayout(Context context) {
        super(context);
    }

    public PopupCircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setPos(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);

        // Index 0 is skipped. The distance along the arc is length*i/count minus 1 px; with 4
        // children and a 600 px arc the points fall at 149, 299 and 449.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float[] mCurrentPosition = new float[]{0, 0};
            pathMeasure.getPosTan((int) (pathMeasure.getLength() * i / getChildCount() - 1)
                    , mCurrentPosition, null);

            int mWidth = child.getMeasuredWidth();
            int mLeft = (int) mCurrentPosition[0] - mWidth / 2;//正中心
            int mTop = (int) mCurrentPosition[1] - child.getMeasuredHeight() / 2;//正中心

            ((CircleView) child).offsetX = mLeft;
            ((CircleView) child).offsetY = mTop;

            child.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //计算起始点的中心坐标
        View centerView = findViewById(R.id.fab_add);
        centerX = (int) (centerView.getX() + centerView.getWidth() / 2f);
        centerY = (int) (centerView.getY() + centerView.getHeight() / 2f);
        // The arc radius is half the layout width minus 32 dp.
        int mDis = getWidth() / 2 - 2 * DensityCache.dpToPx(getContext(), 16f);
        RectF rectF = new RectF(centerX - mDis, centerY - mDis, centerX + mDis, centerY + mDis);
        Path path = new Path();
        // Starting at the left point and sweeping clockwise in y-down screen space traces the
        // upper half of the circle.
        path.addArc(rectF, -180, 180);//从x负半轴开始顺时针运动180度
        //测量路径
        setPos(path);
    }
}
