/*
 * Reads and writes each app setting under its own key in the default shared preferences, giving
 * every getter a default for when nothing is saved yet. Boolean and int writers share the private
 * put helpers, which commit at once so a following read sees the new value. String values go
 * through AppUtils, which uses the same default preferences, so both paths reach one store.
 * getCountryCode asks the telephony service for the SIM's country rather than reading the
 * preferences.
 */
package com.tallerex.handycall;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.a.AppUtils;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Every setting of the app, one key each, in the default shared preferences.
 */
public final class AppSettings {
	/**
	 * Values saved under "position"; getPosition returns POSITION_TOP until another is set.
	 */
	public static final int POSITION_TOP = 1;
	public static final int POSITION_CENTER = 2;
	public static final int POSITION_BOTTOM = 3;

	/**
	 * Every accessor fetches the default preferences again on each call, so no handle is kept
	 * between calls.
	 */
	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * commit is synchronous, so the write is done before the setter returns, unlike apply.
	 */
	private static void put(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	private static void put(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static boolean isEnabled(Context context) {
		// The only boolean here that defaults to true, so the feature counts as on until it is
		// switched off.
		return prefs(context).getBoolean("enabled", true);
	}

	public static void setEnabled(Context context, boolean value) {
		put(context, "enabled", value);
	}

	public static boolean isExcludeLauncher(Context context) {
		return prefs(context).getBoolean("exclude_launcher", false);
	}

	public static void setExcludeLauncher(Context context, boolean value) {
		put(context, "exclude_launcher", value);
	}

	public static boolean isBackDefault(Context context) {
		return prefs(context).getBoolean("back_default", false);
	}

	public static void setBackDefault(Context context, boolean value) {
		put(context, "back_default", value);
	}

	public static boolean isScreenOff(Context context) {
		return prefs(context).getBoolean("screen_off", false);
	}

	public static void setScreenOff(Context context, boolean value) {
		put(context, "screen_off", value);
	}

	public static boolean isMuteOnTouch(Context context) {
		return prefs(context).getBoolean("mute_on_touch", false);
	}

	public static void setMuteOnTouch(Context context, boolean value) {
		put(context, "mute_on_touch", value);
	}

	public static boolean isIncomingDetail(Context context) {
		return prefs(context).getBoolean("incoming_detail", false);
	}

	public static void setIncomingDetail(Context context, boolean value) {
		put(context, "incoming_detail", value);
	}

	public static boolean isQuickReplyEnabled(Context context) {
		return prefs(context).getBoolean("quick_reply", false);
	}

	public static void setQuickReplyEnabled(Context context, boolean value) {
		put(context, "quick_reply", value);
	}

	public static int getTransparency(Context context) {
		// 100 is returned until a value is saved; CircleView.applyAlpha turns it into an alpha
		// through LogUtils.scaleForPercent.
		return prefs(context).getInt("transparency", 100);
	}

	public static void setTransparency(Context context, int value) {
		put(context, "transparency", value);
	}

	public static int getSize(Context context) {
		// 80 is returned until a value is saved; CircleView.updateSize scales the circle's size by
		// LogUtils.scaleForSize of this value.
		return prefs(context).getInt("size", 80);
	}

	public static void setSize(Context context, int value) {
		put(context, "size", value);
	}

	/**
	 * 1 is the rectangle panel, 2 the circle.
	 */
	public static int getStyle(Context context) {
		return prefs(context).getInt("style", 1);
	}

	public static void setStyle(Context context, int value) {
		put(context, "style", value);
	}

	public static int getPosition(Context context) {
		return prefs(context).getInt("position", POSITION_TOP);
	}

	public static void setPosition(Context context, int value) {
		put(context, "position", value);
	}

	public static boolean isTimeRangeEnabled(Context context) {
		return prefs(context).getBoolean("time_range_enabled", false);
	}

	public static void setTimeRangeEnabled(Context context, boolean value) {
		put(context, "time_range_enabled", value);
	}

	/**
	 * The range as {start, end}, each "HH:mm", or null while none is saved.
	 */
	public static String[] getTimeRange(Context context) {
		// Both keys go through AppUtils, which reads the same default preferences as prefs.
		String start = AppUtils.getStringPreference(context, "time_range_start", null);
		String end = AppUtils.getStringPreference(context, "time_range_end", null);
		// If either end is missing, the whole range counts as unsaved and null is returned, never
		// a pair holding a null.
		return start == null || end == null ? null : new String[]{start, end};
	}

	public static void setTimeRange(Context context, String start, String end) {
		// Both ends are put in one editor and committed together, so a reader never sees a new
		// start paired with an old end.
		prefs(context).edit().putString("time_range_start", start).putString("time_range_end", end).commit();
	}

	/**
	 * 0 while no version code was ever saved.
	 */
	public static int getSavedVersionCode(Context context) {
		return prefs(context).getInt("version_code", 0);
	}

	public static void setSavedVersionCode(Context context, int value) {
		put(context, "version_code", value);
	}

	public static boolean isFirstLaunch(Context context) {
		// Reads the same key setChangeLogPending writes, so it is true until that setter stores
		// false.
		return prefs(context).getBoolean("change_log_pending", true);
	}

	public static void setChangeLogPending(Context context, boolean value) {
		put(context, "change_log_pending", value);
	}

	public static boolean isCallActive(Context context) {
		return prefs(context).getBoolean("call_active", false);
	}

	public static void setCallActive(Context context, boolean value) {
		put(context, "call_active", value);
	}

	public static String getPhoneNumber(Context context) {
		// Returns null until setIncomingNumber has stored a number, and again after
		// clearIncomingNumber.
		return AppUtils.getStringPreference(context, "incoming_number", null);
	}

	public static void setIncomingNumber(Context context, String number) {
		AppUtils.setStringPreference(context, "incoming_number", number);
	}

	public static void clearIncomingNumber(Context context) {
		// The key is removed rather than set to an empty string, so getPhoneNumber's null default
		// applies again.
		prefs(context).edit().remove("incoming_number").commit();
	}

	/**
	 * The calling code of the SIM's country, such as "84" for a Vietnamese SIM; "" when unknown.
	 */
	public static String getCountryCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The ISO code is lower case, such as "vn", and can be empty when no SIM is present.
		String region = tm.getSimCountryIso();
		int code = region == null ? 0
				: PhoneNumberUtil.getInstance().getCountryCodeForRegion(region.toUpperCase(Locale.US));
		// A code of 0 becomes "", so a caller can tell "unknown" apart with TextUtils.isEmpty.
		return code == 0 ? "" : String.valueOf(code);
	}
}
