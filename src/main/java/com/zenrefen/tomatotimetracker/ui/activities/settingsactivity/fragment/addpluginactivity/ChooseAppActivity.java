/*
 * Lets the user pick an installed launchable app from a searchable list. onCreate wires up the
 * search box and the list adapter, sizes a fixed scan pool to the processor count and submits an
 * AppScanTask. Scan tasks feed collectApps, which fills the shared appList from several threads.
 * Once finishedScans reaches threadCount, collectApps shuts the pool and posts ApplyAppsRunnable
 * to the UI thread. Search queries go to a separate single-thread executor, and filterApps builds
 * the matching subset and posts it back to the UI thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity;

import android.app.SearchManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ActionRunnable;
import com.zenrefen.tomatotimetracker.BaseActivity;
import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;

import tasks.ClearSearchTask;

import tasks.UpdateListTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import plugin.AppInfo;
import plugin.AppListAdapter;
import plugin.ApplyAppsRunnable;

public class ChooseAppActivity extends BaseActivity {
    public static final int DEFAULT_INDEX=0;
    public ExecutorService scanExecutor;
    public PackageManager packageManager;
    public AppListAdapter appAdapter;
    /**
     * Several scan threads add to this list concurrently. Iteration in filterApps works on a
     * snapshot, so it never sees a partly applied add.
     */
    public final CopyOnWriteArrayList appList = new CopyOnWriteArrayList();
    /**
     * Counts finished collectApps calls; the call that brings the count to threadCount completes
     * the scan.
     */
    public final AtomicInteger finishedScans = new AtomicInteger();
    /**
     * This executor has a single thread, so queries are handled one at a time in the order they
     * were submitted.
     */
    public ExecutorService searchExecutor;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        SearchManager searchManager= (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The toolbar menu must already contain menu_search at this point, because its action view
        // is used directly.
        MenuItem starSearch = toolbar.getMenu().findItem(R.id.menu_search);
        SearchView searchView=(SearchView) starSearch.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchExecutor= Executors.newSingleThreadExecutor();
        // Inside this anonymous class, "this" is the listener rather than the activity, and the
        // listener's activity field leads back to the activity. Returning true marks each query as
        // handled by this listener.
        searchView.setOnQueryTextListener(new SearchQueryListener(this){
            @Override
            public final boolean onQueryTextSubmit(String query) {
                searchExecutor.submit(new ActionRunnable(this,4,query));
                return true;
            }

            @Override
            public final boolean onQueryTextChange(String query) {
                searchExecutor.submit(new ClearSearchTask(this,9,query));
                return true;
            }

        });
        toolbar.setNavigationOnClickListener(new MultiActionClickListener(7,this));
        packageManager=getPackageManager();
        RecyclerView recyclerView=findViewById(R.id.recycler_view_app_list);
        AppListAdapter adapter = new AppListAdapter();
        // The adapter starts with an empty list; the scan results are posted later with
        // ApplyAppsRunnable.
        adapter.apps=new ArrayList();
        adapter.activity=this;
        appAdapter=adapter;
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(appAdapter);
        // threadCount must be set before the pool is built and AppScanTask is submitted, because
        // that task divides by it and collectApps compares finishedScans against it.
        threadCount = Runtime.getRuntime().availableProcessors();
        scanExecutor = Executors.newFixedThreadPool(threadCount);
        scanExecutor.submit(new AppScanTask(this));
        
    }
    
    public int threadCount ;
    /**
     * Runs on a scan thread for one chunk. Entries from this app's own package are skipped, and
     * every other entry adds an AppInfo with its label, package name and icon. An unknown package
     * leaves the icon null. Each launcher activity gives its own entry.
     */
    public static void collectApps(ChooseAppActivity activity,List apps){
        System.currentTimeMillis();
        for (int i=0;i<apps.size();i++){
            if (!((ResolveInfo) apps.get(i)).activityInfo.packageName.equals(activity.getPackageName())){
                String appName= ((ResolveInfo) apps.get(i)).activityInfo.applicationInfo.loadLabel(activity.packageManager).toString();
                String packageName= ((ResolveInfo) apps.get(i)).activityInfo.packageName;
                Drawable icon=null;
                try{
                    icon=activity.getPackageManager().getApplicationIcon(packageName);
                }catch (PackageManager.NameNotFoundException e){
                    e.toString();
                }
                AppInfo appInfo=new AppInfo();
                appInfo.appName=appName;
                appInfo.icon=icon;
                appInfo.packageName=packageName;
                
                
                activity.appList.add(appInfo);
            }
        }
        // Example with 4 threads: the fourth chunk to finish sees 4, stops the pool from accepting
        // new tasks and posts the list to the UI thread. Chunks that finish earlier do nothing
        // more.
        if (activity.finishedScans.incrementAndGet()==activity.threadCount){
            activity.scanExecutor.shutdown();
            activity.runOnUiThread(new ApplyAppsRunnable(activity));
        }
    }
    
    /**
     * Called from the search thread. Empty or null text restores the full list. Otherwise a name
     * matches when it contains the text, ignoring case, so "cal" matches "Calendar". If no apps
     * have been scanned yet, nothing is posted and the shown list stays as it is.
     */
    public static void filterApps(ChooseAppActivity activity,String name){
        if (TextUtils.isEmpty(name)){
            activity.runOnUiThread(new UpdateListTask(activity,1,activity.appList));
        }else {
            CopyOnWriteArrayList<AppInfo> apps=activity.appList;
            if (apps.size()>0){
                ArrayList filterList=new ArrayList<AppInfo>();
                for (AppInfo appInfo:apps){
                    if (appInfo.appName.toLowerCase().contains(name.toLowerCase())){
                        filterList.add(appInfo);
                    }
                }
                activity.runOnUiThread(new UpdateListTask(activity,1,filterList));
            }
        }
    }

    @Override
    public final void onDestroy() {
        // shutdownNow drops queued queries and interrupts the one in progress.
        searchExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id ==  android.R.id.home){
            finish();
            return true;
        }else {
            return false;
        }
    }

    /**
     * Search box listener: a submitted or changed query filters the scanned apps off the main
     * thread (ActionRunnable default case / ClearSearchTask kind 9 call filterApps on this activity).
     */
    public static class SearchQueryListener implements SearchView.OnQueryTextListener {
        public final ChooseAppActivity activity;

        public SearchQueryListener(ChooseAppActivity activity) {
            this.activity = activity;
        }

        /**
         * The base class handles nothing and returns false, so SearchView keeps its default
         * behaviour; onCreate overrides both methods in an anonymous subclass.
         */
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            return false;
        }
    }
}
