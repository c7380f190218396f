/*
 * Autosaves the text as the user types. Each edit is copied into the activity's completePlan, and
 * an upsertPlan call is queued on the activity's executor, keeping the database write off the UI
 * thread.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class WriteSomethingTextWatcher implements TextWatcher {

    public final WriteSomethingActivity activity;

    public WriteSomethingTextWatcher(WriteSomethingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Returns early when there is no plan or isShowText is true. It also returns once the
        // executor is shut down, because submitting then would be rejected.
        if (activity.completePlan == null || activity.completePlan.isShowText() || activity.executor.isShutdown()) return;
        activity.completePlan.setText(s.toString());
        // The task reads completePlan when it runs, so a queued write stores the latest text.
        // Several writes may be queued during fast typing.
        activity.executor.submit(new Runnable() {
            @Override
            public final void run() {
                // The backup keeps the row (same cpid, INSERT OR REPLACE); updatePlan deletes it.
                activity.planDao.upsertPlan(activity.completePlan);
            }
        });
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
