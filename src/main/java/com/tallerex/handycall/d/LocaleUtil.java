/*
 * Saves, restores and applies the app language. The language code is kept under PREF_LANG and its
 * display text under PREF_LANG_TEXT, through AppUtils string preferences. setLanguage changes the
 * default Locale and the resources' configuration, and restoreLanguage reapplies the saved code.
 */
package com.tallerex.handycall.d;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public final class LocaleUtil {
	public static String getSavedLanguage(Context context) {
		return android.support.v4.a.AppUtils.getStringPreference(context, "PREF_LANG", null);
	}
	
	public static void saveLanguageText(Context context, String text) {
		android.support.v4.a.AppUtils.setStringPreference(context, "PREF_LANG_TEXT", text);
	}
	
	public static String getSavedLanguageText(Context context) {
		return android.support.v4.a.AppUtils.getStringPreference(context, "PREF_LANG_TEXT", null);
	}
	
	public static void setLanguage(Context context, String lang) {
		if(!TextUtils.isEmpty(lang)) {
			Locale newLocale = null;
			// Codes longer than two characters are split on "_", so "pt_BR" becomes language pt
			// and country BR. "zh", or any code without exactly one underscore, is used whole as
			// the language.
			if(lang.length() > 2) {
				String[] extentionList = lang.split("_");
				if(extentionList.length == 2) {
	                newLocale = new Locale(extentionList[0], extentionList[1]);
	            } else {
	            	newLocale = new Locale(lang);
	            }
			} else {
				newLocale = new Locale(lang);
			}
			
			Log.e("LocaleUtil", "set locale " + lang);
			
			// Changes the default for the whole process, not just this context. The new
			// Configuration carries only the locale.
			Locale.setDefault(newLocale);
			Configuration config = new Configuration();
			config.locale = newLocale;
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
			// The code is saved only after it is applied, and an empty code skips both steps.
			android.support.v4.a.AppUtils.setStringPreference(context, "PREF_LANG", lang);

		}
	}

	public static void restoreLanguage(Context context) {
		String lang = android.support.v4.a.AppUtils.getStringPreference(context, "PREF_LANG", null);

	    // When nothing is saved, the current locale is left as it is.
	    if(lang != null) {
	    	Log.e("LocaleUtil", "lang " + lang);
	    	
	    	setLanguage(context, lang);
	    }
	}
}
