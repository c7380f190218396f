/*
 * Shared UI-thread task that shows the plan dialog for two forms. Kind 0 means owner is an
 * AppPlanLoader, and any other value means a SleepPlanLoader. Both branches build the same titled
 * dialog and differ only in the owner cast and the select listener they attach, so the kind passed
 * in must match the owner's real type.
 */
package app.plugin.ui;

import android.widget.TextView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

// 在 UI 线程展示计划选择弹窗。
public final class PlanPickerTask implements Runnable {
    /**
     * 0 selects the app branch; any other value selects the sleep branch.
     */
    public final int kind;
    public final Runnable owner;
    public final List items;
    public final List allPlans;
    public final TextView target;

    public PlanPickerTask(Runnable owner, ArrayList items, List allPlans, TextView target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
        this.allPlans = allPlans;
        this.target = target;
    }

    @Override
    public final void run() {
        // A kind that does not match the owner fails the cast with ClassCastException.
        // AppPlanLoader passes 0 and SleepPlanLoader passes 1.
        switch (kind) {
            case 0: {
                AppPlanLoader loader = (AppPlanLoader) owner;
                SingleChoiceDialog dialog = new SingleChoiceDialog(items);
                dialog.title = "选择计划";
                dialog.selectedIndex = -1;
                // The listener also receives the dialog so it can close it after writing the
                // selection into the app fragment.
                dialog.listener = new AppPlanSelectListener(loader, allPlans, target, dialog);
                dialog.show(loader.fragment.getContext());
                dialog.dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
                return;
            }
            default: {
                SleepPlanLoader loader = (SleepPlanLoader) owner;
                SingleChoiceDialog dialog = new SingleChoiceDialog(items);
                dialog.title = "选择计划";
                dialog.selectedIndex = -1;
                // The same wiring as the app branch, but the selection goes into the
                // AddSleepPluginFragment held by the sleep loader.
                dialog.listener = new SleepPlanSelectListener(loader, allPlans, target, dialog);
                dialog.show(loader.fragment.getContext());
                dialog.dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
                return;
            }
        }
    }
}
