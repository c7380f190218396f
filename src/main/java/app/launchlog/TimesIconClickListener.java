package app.launchlog;

import android.view.View;

/**
 * The clock icon beside the picker's title: puts the pickers on the current time, which then
 * shows the bound hint as any other change does.
 */
public final class TimesIconClickListener implements View.OnClickListener {
    public final DateTimePickerView picker;
    public final View timesView;

    public TimesIconClickListener(DateTimePickerView picker, View timesView) {
        this.picker = picker;
        this.timesView = timesView;
    }

    @Override
    public void onClick(View v) {
        picker.setDateTime(System.currentTimeMillis());
    }
}
