/*
 * One Robolectric run that dumps what a user would see, first after launch and then, optionally,
 * for an incoming call. The qualifiers give a 411dp by 1100dp screen, and native graphics mode
 * makes View.draw produce real pixels for the PNGs. print and screenshot serve both phases. The
 * call phase runs after the launch dump, and it picks the panel as the last window the shadow
 * window manager holds.
 */
package com.tallerex.handycall;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallerex.handycall.service.MyService;
import com.tallerex.handycall.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host would: launches the launcher activity and, given -Dnumber, delivers
 * the phone's RINGING broadcast and runs the service start it causes. Prints the visible views and
 * writes target/start.png (and target/panel.png for a call).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1100dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The intent comes from the manifest's launcher entry, so the activity gets the same
		// action, category and component a home screen would send.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Drains work queued on the main looper during creation, such as layout passes, before the
		// tree is read.
		ShadowLooper.idleMainLooper();
		View screen = activity.getWindow().getDecorView();
		print(screen, "");
		screenshot(screen, "target/start.png");

		// With no -Dnumber, or an empty one, only the launch screen is produced.
		String number = System.getProperty("number");
		if (number != null && !number.isEmpty()) {
			// A PHONE_STATE broadcast in the RINGING state carrying the number, the shape the
			// receiver listens for.
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
					.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
			ShadowLooper.idleMainLooper();
			// Robolectric records service starts without running them, so the intent the receiver
			// started is taken here and run by hand.
			Intent started = shadowOf(app).getNextStartedService();
			// Flags 0 and start id 1, as for the service's first start.
			Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
			ShadowLooper.idleMainLooper();
			WindowManager wm = (WindowManager) app.getSystemService(WindowManager.class);
			List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
			// The panel is the last view added to the window manager, so any window added after it
			// would be shown and shot instead.
			View panel = windows.get(windows.size() - 1);
			System.out.println("--- incoming call panel");
			print(panel, "");
			screenshot(panel, "target/panel.png");
		}
	}

	private static void print(View view, String indent) {
		// An INVISIBLE or GONE view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// CheckBox is a TextView subclass, so its checked state is prefixed to its label, as
			// in "CheckBox: [x] Block".
			String state = view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") : "";
			System.out.println(indent + view.getClass().getSimpleName() + ": " + state + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private static void screenshot(View view, String file) throws Exception {
		// The bitmap takes the view's laid-out size. A view with width or height 0 makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream throws; PNG is lossless, so the quality 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
