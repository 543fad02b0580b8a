/*
 * Click handler that closes the given CustomDialog; it is used for cancel and close buttons.
 */
package com.tallerex.handycall.d;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private CustomDialog dialog;

    DialogDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
