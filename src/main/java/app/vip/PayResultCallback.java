/*
 * Result callback that, when built with showDialog true, opens a loading dialog and stores it in
 * the activity's loadingDialog field, the same field DismissAction later closes. The result object
 * passed in is ignored, and with false the callback does nothing.
 */
package app.vip;

import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;

import callbacks.ResultCallback;

public final class PayResultCallback implements ResultCallback {

    public final VIPObtainActivity activity;

    public final boolean showDialog;

    public PayResultCallback(VIPObtainActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onResult(Object o) {
        if (showDialog) {
            // Replaces whatever dialog the field held before, so only the newest one can be
            // dismissed through it.
            this.activity.loadingDialog = LoadingDialog.show(activity);
        }
    }
}
