/*
 * Shows the Answer and Decline targets for the circle panel in a full-width window at the bottom
 * of the screen. It owns the drag controller that the circle starts drags with. Each target
 * reports entering, leaving and dropping back here: a target is marked as selected while the drag
 * is over it, and a drop calls the circle panel's answerCall or declineCall. attach must link the
 * panel before any drop, and the panel's own show and dismiss open and close this window.
 */
package com.tallerex.handycall.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tallerex.handycall.R;
import com.tallerex.handycall.d.WindowParams;
import com.tallerex.handycall.service.MyService;

import vn.bribevik.lib.widget.gesture.GestureAnimator;
import vn.bribevik.lib.widget.gesture.drag.DragController;
import vn.bribevik.lib.widget.gesture.listener.GestureListener;
import vn.bribevik.lib.widget.gesture.listener.TargetListener;
import vn.bribevik.lib.widget.gesture.widget.GestureImageView;

/**
 * The Answer and Decline targets of the circle panel, in their own window. Dropping the circle on
 * one answers or declines the call; a target is marked while the circle is over it.
 */
public final class ControlView extends LinearLayout implements TargetListener, GestureListener {
	private final DragController dragController;
	private final GestureImageView answerTarget;
	private WindowManager windowManager;
	private CircleView panel;

	public ControlView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_control, this, true);
		dragController = new DragController(context);
		// The panels are system windows, so the floating drag view is one too.
		dragController.setBlocked(true);
		answerTarget = (GestureImageView) findViewById(R.id.btn_answer);
		// The answer target is kept in a field so onDrop can tell which target took the drop.
		addTarget(answerTarget);
		addTarget((GestureImageView) findViewById(R.id.btn_decline));
	}

	private void addTarget(GestureImageView target) {
		target.setTargetListener(this);
		// This view listens to both targets for enter, exit and drop events.
		target.setDragListener(this);
		dragController.addTarget(target);
	}

	public DragController getDragController() {
		return dragController;
	}

	/**
	 * Links this view to the panel, and shows it at once if the panel is shown.
	 */
	public void attach(WindowManager windowManager, MyService service, CircleView panel) {
		this.windowManager = windowManager;
		this.panel = panel;
		panel.setControlView(this);
		// A panel that is already on screen, such as after the control view is rebuilt, gets its
		// targets shown again at once.
		if (panel.getParent() != null) {
			show();
		}
	}

	void show() {
		// Being added only while it has no parent keeps repeated show calls from adding the window
		// twice.
		if (getParent() == null) {
			WindowManager.LayoutParams params = WindowParams.createGravityParams(Gravity.BOTTOM);
			// Full width, so the targets span the bottom edge.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			windowManager.addView(this, params);
		}
	}

	public void close() {
		if (getParent() != null) {
			windowManager.removeView(this);
		}
	}

	@Override
	public void onTargetEntered(GestureAnimator target) {
		((View) target).setSelected(true);
	}

	@Override
	public void onTargetExited(GestureAnimator target) {
		((View) target).setSelected(false);
	}

	@Override
	public void onDrop(GestureAnimator target) {
		// Only two targets are registered, so any drop that is not on the answer target is on the
		// decline target.
		if (target == answerTarget) {
			panel.answerCall();
		} else {
			panel.declineCall();
		}
	}
}
