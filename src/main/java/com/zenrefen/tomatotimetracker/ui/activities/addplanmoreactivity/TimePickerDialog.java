/*
 * A dialog with hour and minute wheels that reports the combined total in minutes on every wheel
 * change and calls a confirm callback from its button. hour and minute start at 1 and 0 and track
 * the wheels, so each change combines the moved wheel with the other wheel's last value. Both
 * listeners are optional public fields.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import com.google.android.material.button.MaterialButton;

public class TimePickerDialog extends Dialog {

    public NumberPicker hourPicker, minutePicker;
    public MinutesChangedListener minutesListener;
    public TimeConfirmListener confirmListener;

    public int hour = 1, minute = 0;

    public interface MinutesChangedListener {
        void onMinutesChanged(int minutes);
    }

    public interface TimeConfirmListener {
        void onConfirm();
    }

    public TimePickerDialog(@NonNull Context context) {
        super(context, R.style.Theme_MaterialComponents_Light_Dialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_time_picker);

        hourPicker = findViewById(R.id.numpicker_hour);
        hourPicker.setMinValue(0);
        // Hours run from 0 to 264, which is eleven days of 24 hours.
        hourPicker.setMaxValue(11 * 24);
        hourPicker.setValue(hour);
        minutePicker = findViewById(R.id.numpicker_minute);
        minutePicker.setMinValue(0);
        // Minutes go up to 59, so every total has a single hour and minute combination.
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minute);

        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (minutesListener != null) {
                // The total uses the new hour and the stored minute, so moving the hour wheel to 2
                // with minute 15 reports 135. The field is updated after that.
                minutesListener.onMinutesChanged(newVal * 60 + minute);
            }
            hour = newVal;
        });

        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (minutesListener != null) {
                minutesListener.onMinutesChanged(hour * 60 + newVal);
            }
            minute = newVal;
        });

        MaterialButton button = findViewById(R.id.button);
        button.setOnClickListener(v -> {
            if (confirmListener != null) {
                // Clearing focus ends any typed edit in the wheels before onConfirm runs.
                hourPicker.clearFocus();
                minutePicker.clearFocus();
                confirmListener.onConfirm();
            }
            // The dialog is dismissed even when no confirm listener is set.
            dismiss();
        });

    }

}
