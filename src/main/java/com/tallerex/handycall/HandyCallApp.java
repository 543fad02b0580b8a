/*
 * At process start it installs a crash handler for uncaught exceptions on every thread, then
 * records each package that answers the home intent in a shared static map.
 */
package com.tallerex.handycall;

import android.app.Application;
import android.content.Intent;

import com.tallerex.handycall.d.LogUtils;
import com.tallerex.handycall.exception.CrashHandler;

import java.util.HashMap;

public class HandyCallApp extends Application {

	/**
	 * Home-screen (launcher) packages; MyService shows no panel over them when exclude launcher is
	 * set.
	 */
	public static HashMap ignoredPackages = new HashMap();

	@Override
	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, true));
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		for (Object packageName : LogUtils.getActivityPackages(this, home)) {
			// Only the keys count; the Boolean value just marks a package as present.
			ignoredPackages.put(packageName, Boolean.TRUE);
		}
	}
}
