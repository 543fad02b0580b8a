/*
 * Runs a foreground service that shows a call panel through the WindowManager while a call rings.
 * Static helpers start it with action strings that onStartCommand dispatches: incoming call and
 * preview show the panel, answer starts the panel's answer step, and end dismisses the panel and
 * stops the service. The style setting read in onCreate picks one of two panel types, a CircleView
 * with its ControlView or a CallerView, and ConfigReceiver reaches the same fields to restyle
 * them. For an incoming call, a PhoneTaskRunnable is posted repeatedly on the handler to reorder
 * running tasks; stopCallService and bringPhoneToFront cancel those posts.
 */
package com.tallerex.handycall.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;

import com.tallerex.handycall.AppSettings;
import com.tallerex.handycall.HandyCallApp;
import com.tallerex.handycall.R;
import com.tallerex.handycall.ui.MainActivity;
import com.tallerex.handycall.d.PhoneNumberFormatter;
import com.tallerex.handycall.view.CallerView;
import com.tallerex.handycall.view.CircleView;
import com.tallerex.handycall.view.ControlView;

import java.util.List;

public class MyService extends Service {

	/**
	 * Holds the PhoneTaskRunnable posts queued for an incoming call;
	 * removeCallbacksAndMessages(null) drops all of them.
	 */
	private Handler handler;
	private Notification notification;

	private WindowManager windowManager;

	private ControlView controlView;
	/**
	 * Package-private so ConfigReceiver can reach it; onCreate fills either panel or
	 * alternatePanel, never both, based on style.
	 */
	CircleView panel;
	CallerView alternatePanel;
	/**
	 * The ringer methods below delegate to this object, and onDestroy calls reset on it.
	 */
	private PhoneNumberFormatter controller;

	private BroadcastReceiver configReceiver; 

	public MyService() {
		// Created in the constructor so the same receiver object registered in onCreate can be
		// unregistered in onDestroy.
		configReceiver = new ConfigReceiver(this);
	}

	public static void startPreview(Context context) {
		context.startService(new Intent(context, MyService.class).setAction("action_preview"));
	}

	/**
	 * Show the panel.
	 * 
	 * @param action
	 */
	private void dispatchAction(String action) {
		// The style is read again at call time, so if it differs from the one used in onCreate,
		// the matching panel is null and nothing is shown.
		if (AppSettings.getStyle(this) == 1) {
			if (alternatePanel != null) {
				alternatePanel.setAction(action);
				alternatePanel.addToWindow();
			}
		} else {
			if (panel != null) {
				panel.addToWindow();
			}
		}
	}

	/**
	 * Bring the task to the foreground.
	 * 
	 * @return <code>true</code> if the task was moved, <code>false</code> if it is null.
	 */
	public static boolean bringToFront(Context context, RunningTaskInfo task) {
		if (task != null) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// MOVE_TASK_NO_USER_ACTION moves the task without treating the move as a user action.
			manager.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_NO_USER_ACTION);
			return true;
		}
		return false;
	}

	public static void startAnswer(Context context) {
		// The action strings set by these starters must match the ones compared in onStartCommand;
		// each call only queues a start command.
		context.startService(new Intent(context, MyService.class).setAction("action_answer"));
	}

	public static void endIncomingCall(Context context) {
		context.startService(new Intent(context, MyService.class).setAction("action_end_incomming_call"));
	}

	public static void startIncomingCall(Context context) {
		context.startService(new Intent(context, MyService.class).setAction("action_incomming_call"));
	}

	/**
	 * Try to find the phone task in the system.
	 */
	private static RunningTaskInfo findPhoneTask(Context context) {
		RunningTaskInfo phoneTaskInfo = null;

		// Checks at most 15 running tasks and returns the first whose base activity package equals
		// the phone package name from resources, or null when none matches.
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningTaskInfo> tasks = am.getRunningTasks(15);
		for (RunningTaskInfo task : tasks) {
			final ComponentName baseActivity = task.baseActivity;
			final String packageName = baseActivity.getPackageName();
			if (context.getString(R.string.com_android_phone).equals(packageName)) {
				phoneTaskInfo = task;
				break;
			}
		}

		return phoneTaskInfo;
	}

	public final void stopCallService() {
		sendBroadcast(new Intent("action_end_incomming_call"));
		// Pending runnables are removed before stopSelf so none of them moves tasks after the call
		// ends.
		handler.removeCallbacksAndMessages(null);
		stopSelf();
	}

	public final void silenceRinger() {
		controller.silence();
	}

	public final void restoreSound() {
		controller.reset();
	}

	public final void toggleMute() {
		controller.toggle();
	}

	public final void refreshRinger() {
		controller.refresh();
	}

	/**
	 * Bring the phone task to the foreground.
	 */
	public final void bringPhoneToFront(Context context) {
		// Cancelling first stops queued runnables from moving another task back above the phone.
		handler.removeCallbacksAndMessages(null);

		final RunningTaskInfo phoneTaskInfo = findPhoneTask(context);
		Log.e("MyService", "phone task null " + (phoneTaskInfo == null));
		bringToFront(context, phoneTaskInfo);
	}

	public final void updateController() {
		controller.update();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Recreate the control view for the new configuration
		if (controlView != null) {
			// Only the CircleView style has a control view; the old one is closed before a
			// replacement is attached to the same panel.
			controlView.close();

			controlView = new ControlView(this);
			controlView.attach(windowManager, this, panel);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		controller = new PhoneNumberFormatter(this);

		// Initialize the panel and view resources
		if (AppSettings.getStyle(this) != 1) {
			controlView = new ControlView(this);
			panel = new CircleView(this);
			panel.attach(windowManager, this);
			panel.setControlView(controlView);
			controlView.attach(windowManager, this, panel);
		} else {
			alternatePanel = new CallerView(this);
			alternatePanel.attach(windowManager, this);
		}

		// Created in onCreate, so the handler uses the main thread's looper and the runnables run
		// there.
		handler = new Handler();

		// Register for intent actions
		IntentFilter filter = new IntentFilter("action_configure_alpha");
		filter.addAction("action_configure_size");
		registerReceiver(configReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(controller != null) {
			controller.reset();
		}
		
		if(configReceiver != null) {
			// Matches the registerReceiver call in onCreate; leaving it registered would leak the
			// receiver past the service's life.
			unregisterReceiver(configReceiver);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The system delivers a null intent when it restarts a START_STICKY service; that case and
		// an intent with no action go straight to the foreground setup.
		if (intent == null || intent.getAction() == null) {
			// Nothing to dispatch; only keep the service in the foreground
		} else if (intent.getAction().equals("action_incomming_call")
				|| intent.getAction().equals("action_preview")) {
			// Show the panel
			final String action = intent.getAction();
			// A preview skips the task scan and the ignore check and just shows the panel.
			if (!action.equals("action_preview")) {
				// Find the topmost task that does not belong to the phone app
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				String phone_package = getString(R.string.com_android_phone);
				// Walks up to 10 running tasks and keeps the first one not owned by the phone
				// package.
				List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(10);
				RunningTaskInfo currentTask = null;
				for (int i = 0; i < runningTaskInfos.size(); i++) {
					RunningTaskInfo task = runningTaskInfos.get(i);
					ComponentName componentName = task.baseActivity;
					if (!componentName.getPackageName().equals(phone_package)) {
						currentTask = task;
						break;
					}
				}

				// The app counts as ignored only when task checking is on and a non-phone task's
				// package is a key in ignoredPackages.
				boolean ignoredApp = false;
				if (AppSettings.isExcludeLauncher(this) && currentTask != null) {
					ignoredApp = HandyCallApp.ignoredPackages.containsKey(currentTask.baseActivity.getPackageName());
				}

				if (!ignoredApp) {

					// The phone task is looked up once here; the runnable reuses this snapshot on
					// every run.
					RunningTaskInfo task = findPhoneTask(this);
					dispatchAction(action);

					// Argument order matters: the non-phone task becomes the runnable's startTask
					// and the phone task becomes its currentTask.
					PhoneTaskRunnable runnable = new PhoneTaskRunnable(this, this, currentTask, task);

					// Repeat the task adjustment over the next 6.5 seconds.
					handler.post(runnable);
					handler.postDelayed(runnable, 200);
					handler.postDelayed(runnable, 400);
					handler.postDelayed(runnable, 1000);
					handler.postDelayed(runnable, 1500);
					handler.postDelayed(runnable, 2000);
					handler.postDelayed(runnable, 2500);
					handler.postDelayed(runnable, 3000);
					handler.postDelayed(runnable, 3500);
					handler.postDelayed(runnable, 4000);
					handler.postDelayed(runnable, 4500);
					handler.postDelayed(runnable, 5000);
					handler.postDelayed(runnable, 5500);
					handler.postDelayed(runnable, 6000);
					handler.postDelayed(runnable, 6500);
				}
			} else {
				dispatchAction(action);
			}
		} else if (intent.getAction().equals("action_end_incomming_call")) {
			// The panel to dismiss is picked by the current style, as in dispatchAction.
			if (AppSettings.getStyle(this) != 1) {
				if (panel != null) {
					panel.dismiss();
				}
			} else {
				if (alternatePanel != null) {
					alternatePanel.dismiss();
				}
			}

			stopCallService();

			Log.e("MyService", "incomming call");

			// START_NOT_STICKY keeps the system from restarting the service it has just stopped.
			return START_NOT_STICKY;
		} else if (intent.getAction().equals("action_answer")) {
			if (panel != null) {
				// Uses the CircleView countdown when that panel exists, otherwise the CallerView's
				// startCall.
				panel.startCountdown();
			} else {
				alternatePanel.startCall();
			}

			// Answer and end return early, so only the show paths and empty intents reach the
			// foreground setup.
			return START_STICKY;
		}

		// Put this service into the foreground
		NotificationCompat.Builder builder;
		// Reached for a null or action-less intent, an incoming call, a preview and any
		// unrecognised action.
		builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_app);
		builder.setOngoing(true);
		builder.setContentTitle(getString(R.string.app_name));
		builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
		notification = builder.build();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// The fixed id means repeated starts replace the same notification instead of adding new
		// ones.
		startForeground(9009, notification);

		return START_STICKY;
	}
}
