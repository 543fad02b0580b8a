/*
 * Dialog without a title bar that can show one of several layouts: a form to create or edit a
 * message, a change log, a pair of start and end time pickers, or a language list. Each show
 * method inflates its layout, stores the views it needs in dialogViews, wires the buttons to
 * listeners that receive this dialog, sets the content view and then shows the dialog. The create
 * and edit forms share populateDialog and differ only in title and starting text.
 */
package com.tallerex.handycall.d;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tallerex.handycall.AppSettings;
import com.tallerex.handycall.R;
import com.tallerex.handycall.ui.LanguageAdapter;

public final class CustomDialog extends Dialog {
    /**
     * Holds the views of the most recently shown layout; each show method replaces the fields it
     * uses.
     */
    public DialogViews dialogViews;

    public CustomDialog(Context context) {
        super(context);
        // Android requires window features to be requested before any content is set. This call
        // removes the title bar, so layouts such as dialog_msg show their own title view.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialogViews = new DialogViews(this);
    }

    /**
     * Builds the message form. A null contentString leaves the input empty, as for a new message.
     */
    private void populateDialog(MessageCallback callback, String titleString, String contentString) {
        View layout = LayoutInflater.from(this.getContext()).inflate(
                R.layout.dialog_msg, null);
        this.dialogViews.primaryButton = (Button) layout.findViewById(R.id.btn_ok);
        this.dialogViews.cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        this.dialogViews.contentInput = (EditText) layout.findViewById(R.id.content);
        if (contentString != null) {
            this.dialogViews.contentInput.setText(contentString);
            // Places the cursor after the existing text, so editing "Hello" starts at position 5.
            this.dialogViews.contentInput.setSelection(contentString.length());
        }

        ((TextView) layout.findViewById(R.id.title)).setText(titleString);
        // MessageOkListener receives both this dialog and the caller's callback to handle the OK
        // press.
        this.dialogViews.primaryButton
                .setOnClickListener(new MessageOkListener(this, callback));
        // Cancel only dismisses the dialog; the callback is not called.
        this.dialogViews.cancelButton.setOnClickListener(new DialogDismissListener(this));
        this.setContentView(layout);
    }

    /**
     * Shows the change log with a single button that closes it.
     */
    public final void showChangeLog() {
        View layout = LayoutInflater.from(this.getContext()).inflate(
                R.layout.dialog_change_log, null);
        this.dialogViews.primaryButton = (Button) layout.findViewById(R.id.btn_ok);
        this.dialogViews.primaryButton.setOnClickListener(new DialogDismissListener(this));
        this.setContentView(layout);
        this.show();
    }

    public final void showTimeRangeDialog(View.OnClickListener listener) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.
                dialog_time_range, null);
        this.dialogViews.primaryButton = (Button) view.findViewById(R.id.btn_ok);
        this.dialogViews.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        this.dialogViews.startTimePicker = (TimePicker) view.findViewById(R.id.time_picker1);
        this.dialogViews.endTimePicker = (TimePicker) view.findViewById(R.id.time_picker2);
        this.dialogViews.startTimePicker.setIs24HourView(true);
        this.dialogViews.endTimePicker.setIs24HourView(true);
        // Each saved value must be hour:minute with integer parts; for example, "22:05" gives hour
        // 22 and minute 5. A value in another form makes parseInt or the split index throw. When
        // no range is saved, the pickers keep their own starting time.
        String[] timerange = AppSettings.getTimeRange(this.getContext());
        if (timerange != null) {
            String starttime = timerange[0];
            String endtime = timerange[1];
            int start_hour = Integer.parseInt(starttime.split(":")[0]);
            int start_min = Integer.parseInt(starttime.split(":")[1]);
            int end_hour = Integer.parseInt(endtime.split(":")[0]);
            int end_min = Integer.parseInt(endtime.split(":")[1]);
            this.dialogViews.startTimePicker.setCurrentHour(start_hour);
            this.dialogViews.startTimePicker.setCurrentMinute(start_min);
            this.dialogViews.endTimePicker.setCurrentHour(end_hour);
            this.dialogViews.endTimePicker.setCurrentMinute(end_min);
        }

        // TimeRangeOkListener receives this dialog and the caller's listener to handle the OK
        // press.
        this.dialogViews.primaryButton.setOnClickListener(new TimeRangeOkListener(
                this, listener));
        this.dialogViews.cancelButton.setOnClickListener(new DialogDismissListener(this));
        this.setContentView(view);
        this.show();
    }

    /**
     * Opens the empty form with the create_your_message title.
     */
    public final void showCreateDialog(MessageCallback callback) {
        this.populateDialog(
                callback, this.getContext().getString(R.string.create_your_message), null);
        this.show();
    }

    /**
     * Opens the form with the edit_message title and the content already filled in.
     */
    public final void showEditDialog(MessageCallback callback, String content) {
        this.populateDialog(
                callback, this.getContext().getString(R.string.edit_message), content);
        this.show();
    }

    /**
     * languages and langCodes are parallel resource arrays. Tapping row i saves name i and applies
     * code i through LanguageItemClickListener. The translate button goes straight to listener
     * without changing the language.
     */
    public final void showLanguageDialog(View.OnClickListener listener) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.
                dialog_choose_language, null);
        this.dialogViews.primaryButton = (Button) view.findViewById(R.id.btn_translate);
        this.dialogViews.listView = (ListView) view.findViewById(R.id.lv);
        String[] languages = this.getContext().getResources().getStringArray(R.array.
                entriesListLanguage);
        String[] langCodes = this.getContext().getResources().getStringArray(
                R.array.entriesListLanguageCode);
        LanguageAdapter adapter = new LanguageAdapter(
                this.getContext(), 0, languages);
        this.dialogViews.listView.setAdapter(adapter);
        this.dialogViews.listView.setOnItemClickListener(new LanguageItemClickListener(
                this, languages, langCodes, listener));
        this.dialogViews.primaryButton.setOnClickListener(listener);
        this.setContentView(view);
        this.show();
    }
}
