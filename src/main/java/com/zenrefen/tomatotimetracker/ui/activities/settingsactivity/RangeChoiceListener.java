/*
 * Shows a single-choice dialog of export ranges, with the activity's current mode preselected.
 * RangeSelectedListener handles the pick and receives this listener, with its start, end and range
 * views, plus the choices.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

public final class RangeChoiceListener implements View.OnClickListener {

    public final ExportDialogCallback outer;
    public final TextView startView;
    public final TextView endView;
    public final TextView rangeView;

    public RangeChoiceListener(ExportDialogCallback outer, TextView startView, TextView endView, TextView rangeView) {
        this.outer = outer;
        this.startView = startView;
        this.endView = endView;
        this.rangeView = rangeView;
    }

    @Override
    public void onClick(View v) {
        // Array positions double as mode values: 0 today, 1 this month, 2 this year, because
        // setSingleChoiceItems uses mode as the checked index.
        String[] choices = {"当天", "本月", "今年"};
        new AlertDialog.Builder(outer.activity).setSingleChoiceItems(choices, outer.activity.mode, new RangeSelectedListener(this, choices)).show();
    }
}
