/*
 * A RecyclerView that on each touch-down stops its parent from intercepting the gesture, then
 * gives it back during a move. The hand-back happens when the view's own top is 0, the list was at
 * its first item at touch-down and the finger has moved down. It also happens on any move while
 * the view's top is not 0. Returning false after the hand-back stops the list from handling that
 * event.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public int releaseState;
    public boolean atTop;
    public float downRawY;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawY = ev.getRawY();
            View firstChild;
            // The list counts as at the top only when its first child is adapter position 0 and
            // has not scrolled above the top padding.
            atTop = getChildCount() > 0
                        && getChildAdapterPosition((firstChild = getChildAt(0))) == 0
                        && firstChild.getTop() >= getPaddingTop();
            // 0 means the gesture still belongs to the list and 1 means it has been handed back;
            // it is reset on each down event so each gesture releases at most once in the top
            // case.
            releaseState = 0;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // getTop is measured within the parent, so 0 means the list sits flush with the
            // parent's top.
            if (getTop() == 0) {
                //列表在顶部且向下拉时，交还给父布局拦截
                if (atTop && ev.getRawY() > downRawY && releaseState == 0) {
                    releaseState = 1;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            } else {
                releaseState = 1;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
