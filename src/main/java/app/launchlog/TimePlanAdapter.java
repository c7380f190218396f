/*
 * RecyclerView adapter for the timeline's plan records. setPlans stores the list and the current
 * time and builds headerTexts alongside it, one entry per row. An entry holds a period-of-day
 * label only where it differs from the previous row's label. Each bind shows either the exact
 * start time or that label, depending on showFullTimes, and decides the highlight by comparing the
 * start of the item's day with currentTime. Tapping a row's left area flips showFullTimes and
 * redraws every row. headerTexts must be assigned before setPlans, which only clears and refills
 * it.
 */
package app.launchlog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import android.view.LayoutInflater;
import app.helpers.AppPrefs;
import app.classification.ClassificationRow;
import app.util.CommonUtils;
import com.zenrefen.tomatotimetracker.ui.DeleteDialog;
import com.zenrefen.tomatotimetracker.ui.UsageQuery;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.TimePickerDialog;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.MyCardLinearLayout;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 时光线计划项的适配器。
 */
public final class TimePlanAdapter extends RecyclerView.Adapter<TimePlanAdapter.TimePlanViewHolder> {

    /**
     * 时光线计划项的 ViewHolder。
     */
    public final class TimePlanViewHolder extends RecyclerView.ViewHolder {
        public MyCardLinearLayout background;
        public LinearLayout leftLayout;
        public TextView startTimeText;
        public TextView startTimeSubText;
        public TextView planNameText;
        public TextView subText;
        public TextView timeText;
        public ImageView editButton;

        public View circleBall;

        /**
         * The view fields start null; onCreateViewHolder fills them right after construction.
         */
        public TimePlanViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * 当前时间。
     */
    public long currentTime;

    /**
     * 计划项列表。
     */
    public List<ClassificationRow> planItems;

    /**
     * 时间段描述列表。
     */
    public ArrayList headerTexts;

    /**
     * 提示对话框。
     */
    public AlertDialog errorDialog;

    /**
     * 时间选择器对话框。
     */
    public TimePickerDialog timePickerDialog;

    /**
     * 删除对话框。
     */
    public DeleteDialog deleteDialog;

    public int timeFormat;

    public UsageQuery callback;

    /**
     * 是否显示完整时间。
     */
    public boolean showFullTimes;

    /**
     * 上一个时间段描述。
     */
    public String lastHeaderText;

    public TimeLineFragment fragment;

    /**
     * 获取计划项列表大小。
     *
     * @return 计划项列表大小
     */
    @Override
    public int getItemCount() {
        // Requires setPlans to have run, because planItems starts null.
        return planItems.size();
    }

    /**
     * 绑定 ViewHolder。
     *
     * @param holder   ViewHolder 对象
     * @param position 计划项位置
     */
    @Override
    public void onBindViewHolder(TimePlanViewHolder holder, int position) {
        ClassificationRow planItem = planItems.get(position);

        if (showFullTimes) {
            holder.startTimeText.setText(CommonUtils.formatHourMinute(planItem.startTime, planItem.note));
            holder.circleBall.setVisibility(View.VISIBLE);
        } else {
            // headerTexts is indexed by position, so it must hold one entry per row of planItems.
            String headerText = (String) headerTexts.get(position);
            holder.startTimeText.setText(headerText);
            // An empty label means the row shares its period with the row above. INVISIBLE hides
            // the dot but keeps its space, so the rows stay aligned.
            if (TextUtils.isEmpty(headerText)) {
                holder.circleBall.setVisibility(View.INVISIBLE);
            } else {
                holder.circleBall.setVisibility(View.VISIBLE);
            }
        }

        // Although it is attached to every row, the listener toggles the mode for the whole list.
        holder.leftLayout.setOnClickListener((v) -> {
            showFullTimes = !showFullTimes;

            // Same grouping as in setPlans: periods A, A, B produce the labels A, "", B.
            lastHeaderText = "";
            for (int i = 0; i < planItems.size(); i++) {
                ClassificationRow item = planItems.get(i);
                String displayText = CommonUtils.getPeriodOfDay(item.startTime, item.note);
                if (displayText.equals(lastHeaderText)) {
                    displayText = "";
                } else {
                    lastHeaderText = displayText;
                }
                // set rather than add, since the list already has one entry per row.
                headerTexts.set(i, displayText);
                // Each redrawn row binds again with the new showFullTimes value.
                notifyItemChanged(i); // 逐个重绘。
            }
        });

        // Uses the start of the item's day, so all items of one day fall on the same side of
        // currentTime.
        if (CommonUtils.startOfDay(planItem.startTime) < currentTime) {
            holder.startTimeSubText.setVisibility(View.VISIBLE);
            holder.startTimeSubText.setText(CommonUtils.formatRelativeDay(planItem.startTime));
            holder.background.highlighted = false;
            // Redraws the card so it reflects the changed highlighted flag.
            holder.background.invalidate();
        } else {
            holder.startTimeSubText.setVisibility(View.GONE);

            holder.background.highlighted = true;
            holder.background.invalidate();
        }
        holder.planNameText.setText(planItem.title);
        if (planItem.enabled) {
            holder.subText.setVisibility(View.VISIBLE);
            holder.subText.setText(planItem.label);
            holder.subText.setOnClickListener(new WriteSomethingClickListener(this, holder, planItem));
        } else {
            holder.subText.setVisibility(View.GONE);
            // The holder is reused, so a listener left from an earlier enabled item must be
            // removed.
            holder.subText.setOnClickListener(null);
        }

        // Shows start-end and then the span duration minus endTime, converted from ms to seconds.
        // For example, 9,000,000 minus 5,400,000 shows 3,600 s.
        String s = CommonUtils.formatHourMinute(planItem.startTime, planItem.note) + "-" + CommonUtils.formatHourMinute(planItem.duration, planItem.note) + " " +
                CommonUtils.formatDurationShort((int) ((planItem.duration - planItem.endTime) / 1000L));
        // The paused note is added whenever startTime and endTime differ.
        if (planItem.startTime != planItem.endTime) {
            s += holder.itemView.getContext().getString(R.string.maybe_paused_during);
        }
        holder.timeText.setText(s);
        holder.background.setOnLongClickListener(new ElapsedLongClickListener(planItem));

        holder.editButton.setOnClickListener(new PopupMenuClickListener(this, holder));
    }

    /**
     * 创建 ViewHolder。
     *
     * @param parent   父 ViewGroup
     * @param viewType 视图类型
     * @return 新创建的 ViewHolder
     */
    @Override
    public TimePlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_plan, parent, false);
        TimePlanViewHolder holder = new TimePlanViewHolder(itemView);
        // Views are looked up once here, not on every bind.
        holder.background = itemView.findViewById(R.id.layout_background);
        holder.leftLayout = itemView.findViewById(R.id.layout_left);
        holder.startTimeText = itemView.findViewById(R.id.text_start_time);
        holder.startTimeSubText = itemView.findViewById(R.id.text_start_time_sub);
        holder.planNameText = itemView.findViewById(R.id.text_plan_name);
        holder.subText = itemView.findViewById(R.id.text_sub);
        holder.timeText = itemView.findViewById(R.id.text_time);
        holder.editButton = itemView.findViewById(R.id.image_edit);
        holder.circleBall = itemView.findViewById(R.id.view_circle_ball);
        return holder;
    }

    /**
     * 设置计划项列表。
     *
     * @param currentTime 当前时间
     * @param planItems   计划项列表
     */
    public void setPlans(long currentTime, List<ClassificationRow> planItems) {

        // The hint appears only for lists of more than two items. It keeps appearing on later
        // calls until "不再提醒" is tapped; dismissing it any other way does not stop it.
        if (planItems != null && planItems.size() > 2) {
            if (!AppPrefs.prefs.getBoolean("show_time_style_change_hint", false)) {
                AlertDialog showTimeStyleHintDialog = new AlertDialog.Builder(fragment.getContext())
                        .setTitle("时间显示")
                        .setMessage("点击记录条项旁边的时间可以切换时间显示，也许会适合您")
                        .setPositiveButton("不再提醒", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // apply saves the flag in the background.
                                AppPrefs.prefs.edit().putBoolean("show_time_style_change_hint", true).apply();
                            }
                        })
                        .show();

            }
        }

        this.currentTime = currentTime;
        // The loop below needs a non-null planItems; the earlier null check covers only the hint.
        this.planItems = planItems;

        lastHeaderText = "";
        // Cleared and refilled in order, so index i matches row i of planItems.
        headerTexts.clear();
        for (int i = 0; i < planItems.size(); i++) {
            ClassificationRow item = planItems.get(i);
            String displayText = CommonUtils.getPeriodOfDay(item.startTime, item.note);

            if (displayText.equals(lastHeaderText)) {
                displayText = "";
            } else {
                lastHeaderText = displayText;
            }
            headerTexts.add(displayText);
        }

        // The list may have changed completely, so every row is rebound.
        notifyDataSetChanged();
    }

    /** Rebinds every row, e.g. after the time display mode was switched. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Rebinds the one row whose record was edited. */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

}
