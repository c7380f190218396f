/*
 * Runs a deferred task whose kind picks the work and the types that target and arg are cast to; a
 * mismatched pair fails with ClassCastException when run. The kinds cover saving a location fix,
 * posting a plan-added toast, building a filterable single-choice dialog, hiding a settings note
 * when the image job table is empty, and filtering an app list. Kind 3 queries the database and
 * moves only its view change onto the UI thread.
 */
package com.zenrefen.tomatotimetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.amap.api.location.AMapLocation;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.tmpdatabase.MapPluginLocation;
import com.zenrefen.tomatotimetracker.ui.ConfirmClickListener;
import com.zenrefen.tomatotimetracker.ui.FilterTextWatcher;
import com.zenrefen.tomatotimetracker.ui.ItemPicker;
import com.zenrefen.tomatotimetracker.ui.PlanNameDialog;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.ImportPlanLoader;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.LocalBackupFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity;

import app.util.ToastUtils;

public final class ActionRunnable implements Runnable {
    private final int kind;
    private final Object target;
    private final Object arg;

    /**
     * Arguments come as target, kind, arg, unlike the kind-first order of ActionDispatcher.
     */
    public ActionRunnable(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                MapPluginLocationService service = (MapPluginLocationService) target;
                AMapLocation location = (AMapLocation) arg;
                // Stores latitude, longitude and the insertion time, not the fix's own timestamp.
                service.locationDao.insert(new MapPluginLocation(location.getLatitude(), location.getLongitude(),
                        System.currentTimeMillis()));
                return;
            }
            case 1: {
                PlanNameDialog dialog = (PlanNameDialog) target;
                String planName = (String) arg;
                // The message joins two string resources around the plan name with single spaces.
                ToastUtils.postToast(dialog.getContext().getString(R.string.add_plan) + " " + planName + " "
                        + dialog.getContext().getString(R.string.success));
                return;
            }
            case 2: {
                ImportPlanLoader loader = (ImportPlanLoader) target;
                ItemPicker picker = (ItemPicker) arg;
                Context context = loader.owner.getContext();
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_filtering_single_choose, null);
                ((EditText) view.findViewById(R.id.edit_filtering))
                        .addTextChangedListener(new FilterTextWatcher(picker));
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // A new adapter is made for each dialog, stored on the picker, then filled with
                // the picker's items.
                recyclerView.setAdapter(picker.adapter = new ItemPicker.ItemAdapter());
                ItemPicker.ItemAdapter adapter = picker.adapter;
                adapter.items = picker.items;
                adapter.notifyDataSetChanged();
                // OK goes to ConfirmClickListener with the picker; cancel has a null listener, so
                // it only closes the dialog.
                new AlertDialog.Builder(context).setTitle(picker.title).setView(view)
                        .setPositiveButton(android.R.string.ok, new ConfirmClickListener(picker))
                        .setNegativeButton(android.R.string.cancel, null).show();
                return;
            }
            case 3: {
                LocalBackupFragment fragment = (LocalBackupFragment) target;
                SettingItemInnerLayout layout = (SettingItemInnerLayout) arg;
                // Runs the query on the calling thread; a non-empty list leaves the note as it is.
                if (AppDatabase.getDatabase(fragment.getContext()).getImageJobDao().getAll().size() == 0) {
                    Activity activity = fragment.getActivity();
                    // getActivity() is null once the fragment is detached, and then the update is
                    // skipped.
                    if (activity != null) {
                        // No image job is pending, so the item's pending-images note goes.
                        activity.runOnUiThread(() -> layout.getTextNameDesc().setVisibility(View.GONE));
                    }
                }
                return;
            }
            default: {
                // Any other kind filters the app list of the listener's activity by the query
                // string.
                ChooseAppActivity.SearchQueryListener listener = (ChooseAppActivity.SearchQueryListener) target;
                String query = (String) arg;
                ChooseAppActivity.filterApps(listener.activity, query);
                return;
            }
        }
    }

}
