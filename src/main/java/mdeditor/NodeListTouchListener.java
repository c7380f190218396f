package mdeditor;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.editremarkmdactivity.EditRemarkMDActivity;

/**
 * A tap (not a scroll beyond the touch slop) on the empty part of the node list is passed on as a
 * click, which appends a node when the list is empty.
 */
public final class NodeListTouchListener implements View.OnTouchListener {

    public final EditRemarkMDActivity activity;
    public float downY;

    public NodeListTouchListener(EditRemarkMDActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            activity.scrollOffset = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.scrollOffset = Math.abs(event.getY() - downY);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (activity.scrollOffset < activity.touchSlop) {
                v.performClick();
            }
        }
        return false;
    }
}
