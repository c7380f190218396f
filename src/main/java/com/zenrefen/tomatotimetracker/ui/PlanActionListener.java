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
import login.LoginRequestCallback;
import mb.f0_2;

public final class PlanActionListener implements View.OnClickListener {

    public final int action;
    public final Object owner;
    public final Object extra;
    public final Object payload;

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
                String inputName = nameInput.getText().toString().trim();
                if (!TextUtils.isEmpty(inputName)) {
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
                if (self.deleteDialog == null) {
                    self.deleteDialog = new DeleteDialog(holder.itemView.getContext());
                }
                self.deleteDialog.deleteListener = new DeletePlanCallback(self, holder, plan);
                self.deleteDialog.show();
                break;
            }
            default: {
                LoginController self = (LoginController) owner;
                LoginDevice device = (LoginDevice) extra;
                LoginController.LoginState state = (LoginController.LoginState) payload;
                f0_2.b_2 retrofitBuilder = new f0_2.b_2();
                retrofitBuilder.d.add(ob.a_2.c());
                retrofitBuilder.a(new nb.h_2());
                retrofitBuilder.b("http://server.app.example:8080/");
                retrofitBuilder.d(HttpClientFactory.createClient());
                x8.n_2 upstream = retrofitBuilder.c().b(ApiService.class).loginDevice(device.getUserId(), device.getDeviceName())
                        .g(u9.a_2.b);
                n8.e_2 downstream = new x8.d_2<>(upstream, new ResultDispatchListener(self, v))
                        .d(new TaskCallback(3, self)).e(o8.a_2.a());
                downstream.a(new v8.f_2<>(new LoginRequestCallback(self, 0, state), new SettingsActionCallback(6)));
                break;
            }
        }
    }
}
