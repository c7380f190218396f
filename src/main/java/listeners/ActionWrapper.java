package listeners;

import androidx.appcompat.widget.PopupMenu;

import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanAdapter;

/**
 * Kind 8: the plan row's popup menu closed, so the row loses the focus border it got when the
 * menu opened (MultiActionClickListener case 4).
 */
public final class ActionWrapper implements PopupMenu.OnDismissListener {

    public final int kind;
    public final Object target;

    public ActionWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        ((PlanAdapter.PlanViewHolder) target).focusView.setFocus(false);
        ((PlanAdapter.PlanViewHolder) target).adapter.popupMenuShowing = false;
    }
}
