package com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity;

import com.zenrefen.tomatotimetracker.CallbackDialog;

/**
 * Only keeps the activity and dialog it was built with; both are final.
 */
public final class UserInfoCallback implements CallbackDialog.Callback2 {

    public final UserInfoActivity activity;
    public final CallbackDialog dialog;

    public UserInfoCallback(UserInfoActivity activity, CallbackDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
