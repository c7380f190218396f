/*
 * Multi-purpose listener whose kind field selects what onResult does. Kind 1 is built by the
 * LoginController constructor and creates a loading dialog. Any other kind expects a
 * ManageLoginDevicesActivity owner and an AlertDialog payload, and moves the current device to the
 * front of the result list. The three-argument constructor also fills firstView and secondView,
 * which only onCheckChanged reads.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import app.helpers.AppPrefs;

import com.zenrefen.tomatotimetracker.server.LoginDevice;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.activities.managelogindevicesactivity.ManageLoginDevicesActivity;

import java.util.List;

import tasks.ClearSearchTask;
import login.LoginController;
import callbacks.ResultCallback;

public final class ResultDispatchListener implements GoalTitlesView.OnCheckChangeListener, ResultCallback {
    public final KeyEvent.Callback owner;
    public final Object payload;
    public final int kind;
    /** Kind 0 (GoalDialog): the goal layout and the cycle-goal layout the titles switch between. */
    public Object firstView;
    public Object secondView;

    /**
     * Used for the check-change role. Owner and payload double as the two views that are toggled.
     */
    public ResultDispatchListener(KeyEvent.Callback owner, KeyEvent.Callback payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.firstView = owner;
        this.secondView = payload;
    }

    /** Only the layout of the checked title stays visible. */
    @Override
    public void onCheckChanged(int checked) {
        ((View) firstView).setVisibility(checked == 0 ? View.VISIBLE : View.GONE);
        ((View) secondView).setVisibility(checked == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves firstView and secondView null, so onCheckChanged must not be called on an instance
     * built here.
     */
    public ResultDispatchListener(LoginController payload, View owner) {
        this.kind = 1;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        int kind = this.kind;
        Object p = this.payload;
        KeyEvent.Callback owner = this.owner;

        // Kind 1 takes the login branch. Every other kind value falls to default.
        switch (kind) {
            case 1: {
                LoginController controller = (LoginController) p;
                View view = (View) owner;
                // The result argument is not read in this branch. Only a loading dialog is created
                // from the view's context.
                controller.loadingDialog = LoadingDialog.create(view.getContext());
                return;
            }

            default: {
                ManageLoginDevicesActivity activity = (ManageLoginDevicesActivity) owner;
                AlertDialog dialog = (AlertDialog) p;
                Result result1 = (Result) result;
                // On failure the device list is left as is, and only the dialog is closed.
                if (result1.isSuccessful()) {
                    List data = (List) result1.getData();
                    // Move the current device to the top of the list
                    for (int i = 0; i < data.size(); i++) {
                        LoginDevice device = (LoginDevice) data.get(i);
                        if (device.getDeviceName().equals(AppPrefs.getDeviceName())) {
                            // Remove-then-insert plus break keeps the loop index valid. Only the
                            // first name match moves. For example, [A, B, C] with C current
                            // becomes [C, A, B].
                            data.remove(i);
                            data.add(0, device);
                            break;
                        }
                    }
                    // The list update is posted to the UI thread because onResult may arrive on
                    // another thread.
                    activity.runOnUiThread(new ClearSearchTask(activity, 7, data));
                }
                // Reached on success and failure alike, so the dialog always closes.
                dialog.dismiss();
                return;
            }
        }
    }
}
