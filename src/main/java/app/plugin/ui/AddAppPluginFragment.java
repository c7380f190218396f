/*
 * Builds the form for adding an app-based plugin, with a plan row, an app row and an add button,
 * each wired to its own click listener. Tapping the app row launches ChooseAppActivity for a
 * result. onActivityResult copies the returned package name into packageName and shows the app
 * name in useAppNameTextView. selectedPlan is public so AppPlanSelectListener can fill it in when
 * a plan is picked, and the add button's handler is given this fragment.
 */
package app.plugin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity;

public class AddAppPluginFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public Plan selectedPlan;
    public String packageName;
    public TextView useAppNameTextView;
    /**
     * Ties the ChooseAppActivity launch to its result. A result with any other request code, or a
     * cancelled pick, leaves packageName and the label unchanged.
     */
    private static final int REQUEST_CODE_CHOOSE_APP = 6;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_CHOOSE_APP && resultCode == Activity.RESULT_OK) {
            // The extras "appName" and "pkgName" are read by key. A missing extra yields null, and
            // setText shows null as empty text.
            String useAppName = data.getStringExtra("appName");
            packageName = data.getStringExtra("pkgName");
            useAppNameTextView.setText(useAppName);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater li = LayoutInflater.from(getContext());
        View v = li.inflate(R.layout.fragment_add_app_plugin, container, false);

        View chooseLayout = v.findViewById(R.id.layout_choose_plan);
        TextView planNameView = v.findViewById(R.id.text_plan_name);
        chooseLayout.setOnClickListener(new MultiActionClickListener(this, 9, planNameView));

        View chooseAppLayout = v.findViewById(R.id.layout_use_app);
        // Kept in a field because onActivityResult later writes the chosen app name into it.
        useAppNameTextView = v.findViewById(R.id.text_use_app);
        chooseAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                Intent intent = new Intent(context, ChooseAppActivity.class);
                // Started from the fragment rather than the activity, so the result is routed back
                // to this fragment's onActivityResult with the same request code.
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_APP);
            }
        });

        View addTextView = v.findViewById(R.id.text_add);
        addTextView.setOnClickListener(new ClickHandler(18, this));

        return v;
    }

}
