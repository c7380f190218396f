/*
 * Click handler that finishes the hosting WindowTimeActivity. It first unwraps an AppCompat
 * TintContextWrapper so that the cast reaches the activity behind the view's context.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.appcompat.widget.TintContextWrapper;

public final class FinishClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Context context = v.getContext();
        if (context instanceof TintContextWrapper) {
            context = ((ContextWrapper)context).getBaseContext();
        }
        ((WindowTimeActivity)context).finish();
    }
}
