/*
 * Reacts to phone state broadcasts by driving MyService through one call. RINGING, when no call is
 * marked active, stores the incoming number, asks the service to show its panel and marks the call
 * active. OFFHOOK either closes the panel or starts the answer step, depending on a setting. IDLE
 * closes the panel and clears the stored call state. The active-call flag kept in AppSettings is
 * the state carried between successive broadcasts.
 */
package com.tallerex.handycall.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tallerex.handycall.AppSettings;
import com.tallerex.handycall.service.MyService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallReceiver extends BroadcastReceiver {

	/**
	 * Returns true only when the time range setting is on and the current time lies strictly
	 * between the stored start and end; the end points themselves are not quiet.
	 */
	private static boolean isInQuietHours(Context context) {
		boolean result = false;

		if (AppSettings.isTimeRangeEnabled(context)) {
			try {
				// Parsing "HH:mm" puts all three values on the same base day; now is formatted and
				// then re-parsed so its date is dropped and only the time of day is compared.
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				String[] parts = AppSettings.getTimeRange(context);
				Date start = format.parse(parts[0]);
				Date end = format.parse(parts[1]);
				Date now = format.parse(format.format(new Date()));

				// A start after the end means the range wraps past midnight: with 22:00 to 07:00,
				// both 23:30 (after start) and 06:00 (before end) are quiet.
				if (start.getTime() > end.getTime()) {
					if (now.after(start) || now.before(end)) {
						result = true;
					}
				} else if (start.getTime() < end.getTime() & now.after(start)) {
					if (now.before(end)) {
						result = true;
					}
				}
			} catch (Exception e) {
				// A missing part or an unparsable time ends up here, leaving result false so calls
				// are not blocked.
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Disabled, locked (with only-unlocked set) and quiet-hours checks run before any call
		// state is changed, except that IDLE always ends a call that the panel took up.
		boolean endsCall = AppSettings.isCallActive(context)
				&& TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
		if (!endsCall && !AppSettings.isEnabled(context)) {
			return;
		}

		if (!endsCall && AppSettings.isScreenOff(context)) {
			KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			if (km.inKeyguardRestrictedInputMode()) return;
		}

		if (!endsCall && isInQuietHours(context)) {
			return;
		}
		
		Bundle b = intent.getExtras();
		String state = b.getString(TelephonyManager.EXTRA_STATE);
		if (intent != null && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			// Ending the call clears the active flag and the stored number after asking the
			// service to close, so the next RINGING can start a fresh call.
			if (TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(state)) {
				MyService.endIncomingCall(context);
				AppSettings.setCallActive(context, false);
				AppSettings.clearIncomingNumber(context);
				Log.e("MyService", "state idle 11");

			} else if (!AppSettings.isCallActive(context) && TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(state)) {
				// The active flag keeps a repeated RINGING broadcast from starting the panel twice
				// during one call.
				AppSettings.setIncomingNumber(context, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
				MyService.startIncomingCall(context);
				AppSettings.setCallActive(context, true);

			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(state)) {
				// When isBackDefault is set, picking up closes the panel; otherwise the service is
				// told the call was answered.
				if (AppSettings.isBackDefault(context)) {
					MyService.endIncomingCall(context);
				} else {
					MyService.startAnswer(context);
				}
			}
		}
	}
}
