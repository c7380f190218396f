/*
 * Click handler on the VIP screen chosen by its action code. Action 0 opens the login dialog, and
 * any other value asks the activity to refresh the VIP status, passing true.
 */
package app.vip;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.LoginDialog;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;

public final class VipLoginListener implements View.OnClickListener {

    public final VIPObtainActivity activity;
    public final int action;

    public VipLoginListener(VIPObtainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                new LoginDialog(activity).show();
                break;
            default:
                // Every non-zero action ends up here, not only 1.
                activity.refreshVipStatus(true);
                break;
        }
    }
}
