/*
 * Click handler for the countdown screen whose behaviour depends on the action code passed in.
 * Code 0 sends empty message 2 to the activity's screenRuinHandler. Any other code opens a font
 * dialog. Its OK button starts a font file pick through DialogActionListener with action 0, and
 * its neutral button clears the saved font path through ResetFontClickListener.
 */
package app.countdown;

import android.app.AlertDialog;
import android.view.View;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;

public final class CountdownStyleClickListener implements View.OnClickListener {
    public final CountdownCalendarStyleActivity2 activity;

    public final int action;

    public CountdownStyleClickListener(CountdownCalendarStyleActivity2 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> activity.screenRuinHandler.sendEmptyMessage(2);
            default -> {
                Plan mPlan = CountdownCalendarStyleActivity2.plan;
                // The dialog text tells the user that a chosen font only takes effect after
                // reopening this screen, because nothing in this handler reloads it.
                new AlertDialog.Builder(activity)
                        .setTitle("是否切换字体")
                        .setMessage("点击确定，进入文件查看器选择自己想要的字体，选中后重新进入此界面即可生效")
                        .setNegativeButton(android.R.string.cancel, null)
                    .setNeutralButton("恢复默认", new ResetFontClickListener())
                        .setPositiveButton(android.R.string.ok, new DialogActionListener(0,activity))
                        .show();
            }
        }
    }
}
