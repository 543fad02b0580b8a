/*
 * Controls the call's sound through the audio service. silence records the current ringer mode
 * once and then sets the ringer to silent, and restoreRinger or reset put that mode back. toggle
 * does one of two things, chosen by the call state: it flips the microphone mute when the call is
 * off-hook, or it flips the ringer while the phone rings. The static methods use libphonenumber to
 * turn the saved incoming number, or any number given to them, into digit strings for sending and
 * matching.
 */
package com.tallerex.handycall.d;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.tallerex.handycall.AppSettings;

import java.util.Locale;

/**
 * The call's sound: silences and restores the ringer while it rings, mutes and unmutes the
 * microphone once off-hook. Its statics format the incoming number.
 */
public final class PhoneNumberFormatter {
    private final AudioManager audioManager;
    private final TelephonyManager telephonyManager;
    /**
     * The ringer mode to restore, and whether this controller has silenced the ringer.
     */
    private int ringerMode;
    /**
     * True only between a silence call and the next restoreRinger; it decides whether ringerMode
     * still has to be restored.
     */
    private boolean silenced = false;

    public PhoneNumberFormatter(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        update();
    }

    public final void update() {
        // Overwrites the mode to restore. Calling it while silenced would record SILENT and lose
        // the mode the user had.
        ringerMode = audioManager.getRingerMode();
    }

    public final void silence() {
        // Only the first silence records the mode, so a second call in a row still restores the
        // user's mode and not SILENT.
        if (!silenced) {
            update();
            silenced = true;
        }
        // Applied on every call, even when already silenced, so a mode changed elsewhere is forced
        // back to silent.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    private void restoreRinger() {
        if (silenced) {
            audioManager.setRingerMode(ringerMode);
            silenced = false;
        }
    }

    /**
     * Leaves the call's sound as found: puts back any ringer mode that was changed, and always
     * unmutes the microphone.
     */
    public final void reset() {
        restoreRinger();
        audioManager.setMicrophoneMute(false);
    }

    public final void toggle() {
        // Off-hook means a call is in progress, so the microphone is what gets muted; before that,
        // the ringer is toggled.
        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            audioManager.setMicrophoneMute(!audioManager.isMicrophoneMute());
        } else if (silenced) {
            restoreRinger();
        } else {
            silence();
        }
    }

    public final void refresh() {
        // Re-applies silence after something else has changed the ringer mode, but only while this
        // controller holds it silenced.
        if (silenced) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    private static Phonenumber.PhoneNumber parse(String number, String region) {
        try {
            // A number that cannot be parsed gives null, so callers fall back to stripping
            // non-digits.
            return PhoneNumberUtil.getInstance().parse(number, region);
        } catch (NumberParseException e) {
            return null;
        }
    }

    /**
     * The saved incoming number in international form without '+', e.g. "84912345678" for
     * "0912 345 678" and country code "84". With an empty country code, its digits as they are.
     */
    public static String formatNumber(Context context, String countryCode) {
        String number = AppSettings.getPhoneNumber(context);
        // An empty country code skips parsing. Otherwise it must be numeric for parseInt; for
        // example "84" maps to region "VN".
        Phonenumber.PhoneNumber parsed = TextUtils.isEmpty(countryCode) ? null : parse(number,
                PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(countryCode)));
        if (parsed == null) {
            // Keeps only the digits, for example "0912 345 678" becomes "0912345678", with no
            // country code added.
            return number.replaceAll("\\D", "");
        }
        // For "0912 345 678" with "84": country code 84 plus national significant number 912345678
        // gives "84912345678".
        return parsed.getCountryCode() + PhoneNumberUtil.getInstance().getNationalSignificantNumber(parsed);
    }

    /**
     * The national digits that end the number, e.g. "912345678" for "+84 912 345 678", so that a
     * suffix match finds it however it was stored.
     */
    public static String format(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            // Null or "" is returned as it is.
            return phone;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM region is the default for numbers with no '+'. For "0912 345 678" on a "vn" SIM,
        // parsing drops the leading 0 and gives "912345678".
        Phonenumber.PhoneNumber parsed = parse(phone, tm.getSimCountryIso().toUpperCase(Locale.US));
        return parsed == null ? phone.replaceAll("\\D", "")
                : PhoneNumberUtil.getInstance().getNationalSignificantNumber(parsed);
    }
}
