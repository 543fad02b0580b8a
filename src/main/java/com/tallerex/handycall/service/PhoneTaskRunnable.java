/*
 * Reorders running tasks for one incoming call, and MyService posts the same instance several
 * times on its handler. Each run brings startTask to the front and, only if that succeeded and
 * currentTask is set, goes on to the second step for currentTask's id.
 */
package com.tallerex.handycall.service;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

/**
 * Brings the start task to the front, then adjusts the phone task.
 */
final class PhoneTaskRunnable implements Runnable {

	private final Context context;
	private final RunningTaskInfo startTask;
	private final RunningTaskInfo currentTask;

	/**
	 * MyService passes the non-phone task as startTask and the phone task as currentTask; either
	 * may be null.
	 */
	PhoneTaskRunnable(MyService service, Context context, RunningTaskInfo startTask, RunningTaskInfo currentTask) {
		this.context = context;
		this.startTask = startTask;
		this.currentTask = currentTask;
	}

	@Override
	public final void run() {
		if (MyService.bringToFront(context, startTask)) {
			if (currentTask != null) {
				bringTaskToOriginalPosition(context, currentTask.id);
			}
		}
	}

	private void bringTaskToOriginalPosition(Context context, int taskId) {
		// Each step has its own try block, so a failure in the first still lets the second run;
		// throwables are only printed.
		try {
			android.a.a_2.a();
			((android.a.b) null).c();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			android.a.a_2.a();
			((android.a.b) null).b();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
