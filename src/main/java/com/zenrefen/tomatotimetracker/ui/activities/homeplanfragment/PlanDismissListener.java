/*
 * Dialog dismiss listener that forwards the event to the adapter's dismissCallback.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.DialogInterface;

public final class PlanDismissListener implements DialogInterface.OnDismissListener {
    public final PlanAdapter fragment;

    public PlanDismissListener(PlanAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // dismissCallback must be set before the dialog closes, or this throws a
        // NullPointerException.
        fragment.dismissCallback.onDialogDismissed();
    }
}
