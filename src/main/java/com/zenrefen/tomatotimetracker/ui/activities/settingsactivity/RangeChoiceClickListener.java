/*
 * Shows a single-choice list of preset ranges: today, this month and this year. The fragment's
 * rangeIndex is shown as checked, and the tap goes to RangeChoiceListener along with the labels.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

public final class RangeChoiceClickListener implements View.OnClickListener {
    public final  ExportExcelCallback exportCallback;
    public final TextView startView;
    public final TextView endView;
    public final TextView totalDaysView;

    public RangeChoiceClickListener(ExportExcelCallback exportCallback,
                                     TextView startView, TextView endView, TextView totalDaysView) {
        this.exportCallback = exportCallback;
        this.startView = startView;
        this.endView = endView;
        this.totalDaysView = totalDaysView;
    }

    @Override
    public final void onClick(View v) {
        // The item order defines the indexes compared with rangeIndex; index 0, the default, marks
        // today.
        final String[] rangeNames = {"当天", "本月", "今年"};
        new AlertDialog.Builder(v.getContext())
                .setSingleChoiceItems(rangeNames, exportCallback.fragment.rangeIndex,
                        new RangeChoiceListener(this, rangeNames))
                .show();
    }
}
