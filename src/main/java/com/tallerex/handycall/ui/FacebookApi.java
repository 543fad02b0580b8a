/*
 * Wraps the host activity to drive Facebook login and sharing. Its UiLifecycleHelper is built with
 * a shared status callback and must get the host's create, resume, pause, save, destroy and
 * activity-result calls. initSession prepares the active session and authenticate opens it,
 * recording in mMode whether this is a first login. When a session opens in first-login mode, the
 * callback shows a feed dialog.
 */
package com.tallerex.handycall.ui;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.tallerex.handycall.R;

public class FacebookApi extends ContextWrapper {
	private UiLifecycleHelper mUiHelper;
	public final static int MODE_LOGIN_FIRST_TIME = 1;
	public final static int MODE_HAS_LOGIN_BEFORE = 2;
	int mMode = MODE_HAS_LOGIN_BEFORE;

	public FacebookApi(Activity base) {
		super(base);
		// Instance field initializers run before the constructor body, so callback is already set
		// when the helper is built.
		mUiHelper = new UiLifecycleHelper(base, callback);
	}

	/**
	 * Relies on an active session, which initSession sets. A session that is neither opened nor
	 * closed is opened for read without single sign-on and marked first-time, so the feed dialog
	 * follows. Any other session is reopened with login UI allowed, and no dialog follows.
	 */
	public void authenticate(Activity a) {
		Session session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(a).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO).setCallback(
					callback));
			mMode = MODE_LOGIN_FIRST_TIME;
		} else {
			Session.openActiveSession(a, true, callback);
			mMode = MODE_HAS_LOGIN_BEFORE;
		}
	}

	public UiLifecycleHelper getUiLifecycleHelper() {
		return mUiHelper;
	}
	/**
	 * Acts only when no session is active. It restores a session from the saved bundle, or else
	 * creates a new one, and makes it active. It then opens the session silently if it already
	 * holds a cached token. Otherwise the current active session is returned unchanged.
	 */
	public Session initSession(Activity activity, Bundle savedInstanceState) {

		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, callback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(activity).setCallback(callback));
			}
		}
		return session;
	}

	public boolean isLoginned() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mUiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				Log.e("Activity", String.format("Error: %s", error.toString()));
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				Log.i("Activity", "Success!");
			}
		});
	}

	public void onCreate(Bundle savedInstanceState) {
		mUiHelper.onCreate(savedInstanceState);
	}

	public void onDestroy() {
		mUiHelper.onDestroy();
	}

	public void onPause() {
		mUiHelper.onPause();
	}

	public void onResume() {
		mUiHelper.onResume();
	}

	public void onSavedInstance(Bundle outState) {
		mUiHelper.onSaveInstanceState(outState);
	}

	public Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session != null && session.isOpened() && mMode == MODE_LOGIN_FIRST_TIME) {
				// First time login, publish feed dialog immediately
				publishFeedDialog();
			}
		}
	};

	public void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("link", "http://play.google.com/store/apps/details?id=com.tallerex.handycall");

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// A null error means the post completed. Cancellation does nothing, and
						// any other error shows a short network-error toast.
						if (error == null) {
							final String postId = values.getString("post_id");
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
						} else {
							// Generic, ex: network error
							Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
						}
					}

				}).build();
		feedDialog.show();
	}

	public void publishUsingShareDialog(Activity activity) {
		FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity)
				.setLink("http://play.google.com/store/apps/details?id=com.tallerex.handycall").build();

		// present() returns a pending call that the helper tracks, so a result later passed to
		// onActivityResult can be matched to it.
		mUiHelper.trackPendingDialogCall(shareDialog.present());
	}

}
