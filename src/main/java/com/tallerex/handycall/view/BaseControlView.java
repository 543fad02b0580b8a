/*
 * A call panel shown in its own window above other apps. Each subclass gives the layout, which is
 * inflated in the constructor. attach must supply the window manager and the service before the
 * panel is added, removed or muted. The panel is on screen exactly while getParent is not null, so
 * adding and removing do nothing when repeated. Answering and declining go straight to the telecom
 * service.
 */
package com.tallerex.handycall.view;

import android.content.Context;
import android.content.res.Configuration;
import android.telecom.TelecomManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tallerex.handycall.d.WindowParams;
import com.tallerex.handycall.service.MyService;

/**
 * A call panel in its own window over the screen. Subclasses give the layout it inflates.
 */
public abstract class BaseControlView extends LinearLayout {
	private WindowManager windowManager;
	private MyService service;
	private String action;
	/**
	 * The mute state, flipped by toggleMute.
	 */
	boolean toggled = false;
	/**
	 * True once the call is answered through the panel, so hiding it leaves the ringer alone.
	 */
	boolean minimized = false;

	public BaseControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This runs inside the super constructor, before the subclass's own fields are set, so
		// getLayoutResId must return a constant.
		LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
	}

	public abstract int getLayoutResId();

	public void attach(WindowManager windowManager, MyService service) {
		// Both stay null until attach, so addToWindow, dismiss and toggleMute must come after it.
		this.windowManager = windowManager;
		this.service = service;
	}

	public MyService getService() {
		return service;
	}

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public boolean isIncomingCall() {
		// Matches the action string exactly as the service sets it; any other action, including
		// null, counts as not incoming.
		return "action_incomming_call".equals(action);
	}

	public boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Adds the panel to the window manager; a shown panel stays as it is.
	 */
	public void addToWindow() {
		// A window-manager view has a parent only while it is added, so this check keeps the view
		// from being added twice.
		if (getParent() == null) {
			windowManager.addView(this, WindowParams.createParams(isPortrait(), getContext()));
		}
	}

	/**
	 * Removes the panel from the window manager; a panel already removed stays removed.
	 */
	public void dismiss() {
		// Cleared on every dismiss, so the next call starts with hiding allowed to silence the
		// ringer again.
		minimized = false;
		if (getParent() != null) {
			windowManager.removeView(this);
		}
	}

	public void updateOrientation(int orientation) {
		if (getParent() != null) {
			// Uses the orientation passed in rather than isPortrait, since during a change the
			// resources may still report the old one.
			windowManager.updateViewLayout(this, WindowParams.createParams(
					orientation == Configuration.ORIENTATION_PORTRAIT, getContext()));
		}
	}

	public void toggleMute() {
		// Only the local flag is flipped here; the service applies the actual mute.
		toggled = !toggled;
		service.toggleMute();
	}

	private TelecomManager getTelecomManager() {
		return (TelecomManager) getContext().getSystemService(Context.TELECOM_SERVICE);
	}

	public void answerCall() {
		// Set before accepting, so when the panel is hidden later, the hide animation leaves the
		// ringer alone.
		minimized = true;
		getTelecomManager().acceptRingingCall();
	}

	public void declineCall() {
		getTelecomManager().endCall();
	}
}
