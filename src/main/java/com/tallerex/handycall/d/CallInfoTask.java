/*
 * Runs off the main thread to find when the saved phone number last called and the body of the
 * latest inbox SMS from it, and returns both as strings.
 */
package com.tallerex.handycall.d;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tallerex.handycall.AppSettings;

final class CallInfoTask extends ContextTask {
    CallInfoTask(Context context) {
        super(context);
    }

    /**
     * Returns {time, message}. Either value stays "none" when nothing is found, for example when
     * getLastCallTime returns 0.
     */
    protected final Object doInBackground(Object[] params) {
        String msg = "none";
        String time = "none";
        String phone = AppSettings.getPhoneNumber(this.getContext());
        String number = PhoneNumberFormatter.format(this.getContext(), phone);
        long lastcall = ContactUtils.getLastCallTime(this.getContext(), phone);
        if (lastcall != 0L) {
            // Turns the call's timestamp into a phrase relative to now, such as "1 hour ago", with
            // a minimum resolution of 3000 ms.
            time = DateUtils.getRelativeTimeSpanString(lastcall, System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS * 3L).toString();
        }

        String lastmsg = ContactUtils.getLastSmsBody(this.getContext(), number);
        if (!TextUtils.isEmpty(lastmsg)) {
            msg = lastmsg;
        }
        return new String[]{time, msg};
    }
}
