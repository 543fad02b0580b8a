/*
 * Robolectric tests of two user paths through the app. Tapping the Facebook share button with no
 * active session must show a WebDialog feed dialog whose text holds the app's store-page link, and
 * a second tap after dismissing it must show another. An uncaught exception handed to the default
 * handler must start ExceptionActivity. That screen's report button must then send an ACTION_SEND
 * mail with the trace and close. The helper shows searches a dialog's view tree for the expected
 * text.
 */
package com.tallerex.handycall;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.tallerex.handycall.exception.ExceptionActivity;
import com.tallerex.handycall.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndCrashTest extends Host {

	/**
	 * Depth-first search that returns true at the first TextView containing the text; for a view
	 * that is not a ViewGroup the loop test fails at once, so a leaf that doesn't match gives
	 * false.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void shareLogsInThenShowsTheFeedDialogWithTheAppsLink() {
		// With the active session cleared, the tap starts from a logged-out state.
		Session.setActiveSession(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.btn_share_fb));
		Dialog feed = ShadowDialog.getLatestDialog();
		assertTrue(feed instanceof WebDialog && feed.isShowing());
		assertTrue(shows(feed.getWindow().getDecorView(), "details?id=com.tallerex.handycall"));
		// Dismissing fires the stub dialog's cancel report, so the second tap runs after a
		// cancelled share.
		feed.dismiss();

		tap(main.findViewById(R.id.btn_share_fb));
		// Two shown dialogs in all means the second tap opened a new feed dialog rather than
		// reusing the dismissed one.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void uncaughtExceptionOpensTheReportWhichMailsTheTrace() {
		// This manager allows every permission but turns any System.exit call into a
		// SecurityException, so the handler cannot end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("the test keeps the process");
			}
		});
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new IllegalStateException("boom"));
		} finally {
			// Cleared in finally so later tests run without this manager even if the handler
			// throws.
			System.setSecurityManager(null);
		}
		Intent report = shadowOf(app).getNextStartedActivity();
		assertEquals(ExceptionActivity.class.getName(), report.getComponent().getClassName());
		// The EXCEPTION extra holds the exception's simple class name, not its message.
		assertEquals("IllegalStateException", report.getStringExtra("EXCEPTION"));

		ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class, report).setup().get();
		screen.findViewById(R.id.btn_report).performClick();
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[]{app.getString(R.string.feedback_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The mailed text carries the full trace; its first line is the exception's toString,
		// class name then message.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.IllegalStateException: boom"));
		// After starting the mail intent, the report screen finishes itself.
		assertTrue(screen.isFinishing());
	}
}
