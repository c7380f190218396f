package circlemenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoTrackerPluginFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.popupcirclemenu.CircleView;

/**
 * Hides a circle-menu item once the closing (reversed) animation has brought it back to the
 * centre.
 */
public final class CircleAnimatorListener extends AnimatorListenerAdapter {
    public final CircleView child;

    public CircleAnimatorListener(CircleView child) {
        this.child = child;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!AutoTrackerPluginFragment.isMenuOpen) {
            child.setVisibility(View.GONE);
        }
    }
}
