/*
 * RxJava Action that closes the activity's loading dialog, but only when it was built with success
 * true. With false, running it does nothing.
 */
package app.vip;

import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;

import io.reactivex.functions.Action;

public final class DismissAction implements Action {

    public final VIPObtainActivity activity;

    public final boolean success;

    public DismissAction(VIPObtainActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            // Assumes loadingDialog was already set, for example by PayResultCallback.
            activity.loadingDialog.dismiss();
        }
    }
}
