/*
 * On click, if usage access is granted, opens a dialog listing the app foreground and background
 * events of the last 24 hours; otherwise it only asks for that permission. It builds a
 * SortedList-backed adapter and wraps the RecyclerView in a FrameLayout that also holds an
 * inflated drag bar. It wires the drag bar's touch, scroll, pre-draw and attach listeners around
 * one shared RecyclerViewDragBar2. Finally it starts UsageLogLoader on a new thread, which fills
 * the adapter later on the UI thread.
 */
package app.launchlog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import app.helpers.DensityCache;

import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.RecyclerViewDragBar2;
import com.zenrefen.tomatotimetracker.utils.AppUsageUtil;

import androidx.recyclerview.widget.SortedList;

public final class UsageLogClickListener implements View.OnClickListener {

    public final View anchorView;
    /**
     * Supplies the context for the dialog and views, keeps the shown dialog, and acts as the
     * adapter's presenter.
     */
    public final DateTimePickerView fragment;

    public UsageLogClickListener(
            DateTimePickerView fragment,
            ImageView anchorView) {

        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View v) {
        // Without usage permission no dialog opens, so after granting it the user must click
        // again.
        AppUsageUtil appUsageUtil = new AppUsageUtil(fragment.getContext());
        if (appUsageUtil.hasUsagePermission()) {

            View dialogView = LayoutInflater.from(fragment.getContext())
                    .inflate(R.layout.dialog_daily_app_launch_log, null);

            // The dialog shows at once; the progress bar in its view stays visible until
            // UsageLogUiUpdater hides it.
            fragment.dialog = new AlertDialog.Builder(fragment.getContext())
                    .setTitle("从系统查询到的24小时记录")
                    .setNegativeButton("关闭", null)
                    .setView(dialogView).show();

            ProgressBar progressBar = dialogView.findViewById(R.id.loading_progress_bar);
            RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
            recyclerView.setLayoutManager(layoutManager);
            LaunchLogAdapter adapter = new LaunchLogAdapter();
            adapter.comparator = new LaunchLogComparator();
            adapter.items = new SortedList<>(LaunchLogItem.class,
                    new LaunchLogCallback(adapter)
            );
            adapter.presenter = fragment;
            recyclerView.setAdapter(adapter);

            // All the drag bar listeners share this one object. DragBarTouchListener and
            // DragBarPreDrawListener read its recyclerView, layoutManager, scrollBar and dragging.
            // The adapter doubles as scrollListener, whose item count maps the bar's place to a
            // row.
            RecyclerViewDragBar2 recyclerViewDragBar2 =
                    new RecyclerViewDragBar2(recyclerView.getContext());
            recyclerViewDragBar2.recyclerView = recyclerView;
            recyclerViewDragBar2.layoutManager = layoutManager;
            recyclerViewDragBar2.scrollListener = adapter;

            // wrap the RecyclerView in a FrameLayout that also holds the drag bar
            Context context = recyclerViewDragBar2.context;
            // The container takes the RecyclerView's layout params and its index in the parent, so
            // it fills the same slot. The RecyclerView then fills the container through
            // match-parent params (-1, -1).
            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(recyclerView.getLayoutParams());
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            int indexOfChild = parent.indexOfChild(recyclerView);
            parent.removeView(recyclerView);
            recyclerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            container.addView(recyclerView);
            // Inflating with attachToRoot true adds the drag bar after the RecyclerView, so it
            // draws above the list; it starts out GONE.
            LayoutInflater.from(context).inflate(R.layout.drag_bar, container, true);
            recyclerViewDragBar2.scrollBar = (ImageView) container.findViewById(R.id.drag_bar);
            recyclerViewDragBar2.scrollBar.setVisibility(View.GONE);
            recyclerViewDragBar2.scrollBar.setOnTouchListener(
                    new DragBarTouchListener(recyclerViewDragBar2, container));
            parent.addView(container, indexOfChild);

            // The scroll listener gets 40 dp converted to pixels for this screen's density.
            recyclerView.setOnScrollListener(
                    new DragBarScrollListener(
                            recyclerViewDragBar2,
                            DensityCache.dpToPx(
                                    recyclerView.getContext(), 40.0F)
                    ));
            recyclerViewDragBar2.preDrawListener = new DragBarPreDrawListener(
                    recyclerViewDragBar2, recyclerView);
            recyclerView.getViewTreeObserver().addOnPreDrawListener(
                    recyclerViewDragBar2.preDrawListener
            );
            recyclerView.addOnAttachStateChangeListener(
                    new DragBarAttachListener(
                            recyclerViewDragBar2, recyclerView)
            );

            // Events are queried on a new thread, and UsageLogLoader posts its results back to the
            // UI thread itself.
            new Thread(new UsageLogLoader(
                    this, progressBar, adapter, layoutManager, dialogView)).start();
        } else {
            appUsageUtil.requestUsagePermission();
        }
    }
}
