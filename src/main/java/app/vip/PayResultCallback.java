package app.vip;

import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;

import callback.ResultCallback;

public final class PayResultCallback implements ResultCallback {

    public final VIPObtainActivity activity;

    public final boolean showDialog;

    public PayResultCallback(VIPObtainActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onSuccess(Object o) {
        if (showDialog) {
            this.activity.loadingDialog = LoadingDialog.show(activity);
        }
    }
}
