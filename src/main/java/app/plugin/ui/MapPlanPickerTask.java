/*
 * Creates and shows the single-choice plan dialog for the map form on the UI thread. It attaches a
 * MapPlanSelectListener, which also receives the dialog so it can dismiss it after a pick.
 */
package app.plugin.ui;

import android.widget.TextView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

// 在 UI 线程展示计划选择弹窗。
public final class MapPlanPickerTask implements Runnable {
    public final MapPlanLoader owner;
    public final List items;
    public final List allPlans;
    public final TextView target;

    public MapPlanPickerTask(MapPlanLoader owner, ArrayList items, List allPlans, TextView target) {
        this.owner = owner;
        this.items = items;
        this.allPlans = allPlans;
        this.target = target;
    }

    @Override
    public final void run() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(items);
        dialog.title = "选择计划";
        dialog.selectedIndex = -1;
        // The listener needs both allPlans and the dialog: the list to turn an index back into a
        // Plan, and the dialog to close it.
        dialog.listener = new MapPlanSelectListener(owner, allPlans, target, dialog);
        // The context comes from the fragment held by the loader, so the fragment should still be
        // attached when this runs.
        dialog.show(owner.fragment.getContext());
        dialog.dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
    }
}
