/*
 * Hosts a collapsible header above a list and drags the two vertically as one unit through a
 * ViewDragHelper. The constructor adds headView and recyclerView as the two children. onLayout
 * either hides the header above the top edge or shows it at the top with the list pushed down by
 * its height, depending on isDragOpen. While either child is dragged, the callback offsets the
 * other so the list's top stays at the header's bottom. On release the helper settles to the open
 * or closed position and the new state is saved to preferences, while computeScroll drives the
 * settle animation frame by frame.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;
import app.helpers.AppPrefs;

public class DragLayout extends ViewGroup {

    public final androidx.customview.widget.ViewDragHelper dragHelper;

    public final HeadView headView;
    public final CustomRecyclerView recyclerView;

    public int headHeight;

    /**
     * Read from preferences at construction, so the header comes back in the state saved by the
     * last release; setHomeDragIsOpen keeps the field and the stored value in step.
     */
    public boolean isDragOpen = AppPrefs.prefs.getBoolean("home_drag_is_open", false);

    /**
     * Raw Y of the last ACTION_DOWN seen while open; dispatchTouchEvent measures later moves
     * against it.
     */
    public float touchDownY;
    public final int touchSlop;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        dragHelper = androidx.customview.widget.ViewDragHelper.create(this, 1.0f, new DragCallback()); // 创建
        dragHelper.setEdgeTrackingEnabled(8); // 跟踪最下边练的子view移动

        headView = new HeadView(getContext());

        recyclerView = new CustomRecyclerView(getContext());
        recyclerView.setId(R.id.recycler_view);

        // The header is added first and the list second, which fixes getChildAt order; the
        // header's WRAP_CONTENT height becomes headHeight in onLayout.
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void computeScroll() {
        // continueSettling returns true while the slide started in onViewReleased is still moving,
        // and posting another frame keeps it going until it reaches its target.
        if (dragHelper.continueSettling(true)) {
            androidx.core.view.ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * apply writes in the background, but the field changes at once, so the next layout pass
     * already uses the new state.
     */
    public void setHomeDragIsOpen(boolean open) {
        Log.e("TAG", "Save Drag is Open:"+open);
        AppPrefs.prefs.edit().putBoolean("home_drag_is_open", open).apply();
        isDragOpen = open;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only while open: once a finger moves more than touchSlop below its down point, for
        // example 20px against a slop of 16, every child gets a cancel and the move is consumed
        // here without reaching super. Upward or smaller moves take the normal path.
        if (isDragOpen) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                ev.getRawX();
                touchDownY = ev.getRawY();
                return super.dispatchTouchEvent(ev);
            } else if(ev.getAction() == MotionEvent.ACTION_MOVE){
                float dy = ev.getRawY()-touchDownY;
                if (dy > touchSlop) {
                    for (int i=0;i<getChildCount();i++) {
                        // setAction changes the shared event in place, so ev itself is a cancel
                        // from here on.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        getChildAt(i).dispatchTouchEvent(ev);
                    }
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // If shouldInterceptTouchEvent throws, a down event is still fed to the helper so it
        // records the pointer, and the default result is returned.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragHelper.processTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // With a measured header of 300px: when closed the header spans -300 to 0 and the list
        // starts at 0; when open the header spans 0 to 300 and the list is shifted to start at
        // 300.
        int headTop;
        int recyclerViewTop = 0;
        headHeight = headView.getMeasuredHeight();
        if (!isDragOpen) {
            headTop = -headHeight;
        } else {
            headTop=0;
            recyclerViewTop = headTop+headHeight;
        }
        headView.layout(0, headTop, r - l, recyclerViewTop);
        // The list is laid out at full height and then shifted, so when open its bottom runs
        // headHeight past this view's bottom.
        recyclerView.layout(0, 0, r - l, b - t);
        recyclerView.offsetTopAndBottom(recyclerViewTop);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with this view's own specs, and this view takes the spec sizes as
        // they are.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int resolveWidth = MeasureSpec.getSize(widthMeasureSpec);
        int resolveHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSizeAndState(resolveWidth, widthMeasureSpec, 0),
                resolveSizeAndState(resolveHeight, heightMeasureSpec, 0));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the gesture here, so the helper goes on receiving moves after it
        // intercepts.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public final class DragCallback extends androidx.customview.widget.ViewDragHelper.Callback {
        @Override
        public final boolean tryCaptureView(View child, int pointerId) { //是否允许拖动
            return true;
        }

        @Override
        public final int getViewVerticalDragRange(View child) {
            // Any positive range lets the helper accept vertical drags in its slop check.
            return 1;
        }

        @Override
        public final int clampViewPositionVertical(View child, int top, int dy) {
            // 限制view竖直方向移动的距离
            if (child == headView) {
                if (top <= -headHeight) return -headHeight;
                if (top <= 0) return top;
            } else if (child == recyclerView) {
                if (top > 0 && top <= headHeight) return top;
                if (top > headHeight) {
                    return headHeight;
                }
            } else {
                return top;
            }
            return 0;

        }
        @Override
        public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int child = 0;
            if (changedView == recyclerView) child = 2; // 第二个view动了后，让第一个动
            else child = 1;

            if (child == 1) { // 如果第一个view动了，让第二个view 跟着动
                int offsetDistance = headHeight+headView.getTop()-recyclerView.getTop();
                recyclerView.offsetTopAndBottom(offsetDistance);
            } else if(child == 2){ // 如果第二个view动了，让第一个view跟着动
                int offsetDistance = (recyclerView.getTop()-headHeight)-headView.getTop();
                headView.offsetTopAndBottom(offsetDistance);
            }

            DragLayout.this.invalidate();
        }

        @Override
        public final void onViewReleased(View releasedChild, float xvel, float yvel) {
            // 手指抬起后执行，缓慢移动到指定位置
            int settleDestY = headHeight; //top坐标
            if (releasedChild == headView) {
                if (yvel < settleDestY) {
                    settleDestY = -headHeight;
                    if (yvel < settleDestY || headView.getTop() < settleDestY / 2) {
                        setHomeDragIsOpen(false);
                    } else {
                        setHomeDragIsOpen(true);
                        settleDestY = 0;
                    }
                } else {
                    setHomeDragIsOpen(true);
                    settleDestY = 0;
                }
            } else {
                if(yvel <= -settleDestY || (yvel<=settleDestY && releasedChild.getTop()<=headHeight-settleDestY/2)){
                    settleDestY=0;
                    setHomeDragIsOpen(false);
                } else{
                    settleDestY = headHeight;
                    setHomeDragIsOpen(true);
                }
            }

            // Only the released child is slid; the other one follows through onViewPositionChanged
            // as computeScroll advances the slide.
            if (dragHelper.smoothSlideViewTo(releasedChild, 0, settleDestY)) { //滚动到指定位置
                androidx.core.view.ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }
    }
}
