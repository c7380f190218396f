/*
 * Runnable that feeds the plan picker of AddTimePluginFragment. Like the map loader, it posts its
 * own TimePlanPickerTask instead of the shared PlanPickerTask.
 */
package app.plugin.ui;

import android.content.Context;
import android.widget.TextView;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

// 读取全部计划，再回到 UI 线程弹出选择框。
public final class TimePlanLoader implements Runnable {
    public final AddTimePluginFragment fragment;
    public final TextView view;
    public TimePlanLoader(AddTimePluginFragment f, TextView v) { fragment = f; view = v; }

    @Override
    public final void run() {
        Context context = fragment.getContext();
        AppDatabase db = AppDatabase.getDatabase(context);
        List allPlans = db.getImageJobDao().getAll();

        ArrayList items = new ArrayList<>(allPlans.size());
        for (int i = 0; i < allPlans.size(); i++) {
            // Item ids equal list positions, which matches the plans.get(index) lookup in
            // TimePlanSelectListener. An empty plan table gives an empty item list.
            items.add(new SingleChoiceDialog.ChoiceItem(i, ((Plan) allPlans.get(i)).getName()));
        }

        // getActivity returns null once the fragment is detached. In that case the loaded plans
        // are dropped and no dialog appears.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new TimePlanPickerTask(this, items, allPlans, view));
        }
    }
}
