/*
 * Holds the state of a drag bar for a RecyclerView; hideRunnable fades the bar out once dragging
 * has stopped.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launchlog.DragBarFadeListener;
import app.launchlog.DragBarPreDrawListener;

public class RecyclerViewDragBar2 {
    /**
     * Created without a Looper argument, so it posts to the thread that constructs this object.
     */
    public final Handler handler = new Handler();
    public boolean dragging;
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // When not dragging, a visible bar is faded with alpha values from 255 down to 0 over
            // 160 ms, each value going to DragBarFadeListener, and the list's own vertical
            // scrollbar is turned back on.
            if (!dragging) {
                if (scrollBar.getVisibility() != View.GONE) {
                    ValueAnimator scrollBarFadeAnimator = ValueAnimator.ofInt(255, 0);
                    scrollBarFadeAnimator.addUpdateListener(new DragBarFadeListener(RecyclerViewDragBar2.this));
                    scrollBarFadeAnimator.setInterpolator(new AccelerateInterpolator());
                    scrollBarFadeAnimator.setDuration(160);
                    scrollBarFadeAnimator.start();
                    if (recyclerView != null) {
                        recyclerView.setVerticalScrollBarEnabled(true);
                    }
                }
            } else {
                // While dragging, the pending hide is removed before re-posting, so only one check
                // is queued and it retries every 2 s.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 2000);
            }
        }
    };
    public ImageView scrollBar;
    public final Context context;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter scrollListener;
    public LinearLayoutManager layoutManager;
    public DragBarPreDrawListener preDrawListener;

    public RecyclerViewDragBar2(Context context) {
        this.context = context;
    }
}
