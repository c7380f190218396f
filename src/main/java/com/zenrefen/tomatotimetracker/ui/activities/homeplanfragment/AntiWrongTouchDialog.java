/*
 * A borderless, cancelable dialog whose cancel button just closes it and whose continue button
 * closes it and, when a listener is set, opens a second dialog asking to delete a plan. The
 * listener is cast to DeletePlanConfirmListener, which supplies the context and the plan, so any
 * other listener type fails with a ClassCastException. The delete dialog starts a single-thread
 * executor that runs PlanHoursTask against the hours text. That executor is shut down on cancel or
 * on the negative button, and is handed to DeleteConfirmListener on the positive button.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AntiWrongTouchDialog extends Dialog {
    public AntiWrongTouchCallback listener;

    public interface AntiWrongTouchCallback{
    }

    public AntiWrongTouchDialog(@NonNull Context context) {
        super(context);
        this.requestWindowFeature(1);
        // A transparent window background leaves only the inflated layout's own background
        // visible; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCancelable(true);
        setContentView(R.layout.dialog_anti_wrong_touch);

        findViewById(R.id.text_cancel).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.text_continue).setOnClickListener(v ->{
            // This dialog closes before the delete dialog opens, so the two never show at the same
            // time.
            dismiss();
            if (listener != null) {
                // 弹出删除计划的确认框
                DeletePlanConfirmListener callback = (DeletePlanConfirmListener) listener;
                Context planContext = callback.context;
                View deleteView = LayoutInflater.from(planContext).inflate(R.layout.dialog_delete_plan, null);
                TextView planNameText = (TextView) deleteView.findViewById(R.id.text_plan_name);
                Plan plan = callback.plan;
                SpannableString nameText = new SpannableString("真的要删除您的" + plan.getName() + "计划吗？");
                // The bold span starts at 7, the length of the seven-character prefix, and ends
                // after the plan name; for a two-character name it covers indices 7 to 9.
                nameText.setSpan(new StyleSpan(Typeface.BOLD), 7, plan.getName().length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                planNameText.setText(nameText);
                TextView planHoursText = (TextView) deleteView.findViewById(R.id.text_plan_hours);
                SpannableString hoursText = new SpannableString("此计划下有您记录的 计算中... 的时间。");
                // Indices 10 to 16 cover the placeholder "计算中..." and the space after it, which
                // start right after the space at index 9.
                hoursText.setSpan(new ForegroundColorSpan(Color.parseColor("#214777")), 10, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                planHoursText.setText(hoursText);
                ExecutorService service = Executors.newSingleThreadExecutor();
                service.submit(new PlanHoursTask(callback, planHoursText, deleteView));
                planHoursText.setOnClickListener(new OpenPlanChartListener(callback));
                AlertDialog.Builder builder = new AlertDialog.Builder(planContext);
                builder.setTitle("删除计划");
                builder.setView(deleteView);
                builder.setPositiveButton("删除", new DeleteConfirmListener(callback, service));
                builder.setNegativeButton("取消", (dialog, which) -> service.shutdown());
                builder.setOnCancelListener(dialog -> service.shutdown());
                builder.create().show();
            }
        });
    }
}
