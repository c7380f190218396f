/*
 * A mutable holder for a usage query: the millisecond window bounds read by AppUsageLoader, plus a
 * callback and a dialog.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.AlertDialog;

public final class UsageQuery {

    public interface UsageQueryCallback {

    }

    public long startTime;

    public long endTime;

    public UsageQueryCallback callback;

    public AlertDialog dialog;
}
