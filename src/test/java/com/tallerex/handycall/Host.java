/*
 * Gives the Robolectric tests a shared harness for the call flow. Before each test it clears the
 * MessageDatabase singleton, the a_2 paid flag, the Telecom counters and the fake provider tables.
 * After each test it destroys any running MyService. Tests send PHONE_STATE broadcasts through
 * phoneState, which idles the main looper and then passes every queued service start to
 * runStartedServices, so the panel that a start shows can then be found with windows(). Rows
 * stands in for content providers, keyed by authority, and a test must serve an authority before
 * the code under test queries it.
 */
package com.tallerex.handycall;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.a.a.a_2;
import com.tallerex.handycall.b.MessageDatabase;
import com.tallerex.handycall.service.MyService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: touches, the phone's broadcasts, the service starts that they
 * cause, the windows shown and the providers of contacts, call log and SMS.
 */
public abstract class Host {
	protected Application app;
	protected ServiceController<MyService> service;

	@Before
	public void resetApp() {
		app = RuntimeEnvironment.getApplication();
		// Setting the static field instance to null stops the previous test's MessageDatabase
		// object, and the messages it holds, from carrying over into this test.
		ReflectionHelpers.setStaticField(MessageDatabase.class, "instance", null);
		a_2.setPaidForTest(false);
		// The counters are static and outlive each test, so they are zeroed here; assertions such
		// as accepted == 1 rely on starting from 0.
		Telecom.accepted = 0;
		Telecom.ended = 0;
		// tables is static as well, so rows served by one test would otherwise reach the next one.
		Rows.tables.clear();
	}

	@After
	public void stopService() {
		// service is null when nothing was started, or when the last start stopped itself and
		// runStartedServices already destroyed it.
		if (service != null) {
			service.destroy();
		}
	}

	/** Records the calls answered and ended through TelecomManager. */
	@Implements(TelecomManager.class)
	public static class Telecom extends ShadowTelecomManager {
		/**
		 * Static so that tests can read the counts through the class, without reaching the shadow
		 * instance that Robolectric creates.
		 */
		static int accepted, ended;

		@Implementation
		protected void acceptRingingCall() {
			accepted++;
		}

		@Implementation
		public boolean endCall() {
			ended++;
			return true;
		}
	}

	public static void idle(long millis) {
		// First runs what is already due, then moves the looper clock forward by millis and runs
		// what falls due in that time; idle(0) only flushes pending work.
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** A finger put down on the view and lifted, then the effects' time. */
	public static void tap(View view) {
		// Both events use raw point (1,1); touch turns that into view-local coordinates.
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_UP, 1, 1);
		idle(500);
	}

	public static void touch(View view, int action, float rawX, float rawY) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// MotionEvent.obtain takes view-local x and y, so the raw screen point is shifted by the
		// view's on-screen origin; e.g. raw (5,5) on a view at (2,3) lands at (3,2). The final 0
		// is the meta state.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				rawX - at[0], rawY - at[1], 0);
		view.dispatchTouchEvent(event);
	}

	/** The phone's PHONE_STATE broadcast, then the service starts that it causes. */
	protected void phoneState(String state, String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		// Idling delivers the broadcast first, so any service start it causes is already queued
		// when runStartedServices looks for it.
		idle(0);
		runStartedServices();
	}

	protected void ring(String number) {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
	}

	/** Runs every start of MyService asked for since the last call, as the system would. */
	protected void runStartedServices() {
		Intent intent;
		// Drains the queue one intent at a time, so a start that a command itself queues is picked
		// up by the same loop.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service == null) {
				// One controller serves every start while the service lives, so a later intent
				// reaches the same running instance.
				service = Robolectric.buildService(MyService.class, intent).create();
			}
			service.withIntent(intent).startCommand(0, 1);
			// After stopSelf the instance is torn down, so the next start builds a new one and a
			// stopped service never gets later intents.
			if (shadowOf(service.get()).isStoppedBySelf()) {
				service.destroy();
				service = null;
			}
			idle(0);
		}
	}

	/** Every view shown in a window of its own, oldest first. */
	protected List<View> shownViews() {
		WindowManager wm = (WindowManager) app.getSystemService(WindowManager.class);
		// Robolectric's window manager shadow records the views added to it, which is how a
		// floating panel is found without any activity.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** The app's panels shown in windows of their own, oldest first. */
	protected List<View> windows() {
		List<View> panels = new ArrayList<View>();
		for (View view : shownViews()) {
			// Keeps only views whose class is in the app's view package, leaving out any other
			// window.
			if (view.getClass().getPackage().getName().equals("com.tallerex.handycall.view")) {
				panels.add(view);
			}
		}
		return panels;
	}

	/** Rows served by the fake providers, per authority. */
	public static class Rows extends ContentProvider {
		/**
		 * Static so that the provider instance Robolectric creates for an authority can read what
		 * serve stored.
		 */
		static final HashMap<String, MatrixCursor> tables = new HashMap<String, MatrixCursor>();

		public static void serve(String authority, String[] columns, Object[]... rows) {
			MatrixCursor cursor = new MatrixCursor(columns);
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			tables.put(authority, cursor);
			// Registers Rows under the authority so that ContentResolver queries on it reach
			// query.
			Robolectric.setupContentProvider(Rows.class, authority);
		}

		/** Keeps the rows whose values end as the "%suffix" argument says, if there is one. */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection and order are ignored, so every column comes back.
			MatrixCursor all = tables.get(uri.getAuthority());
			MatrixCursor result = new MatrixCursor(all.getColumnNames());
			for (all.moveToPosition(-1); all.moveToNext(); ) {
				Object[] row = new Object[all.getColumnCount()];
				// With no args, or a first arg that does not start with %, every row matches. With
				// args[0] = "%5678", a row matches when the text of any of its values ends with
				// "5678". Only args[0] is looked at.
				boolean match = args == null || !args[0].startsWith("%");
				for (int i = 0; i < row.length; i++) {
					// Integer columns are copied as Long and all others as String, so a null value
					// comes back as null.
					row[i] = all.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) all.getLong(i) : all.getString(i);
					if (!match && row[i] != null && row[i].toString().endsWith(args[0].substring(1))) {
						match = true;
					}
				}
				if (match) {
					result.addRow(row);
				}
			}
			return result;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
