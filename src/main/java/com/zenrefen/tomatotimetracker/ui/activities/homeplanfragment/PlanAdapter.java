package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.timetr.android.R;

import app.anim.ClickHandler;
import app.util.CommonUtils;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.MultiActionClickListener;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.DeleteDialog;
import com.zenrefen.tomatotimetracker.ui.PlanActionListener;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.widgets.photoview.PhotoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home plan list: one card per PlanTimeItem with today's time, the total, goal progress,
 * deadline, image and classifications. A tap starts timing, "more" opens the plan menu.
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {

    /** Set by HomeFragment, 0 is the home list. */
    public int mode;
    public List<PlanTimeItem> items = new ArrayList<>();
    /** pid of the plan being timed, -1 for none. */
    public int currentPlanId = -1;
    public HomeFragment fragment;
    /** The deadline being picked (date, then time added), shared by the deadline dialogs. */
    public long deadlineMillis;
    /** Run when the goal dialog closes: the list reloads so the card shows the new goal. */
    public DismissCallback dismissCallback = new DismissCallback() {
        @Override
        public void onDialogDismissed() {
            if (fragment != null) {
                fragment.loadPlans();
            }
        }
    };
    /** pid of the plan that flipping the phone starts, -1 for none. */
    public int flipPlanPid = -1;
    public PopupMenu popupMenu;
    /** True while popupMenu is open; HomeFragment skips reloading then. */
    public boolean popupMenuShowing;
    public DeleteDialog deleteDialog;
    /** pid of the plan another plan is merged into, set when the target is picked. */
    public int targetPid = -1;

    public interface DismissCallback {
        void onDialogDismissed();
    }

    public final class PlanViewHolder extends RecyclerView.ViewHolder {
        public final MyCardView focusView;
        public final TextView nameText;
        public final CountView countView;
        public final TextView totalText;
        public final HomeGoalView goalView;
        public final TextView deadlineText;
        public final TextView classificationText;
        public final TextView remarkText;
        public final PhotoView photoView;
        public final ImageView completeIcon;
        public final ImageView pauseIcon;
        public final View moreView;
        /** The adapter this row belongs to (the menu's dismiss listener clears popupMenuShowing). */
        public final PlanAdapter adapter = PlanAdapter.this;

        public PlanViewHolder(View itemView) {
            super(itemView);
            focusView = itemView.findViewById(R.id.card_view);
            nameText = itemView.findViewById(R.id.text_plan_name);
            countView = itemView.findViewById(R.id.count_view);
            totalText = itemView.findViewById(R.id.text_total);
            goalView = itemView.findViewById(R.id.goal_view);
            deadlineText = itemView.findViewById(R.id.text_deadline);
            classificationText = itemView.findViewById(R.id.text_classification);
            remarkText = itemView.findViewById(R.id.text_remark);
            photoView = itemView.findViewById(R.id.image_plan);
            completeIcon = itemView.findViewById(R.id.image_complete);
            pauseIcon = itemView.findViewById(R.id.image_pause);
            moreView = itemView.findViewById(R.id.image_more);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        PlanTimeItem item = items.get(position);
        Plan plan = item.plan;
        Context context = holder.itemView.getContext();
        if (plan.isFlip()) {
            flipPlanPid = plan.getPid();
        }

        // Searchable text is Spannable and tagged, so HomeFragment can colour the matches.
        holder.nameText.setText(new SpannableString(plan.getName()), TextView.BufferType.SPANNABLE);
        holder.nameText.setTag("search_highlight");
        if (!TextUtils.isEmpty(plan.getRemark())) {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(new SpannableString(plan.getRemark()), TextView.BufferType.SPANNABLE);
            holder.remarkText.setTag("search_highlight");
        } else {
            holder.remarkText.setVisibility(View.GONE);
        }

        // startTime holds today's duration in ms, -1 when nothing was recorded today.
        long todayMinutes = item.startTime < 0 ? 0 : item.startTime / 60000L;
        holder.countView.setCount("今日 ", " 分钟", todayMinutes);
        long totalMillis = 0L;
        int totalCount = 0;
        if (fragment != null && fragment.totalDurations.containsKey(plan.getPid())) {
            totalMillis = fragment.totalDurations.get(plan.getPid());
            totalCount = fragment.totalCounts.get(plan.getPid());
        }
        holder.totalText.setText("累计 " + CommonUtils.formatDurationShort(totalMillis / 1000L)
                + " · " + totalCount + " 次");

        // Goal progress: totalTime is the target, endTime the progress (seconds or times).
        String goal = plan.getGoal();
        if (!TextUtils.isEmpty(goal) && item.totalTime > 0) {
            holder.goalView.setVisibility(View.VISIBLE);
            holder.goalView.updateProgress(item.endTime, item.totalTime, goal.endsWith("h") ? "小时" : "次");
            if (ToastUtils.isTimeGoal(goal) && !goal.startsWith("1")) {
                // Cycle goal: the card shows the work / rest days on tap.
                holder.goalView.setOnClickListener(new com.zenrefen.tomatotimetracker.ui.ClickHandler(goal, 1, holder));
            } else {
                holder.goalView.setOnClickListener(null);
            }
        } else {
            holder.goalView.setVisibility(View.GONE);
        }

        if (plan.getDeadlineTime() > 0) {
            holder.deadlineText.setVisibility(View.VISIBLE);
            holder.deadlineText.setText("截止 " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(plan.getDeadlineTime())));
            holder.deadlineText.setOnClickListener(new PlanActionListener(this, holder, plan, 1));
        } else {
            holder.deadlineText.setVisibility(View.GONE);
        }

        // Classification names of this plan; tapping them opens the classification choice.
        StringBuilder names = new StringBuilder();
        for (ClassificationAndPlan cap : AppDataCache.classificationAndPlans) {
            if (cap.getPid() != plan.getPid()) continue;
            for (Classification classification : AppDataCache.classifications) {
                if (classification.getCid() == cap.getCid() && classification.getCid() != -1) {
                    if (names.length() > 0) names.append(" ");
                    names.append("#").append(classification.getName());
                }
            }
        }
        String classificationText = names.length() > 0 ? names.toString() : "#" + context.getString(R.string.no_category_name);
        SpannableString span = new SpannableString(classificationText);
        span.setSpan(new ClassificationSpan(this, plan), 0, classificationText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.classificationText.setText(span);
        holder.classificationText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.classificationText.setTag("search_highlight");

        String imagePath = plan.getImagePath2Show();
        if (!TextUtils.isEmpty(imagePath)) {
            holder.photoView.setVisibility(View.VISIBLE);
            Glide.with(context).load(imagePath).into(holder.photoView);
            holder.photoView.setOnClickListener(new PlanActionClickListener(holder, 0, plan));
        } else {
            holder.photoView.setVisibility(View.GONE);
        }

        holder.pauseIcon.setVisibility(plan.isPause() ? View.VISIBLE : View.GONE);
        holder.focusView.setFocus(plan.getPid() == currentPlanId);
        holder.moreView.setOnClickListener(new MultiActionClickListener(this, 4, holder));

        ClickHandler startTiming = new ClickHandler(9, plan);
        if (plan.isDone()) {
            // A done plan needs a double tap to be restored before it can be timed again.
            holder.completeIcon.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new DoubleClickToggleListener(this, holder, startTiming, plan));
        } else {
            holder.completeIcon.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(startTiming);
        }
    }

    public final void notifyRemoved(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public final void removeItem(int position) {
        notifyItemRemoved(position);
    }

    /** Rebinds every row, e.g. after a plan's classifications changed. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void refreshItem(int position) {
        // Today's time of this row was deleted.
        if (position >= 0 && position < items.size()) {
            items.get(position).startTime = -1;
        }
        notifyItemChanged(position);
    }

    /** Clears the done state in the database, then reloads the list. */
    public final void undoDone(Context context, Plan plan) {
        plan.setDone(false);
        Thread thread = new Thread(new RemovePlanTask2(context, plan));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (fragment != null) {
            fragment.loadPlans();
        }
    }

    public final void restorePlan(Context context, Plan plan) {
        undoDone(context, plan);
    }

    /** Pins a desktop shortcut that opens MainActivity and starts timing this plan. */
    public final void createShortcut(Context context, Plan plan) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // MainActivity reads the plan id as a string, as the deadline widget sends it.
        intent.putExtra("shortcutmsg", String.valueOf(plan.getId()));
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "plan_" + plan.getPid())
                .setShortLabel(plan.getName())
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_plan_shortcut))
                .setIntent(intent)
                .build();
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            ShortcutManagerCompat.requestPinShortcut(context, info, null);
        } else {
            ToastUtils.showToast("当前桌面不支持添加快捷方式");
        }
    }
}
