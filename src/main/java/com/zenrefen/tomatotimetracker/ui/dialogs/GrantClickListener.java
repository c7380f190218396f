/*
 * Adapts a PermissionDescDialog.GrantCallback to a dialog button listener, so a button click calls
 * onGrant.
 */
package com.zenrefen.tomatotimetracker.ui.dialogs;

import android.content.DialogInterface;

public final class GrantClickListener implements DialogInterface.OnClickListener {
    public final PermissionDescDialog.GrantCallback grantCallback;

    public GrantClickListener(PermissionDescDialog.GrantCallback grantCallback) {
        this.grantCallback = grantCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the index of the clicked button are ignored, so any button this listener
        // is attached to triggers the grant.
        grantCallback.onGrant();
    }
}
