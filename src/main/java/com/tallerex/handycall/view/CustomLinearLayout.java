/*
 * A LinearLayout that runs its tap action when a touch starts anywhere inside it, before the touch
 * reaches its children.
 */
package com.tallerex.handycall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Runs its tap action whenever a touch starts inside it, before the touch reaches its children.
 */
public class CustomLinearLayout extends LinearLayout {
	private Runnable tapAction;

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTapAction(Runnable tapAction) {
		this.tapAction = tapAction;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN triggers it, so the action runs once per gesture; a second finger gives
		// ACTION_POINTER_DOWN and is skipped.
		if (event.getAction() == MotionEvent.ACTION_DOWN && tapAction != null) {
			tapAction.run();
		}
		// The event is still passed on, so children handle the touch as usual.
		return super.dispatchTouchEvent(event);
	}
}
