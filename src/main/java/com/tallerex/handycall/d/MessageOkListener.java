/*
 * Click handler for the OK button of a CustomDialog that holds a text input.
 */
package com.tallerex.handycall.d;

import android.view.View;

/**
 * Passes the typed text to the callback and closes the dialog.
 */
final class MessageOkListener implements View.OnClickListener {
    private final CustomDialog dialog;
    private final MessageCallback callback;

    MessageOkListener(CustomDialog dialog, MessageCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View v) {
        // The callback runs before dismiss, while the dialog is still shown; an empty input
        // arrives as "", not null.
        callback.onResult(dialog.dialogViews.contentInput.getText().toString());
        dialog.dismiss();
    }
}
