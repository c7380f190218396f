/*
 * Receives the index picked in the time form's plan dialog and applies it to the
 * AddTimePluginFragment reached through the loader.
 */
package app.plugin.ui;

import android.widget.TextView;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;

import java.util.List;

// 选中某个计划 → 记住选中计划，并把计划名写回 target，再关闭弹窗。
public final class TimePlanSelectListener implements SingleChoiceDialog.OnChoiceSelectedListener {
    public final TimePlanLoader loader;
    public final List plans;
    public final SingleChoiceDialog dialog;
    public final TextView target;

    public TimePlanSelectListener(TimePlanLoader loader, List plans, TextView target, SingleChoiceDialog dialog) {
        this.loader = loader;
        this.plans = plans;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onChoiceSelected(int index) {
        // index is looked up in the same list the dialog items were built from, so it must be a
        // position in that list. The fragment is reached through the loader rather than held
        // directly.
        loader.fragment.selectedPlan = (Plan) plans.get(index);
        target.setText(loader.fragment.selectedPlan.getName());
        dialog.dismissDialog();
    }
}
