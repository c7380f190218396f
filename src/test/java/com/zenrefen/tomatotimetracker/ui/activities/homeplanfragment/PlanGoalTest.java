package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import app.util.CommonUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.DeleteDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A plan's goal (plain and cycle) and deadline, from the card menu to the card. */
@RunWith(RobolectricTestRunner.class)
public class PlanGoalTest {

    @Test
    public void goalThenDeadlineFromTheCardMenu() {
        PlanCardRig rig = new PlanCardRig();
        rig.plan(1, "read");
        long now = System.currentTimeMillis();
        rig.record(1, now - 3600_000L, now - 1800_000L);
        rig.open(1);

        // Goal: 2 hours in total.
        rig.menu(1, R.id.add_goal);
        GoalDialog goalDialog = (GoalDialog) ShadowDialog.getLatestDialog();
        ((EditText) goalDialog.findViewById(R.id.edit_one)).setText("2");
        goalDialog.findViewById(R.id.text_sure).performClick();
        rig.idle();
        rig.waitFor(() -> "1,7200,h".equals(rig.stored(1).getGoal()));
        // Closing the dialog refreshes the list: the card shows 30 of 120 minutes.
        rig.waitFor(() -> rig.fragment.adapter.items.get(0).totalTime == 7200);
        assertEquals(1800, rig.fragment.adapter.items.get(0).endTime);
        assertEquals(View.VISIBLE, rig.holder(1).goalView.getVisibility());

        // Deadline: a date, then a time.
        rig.menu(1, R.id.deadline);
        AlertDialog dateDialog = ShadowAlertDialog.getLatestAlertDialog();
        PlanCardRig.find(dateDialog.getWindow().getDecorView(), DatePicker.class).updateDate(2030, 0, 15);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rig.idle();
        AlertDialog timeDialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker timePicker = PlanCardRig.find(timeDialog.getWindow().getDecorView(), TimePicker.class);
        timePicker.setCurrentHour(14);
        timePicker.setCurrentMinute(30);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long expected = CommonUtils.parseDateToMillis("2030-1-15") + (14 * 60 + 30) * 60_000L;
        rig.waitFor(() -> rig.stored(1).getDeadlineTime() == expected);
        rig.waitFor(() -> rig.holder(1).deadlineText.getVisibility() == View.VISIBLE);

        // Tapping the deadline offers to clear it.
        rig.holder(1).deadlineText.performClick();
        rig.idle();
        DeleteDialog clear = (DeleteDialog) ShadowDialog.getLatestDialog();
        clear.findViewById(R.id.text_delete).performClick();
        rig.waitFor(() -> rig.stored(1).getDeadlineTime() == 0L);

        // Remove the goal.
        rig.menu(1, R.id.remove_goal);
        assertNull(rig.stored(1).getGoal());
    }

    /**
     * The rules the card's progress rests on: a total goal counts every finished record (times or
     * seconds), a cycle goal only the records since its start; a dialog reopened on a goal shows it.
     */
    @Test
    public void goalProgressRules() {
        PlanCardRig rig = new PlanCardRig();
        long now = System.currentTimeMillis();
        long start = CommonUtils.startOfDay(now);
        Plan times = rig.plan(1, "times");
        times.setGoal("1,10,t");
        rig.update(times);
        Plan cycle = rig.plan(2, "cycle");
        cycle.setGoal("2," + start + ",5,2,36000,h");
        rig.update(cycle);
        rig.record(1, now - 3 * 86400_000L, now - 3 * 86400_000L + 60_000L);
        rig.record(1, now - 120_000L, now - 60_000L);
        rig.record(2, start - 7200_000L, start - 3600_000L);
        rig.record(2, now - 60_000L, now - 30_000L);
        rig.open(2);

        PlanTimeItem timesItem = rig.fragment.adapter.items.get(rig.position(1));
        assertEquals(10, timesItem.totalTime);
        assertEquals(2, timesItem.endTime);
        PlanTimeItem cycleItem = rig.fragment.adapter.items.get(rig.position(2));
        assertEquals(36000, cycleItem.totalTime);
        assertEquals(30, cycleItem.endTime);
        // Tapping the cycle goal's progress shows the work / rest days (day 1 of 5).
        rig.holder(2).goalView.performClick();
        assertEquals("进行：1 / 5天\n休息：0 / 2天",
                ((ui.dialog.NotifyDialog) ShadowDialog.getLatestDialog()).contentText.getText().toString());

        // The dialog opened on the cycle goal shows its fields; saving keeps them.
        rig.menu(2, R.id.add_goal);
        GoalDialog dialog = (GoalDialog) ShadowDialog.getLatestDialog();
        assertEquals("5", dialog.workDayEdit.getText().toString());
        assertEquals("2", dialog.restDayEdit.getText().toString());
        assertEquals("10.0", dialog.secondEdit.getText().toString());
        dialog.findViewById(R.id.text_sure).performClick();
        rig.waitFor(() -> ("2," + start + ",5,2,36000,h").equals(rig.stored(2).getGoal()));

        // An empty value keeps the dialog open and saves nothing.
        rig.menu(1, R.id.add_goal);
        Dialog plain = ShadowDialog.getLatestDialog();
        ((EditText) plain.findViewById(R.id.edit_one)).setText("");
        plain.findViewById(R.id.text_sure).performClick();
        assertTrue(plain.isShowing());
        assertEquals("1,10,t", rig.stored(1).getGoal());
    }
}
