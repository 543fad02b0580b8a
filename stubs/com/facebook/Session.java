/*
 * Stand-in for the Facebook SDK (a sign-in service whose served SDK calls its servers at start).
 * No network: there is no server to refuse a login, so a session opens when asked.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Session {
	private static Session activeSession;
	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Nothing is cached here, so there is never a session to restore. */
	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
		return null;
	}

	/**
	 * allowLoginUI is ignored here; the SDK returns null, opening nothing, when no token is cached
	 * and allowLoginUI is false.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (activeSession == null) {
			activeSession = new Session(activity);
		}
		activeSession.openForRead(new OpenRequest(activity).setCallback(callback));
		return activeSession;
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public final boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	/** Opens at once; the callback hears of it afterwards, as after a login. */
	public final void openForRead(final OpenRequest request) {
		// Any state is accepted here; the SDK throws on opening an already opened session.
		state = SessionState.OPENED;
		if (request.callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					request.callback.call(Session.this, state, null);
				}
			});
		}
	}
}
