/*
 * Static helpers for the rest of the app: a 30 ms vibration, one string read from or written to
 * the default shared preferences, an analytics event forwarded to the tracker singleton, and a
 * view drawn into a new bitmap. No method keeps state of its own, so each can be called from
 * anywhere that has a context or view.
 */
package android.support.v4.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;

import com.tracking.analytics.lib.ActivityTracker;

/**
 * The app's small helpers: vibration, string preferences, analytics events and view bitmaps.
 */
public final class AppUtils {

	/**
	 * A short vibration as feedback for a panel button.
	 */
	public static void makeVibrate(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
	}

	public static String getStringPreference(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void setStringPreference(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored before the call returns and a
		// following read sees it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void sendAnalytics(Context context, String category, String action) {
		ActivityTracker.getInstance().sendEvent(category, action);
	}

	/**
	 * The view as it is drawn now, in a bitmap of its size.
	 */
	public static Bitmap getDrawingCache(View view) {
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing onto a canvas over the new bitmap renders the view's current state, not a cached
		// copy.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
