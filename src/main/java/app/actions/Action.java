package app.actions;

import android.app.Activity;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.HideSearchAndSetTitleTask;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.HomeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.ReadImageWithAnimActivity;

/**
 * Kind 6 (worker thread): titles the home screen with the selected classification's name and hides
 * search. Kind 7: closes the image viewer once its exit animation is over, with no window animation.
 */
public final class Action implements Runnable {

    public final int kind;
    public final Object target;

    public Action(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 6) {
            HomeFragment fragment = (HomeFragment) target;
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            String name = AppDatabase.getDatabase(activity).getCompletePlanDao()
                    .getNameByCid(AppDataCache.lastSelectedCid);
            activity.runOnUiThread(new HideSearchAndSetTitleTask(fragment, name));
            return;
        }
        ReadImageWithAnimActivity activity = (ReadImageWithAnimActivity) target;
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
