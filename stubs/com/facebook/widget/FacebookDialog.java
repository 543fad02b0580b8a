/*
 * Stand-in for the Facebook SDK (a sign-in service whose served SDK calls its servers at start).
 * No network: there is no server to refuse a login, so a session opens when asked.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** There is no Facebook app here, so the native share dialog is never available. */
public class FacebookDialog {
	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public static class PendingCall {
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static class ShareDialogBuilder {
		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog();
		}
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	/**
	 * present launches nothing here; the SDK starts the Facebook app's share activity.
	 */
	public PendingCall present() {
		return new PendingCall();
	}
}
