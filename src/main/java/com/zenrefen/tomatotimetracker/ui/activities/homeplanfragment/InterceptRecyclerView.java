/*
 * RecyclerView whose dispatchTouchEvent returns false without calling super, so it handles no
 * touches, and the down events it refuses go back to its parent.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class InterceptRecyclerView extends RecyclerView {

    public InterceptRecyclerView(Context context) {
        super(context);
    }

    public InterceptRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        return false;
    }
}
