/*
 * Builds the form for adding a time-range plugin, with a plan row, start and end time rows and an
 * add button. startTime and endTime hold a time of day as milliseconds since midnight. They are
 * set by StartTimeConfirmListener and EndTimeConfirmListener, and the two change listeners compare
 * live picker values against them to warn when the range is inverted. pickerToMillis is the shared
 * conversion that the end-time listeners use.
 */
package app.plugin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ClickHandler;
import com.zenrefen.tomatotimetracker.MultiClickListener;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanActionClickListener;

public class AddTimePluginFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public Plan selectedPlan;
    /**
     * -1 means the time has not been confirmed yet. Each change listener skips its range check
     * while the opposite bound is still -1.
     */
    public long startTime = -1L;
    public long endTime = -1L;

    // 把 TimePicker 当前的时:分换算成当天的毫秒数。
    public static long pickerToMillis(AddTimePluginFragment f, TimePicker picker) {
        // Clearing focus first lets a value still being edited in the picker's text field be
        // committed before it is read.
        picker.clearFocus();
        // For example, 08:30 gives (8*60+30)*60 = 30,600, and multiplying by 1000L gives
        // 30,600,000 ms as a long. The int part peaks at 86,340 for 23:59, so it cannot overflow.
        return (picker.getCurrentHour() * 60 + picker.getCurrentMinute()) * 60 * 1000L;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater li = LayoutInflater.from(getContext());
        View v = li.inflate(R.layout.fragment_add_time_plugin, container, false);

        View chooseLayout = v.findViewById(R.id.layout_choose_plan);
        TextView planNameView = v.findViewById(R.id.text_plan_name);
        chooseLayout.setOnClickListener(new MultiClickListener(this, 5, planNameView));

        View startLayout = v.findViewById(R.id.layout_start_time);
        TextView beginTextView = v.findViewById(R.id.text_start_time);
        startLayout.setOnClickListener(new PlanActionClickListener(this, 4, beginTextView));

        View endLayout = v.findViewById(R.id.layout_end_time);
        TextView endTextView = v.findViewById(R.id.text_end_time);
        endLayout.setOnClickListener(new com.zenrefen.tomatotimetracker.ui.ClickHandler(this, 5, endTextView));

        View addTextView = v.findViewById(R.id.text_add);
        addTextView.setOnClickListener(new ClickHandler(13, this));

        return v;
    }

}
