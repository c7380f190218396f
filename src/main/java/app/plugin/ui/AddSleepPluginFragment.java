/*
 * Builds the plainest add-plugin form, with just a plan row and an add button and no other inputs.
 * selectedPlan is filled by SleepPlanSelectListener once the user picks a plan, and the add
 * button's handler receives this fragment.
 */
package app.plugin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import app.anim.ClickHandler;

import com.zenrefen.tomatotimetracker.MultiActionClickListener;
import com.zenrefen.tomatotimetracker.database.Plan;

public class AddSleepPluginFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public Plan selectedPlan;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater li = LayoutInflater.from(getContext());
        View v = li.inflate(R.layout.fragment_add_sleep_plugin, container, false);

        View chooseLayout = v.findViewById(R.id.layout_choose_plan);
        TextView planNameView = v.findViewById(R.id.text_plan_name);
        // The plan-name TextView is handed to the listener together with this fragment.
        chooseLayout.setOnClickListener(new MultiActionClickListener(this, 10, planNameView));

        View addTextView = v.findViewById(R.id.text_add);
        addTextView.setOnClickListener(new ClickHandler(20, this));

        return v;
    }

}
