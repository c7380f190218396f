/*
 * Lets the user choose which launcher apps are selected and keeps that choice as a set of package
 * names in a file under the app's files directory. onCreate sets up the list and then hands
 * AppLoadTask to a single-thread executor. That task seeds the file with defaults on first use
 * through initDefaultFilter, reads it back with loadFilterSet into selectedPackages and fills
 * allApps. ShowAppsRunnable then shows the list and sets loaded. The search box narrows the shown
 * list by app name through filterApps, and each row's checkbox toggles its package in
 * selectedPackages, which is then saved with saveFilterSet.
 */
package com.zenrefen.tomatotimetracker.ui.activities.appfilteractivity;

import app.util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.ImmersiveLayoutHelper;
import app.jalvonix.OverlayManager;

import cn.timetr.android.R;

import android.view.LayoutInflater;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.PermissionRequestActivity;

import model.AppInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择应用
 */
public class AppFilterActivity extends PermissionRequestActivity {

    /**
     * 选项所在的文件路径
     */
    public static final String interceptionFilePath = App.context.getFilesDir().getAbsolutePath() + "/appinterception.txt";
    /**
     * Like the path above, these are built when the class first loads, so App.context must already
     * be set by then.
     */
    public static final String interceptionFile2Path = App.context.getFilesDir().getAbsolutePath() + "/appinterception2.txt";
    public static final String interceptionFile3Path = App.context.getFilesDir().getAbsolutePath() + "/appinterception3.txt";

    /**
     * 应用过滤适配器
     */
    public AppFilterAdapter adapter;

    /**
     * 线性布局管理器
     */
    public LinearLayoutManager layoutManager;

    /**
     * 进度条
     */
    public ProgressBar progressBar;

    /**
     * 线程池
     */
    public ExecutorService executor;

    /**
     * 应用列表
     */
    public final LinkedList<AppInfo> allApps = new LinkedList<>();

    /**
     * 选中的应用包名集合
     */
    public Set<String> selectedPackages;

    /**
     * 搜索文本框
     */
    public EditText searchEdit;

    /**
     * 应用列表是否已加载完成
     */
    public boolean loaded = false;

    /**
     * 根据关键词过滤应用
     *
     * @param text 关键词
     */
    public static void filterApps(AppFilterActivity activity, String text) {
        // Calls made before the loader has finished do nothing, because allApps is still being
        // filled on the executor thread.
        if (!activity.loaded) {
            return;
        }
        LinkedList<AppInfo> newList = new LinkedList<>();
        for (AppInfo appInfo : activity.allApps) {
            // Matching is a case-insensitive substring test on the display name; empty text
            // matches every app, which restores the full list.
            if (appInfo.name.toLowerCase().contains(text.toLowerCase())) {
                newList.add(appInfo);
            }
        }
        AppFilterAdapter adapter = activity.adapter;
        adapter.filteredApps.clear();
        adapter.filteredApps.addAll(newList);
        adapter.notifyDataSetChanged();
        // The list jumps back to the top after its contents change, so the first match is visible.
        activity.layoutManager.scrollToPosition(0);
    }

    /**
     * 保存过滤集合到指定文件
     *
     * @param filterSet 过滤集合
     */
    public static void saveFilterSet(Set<String> filterSet) {
        // Each name is followed by the full-width separator, so a set of a and b is written as
        // a；b； in the set's iteration order; loadFilterSet splits on the same character.
        StringBuilder builder = new StringBuilder();
        for (String item : filterSet) {
            builder.append(item).append("；");
        }

        // The files directory is created if needed so that the file below can be created in it.
        File dir = App.context.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(interceptionFile3Path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
            }
        }
        try {
            // Errors while creating or writing the file are ignored, so the caller gets no sign
            // that a save did not happen.
            ToastUtils.writeText(file, builder.toString(), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
        }
    }

    /**
     * 从指定文件中读取过滤集合
     *
     * @return 过滤集合
     */
    public static HashSet<String> loadFilterSet() {
        File file = new File(interceptionFile3Path);
        String info = "";
        try {
            // If reading fails, info stays empty and the split below yields a single empty string,
            // so the set then holds only that.
            info = ToastUtils.readText(file, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
        // split drops trailing empty strings, so the separator after the last name adds no extra
        // entry, and any repeated names collapse in the HashSet.
        String[] packageStrings = info.split("；");
        HashSet<String> packageSet = new HashSet<>();
        for (String packageString :
                packageStrings) {
            packageSet.add(packageString);
        }
        return packageSet;
    }

    /**
     * 进入页面后需要默认过滤部分应用，此方法就是提供这些应用
     */
    public static void initDefaultFilter() {
        // Defaults are written only when the file does not exist yet, so once any set has been
        // saved, even an empty one, later calls leave it alone.
        File file = new File(interceptionFile3Path);
        if (!file.exists()) {
            HashSet<String> defaultFilterSet = new HashSet<>();

            // 打开的时候默认过滤非系统应用
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Only apps with a launcher activity are considered; an app with several launcher
            // activities still adds its package once, because the set ignores duplicates.
            List<ResolveInfo> infoList = App.context.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (int i = 0; i < infoList.size(); i++) {
                // 包名
                String packageName = infoList.get(i).activityInfo.packageName;
                // 是否是非系统应用
                boolean isUserApp = (infoList.get(i).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                if (isUserApp) {
                    defaultFilterSet.add(packageName);
                }
            }

            // 本APP不加入默认集合
            defaultFilterSet.remove(App.context.getPackageName());

            // When the launcher package name is still empty, resolveLauncherPackage is asked for
            // it before it is removed below.
            if (TextUtils.isEmpty(OverlayManager.launcherPackageName)) {
                OverlayManager.resolveLauncherPackage(App.context);
            }

            defaultFilterSet.remove(OverlayManager.launcherPackageName);

            // 默认过滤输入法
            InputMethodManager imm =
                    (InputMethodManager) App.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            //获取当前所有输入法列表
            List<InputMethodInfo> methodInfoList = imm.getInputMethodList();

            //从集合中移除所有输入法
            for (InputMethodInfo info : methodInfoList) {
                defaultFilterSet.remove(info.getPackageName());
            }

            // This set becomes the file's first contents, and it is what loadFilterSet returns
            // right after on the same loader run.
            saveFilterSet(defaultFilterSet);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersiveLayoutHelper immersiveLayoutHelper = ImmersiveLayoutHelper.create(this);
        immersiveLayoutHelper.statusBarEnabled = true;
        immersiveLayoutHelper.setContentLayout(R.layout.activity_app_filter);

        ImmersiveLayoutHelper.WindowConfig windowConfig = immersiveLayoutHelper.configureWindow();
        View contentView = findViewById(R.id.layout_main);
        // The top padding is the status bar height when configureWindow reports a status bar
        // inset, and zero otherwise; the bottom padding is set to zero and the sides keep their
        // values.
        contentView.setPadding(
                contentView.getPaddingLeft(),
                windowConfig.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0,
                contentView.getPaddingRight(),
                0
        );

        // 初始化工具栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A single thread runs the app loader, and onDestroy shuts it down.
        executor = Executors.newSingleThreadExecutor();

        RecyclerView applicationsView = findViewById(R.id.recycler_view_app_list);
        // The adapter and layout manager exist before the loader is submitted, because
        // ShowAppsRunnable and filterApps use them.
        adapter = new AppFilterAdapter();
        layoutManager = new LinearLayoutManager(this);
        applicationsView.setLayoutManager(layoutManager);
        applicationsView.setAdapter(adapter);

        // 加载进度条
        progressBar = findViewById(R.id.progress_bar);

        // 加载应用数据
        LinkedList<AppInfo> loadedApps = new LinkedList<>();
        // The loader ends by posting ShowAppsRunnable to the UI thread; onCreate itself runs on
        // that thread, so the post runs only after onCreate returns, by which time progressBar and
        // searchEdit have been assigned.
        executor.submit(new AppLoadTask(this, loadedApps));

        // 搜索框
        searchEdit = findViewById(R.id.edit_search_app);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke against the whole allApps list.
                filterApps(AppFilterActivity.this, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 处理输入法的完成按钮，点了也执行搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The Done key is consumed after a search; other actions return false so their
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    filterApps(AppFilterActivity.this, searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the search box holds text, back only clears it, and clearing fires onTextChanged,
        // which shows the full list again.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            super.onBackPressed();
        } else {
            searchEdit.setText("");
        }
        // 用编辑框输了点东西以后，退出需要点两次
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity directly.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a loader that is still running and drops any task still queued.
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * 列表适配器
     */
    public final class AppFilterAdapter extends RecyclerView.Adapter {
        /**
         * 所属的页面
         */
        public final AppFilterActivity activity = AppFilterActivity.this;

        /**
         * 过滤后的应用列表
         */
        public final LinkedList<AppInfo> filteredApps = new LinkedList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from item_app_filter and its views are looked up once here,
            // then reused on every bind.
            AppViewHolder holder = new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_filter, parent, false));
            View view = holder.itemView;
            holder.nameText = view.findViewById(R.id.text_app_name);
            holder.checkBox = view.findViewById(R.id.check_box);
            holder.logoImage = view.findViewById(R.id.image_logo);
            holder.dividerLine = view.findViewById(R.id.view_line);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            // The holder's own binding position picks the app from filteredApps, and a null entry
            // leaves the row as it was.
            AppInfo appInfo = filteredApps.get(appViewHolder.getBindingAdapterPosition());
            if (appInfo == null) {
                return;
            }
            appViewHolder.nameText.setText(appInfo.name);
            appViewHolder.logoImage.setImageDrawable(appInfo.icon);
            // The checkbox shows membership in selectedPackages, not appInfo.selected; the loader
            // sets selectedPackages before any rows exist.
            boolean isChecked = selectedPackages.contains(appInfo.packageName);
            appViewHolder.checkBox.setChecked(isChecked);
            // A new listener is attached on each bind, so a recycled row's checkbox always acts on
            // the app it now shows.
            appViewHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this, appInfo, appViewHolder));
        }

        @Override
        public int getItemCount() {
            return filteredApps.size();
        }

        /**
         * 应用Item
         */
        public final class AppViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public CheckBox checkBox;
            public ImageView logoImage;
            public View dividerLine;

            public AppViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
