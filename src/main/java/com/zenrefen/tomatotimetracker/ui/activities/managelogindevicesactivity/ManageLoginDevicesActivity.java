/*
 * Screen that lists the devices logged in to the account. onCreate sets up the toolbar and a
 * RecyclerView backed by a LoginController. It then builds a Retrofit ApiService with RxJava 2 and
 * Gson support and requests the login devices for AppPrefs.getTimetrId(). The request runs on the
 * io scheduler and delivers on the main thread. A ResultDispatchListener handles success and a
 * PlanActionCallback handles errors, and both are given the loading dialog. onDestroy disposes the
 * subscription.
 */
package com.zenrefen.tomatotimetracker.ui.activities.managelogindevicesactivity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.LightStatusBarActivity;
import com.zenrefen.tomatotimetracker.server.LoginDevice;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanActionCallback;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.ResultDispatchListener;

import app.helpers.AppPrefs;

import api.ApiService;

import java.util.List;

import login.LoginController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import com.zenrefen.tomatotimetracker.HttpClientFactory;

public class ManageLoginDevicesActivity extends LightStatusBarActivity {

    public static final int DEFAULT_MODE = 0x00000000;

    public LoginController adapter;

    public Disposable subscriber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_login_devices);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar comes from the toolbar set just above, and its up arrow is handled in
        // onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LoginController();
        recyclerView.setAdapter(adapter);

        LoadingDialog dialog = LoadingDialog.create(this);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        // Both the base URL and the HTTP client are taken from HttpClientFactory.
        builder.baseUrl(HttpClientFactory.BASE_URL).client(HttpClientFactory.createClient());
        final ApiService apiService = builder.build().create(ApiService.class);
        // subscribeOn moves the network call off the main thread, and observeOn brings results
        // back to it so the consumers can touch views.
        Observable<Result<List<LoginDevice>>> lo = apiService.getLoginDevices(AppPrefs.getTimetrId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Disposable consumerObserver = lo.subscribe(
                new ResultDispatchListener(this, dialog, 2),
                new PlanActionCallback(this, 1, dialog)
        );

        // Stored so onDestroy can dispose it and stop a late result from reaching the finished
        // screen.
        subscriber = consumerObserver;
    }

    @Override
    public void onDestroy() {
        subscriber.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
