package app.countdown;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int action;

    public final Object context;

    public DialogActionListener(int action,Context context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (action) {
            case 0 -> {
                // Action 0 needs the stored context to be a CountdownCalendarStyleActivity2; any
                // other context makes this cast throw ClassCastException.
                CountdownCalendarStyleActivity2 activity = (CountdownCalendarStyleActivity2) context;
                Plan mPlan = CountdownCalendarStyleActivity2.plan;
                final Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                fileIntent.setType("font/*");
                // The picked font comes back to the activity tagged with fontRequestCode, which is
                // how its result is told apart from other requests.
                activity.startActivityForResult(fileIntent,
                        activity.fontRequestCode);
            }
            default ->  {
                Context context = (Context) this.context;
                Intent localIntent = new Intent();
                // NEW_TASK lets the settings screen start even from a context that is not an
                // activity, such as an application context.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(localIntent);
            }
        }
    }
}
