/*
 * Shows the saved auto-tracking plugins in a list and hosts a circular add menu that floats over
 * the whole activity window. Creating the view attaches the menu overlay to the window's decor
 * view and starts LoadPluginDataTask on a worker thread. That task fills appNames and planNames,
 * which rows need when they bind, and onResume reloads the plugin list only once both maps exist.
 * The static isMenuOpen flag is shared with BgAlphaUpdateListener, and closeMenu reverses the
 * item, background and plus-sign animators together.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.DialogActionListener;
import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.AppPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.MapPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.TimePlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.popupcirclemenu.CircleView;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.popupcirclemenu.PopupCircleMenuLayout;
import com.zenrefen.tomatotimetracker.utils.AppUsageUtil;

import app.helpers.AppPrefs;
import app.settings.handlers.BackPressHandler;
import plugin.ActivityHolder;
import plugin.PluginStorage;

import tasks.ClearSearchTask;

import animation.SmoothInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoTrackerPluginFragment extends Fragment implements BackPressHandler {
    /**
     * Static, so it is shared by every instance of this fragment; BgAlphaUpdateListener reads it
     * on each animation frame, and closeMenu is the only place in this class that changes it.
     */
    public static boolean isMenuOpen = false;

    public PluginAdapter adapter;
    /**
     * Plan id to plan name, and package name to app label; both stay null until LoadPluginDataTask
     * assigns them from its worker thread, and onResume treats two non-null maps as the sign that
     * loading has run.
     */
    public Map<Integer, String> planNames;
    public Map<String, String> appNames;
    public ActivityHolder permissionDialog;
    public View progressBar;

    public PopupCircleMenuLayout circleMenu;
    public ValueAnimator menuAnimator;
    public ObjectAnimator fabRotator; // 加号旋转动画
    /**
     * Held so onDestroyView can detach it again, since it lives in the decor view rather than in
     * the fragment's own hierarchy.
     */
    private View pluginOverlay;

    @Override
    public void onBackPressed() {
        if (isMenuOpen) {
            closeMenu();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Does nothing when the menu is already closed, so onStop can call it without checking first.
     */
    public void closeMenu() {
        if (isMenuOpen) {
            // Starts at index 1, so child 0 of the menu is not animated back; every later child is
            // cast to CircleView and must be one.
            for (int i = 1; i < circleMenu.getChildCount(); i++) {
                ((CircleView) circleMenu.getChildAt(i)).animator.reverse();
            }
            // Cleared before menuAnimator reverses, so BgAlphaUpdateListener sees false on each
            // reverse frame and sets the background INVISIBLE while its alpha falls.
            isMenuOpen = false;
            menuAnimator.reverse();
            fabRotator.reverse();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_setting_auto_tracker_plugin, container, false);

        // Inflated without a parent and added to the decor view, so the add menu covers the whole
        // window; onDestroyView removes it, otherwise it would stay on screen after this
        // fragment's view is gone.
        View addPluginView = LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_auto_tracker_add, null);
        ((ViewGroup) (getActivity().getWindow().getDecorView())).addView(addPluginView);
        pluginOverlay = addPluginView;

        progressBar = rootView.findViewById(R.id.progress_bar);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PluginAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);

        // Loads app labels, plan names and plugins off the UI thread; the adapter meanwhile starts
        // with an empty plugin list.
        new Thread(new LoadPluginDataTask(this)).start();

        CircleView timePluginView = addPluginView.findViewById(R.id.view_time_plugin);
        timePluginView.image.setImageResource(R.drawable.ic_time_plugin);
        timePluginView.label.setText("时间插件");
        timePluginView.setOnClickListener(new PluginAddOrToggleClickListener(this, 0));
        CircleView mapPluginView = addPluginView.findViewById(R.id.view_map_plugin);
        mapPluginView.image.setImageResource(R.drawable.ic_map_plugin);
        mapPluginView.label.setText("位置插件");
        mapPluginView.setOnClickListener(new PluginAddOrCloseClickListener(this, 0));
        CircleView appPluginView = addPluginView.findViewById(R.id.view_app_plugin);
        appPluginView.image.setImageResource(R.drawable.ic_app_plugin);
        appPluginView.label.setText("应用插件");
        appPluginView.setOnClickListener(new MultiActionClickListener(5, this));
        CircleView sleepPluginView = addPluginView.findViewById(R.id.view_sleep_plugin);
        sleepPluginView.image.setImageResource(R.drawable.ic_sleep_plugin);
        sleepPluginView.label.setText("睡觉插件");
        sleepPluginView.setOnClickListener(new DialogActionListener(7, this));

        // 获取菜单视图
        circleMenu = addPluginView.findViewById(R.id.pcv);
        // 获取背景视图
        View bgView = addPluginView.findViewById(R.id.view_bg);

        // Animates 0 to 1 over 250 ms; BgAlphaUpdateListener uses each value directly as the
        // background's alpha, and reverse runs it back to 0.
        menuAnimator = new ValueAnimator();
        menuAnimator.setFloatValues(0f, 1f);
        menuAnimator.setDuration(250);
        menuAnimator.setInterpolator(new SmoothInterpolator());
        menuAnimator.addUpdateListener(new BgAlphaUpdateListener(bgView));

        // 获取加号视图
        View fabView = addPluginView.findViewById(R.id.fab_add);
        // 加号旋转动画起始值和结束值
        float startRotation = 0f;
        // The plus sign turns 135 degrees over the same 250 ms as the background fade, and
        // closeMenu reverses both so they return together.
        float endRotation = 135f;
        // 创建旋转动画
        fabRotator = ObjectAnimator.ofFloat(fabView, "rotation", startRotation, endRotation);
        fabRotator.setDuration(250);

        fabView.setOnClickListener(new PluginAddOrToggleClickListener(this, 1));
        bgView.setOnClickListener(new PluginAddOrCloseClickListener(this, 1));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The parent check skips removal when the overlay was never attached or has already been
        // detached.
        if (pluginOverlay != null && pluginOverlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) pluginOverlay.getParent()).removeView(pluginOverlay);
        }
        pluginOverlay = null;
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Closing on stop means the menu is not left open, and isMenuOpen not left true, when the
        // user comes back.
        closeMenu();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The maps are null until LoadPluginDataTask has run, so a resume before that task has
        // finished skips this reload and leaves the list to the task.
        if (this.appNames != null && this.planNames != null) {
            List<BasePlugin> plugins = PluginStorage.loadPlugins();
            if (getActivity() != null && plugins != null) {
                getActivity().runOnUiThread(new ClearSearchTask(this, 8, plugins));
            }
        }
        if (permissionDialog == null) {
            permissionDialog = new ActivityHolder(getActivity());
        }
        // The dialog is shown when a permission is reported missing, or when the
        // app_use_permission_need preference is true and hasUsagePermission returns false; an
        // already showing dialog is left alone.
        if (!permissionDialog.isShowing()) {
            if (permissionDialog.isPermissionMissing()
                    || (AppPrefs.prefs.getBoolean("app_use_permission_need", false) &&
                    !new AppUsageUtil(permissionDialog.getContext()).hasUsagePermission())) {
                permissionDialog.show();
            }
        }
    }

    public final class PluginAdapter extends RecyclerView.Adapter<PluginAdapter.PluginViewHolder> {
        /**
         * Starts empty; DeletePluginCallback removes entries from this same list and persists what
         * remains.
         */
        public List<BasePlugin> plugins = new ArrayList<>();

        @Override
        public PluginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_plugin, parent, false);
            return new PluginViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PluginViewHolder holder, int position) {
            BasePlugin plugin = plugins.get(position);

            // A new listener is made on every bind and given the holder, not the position, so a
            // later delete can ask the holder where its row is now.
            holder.subButtonLayout.setOnClickListener(new com.zenrefen.tomatotimetracker.MultiActionClickListener(this, 7, holder));

            // 插件所加入的计划名
            String planName = planNames.get(plugin.getPid());
            holder.planNameText.setText(planName);

            // Types 0 to 3 are time, app, sleep and map plugins, as the casts below show; any
            // other type leaves the name and description texts as the recycled view last had them.
            if (plugin.getType() == 0) {
                TimePlugin timePlugin = (TimePlugin) plugin;
                long startTime = timePlugin.getStartTime();
                long endTime = timePlugin.getEndTime();
                // For a start of 32400000 ms and an end of 37800000 ms this reads
                // 时间插件（09:00-10:30）.
                holder.pluginNameText.setText("时间插件（" + formatClock(startTime) + "-" + formatClock(endTime) + "）");
                StringBuilder sb = new StringBuilder();
                sb.append("时间过完");
                sb.append(formatClock(endTime));
                sb.append("后进入应用自动插入这段时间给");
                sb.append(planName);
                sb.append("计划");
                holder.pluginDescText.setText(sb.toString());
            } else if (plugin.getType() == 1) {
                AppPlugin appPlugin = (AppPlugin) plugin;

                String appName = appNames.get(appPlugin.getDesPkgName());
                holder.pluginNameText.setText("应用插件（打开" + appName + "-关闭" + appName + "）");
                // appName is null when the target package was not among the launcher apps found on
                // this phone, and the tip then names the package so the user can find it.
                String tip = appName == null ? "。null表示目标应用(" + appPlugin.getDesPkgName() + ")未安装在此手机上，需自行搜索安装" : "";
                holder.pluginDescText.setText("使用" + appName + "的时间会被自动插入给" + planName + "计划" + tip);
            } else if (plugin.getType() == 2) {
                holder.pluginNameText.setText("睡眠插件（大于等于6小时手机空闲）");
                holder.pluginDescText.setText("如果您有大于或等于6个小时没有使用手机，那这期间的时间会被自动插入给" +
                        planName + "计划");
            } else if (plugin.getType() == 3) {
                MapPlugin mapPlugin = (MapPlugin) plugin;
                holder.pluginNameText.setText("地理插件" + "（始：" + mapPlugin.getStartLocationName() +
                        "，终：" + mapPlugin.getEndLocationName() + "）");
                holder.pluginDescText.setText("当检测到记录中有您从" + mapPlugin.getStartLocationName() +
                        "到" + mapPlugin.getEndLocationName() +
                        "的位置记录的时候会自动插入这段时间给" + planName + "计划");
            }
            holder.infoView.setVisibility(planName != null ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return plugins.size();
        }

        public final class PluginViewHolder extends RecyclerView.ViewHolder {
            public final View subButtonLayout;
            public final TextView planNameText;
            public final TextView pluginNameText;
            public final TextView pluginDescText;
            public final View infoView;

            public PluginViewHolder(View itemView) {
                super(itemView);
                subButtonLayout = itemView.findViewById(R.id.layout_sub_button);
                planNameText = itemView.findViewById(R.id.text_plan_name);
                pluginNameText = itemView.findViewById(R.id.text_plugin_name);
                pluginDescText = itemView.findViewById(R.id.text_plugin_desc);
                infoView = itemView.findViewById(R.id.view_info);
            }
        }
    }

    /**
     * Turns a millisecond offset into HH:mm, dropping seconds: 34200000 ms is 570 minutes, giving
     * 09:30. Hours do not wrap at 24, so 90000000 ms gives 25:00.
     */
    public static String formatClock(long ms) {
        int minutes = (int) (ms / (1000 * 60));
        int hours = Math.floorDiv(minutes, 60);
        int minute = minutes % 60;
        String h;
        if (hours < 10) {
            h = "0" + hours;
        } else {
            h = String.valueOf(hours);
        }
        if (minute < 10) {
            h += ":";
            h += "0" + minute;
        } else {
            h += ":";
            h += minute;
        }
        return h;
    }
}
