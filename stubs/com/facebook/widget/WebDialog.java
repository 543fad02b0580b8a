/*
 * Stand-in for the Facebook SDK (a sign-in service whose served SDK calls its servers at start).
 * No network: there is no server to refuse a login, so a session opens when asked.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/** The feed dialog shows the link; closing it reports a cancel, as nothing is posted. */
public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		/**
		 * The session is ignored; the SDK's builder takes the app id and access token from it.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			// Only the link parameter is kept.
			return new WebDialog(context, params.getString("link"), listener);
		}
	}

	WebDialog(Context context, String link, final OnCompleteListener listener) {
		super(context);
		TextView text = new TextView(context);
		text.setText(link);
		setContentView(text);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onComplete(null, new FacebookOperationCanceledException("closed"));
				}
			}
		});
	}
}
