/*
 * One click listener serves the plan-name dialog, the delete button in the plan list and the
 * device login button; action picks the branch, and owner, extra and payload are cast to the
 * objects that branch needs. Branch 0 checks the entered name and starts CreatePlanTask on a new
 * thread, branch 1 shows the adapter's delete dialog for one row, and any other action sends a
 * device-login request.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.ToastUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.HttpClientFactory;
import com.zenrefen.tomatotimetracker.SettingsActionCallback;
import com.zenrefen.tomatotimetracker.TaskCallback;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.server.LoginDevice;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.DeletePlanCallback;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.HomeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanAdapter;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.ResultDispatchListener;

import api.ApiService;
import login.LoginController;
import callback.LoginRequestCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class PlanActionListener implements View.OnClickListener {

    public final int action;
    public final Object owner;
    public final Object extra;
    public final Object payload;

    /**
     * Arguments come in the order owner, extra, payload, action; passing them in another order
     * still compiles but fails at the casts in onClick.
     */
    public PlanActionListener(Object owner, Object extra, Object payload, int action) {
        this.action = action;
        this.owner = owner;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0: {
                PlanNameDialog self = (PlanNameDialog) owner;
                EditText nameInput = (EditText) extra;
                HomeFragment host = (HomeFragment) payload;
                // The name is trimmed first, so a value of only spaces counts as empty and is
                // rejected with both a field error and a toast.
                String inputName = nameInput.getText().toString().trim();
                if (!TextUtils.isEmpty(inputName)) {
                    // Database work needs a worker thread; CreatePlanTask posts its own UI updates
                    // back.
                    new Thread(new CreatePlanTask(self, inputName, host, nameInput)).start();
                } else {
                    nameInput.setError(self.getContext().getString(R.string.plan_name_cannot_empty));
                    ToastUtils.showToast(self.getContext().getString(R.string.plan_name_cannot_empty));
                }
                break;
            }
            case 1: {
                PlanAdapter self = (PlanAdapter) owner;
                PlanAdapter.PlanViewHolder holder = (PlanAdapter.PlanViewHolder) extra;
                Plan plan = (Plan) payload;
                // One DeleteDialog per adapter is created lazily and reused.
                if (self.deleteDialog == null) {
                    self.deleteDialog = new DeleteDialog(holder.itemView.getContext());
                }
                // Setting a new listener on each click ties the next confirmation to the row and
                // plan clicked last.
                self.deleteDialog.listener = new DeletePlanCallback(self, holder, plan);
                self.deleteDialog.show();
                break;
            }
            default: {
                LoginController self = (LoginController) owner;
                LoginDevice device = (LoginDevice) extra;
                LoginController.LoginState state = (LoginController.LoginState) payload;
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                // This uses a Gson converter, unlike the scalars one in DialogActionListener, so
                // responses are parsed into objects; the client from
                // HttpClientFactory.createClient is attached too.
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                retrofitBuilder.baseUrl(HttpClientFactory.BASE_URL);
                retrofitBuilder.client(HttpClientFactory.createClient());
                Observable upstream = retrofitBuilder.build().create(ApiService.class).loginDevice(device.getUserId(), device.getDeviceName())
                        .subscribeOn(Schedulers.io());
                // Here observeOn comes after doFinally, so only the subscribers below run on the
                // main thread; doOnSubscribe runs on the clicking thread, and the TaskCallback
                // finally action runs on the thread where the request ends or is disposed.
                Observable downstream = upstream.doOnSubscribe(new ResultDispatchListener(self, v))
                        .doFinally(new TaskCallback(3, self)).observeOn(AndroidSchedulers.mainThread());
                // Success goes to LoginRequestCallback with the login state, errors to
                // SettingsActionCallback kind 6.
                downstream.subscribe(new LoginRequestCallback(self, 0, state), new SettingsActionCallback(6));
                break;
            }
        }
    }
}
