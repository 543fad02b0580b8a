/*
 * Takes the two-string result of CallInfoTask and shows it as HTML text that joins the last call
 * time and the last message.
 */
package com.tallerex.handycall.d;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tallerex.handycall.R;

final class CallInfoResultTask implements MessageCallback {
    private final TextView textView;
    private final View view;
    private final Context context;

    CallInfoResultTask(TextView callText, View layout, Context context) {
        this.textView = callText;
        this.view = layout;
        this.context = context;
    }

    public final void onResult(Object result) {
        if (result != null && this.textView != null && this.view != null) {
            // Index 0 is the relative call time and index 1 the message body, in the order
            // CallInfoTask builds the array.
            String[] info = (String[]) result;
            this.textView.setText(Html.fromHtml(this.context
                    .getString(R.string.lastest_calllog) + info[0] + this.context
                    .getString(R.string.lastest_msg) + info[1]));
        }
    }
}
