/*
 * Dialog for editing a plan's goal in two modes, switched by GoalTitlesView: a single amount, or a
 * cycle with start date, work days and rest days. As the user types, each amount field is parsed
 * into a seconds or count value, kept in a public field and echoed in a hint. The constructor
 * pre-fills the widgets from the plan's comma-separated goal string and picks the mode from its
 * first field. The cancel and sure buttons get handlers that receive this dialog.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrefen.tomatotimetracker.ActionDispatcher;
import app.util.CommonUtils;
import app.util.ToastUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ClickHandler;
import com.zenrefen.tomatotimetracker.database.Plan;

public final class GoalDialog extends Dialog {

    public final Plan plan;
    public final GoalTitlesView titlesView;
    public final EditText workDayEdit;
    public final EditText restDayEdit;
    public final SingleCheckFromHourOrTimesView firstUnitView;
    public final SingleCheckFromHourOrTimesView secondUnitView;
    public final EditText firstEdit;
    public final EditText secondEdit;
    /**
     * Hold the parsed amount for each mode: seconds when the unit toggle is 0 (hours), a rounded
     * count when it is 1 (times).
     */
    public long firstGoalSeconds;
    public long secondGoalSeconds;
    /**
     * Start of the cycle in epoch millis. It defaults to today and is then overwritten by the
     * plan's goal or by GoalDateSetListener.
     */
    public long startDate;

    public static final int DEFAULT_MODE = 0;

    public GoalDialog(Context context, Plan plan) {
        super(context);

        this.plan = plan;

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and taps outside leave the dialog open.
        setCancelable(false);
        setContentView(R.layout.dialog_goal);

        View layout_one = findViewById(R.id.layout_one);
        View layout_two = findViewById(R.id.layout_two);

        titlesView = findViewById(R.id.view_goal_titles);
        titlesView.setOnCheckChangeListener(new ResultDispatchListener(layout_one, layout_two, 0));

        findViewById(R.id.text_cancel).setOnClickListener(new ClickHandler(5, this));
        findViewById(R.id.text_sure).setOnClickListener(new app.anim.ClickHandler(6, this));

        firstEdit = findViewById(R.id.edit_one);
        firstUnitView = findViewById(R.id.view_one_hours_or_times);
        TextView tv = findViewById(R.id.text_one_hint);
        firstUnitView.setOnChangeListener(new ActionDispatcher(6, this));
        firstEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field clears the hint but leaves firstGoalSeconds at its last
                // value.
                if (TextUtils.isEmpty(s.toString())) {
                    tv.setText("");
                } else {
                    float hours;
                    try {
                        hours = Float.parseFloat(s.toString());
                    } catch (Exception e) {
                        // Unparsable text such as a lone "." shows a toast and keeps the previous
                        // value and hint.
                        ToastUtils.showToast("输入有误，请重新输入！");
                        return;
                    }
                    // Hours mode: "1.5" gives 1.5 * 3600 = 5400 seconds, truncated toward zero by
                    // the cast.
                    if (firstUnitView.getChecked() == 0) {
                        firstGoalSeconds = (long) (hours * 60 * 60);
                        tv.setText(CommonUtils.formatDurationShort(firstGoalSeconds));
                    } else {
                        // Times mode: "2.6" rounds to 3.
                        firstGoalSeconds = Math.round(hours);
                        tv.setText(firstGoalSeconds + " 次");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        secondEdit = findViewById(R.id.edit_two);
        secondUnitView = findViewById(R.id.view_two_hours_or_times);
        TextView tv2 = findViewById(R.id.text_two_hint);
        secondUnitView.setOnChangeListener(new ActionDispatcher(3, this));
        secondEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    tv2.setText("");
                } else {
                    float hours;
                    try {
                        hours = Float.parseFloat(s.toString());
                    } catch (Exception e) {
                        ToastUtils.showToast("输入有误，请重新输入！");
                        return;
                    }
                    // Same parsing and units as the first field, writing secondGoalSeconds for the
                    // cycle mode.
                    if (secondUnitView.getChecked() == 0) {
                        secondGoalSeconds = (long) (hours * 60 * 60);
                        tv2.setText(CommonUtils.formatDurationShort(secondGoalSeconds));
                    } else {
                        secondGoalSeconds = Math.round(hours);
                        tv2.setText(secondGoalSeconds + " 次");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        workDayEdit = findViewById(R.id.edit_two_work_day);
        restDayEdit = findViewById(R.id.edit_two_rest_day);

        View layout_calendar_start = findViewById(R.id.layout_calendar_start);
        TextView text_two_start_date = findViewById(R.id.text_two_start_date);
        // The default start is today, shown until the user picks a date or the goal supplies one.
        startDate = CommonUtils.startOfDay(System.currentTimeMillis());
        text_two_start_date.setText(CommonUtils.formatSlashDate(startDate));
        layout_calendar_start.setOnClickListener(new DatePickerClickListener(this, context,
                text_two_start_date));

        String goal = plan.getGoal();
        // A goal starting with "1" is the single-amount mode: field 1 holds the amount, and a
        // trailing "h" selects hours. A null goal skips both branches and keeps the defaults.
        if (goal != null && goal.startsWith("1")) {
            final int MODE = DEFAULT_MODE;
            String times = goal.split(",")[1];
            // 0 = hours, 1 = times
            firstUnitView.setChecked(goal.endsWith("h") ? 0 : 1);
            // The unit is set before the text because setText fires the watcher, which reads the
            // toggle. Stored hours are seconds converted back for editing, so 5400 becomes 1.5.
            firstEdit.setText(firstUnitView.getChecked() == 0 ?
                    (Long.parseLong(times) * 1f / 60 / 60 + "") : times);

            titlesView.setChecked(MODE);
        } else if (ToastUtils.isCycleGoal(goal)) {
            final int MODE = 1;
            String[] strings = goal.split(",");
            // The assignment inside the call stores the parsed start in startDate as well as
            // displaying it.
            text_two_start_date.setText(CommonUtils
                    .formatSlashDate(startDate = Long.parseLong(strings[1])));
            workDayEdit.setText(strings[2]);
            restDayEdit.setText(strings[3]);
            String times = goal.split(",")[4];
            // As above, the unit is chosen before setText so the watcher converts
            // secondGoalSeconds with the right unit.
            secondUnitView.setChecked(goal.endsWith("h") ? 0 : 1);
            secondEdit.setText(secondUnitView.getChecked() == 0 ?
                    (Long.parseLong(times) * 1f / 60 / 60 + "") : times);

            titlesView.setChecked(MODE);
        }
    }

}
