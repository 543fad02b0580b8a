/*
 * Holds the buttons, text input, two time pickers and list of a CustomDialog's layout, so that
 * listeners such as MessageOkListener and TimeRangeOkListener reach them through
 * dialog.dialogViews.
 */
package com.tallerex.handycall.d;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

/**
 * The views of the layout a CustomDialog shows.
 */
public final class DialogViews {
    public Button primaryButton;
    public Button cancelButton;
    public EditText contentInput;
    public TimePicker startTimePicker;
    public TimePicker endTimePicker;
    public ListView listView;

    DialogViews(CustomDialog dialog) {
    }
}
