/*
 * Shows the home list of plans and keeps it in step with the database, the menu and the drawer.
 * loadPlans runs on a background thread. It sums completion records into per-plan maps for today,
 * for all time and since each goal's start. It then picks the plans for the selected category,
 * reorders them by a saved rule and passes them to displayPlans. displayPlans turns each plan into
 * a PlanTimeItem and sorts the list on the UI thread. It also rebuilds the drag helper, the layout
 * listener and the empty view. Search filters the shared static plan list on a single-thread
 * executor, and highlighting runs once scrolling stops. Loads and searches both lock on the
 * fragment, so a search never reads the list while a load is replacing it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.collection.ArraySet;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.timetr.android.R;

import actions.ActionWrapper;
import app.anim.ClickHandler;
import app.classification.PlanDao;
import app.helpers.AppPrefs;
import app.helpers.DensityCache;
import app.helpers.EmptyViewObserver;
import app.log.AppLogger;
import app.actions.Action;
import app.util.CommonUtils;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.BaseFragment;
import com.zenrefen.tomatotimetracker.ActionDispatcher;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.LoginDialog;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MyDrawerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.ReorderCallback;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every lookup of the drawer casts the host to MainActivity, so this fragment only works inside
 * that activity.
 */
public class HomeFragment extends BaseFragment {

    // 侧滑菜单
    public ActionBarDrawerToggle drawerToggle;
    public PlanAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public ViewGroup container;
    public SearchView searchView;
    public MenuItem searchItem, importPlansItem, loginItem;
    /**
     * Static, so every instance of the fragment shares one list. loadPlans replaces it and then
     * reorders it in place, and filterPlans reads it; both do so while holding the fragment lock.
     */
    public static List<Plan> plans = new ArrayList<>();

    /**
     * Today's summed completion time in milliseconds, keyed by plan pid, for every record, paused
     * or not. Rebuilt on each load.
     */
    public final HashMap<Integer, Long> todayDurations;
    /**
     * All-time summed completion time in milliseconds per pid, counting only records that are not
     * paused.
     */
    public final HashMap<Integer, Long> totalDurations;
    /**
     * All-time number of non-paused completion records per pid, filled in the same pass as
     * totalDurations.
     */
    public final HashMap<Integer, Integer> totalCounts;
    /**
     * Summed time per pid for goal plans only, counting non-paused records that start at or after
     * the goal's parsed start time.
     */
    public final HashMap<Integer, Long> goalDurations;
    /**
     * Record counts that match goalDurations and are filled in the same pass.
     */
    public final HashMap<Integer, Integer> goalCounts;

    public HomeFragment() {
        new ArrayList<>();
        this.todayDurations = new HashMap<>();
        this.totalDurations = new HashMap<>();
        this.totalCounts = new HashMap<>();
        this.goalDurations = new HashMap<>();
        this.goalCounts = new HashMap<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState) {
        HomeFragmentViewModel viewModel =
                new ViewModelProvider(this).get(HomeFragmentViewModel.class);
        // The layout is inflated without attaching it; the fragment machinery adds the returned
        // root to the container.
        View root = inflater.inflate(R.layout.fragment_plan, container, false);

        // This inner container, not the container parameter, is the parent that displayPlans adds
        // the empty view to and removes it from.
        this.container = root.findViewById(R.id.main_container);

        // 初始化RecyclerView
        recyclerView = root.findViewById(R.id.recycler_view);
        // A single-column staggered grid, so the list behaves as a vertical list.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 设置列表分割间距
        SpacingItemDecoration decoration = new SpacingItemDecoration();
        // The 7 dp gap is converted to pixels for the current screen density before the decoration
        // uses it.
        decoration.spacing = DensityCache.dpToPx(getContext(), 7.0F);
        recyclerView.addItemDecoration(decoration);

        // 初始化adapter
        adapter = new PlanAdapter();
        // mode, items and currentPlanId are set before setAdapter, so the adapter starts empty.
        // currentPlanId stays -1 until a load copies AppPrefs.cachedIndex into it.
        adapter.mode = 0;
        adapter.items = new ArrayList<>();
        adapter.currentPlanId = -1;
        adapter.fragment = HomeFragment.this;
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Highlighting waits until the list
                // stops, so views bound during the scroll get marked too.
                if (state == 0) {
                    highlightSearchResults(HomeFragment.this.recyclerView);
                }
            }
        });

        // First load. onResume skips its own reload on the first resume because this one is
        // already running.
        loadPlans();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toggle ties the action bar's home button to the activity's drawer. syncState sets
        // the icon to match whether the drawer is open.
        MyDrawerLayout drawerLayout = ((MainActivity)getContext()).drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(
                ((MainActivity)getContext()),
                drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        MyDrawerLayout myDrawerLayout = ((MainActivity)getContext()).drawerLayout;
        // The drawer is unlocked here, so the user can swipe it open from this screen.
        if (myDrawerLayout != null) {
            myDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        drawerLayout.addDrawerListener(new HomeDrawerListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.home_menu, menu);
        searchItem = menu.findItem(R.id.search_plan);
        importPlansItem = menu.findItem(R.id.import_plans);
        loginItem = menu.findItem(R.id.login);
        // Search is offered only in the all-plans view (cid -1). Import is offered only when a
        // category is selected, and the plan-change receiver keeps that second rule up to date.
        searchItem.setVisible(AppDataCache.lastSelectedCid == -1);
        importPlansItem.setVisible(AppDataCache.lastSelectedCid != -1);
        // The login item is hidden once the purchase hint has been dismissed, and shown otherwise.
        if (SettingsActivity.isPurchaseHintDismissed(getContext())) {
            loginItem.setVisible(false);
        } else {
            loginItem.setVisible(true);
        }
        searchView = (SearchView) searchItem.getActionView();
        // The executor is created lazily and set back to null in onDestroy, so a menu built after
        // a destroy gets a fresh one. With a single thread, filter runs happen one at a time in
        // the order they are typed.
        if (searchExecutor == null) {
            searchExecutor = Executors.newSingleThreadExecutor();
        }
        ExecutorService executor = searchExecutor;
        // 监听搜索框文本变化

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering goes off the UI thread because it may trigger a full database load
                // when the text is blank. displayPlans later posts the result back to the UI
                // thread.
                executor.submit(() -> {
                    filterPlans(HomeFragment.this, newText);
                });
                // Returning true tells SearchView the change has been handled.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // 点击搜索按钮时的操作
                executor.submit(() -> {
                    filterPlans(HomeFragment.this, query);
                });
                return true; // 返回true表示事件被处理
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        String loginInfo;
        // When logged in, the title is the stored nickname plus a suffix, or the suffix alone if
        // the nickname is empty. When logged out, it is a fixed text.
        if (AppLogger.isLoggedIn()) {
            String name = AppPrefs.prefs.getString("nick_name", "");
            loginInfo = !TextUtils.isEmpty(name) ? name + "的个人中心" : "个人中心";
        } else {
            loginInfo = "未登录";
        }
        loginItem.setTitle(loginInfo);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The home button opens the drawer instead of navigating up.
            case android.R.id.home:
                ((MainActivity)getContext()).drawerLayout.openDrawer(android.view.Gravity.LEFT);
                return true;
            case R.id.setting:
                //跳转到设置页面
                ((MainActivity)getActivity()).startActivity(new Intent(getActivity(),
                        SettingsActivity2.class));
                return true;
            // Opens the VIP check dialog with an ActionDispatcher built from code 4 and this
            // fragment.
            case R.id.read_app_use_time:
                new VipAuthDialog(getContext(),
                        new ActionDispatcher(4, this)).show();
                return true;
            case R.id.read_archive:
                ((MainActivity)getActivity()).navController.navigate(R.id.action_navigation_plan_to_navigation_archive);
                return true;
            case R.id.import_plans:
                // The import runs on a plain new thread, so the menu click returns at once.
                new Thread(new ImportPlanLoader(HomeFragment.this)).start();
                return true;
            // Logged-out users get the login dialog; logged-in users go to the user info screen.
            case R.id.login:
                if (!AppLogger.isLoggedIn()) {
                    LoginDialog loginDialog = new LoginDialog(getContext());
                    loginDialog.show();
                } else {
                    Intent intent = new Intent(getContext(), UserInfoActivity.class);
                    startActivity(intent);
                }
                return true;
            case R.id.add_plan:
                ActionWrapper action = new ActionWrapper(7, HomeFragment.this);
                // With three or more plans loaded, the add action goes through the VIP dialog.
                // With fewer, it runs at once. The count is the current static list, so it depends
                // on the selected category and on any active search.
                if (plans.size() >= 3) {
                    new VipAuthDialog(getContext(), action).show();
                } else {
                    action.run();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        ((MainActivity)getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onStart();
    }

    /**
     * True until the first onResume has run.
     */
    public boolean isFirstResume = true;
    @Override
    public void onResume() {
        // On later resumes the list reloads, except while the adapter's popup menu is showing or
        // the search box is open. A reload in either case would throw away the open menu's items
        // or the filtered results.
        if (!isFirstResume) {
            androidx.appcompat.widget.PopupMenu menuHelper = adapter.popupMenu;
            if (menuHelper == null || !adapter.popupMenuShowing) {
                if (searchView == null || searchView.isIconified()) {
                    loadPlans();
                }
            }
        }
        // This broadcast is sent on every resume, including the first.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                new Intent("com.zenrefen.tomatotimetracker.interval.view.load.plans"));
        // Cleared after the check, so only the very first resume skips the reload.
        isFirstResume = false;
        super.onResume();
    }

    /**
     * Each call starts a new thread. The synchronized block runs whole loads one after another and
     * keeps filterPlans from reading the shared list halfway through.
     */
    public void loadPlans() {
        new Thread(new Runnable() {
            public PlanDao planDao;
            @Override
            public void run() {
                synchronized (HomeFragment.this) {
                    // The fragment may detach while this thread waits for the lock. It is checked
                    // again before each database step, and the load ends early if the context is
                    // gone.
                    if (getContext() == null) {
                        return;
                    }
                    PlanDao planDao = AppDatabase.getDatabase(getContext()).getImageJobDao();
                    this.planDao = planDao;
                    Plan currentPlan = planDao.findCurrentPlan();
                    if (currentPlan != null) {
                        // The current plan's pid, or -1 when there is none. displayPlans later
                        // copies it into the adapter's currentPlanId.
                        AppPrefs.cachedIndex = currentPlan.getPid();
                    } else {
                        AppPrefs.cachedIndex = -1;
                    }

                    // 统计今日的完成数据
                    todayDurations.clear();
                    if (getContext() == null) {
                        return;
                    }
                    // Only completions between the start and the end of the current day are
                    // counted for today.
                    List<CompletePlan> completePlansInDay =
                            AppDatabase.getDatabase(getContext())
                                    .getClassificationDao()
                                    .findCompletedBetween(
                                    CommonUtils.startOfDay(System.currentTimeMillis()),
                                    CommonUtils.endOfDay(System.currentTimeMillis()));
                    for (int i = 0; i < completePlansInDay.size(); i++) {
                        CompletePlan completePlan = completePlansInDay.get(i);
                        // Durations add up per pid. For example, two 25-minute records for pid 3
                        // give 1,500,000 + 1,500,000 = 3,000,000 ms. Paused records are not
                        // skipped here.
                        if (todayDurations.containsKey(completePlan.getPid())) {
                            long studyDuration = todayDurations.get(completePlan.getPid());
                            todayDurations.put(completePlan.getPid(),
                                    completePlan.completeTime - completePlan.beginTime
                                            + studyDuration);
                        } else {
                            todayDurations.put(completePlan.getPid(),
                                    completePlan.completeTime - completePlan.beginTime);
                        }
                    }

                    // 统计总完成数据
                    totalDurations.clear();
                    totalCounts.clear();
                    if (getContext() == null) {
                        return;
                    }
                    // The full record list is reused below for the goal sums, so it is read only
                    // once.
                    List<CompletePlan> allCompletePlans =
                            AppDatabase.getDatabase(getContext())
                                    .getClassificationDao().getAll();
                    for (int i = 0; i < allCompletePlans.size(); i++) {
                        CompletePlan completePlan = allCompletePlans.get(i);
                        // Paused records count toward neither the total time nor the count.
                        if (completePlan.isPause()) {
                            continue;
                        }
                        if (totalDurations.containsKey(completePlan.getPid())) {
                            long studyDuration = totalDurations.get(completePlan.getPid());
                            totalDurations.put(completePlan.getPid(),
                                    completePlan.completeTime - completePlan.beginTime
                                            + studyDuration);
                            // The count always exists when the duration key does, because both are
                            // first put in the same else branch. That makes the unboxing safe.
                            int count = totalCounts.get(completePlan.getPid());
                            totalCounts.put(completePlan.getPid(), count + 1);
                        } else {
                            totalDurations.put(completePlan.getPid(),
                                    completePlan.completeTime - completePlan.beginTime);
                            totalCounts.put(completePlan.getPid(), 1);
                        }
                    }

                    // The title is reset before the plan query. It may run on the UI thread or on
                    // its own thread, so it can finish before or after this load.
                    resetHomeTitle(HomeFragment.this);

                    // cid -1 means "all plans" and shows the recent plans. Any other value is
                    // passed to findPlansByStatus.
                    if (AppDataCache.lastSelectedCid == -1) {
                        plans = planDao.findRecent();
                    } else {
                        plans = planDao.findPlansByStatus(AppDataCache.lastSelectedCid);
                    }
                    Log.e("TAGAA", "cid:" + AppDataCache.lastSelectedCid);

                    // 计算抵达目标的计时数据
                    goalDurations.clear();
                    goalCounts.clear();
                    List<Plan> goalPlans = new ArrayList<>();
                    for (Plan plan : plans) {
                        // Only plans whose goal ToastUtils.isTimeGoal accepts get goal-period
                        // sums.
                        if (ToastUtils.isTimeGoal(plan.getGoal())) {
                            goalPlans.add(plan);
                        }
                    }
                    HashMap<Integer, Long> startTimes = new HashMap<>();
                    for (Plan plan : goalPlans) {
                        try {
                            // If parsing the start time fails, the plan gets no entry. With no
                            // cutoff, all of its non-paused records count toward the goal.
                            startTimes.put(plan.getPid(), ToastUtils.parseStartTime(plan.getGoal()));
                        } catch (Exception ignored) {
                        }
                    }
                    // The nested loop costs records × goal plans, so it is skipped when no plan
                    // has such a goal.
                    if (goalPlans.size() > 0) {
                        for (int i = 0; i < allCompletePlans.size(); i++) {
                            CompletePlan completePlan = allCompletePlans.get(i);
                            if (completePlan.isPause()) {
                                continue;
                            }
                            for (Plan plan : goalPlans) {
                                if (plan.getPid() != completePlan.getPid()) {
                                    continue;
                                }
                                Long goalStart = startTimes.get(plan.getPid());
                                // Records that started before the goal's start time are left out.
                                // For example, with a start at t = 1000, a record starting at 900
                                // is skipped and one starting at 1000 counts.
                                if (goalStart != null &&
                                        completePlan.getStartTime() < goalStart) {
                                    continue;
                                }
                                if (goalDurations.containsKey(completePlan.getPid())) {
                                    long studyDuration = goalDurations.get(completePlan.getPid());
                                    goalDurations.put(completePlan.getPid(),
                                            completePlan.completeTime - completePlan.beginTime
                                                    + studyDuration);
                                    int count = goalCounts.get(completePlan.getPid());
                                    goalCounts.put(completePlan.getPid(), count + 1);
                                } else {
                                    goalDurations.put(completePlan.getPid(),
                                            completePlan.completeTime - completePlan.beginTime);
                                    goalCounts.put(completePlan.getPid(), 1);
                                }
                            }
                        }
                    }

                    if (getContext() == null) {
                        return;
                    }
                    // Moves the plans listed in the saved sort rule to the front, in the rule's
                    // order. For example, with rule [5, 2] and plans with ids [2, 7, 5], id 5 is
                    // found at position 2 and moved to 0, giving [5, 2, 7]. Then id 2 is already
                    // at position 1. Plans not in the rule keep their relative order after the
                    // listed ones.
                    int index = 0;
                    for (long planId : SaveSortRuleUtil.loadSortRule(getContext())) {
                        // The search starts at index, so a plan already placed at the front is
                        // never moved again. Rule ids with no matching plan are ignored.
                        for (int i = index; i < plans.size(); i++) {
                            Plan plan = plans.get(i);
                            if (planId == plan.getId()) {
                                plans.remove(i);
                                plans.add(index, plan);
                                index++;
                                break;
                            }
                        }
                    }

                    // Still called under the lock on this background thread. Building the items
                    // happens here, and only the sorting and view work is posted to the UI thread.
                    displayPlans(plans);
                }
            }
        }).start();
    }

    /**
     * Reloads after the category changes. It also closes the drawer, updates the import item for
     * the new category and jumps back to the top of the list.
     */
    public final class PlanChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPlans();
            ((MainActivity)getContext()).drawerLayout.closeDrawers();
            // The menu item is null until the options menu has been created.
            if (importPlansItem != null) {
                importPlansItem.setVisible(AppDataCache.lastSelectedCid != -1);
            }

            // 滚动到顶部
            layoutManager.scrollToPosition(0);
        }
    }
    /**
     * The three receivers are registered in onViewCreated and unregistered in onDestroy.
     */
    public final PlanChangeReceiver planChangeReceiver = new PlanChangeReceiver();

    public final class LoadPlansReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPlans();
        }
    };
    public final LoadPlansReceiver loadPlansReceiver = new LoadPlansReceiver();

    public final class RefreshAdapterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                // Only rebinds the rows already shown, with no new query.
                adapter.notifyDataSetChanged();
            }
        }
    };
    public final RefreshAdapterReceiver refreshAdapterReceiver = new RefreshAdapterReceiver();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each receiver listens to its own local action. None of these broadcasts leave the app.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter0 = new IntentFilter();
        filter0.addAction("com.zenrefen.tomatotimetracker.classification.load.plans");
        lbm.registerReceiver(planChangeReceiver, filter0);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.zenrefen.tomatotimetracker.pure.load.plans");
        lbm.registerReceiver(loadPlansReceiver, filter1);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.zenrefen.tomatotimetracker.classification.refresh.home.plans");
        lbm.registerReceiver(refreshAdapterReceiver, filter2);
    }

    @Override
    public void onDestroy() {
        // Unregistering here balances the registration in onViewCreated.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(planChangeReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loadPlansReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshAdapterReceiver);
        if (searchExecutor != null) {
            // shutdown lets a filter run already submitted finish but accepts no new ones. The
            // field is cleared so a new menu builds a new executor.
            searchExecutor.shutdown();
            searchExecutor = null;
        }
        super.onDestroy();
    }

    /**
     * The plans are turned into items on the calling thread, which is the load thread or the
     * search executor. Sorting and all view changes are then posted to the UI thread.
     */
    public final void displayPlans(Collection<Plan> plans) {
        List<PlanTimeItem> items = new ArrayList<>(plans.size());
        for (Plan plan: plans) {
            PlanTimeItem item = new PlanTimeItem();
            item.plan = plan;
            // When a plan has no completions today, startTime stays -1. Otherwise it holds today's
            // total in milliseconds.
            item.startTime = -1;
            item.endTime = 0;
            item.totalTime = 0;
            if (todayDurations.containsKey(plan.getPid())) {
                item.startTime = todayDurations.get(plan.getPid());
            }
            String goal = plan.getGoal();
            // A goal that starts with "1" takes its target from field 1 after splitting on commas,
            // and counts progress over all time. For example, "1,25" gives totalTime 25 and
            // endTime equal to the plan's total count of non-paused records.
            boolean isTimeGoal = goal != null && goal.startsWith("1");
            if (isTimeGoal) {
                item.totalTime = Long.parseLong(goal.split(",")[1]);
                // A goal ending in "h" measures time instead of a count. The millisecond total is
                // divided by 1000, so 90,000 ms becomes endTime 90.
                if (!goal.endsWith("h")) {
                    if (totalCounts.containsKey(plan.getPid())) {
                        item.endTime = totalCounts.get(plan.getPid());
                    }
                } else {
                    if (totalDurations.containsKey(plan.getPid())) {
                        item.endTime = totalDurations.get(plan.getPid()) / 1000L;
                    }
                }
            } else if (ToastUtils.isTimeGoal(goal)) {
                // Any other goal that ToastUtils.isTimeGoal accepts takes its target from field 4.
                // Its progress uses the goal-period maps, so only records since the goal's start
                // count.
                item.totalTime = Long.parseLong(goal.split(",")[4]);
                if (!goal.endsWith("h")) {
                    if (goalCounts.containsKey(plan.getPid())) {
                        item.endTime = goalCounts.get(plan.getPid());
                    }
                } else {
                    if (goalDurations.containsKey(plan.getPid())) {
                        item.endTime = goalDurations.get(plan.getPid()) / 1000L;
                    }
                }
            }
            items.add(item);
        }

        // If the fragment has lost its activity, the items are built but nothing is shown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeadlineComparator deadlineComparator = new DeadlineComparator();
                    PausedFirstComparator pausedFirstComparator = new PausedFirstComparator();
                    // Both sorts are on unless turned off in the settings. Collections.sort is
                    // stable, so when both run the paused-first sort keeps deadline order within
                    // each group.
                    if (AppPrefs.defaultPrefs.getBoolean("sort_deadline", true)) {
                        Collections.sort(items, deadlineComparator);
                    }
                    if (AppPrefs.defaultPrefs.getBoolean("sort_pause", true)) {
                        Collections.sort(items, pausedFirstComparator);
                    }
                    // Done items are moved to the end by walking backwards and appending. For
                    // example, [A done, B, C done] becomes [A, B, C] and then [B, C, A], so done
                    // items end up in reverse order. Because the walk runs backwards, items
                    // already moved to the end are never visited again.
                    for (int i = items.size()-1; i >= 0; i--) {
                        PlanTimeItem item = items.get(i);
                        if (item.plan.isDone()) {
                            items.remove(i);
                            items.add(item);
                        }
                    }

                    // The fragment may have detached while this task waited on the UI thread.
                    if (getContext() == null) {
                        return;
                    }

                    PlanAdapter adapter = HomeFragment.this.adapter;
                    // The drag callback and the drag-end listener get the same list the adapter
                    // shows, so a drag changes the list on screen.
                    ReorderCallback<PlanTimeItem> callback = new ReorderCallback<>();
                    callback.adapter = adapter;
                    callback.items = items;
                    callback.dragEndListener = new SaveSortRuleCallback(
                            HomeFragment.this, items);
                    ItemTouchHelper itemTouchHelper =
                            new ItemTouchHelper(callback);
                    // Every load builds a new helper: the last load's one (holding the old list)
                    // comes off first, or each reload would add one more drag handler.
                    if (HomeFragment.this.itemTouchHelper != null) {
                        HomeFragment.this.itemTouchHelper.attachToRecyclerView(null);
                    }
                    HomeFragment.this.itemTouchHelper = itemTouchHelper;
                    itemTouchHelper.attachToRecyclerView(recyclerView);
                    // setOnHierarchyChangeListener replaces any earlier listener, so no removal is
                    // needed here, unlike with the layout listener below.
                    HomeFragment.this.recyclerView.setOnHierarchyChangeListener(
                        new PlanListHierarchyListener(HomeFragment.this));
                    // Layout listeners add up, so the one from the last load is removed before the
                    // new one is added.
                    if (HomeFragment.this.layoutChangeListener != null) {
                        HomeFragment.this.recyclerView.removeOnLayoutChangeListener(
                            HomeFragment.this.layoutChangeListener);
                    }
                    HomeFragment.this.layoutChangeListener =
                        new AdapterReadyLayoutListener(HomeFragment.this);
                    HomeFragment.this.recyclerView.addOnLayoutChangeListener(
                        HomeFragment.this.layoutChangeListener);

                    PlanAdapter adapterToUpdate = HomeFragment.this.adapter;
                    adapterToUpdate.items = items;
                    adapterToUpdate.notifyDataSetChanged();
                    // currentPlanId is set right after notifyDataSetChanged. That still works
                    // because binding happens on a later layout pass, which sees the new id.
                    adapterToUpdate.currentPlanId = AppPrefs.cachedIndex;
                    // While a search is open and plans exist, the empty view is taken away, so a
                    // search with no matches shows a blank list instead of the home hint.
                    if (HomeFragment.this.searchView != null &&
                            !HomeFragment.this.searchView.isIconified() &&
                            HomeFragment.plans.size() != 0) {
                        if (HomeFragment.this.emptyView != null) {
                            HomeFragment.this.container.removeView(HomeFragment.this.emptyView);
                        }
                    } else {
                        if (getContext() == null) {
                            return;
                        }
                        // A double-checked lock on the fragment, using the volatile field,
                        // inflates the empty view only once, even if two display tasks race.
                        if (HomeFragment.this.emptyView == null) {
                            synchronized (HomeFragment.this) {
                                if (HomeFragment.this.emptyView == null) {
                                    HomeFragment.this.emptyView = LayoutInflater.from(getContext())
                                            .inflate(R.layout.empty_view_home_plan, null);
                                }
                            }
                        }
                        RecyclerView recyclerView = HomeFragment.this.recyclerView;
                        ViewGroup parent = HomeFragment.this.container;
                        View emptyView = HomeFragment.this.emptyView;
                        RecyclerView.Adapter adapter2 = recyclerView.getAdapter();
                        // Checked before the observer is built, because EmptyViewObserver needs
                        // the adapter.
                        if (adapter2 == null) {
                            throw new RuntimeException(
                                    "This RecyclerView has no adapter," +
                                            " you must call setAdapter first!");
                        }
                        // 必须先添加到ViewGroup中，否则无法显示
                        try {
                            // addView throws IllegalStateException when the view already has a
                            // parent, for example on a second load. In that case it is detached
                            // and added again.
                            parent.addView(emptyView);
                        } catch (IllegalStateException ignored) {
                            parent.removeView(emptyView);
                            parent.addView(emptyView);
                        }
                        // EmptyView使用父布局的LayoutParams
                        if (recyclerView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                            Log.e("TAG", "EmptyView可能显示会有问题，" +
                                    "目前不太支持父布局为ConstraintLayout和Constraint.LayoutParams");
                        } else {
                            emptyView.setLayoutParams(parent.getLayoutParams());
                        }
                        // Each load replaces the observer. Unregistering the old one first stops
                        // old observers from piling up. The exception, thrown when the observer is
                        // not registered, is ignored.
                        if (HomeFragment.this.emptyViewObserver != null) {
                            try {
                                adapter2.unregisterAdapterDataObserver(
                                        HomeFragment.this.emptyViewObserver);
                            } catch (IllegalStateException ignored) {
                            }
                        }
                        EmptyViewObserver observer =
                                new EmptyViewObserver(adapter2, recyclerView, emptyView);
                        adapter2.registerAdapterDataObserver(observer);
                        HomeFragment.this.emptyViewObserver = observer;
                        // The observer only reacts to later data changes, so the empty state is
                        // checked once right away for the list just set.
                        observer.checkEmpty();

                        // 主页空白时的特殊UI
                        int flag = AppDataCache.lastSelectedCid == -1 ?
                                View.GONE : View.VISIBLE;
                        HomeFragment.this.emptyView.findViewById(
                                R.id.text_or).setVisibility(flag);
                        View importHint =
                                HomeFragment.this.emptyView.findViewById(R.id.text_import_plans);
                        importHint.setVisibility(flag);
                        importHint.setOnClickListener(
                                new ClickHandler(8, HomeFragment.this));
                    }
                }
            });
        }
    }

    /**
     * In the all-plans view the title is reset on the UI thread. For a category, an Action built
     * from code 6 runs on a new thread. Returns right away in both cases.
     */
    public static void resetHomeTitle(HomeFragment fragment) {
        if (AppDataCache.lastSelectedCid == -1) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ResetHomeTitleTask(fragment));
            }
        } else {
            // 在后台线程中执行
            new Thread(new Action(6, fragment)).start();
        }
    }

    /**
     * Volatile, so the double-checked inflation in displayPlans sees a view that is fully
     * assigned.
     */
    public volatile View emptyView;
    /** The drag helper of the last load, see displayPlans. */
    public ItemTouchHelper itemTouchHelper;
    /**
     * The layout listener from the last display, kept so the next display can remove it.
     */
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * The observer from the last display, kept so the next display can unregister it.
     */
    private EmptyViewObserver emptyViewObserver;
    private ExecutorService searchExecutor;

    // 搜索功能
    public static void filterPlans(HomeFragment fragment, String query) {
        // A blank or all-whitespace query reloads everything from the database instead of
        // filtering the list in memory.
        if (TextUtils.isEmpty(query.trim())) {
            // 如果搜索关键词为空，显示所有计划
            fragment.loadPlans();
            return;
        }

        // An ArraySet, so a plan that matches both by name and by category appears only once.
        ArraySet<Plan> filteredPlans = new ArraySet<>();

        // Holds the same lock as loadPlans, so it reads a complete list and never one halfway
        // through replacement.
        synchronized (fragment) {
        // With no plans loaded, nothing is displayed and the current list stays on screen.
        if (plans.size() > 0) {
            // 检查匹配
            for (Plan pair : plans) {
                Plan plan = pair;
                // 搜索计划名、备注
                if (plan.getName().toLowerCase().contains(query.toLowerCase()) ||
                        (!TextUtils.isEmpty(plan.getRemark()) &&
                                plan.getRemark().toLowerCase().contains(query.toLowerCase()))) {
                    filteredPlans.add(plan);
                }
            }

            // 搜索分类名
            for (Classification classification : AppDataCache.classifications) {
                // Name and remark matches ignore case, but category name matches are
                // case-sensitive. The -1 category, the all-plans entry, is never matched.
                if (classification.getCid() != -1 &&
                        classification.getName().contains(query)) {
                    for (ClassificationAndPlan
                            classificationAndPlan : AppDataCache.classificationAndPlans) {
                        // Links go from category to plan through ClassificationAndPlan pids. Only
                        // plans already in the loaded list can be added, so the search never
                        // widens beyond the current view.
                        if (classificationAndPlan.getCid() == classification.getCid()) {
                            for (Plan plan : plans) {
                                if (classificationAndPlan.getPid() == plan.getPid()) {
                                    filteredPlans.add(plan);
                                }
                            }
                        }
                    }
                }
            }

            // 显示匹配的计划
            fragment.displayPlans(filteredPlans);
        }
        }
    }

    /**
     * Called on the main thread once scrolling stops. Marks every match of the query in red inside
     * the visible TextViews tagged "search_highlight".
     */
    public final void highlightSearchResults(ViewGroup viewGroup) {
        if (searchView == null || searchView.isIconified()) {
            return;
        }

        // The query is taken from the search box each time, so it always matches the current text.
        String query = searchView.getQuery().toString();
        if (TextUtils.isEmpty(query)) {
            return; // 如果搜索框为空，则不进行高亮
        }

        // 收集所有需要高亮的TextView
        ArrayList<TextView> targetViews = new ArrayList<>();
        collectHighlightViews(viewGroup, targetViews);

        // 对每个TextView进行高亮处理
        for (TextView textView : targetViews) {
            String textViewContent = textView.getText().toString();

            // 检查文本是否为空
            if (TextUtils.isEmpty(query)) {
                continue;
            }

            // 获取TextView中的文本内容
            CharSequence originalText = textView.getText();
            // Only Spannable text can carry spans. Plain-text views are skipped and are not
            // highlighted.
            if (!(originalText instanceof Spannable)) {
                continue;
            }

            Spannable spannable = (Spannable) originalText;

            // 保存原有的样式信息
            StyleSpan[] styleSpans = spannable.getSpans(0, spannable.length(), StyleSpan.class);
            // The bold, underline and color spans are collected before any change, so they can be
            // set back on the original text afterwards.
            UnderlineSpan[] underlineSpans = spannable.getSpans(0, spannable.length(), UnderlineSpan.class);
            ForegroundColorSpan[] colorSpans = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);

            // 创建一个新的Spannable来保存更改，包含原有样式
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(spannable);

            // 查找所有匹配项并设置颜色
            String lowerCaseText = originalText.toString().toLowerCase();
            // Matching ignores case, and the next search starts at the end of the last match, so
            // matches never overlap. For example, the query "aa" in "aaa" marks positions 0 to 2
            // only.
            String lowerCaseQuery = query.toLowerCase();
            int startIndex = lowerCaseText.indexOf(lowerCaseQuery);
            while (startIndex >= 0) {
                // The end index comes from the query length and is used on the original text,
                // which has the same positions as the lowercased copy used for searching.
                int endIndex = startIndex + query.length();
                // 设置颜色
                // 创建一个新的ForegroundColorSpan，确保与原有样式不冲突
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                // EXCLUSIVE_EXCLUSIVE keeps the red from spreading to text typed next to the
                // match.
                spannableBuilder.setSpan(foregroundColorSpan, startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 使用EXCLUSIVE_EXCLUSIVE避免影响其他样式

                // 查找下一个匹配项
                startIndex = lowerCaseText.indexOf(lowerCaseQuery, endIndex);
            }
            // 设置TextView的新文本内容，这将保持原有的样式以及新设置的颜色

            textView.setText(spannableBuilder);
            // 把原有的加粗、下划线和颜色样式重新设置到原文本上
            for (StyleSpan span : styleSpans) {
                // Each saved span is set again at its current start and end on the original
                // Spannable, which the builder was copied from.
                spannable.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (UnderlineSpan span : underlineSpans) {
                spannable.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan span : colorSpans) {
                spannable.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
    // 递归收集所有需要高亮的TextView
    public static void collectHighlightViews(ViewGroup viewGroup, ArrayList<TextView> targetViews) {
        // Walks depth first through all children, so tagged TextViews nested in row layouts at any
        // depth are found.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                // 如果子视图是ViewGroup，递归调用
                collectHighlightViews((ViewGroup) child, targetViews);
            } else if (child instanceof TextView) {
                // 如果子视图是TextView，检查是否有search_highlight tag
                TextView textView = (TextView) child;
                // Only TextViews whose tag is the string "search_highlight" are collected.
                // Untagged text, such as labels, is never highlighted.
                if (textView.getTag() instanceof String &&
                    textView.getTag().equals("search_highlight")) {
                    targetViews.add(textView);
                }
            }
        }
    }
}
