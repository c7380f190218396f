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

import network.RetrofitClient;

import converter.JsonConverterFactory;

import login.LoginController;

import observer.ConsumerObserver;

import logging.LoggingInterceptor;

import reactive.CompositeObservable;

import schedulers.RxSchedulers;

import disposal.Disposer;

public class ManageLoginDevicesActivity extends LightStatusBarActivity {

    public static final int DEFAULT_MODE = 0x00000000;

    public LoginController adapter;

    public ConsumerObserver<Result<List<LoginDevice>>> subscriber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_login_devices);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LoginController();
        recyclerView.setAdapter(adapter);

        LoadingDialog dialog = LoadingDialog.create(this);
        RetrofitClient.RetrofitBuilder builder = new RetrofitClient.RetrofitBuilder();
        builder.factories.add(LoggingInterceptor.create());
        builder.addFactory(new JsonConverterFactory());
        builder.baseUrl("http://server.example:8080/");
        final ApiService apiService = builder.build().create(ApiService.class);
        CompositeObservable<Result<List<LoginDevice>>> lo = apiService.getLoginDevices(AppPrefs.getUserToken())
                .subscribeOn(RxSchedulers.DEFAULT).observeOn(RxSchedulers.DEFAULT);
        ConsumerObserver<Result<List<LoginDevice>>> consumerObserver = new ConsumerObserver(
                new ResultDispatchListener(this, dialog, 2),
                new PlanActionCallback(this, 1, dialog)
        );
        lo.subscribe(consumerObserver);
        subscriber = consumerObserver;
    }

    @Override
    public void onDestroy() {
        Disposer.dispose(subscriber);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
