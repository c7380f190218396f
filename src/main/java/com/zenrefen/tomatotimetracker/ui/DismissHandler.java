/*
 * Dialog dismiss listener whose kind chooses the reaction. Kind 0 finishes the
 * LogoutDialogActivity held as target. Every other kind stops and releases the MediaPlayer of the
 * AlarmClockDialog target. The target must match its kind's type, or the cast throws.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.zenrefen.tomatotimetracker.ui.dialogs.notify.AlarmClockDialog;

public final class DismissHandler implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Object target;

    public DismissHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                Activity activity = (LogoutDialogActivity) target;
                int defaultCode = LogoutDialogActivity.DEFAULT_CODE;
                activity.finish();
                break;
            }
            default: {
                AlarmClockDialog alarmClockDialog = (AlarmClockDialog) target;

                MediaPlayer mediaPlayer = alarmClockDialog.mediaPlayer;
                // Skipped when the dialog has no player, so a dialog dismissed without sound does
                // not fail here.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        }
    }

}
