/*
 * Builds the form for adding a location-based plugin, with a plan row, start and end location rows
 * and an add button, and asks the hosting PermissionRequestActivity for fine location permission
 * each time the view is created. Location results come back through onActivityResult. They are
 * stored into either the start or the end fields depending on selectingStart, so whatever opens
 * the location picker must set that flag beforehand. Name, latitude and longitude are each applied
 * only when present, so a partial result keeps earlier values, and the matching row then shows the
 * stored name.
 */
package app.plugin.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;


import com.zenrefen.tomatotimetracker.ClickHandler;
import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;

public class AddMapPluginFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public Plan selectedPlan;
    /**
     * True routes the next location result into the start fields; false routes it into the end
     * fields.
     */
    public boolean selectingStart;
    public TextView startView;
    public TextView endView;
    public String startLocationName;
    /**
     * The coordinate fields stay at 0.0 until a result supplies them.
     */
    public double startLatitude;
    public double startLongitude;
    public String endLocationName;
    public double endLatitude;
    public double endLongitude;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("locationName");
            // An empty or missing name leaves the previously stored name in place.
            if(!TextUtils.isEmpty(name)) {
                if(selectingStart) {
                    startLocationName = name;
                }else {
                    endLocationName = name;
                }
            }
            // -1 is the default when the extra is absent, so a returned value of exactly -1 is
            // also ignored. For example, a latitude of 31.2 is stored, but -1.0 keeps the old
            // value. Longitude below follows the same rule.
            double latitude = data.getDoubleExtra("locationLatitude", -1);
            if(latitude!=-1) {
                if(selectingStart) {
                    startLatitude = latitude;
                }else {
                    endLatitude = latitude;
                }
            }
            double longitude = data.getDoubleExtra("locationLongitude", -1);
            if(longitude!=-1) {
                if(selectingStart) {
                    startLongitude = longitude;
                }else {
                    endLongitude = longitude;
                }
            }

            // The label shows the stored name, which may come from an earlier pick if this result
            // carried no name.
            if(selectingStart) {
                startView.setText(startLocationName);
            }else {
                endView.setText(endLocationName);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater li = LayoutInflater.from(getContext());
        View v = li.inflate(R.layout.fragment_add_map_plugin, container, false);

        View chooseLayout = v.findViewById(R.id.layout_choose_plan);
        TextView planNameView = v.findViewById(R.id.text_plan_name);
        chooseLayout.setOnClickListener(new com.zenrefen.tomatotimetracker.ui.ClickHandler(this, 4, planNameView));

        View mapLayout = v.findViewById(R.id.layout_start_map);
        // Kept in fields so onActivityResult can write the chosen location names into these rows.
        startView = v.findViewById(R.id.text_start_map);
        mapLayout.setOnClickListener(new ClickHandler(12, this));

        View endMapLayout = v.findViewById(R.id.layout_end_map);
        endView = v.findViewById(R.id.text_end_map);
        endMapLayout.setOnClickListener(new app.anim.ClickHandler(19, this));

        View addTextView = v.findViewById(R.id.text_add);
        addTextView.setOnClickListener(new MultiActionClickListener(9, this));

        ((PermissionRequestActivity) getActivity()).requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new LocationPermissionCallback());

        return v;
    }

}
