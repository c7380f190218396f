/*
 * When a launch-log row is tapped, asks in an AlertDialog whether to pick that row's time. OK
 * writes the time into the adapter's presenter as both value and hint and closes the presenter's
 * dialog; cancel only closes the confirmation.
 */
package app.launchlog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class TimeSelectDialogListener implements View.OnClickListener {
    public final LaunchLogAdapter adapter;
    public final long timeMillis;

    public TimeSelectDialogListener(LaunchLogAdapter adapter, long timeMillis) {
        this.adapter = adapter;
        this.timeMillis = timeMillis;
    }

    @Override
    public final void onClick(final View v) {
        new AlertDialog.Builder(v.getContext())
                .setTitle("选择")
                .setMessage("要选择这个时间吗？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        adapter.presenter.setDateTime(timeMillis);
                        adapter.presenter.updateHint(timeMillis);
                        // When the presenter holds no dialog, only the value and hint change.
                        Dialog dialog1 = adapter.presenter.dialog;
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();

    }
}
