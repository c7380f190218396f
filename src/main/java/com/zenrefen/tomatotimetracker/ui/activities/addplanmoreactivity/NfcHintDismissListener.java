/*
 * A button handler that stores nfc_hint as false in the default preferences. apply writes
 * asynchronously, so the click does not wait on disk.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.content.DialogInterface;

import app.helpers.AppPrefs;

public final class NfcHintDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppPrefs.defaultPrefs.edit().putBoolean("nfc_hint", false).apply();
    }
}
