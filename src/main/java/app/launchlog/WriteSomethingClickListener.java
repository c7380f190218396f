/*
 * On click, opens WriteSomethingActivity from the row view's context and passes item.level as the
 * int extra "cpid".
 */
package app.launchlog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.classification.ClassificationRow;

import com.zenrefen.tomatotimetracker.ui.WriteSomethingActivity;

public final class WriteSomethingClickListener implements View.OnClickListener {
    public final TimePlanAdapter fragment;
    public final TimePlanAdapter.TimePlanViewHolder holder;
    public final ClassificationRow item;

    public WriteSomethingClickListener(TimePlanAdapter fragment, TimePlanAdapter.TimePlanViewHolder holder, ClassificationRow item) {
        this.fragment = fragment;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Context context2 = holder.itemView.getContext();
        // The extra carries the item's level value, not the holder's adapter position, so it does
        // not depend on where the row sits in the list.
        int rPosition = item.level;
        Intent intent = new Intent(context2, WriteSomethingActivity.class);
        intent.putExtra("cpid", rPosition);
        context2.startActivity(intent);

    }
}
