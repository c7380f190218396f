package actions;

import android.Manifest;

import android.view.View;

import com.zenrefen.tomatotimetracker.SyncResultCallback;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.PlanNameDialog;
import com.zenrefen.tomatotimetracker.ui.TimeErrorDialog;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.CompanyActionHandler;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.LockPhoneActionHandler;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.HomeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.DeleteAccountDialog;

import java.util.List;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * One action shared by several callers; kind picks the action and how target is cast.
 * Kind 5: lock phone chosen in the plan editor (after the VIP check) asks for the storage
 * permission the lock wallpaper needs, then LockPhoneActionHandler goes on.
 * Kind 7: add a plan from the home list: the quick-name dialog.
 * Kind 1 (rx Consumer): the image storage token arrived: upload each plan's image.
 * Kind 3 (rx Action, finally of the clock check in TimeErrorDialog): show the verify button again.
 * Kind 11 (rx Action, finally of the delete-account request): enable the OK button again.
 */
public final class ActionWrapper implements Runnable, VipAuthDialog.VipAuthListener, Consumer, Action {

    public final int kind;
    public final Object target;

    public ActionWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAuthRequired() {
        run();
    }

    @Override
    public void accept(Object tokenResult) {
        List<Plan> plans = (List<Plan>) target;
        for (Plan plan : plans) {
            new SyncResultCallback(System.currentTimeMillis(), plan).onResult(tokenResult);
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                TimeErrorDialog dialog = (TimeErrorDialog) target;
                dialog.progressBar.setVisibility(View.GONE);
                dialog.verifyText.setVisibility(View.VISIBLE);
                break;
            }
            case 11: {
                // finally of the delete-account request: the OK button, disabled while it ran
                // (LoginRequestCallback kind 1), takes clicks again.
                DeleteAccountDialog dialog = ((DeleteAccountDialog.CountdownHandler) target).dialog;
                dialog.okText.setEnabled(true);
                break;
            }
            case 5: {
                CompanyActionHandler handler = (CompanyActionHandler) target;
                handler.clickListener.activity.requestPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE, new LockPhoneActionHandler(handler));
                break;
            }
            default: {
                HomeFragment fragment = (HomeFragment) target;
                new PlanNameDialog(fragment.getContext(), fragment).show();
                break;
            }
        }
    }
}
