package app.listeners;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.ReadImageWithAnimActivity;

/** Kind 9: a tap outside the image closes the image viewer like the back key. */
public final class ActionWrapper implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        ((ReadImageWithAnimActivity) target).onBackPressed();
    }
}
