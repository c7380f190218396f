/*
 * Holds an AlertDialog.Builder that callers configure and show themselves. setOnGrantListener adds
 * a positive button that calls the given callback through GrantClickListener.
 */
package com.zenrefen.tomatotimetracker.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public class PermissionDescDialog {

    public interface GrantCallback {
        void onGrant();
    }

    public final AlertDialog.Builder builder;

    public PermissionDescDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public final void setOnGrantListener(GrantCallback grantCallback) {
        // Calling this again replaces the earlier positive button, so only the last callback is
        // kept.
        builder.setPositiveButton("授予", new GrantClickListener(grantCallback));
    }
}
