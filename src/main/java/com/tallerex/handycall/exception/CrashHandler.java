/*
 * Handles a thread's uncaught exception by printing its stack trace and opening ExceptionActivity
 * with it, then optionally ending the process; any exception raised along the way is printed and
 * swallowed.
 */
package com.tallerex.handycall.exception;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Context context = null;
	private boolean killProcess = false;

	public CrashHandler(Context context, boolean killProcess) {
		this.context = context;
		this.killProcess = killProcess;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		try {
			ExceptionActivity.showException(context, ex);
			// killProcess is fixed at construction; when true, the process is killed by pid and
			// System.exit(10) follows as a second way out.
			if (killProcess) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}
}
