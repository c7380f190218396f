/*
 * A cancel listener that does nothing, so a dialog can be cancelled with no follow-up action.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.content.DialogInterface;

public final class CancelNoOpListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialog) {

    }
}
