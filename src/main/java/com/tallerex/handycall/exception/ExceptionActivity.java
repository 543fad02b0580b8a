/*
 * Shows a caught exception to the user and lets them mail a report. showException turns a
 * Throwable into its simple class name and full stack trace text, then starts this activity with
 * both as extras. onCreate reads the extras back into fields. The report button's click handler
 * builds a subject and body from them plus device, app version and saved language data, hands them
 * to a send intent and finishes. The extra keys "EXCEPTION" and "STACKTRACE" must match on both
 * sides.
 */
package com.tallerex.handycall.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.tallerex.handycall.R;
import com.tallerex.handycall.d.LocaleUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionActivity extends Activity implements View.OnClickListener {

	/**
	 * Simple class name of the thrown exception, such as "NullPointerException"; null if the extra
	 * is missing.
	 */
	private String exceptionName;
	private String stackTrace;

	/**
	 * Reads versionCode for this app's own package from the package manager; any failure is
	 * swallowed and 0 is returned.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (Exception ignored) {
		}
		return versionCode;
	}

	public static void showException(Context application, Throwable ex) {
		StringWriter stringWriter = new StringWriter();
		// The stack trace is rendered to text here because the activity receives it as a string
		// extra, not as a Throwable.
		ex.printStackTrace(new PrintWriter(stringWriter));
		final Intent intent = new Intent(application, ExceptionActivity.class);
		// Needed because the given context may be an application context, and starting an activity
		// from a non-activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXCEPTION", ex.getClass().getSimpleName());
		intent.putExtra("STACKTRACE", stringWriter.toString());
		application.startActivity(intent);
	}

	/**
	 * Same lookup as getVersionCode but for the version name, returning an empty string when the
	 * lookup throws.
	 */
	private static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (Exception ignored) {
		}
		return versionName;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_report) {
			final String email = getString(R.string.feedback_email);
			// For example, app name "Demo", version "1.2" and a NullPointerException give "[Demo
			// 1.2] Report - NullPointerException".
			final String subject = String.format("[%s %s] Report - %s", getString(R.string.app_name), getVersionName(this), exceptionName);
			final String versionName = getVersionName(this);
			final String appName = "Application: " + getString(R.string.app_name) + " " + versionName + "\n" + "Package: " + getPackageName();

			final String infoHeader = "Manufactor: " + Build.MANUFACTURER + "\n" + "Model: " + Build.MODEL + "\n" + "Android version: " + Build.VERSION.RELEASE
					+ "\n" + "Langcode: " + LocaleUtil.getSavedLanguage(getApplicationContext()) + "\n";
			// The body puts the device lines first, then the app and package lines, then the full
			// stack trace after blank lines.
			final String body = String.format("INFORMATION:\n%s\n%s\n\n\nEXCEPTION DETAILS:\n%s", infoHeader, appName, stackTrace);

			try {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("plain/text");
				send.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				send.putExtra(Intent.EXTRA_SUBJECT, subject);
				send.putExtra(Intent.EXTRA_TEXT, body);
				send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(send);
			} catch (Throwable t) {
				// A failure to start the sender, such as no app handling ACTION_SEND, is only
				// printed.
				t.printStackTrace();
			}
			// The activity finishes whether or not the send intent started.
			ExceptionActivity.this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_exception);
		// These are the extras set by showException; both stay null if the activity is opened any
		// other way.
		exceptionName = getIntent().getStringExtra("EXCEPTION");
		stackTrace = getIntent().getStringExtra("STACKTRACE");

		findViewById(R.id.btn_report).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
