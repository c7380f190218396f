/*
 * Multi-choice dialog listener that ignores every toggle.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.DialogInterface;

public final class NoOpMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // no-op
    }
}
