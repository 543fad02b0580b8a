/*
 * Stand-in for the in-app billing helper (a store's billing service can't be had here). There is
 * no store: a purchase started through it only says so, and the app always stays unpaid. Only a
 * test's own call to setPaidForTest changes that.
 */
package com.android.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public final class a_2 {
	/** Request code of the purchase flow. */
	public static final int a = 10001;

	private static boolean paid = false;

	public a_2(Context context) {
	}

	/** Paid? */
	public static boolean b(Context context) {
		return paid;
	}

	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/** Binds to the billing service. */
	public void a() {
		Log.i("Billing", "no billing service to bind");
	}

	/** Unbinds from the billing service. */
	public void b() {
		Log.i("Billing", "no billing service to unbind");
	}

	/** Starts a purchase. */
	public void a(Activity activity) {
		Toast.makeText(activity, "Purchases are not available", Toast.LENGTH_LONG).show();
	}

	/** Takes the purchase flow's result. */
	public void a(Intent data) {
		Log.i("Billing", "purchase result ignored: no store");
	}
}
