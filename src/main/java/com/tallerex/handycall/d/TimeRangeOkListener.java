/*
 * Click handler for the time-range dialog's OK button: it stores both pickers through AppSettings,
 * then runs the given listener, then closes the dialog.
 */
package com.tallerex.handycall.d;

import android.view.View;
import android.widget.TimePicker;

import com.tallerex.handycall.AppSettings;

/**
 * Saves both pickers as "HH:mm", tells the listener and closes the dialog.
 */
final class TimeRangeOkListener implements View.OnClickListener {
    private final CustomDialog dialog;
    private final View.OnClickListener listener;

    TimeRangeOkListener(CustomDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    private static String format(TimePicker picker) {
        // %02d pads single digits, so 7 and 5 give "07:05"; getCurrentHour is 0 to 23 whatever the
        // picker's display format.
        return String.format("%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
    }

    public final void onClick(View v) {
        // The range is saved before the listener runs, so the listener reads the new values from
        // AppSettings.
        AppSettings.setTimeRange(dialog.getContext(), format(dialog.dialogViews.startTimePicker),
                format(dialog.dialogViews.endTimePicker));
        listener.onClick(v);
        dialog.dismiss();
    }
}
