package com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity;

import com.zenrefen.tomatotimetracker.CallbackDialog;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;

/**
 * Only keeps the activity and dialog it was built with; both are final.
 */
public final class UserInfoCallback implements CallbackDialog.Callback2 {

    public final UserInfoActivity activity;
    public final CallbackDialog dialog;
    public LoadingDialog loadingDialog;

    public UserInfoCallback(UserInfoActivity activity, CallbackDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /** The password request started: a loading dialog shows until it ends. */
    public void onRequestStart() {
        loadingDialog = LoadingDialog.create(activity);
    }

    public void onRequestFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** The password was changed: the screen shows it as set. */
    public void run() {
        activity.passwordText.setText("已设置");
    }
}
