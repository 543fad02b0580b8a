/*
 * Quick-reply callback: it gets the chosen Message, closes the CallerView, declines the call and
 * then texts the message to the caller. It builds the number from the saved incoming number and
 * the SIM's country code.
 */
package com.tallerex.handycall.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.tallerex.handycall.AppSettings;
import com.tallerex.handycall.R;
import com.tallerex.handycall.c.Message;
import com.tallerex.handycall.d.MessageCallback;
import com.tallerex.handycall.d.PhoneNumberFormatter;

final class QuickReplyListener implements MessageCallback {
    private CallerView view;

    QuickReplyListener(CallerView view) {
        this.view = view;
    }

    @Override
    public void onResult(Object object) {
        // The panel is closed and the call declined first, so they happen even when sending fails.
        view.dismiss();
        view.declineCall();
        Message message = (Message) object;
        String countryCode = AppSettings.getCountryCode(view.getContext());
        if (view.getAction().equals("action_preview")) {
            // In a preview, an empty code makes formatNumber return only the digits of the saved
            // number.
            countryCode = "";
        }
        Context context = view.getContext();
        String content = message.getContent();
        try {
            // With code "84" and "0912 345 678" saved, the number becomes "+84912345678".
            String number = "+" + PhoneNumberFormatter.formatNumber(context, countryCode);
            SmsManager smsManager = SmsManager.getDefault();
            // Both broadcasts use request code 0, but their actions differ, so they are two
            // separate PendingIntents.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), 0);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0);
            smsManager.sendTextMessage(number, null, content, sentPI, deliveredPI);
            Toast.makeText(context, R.string.sms_sent, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, R.string.sms_failed_please_try_again_, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
