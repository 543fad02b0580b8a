/*
 * The circle panel shows the caller's photo in a window above other apps; the user drags it onto
 * the Answer or Decline target that the linked ControlView shows in a second window.
 * setControlView must be called before the panel is shown or dismissed, since both also show or
 * close the ControlView. Answering starts the chronometer in the same text view that shows the
 * caller while the phone rings. The transparency and size settings are applied when the panel is
 * built, and again when applyAlpha or updateSize is called.
 */
package com.tallerex.handycall.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import com.tallerex.handycall.AppSettings;
import com.tallerex.handycall.R;
import com.tallerex.handycall.d.ContactUtils;
import com.tallerex.handycall.d.LogUtils;

import vn.bribevik.lib.widget.gesture.GestureLayout;
import vn.bribevik.lib.widget.gesture.widget.GestureImageView;

/**
 * The circle panel: the caller's photo, dragged onto the control view's targets.
 */
public final class CircleView extends BaseControlView {
	private final GestureLayout gestureLayout;
	private final GestureImageView contactImage;
	private final Chronometer minuteText;
	private ControlView controlView;

	public CircleView(Context context) {
		super(context, null);
		gestureLayout = (GestureLayout) findViewById(R.id.gesture_layout);
		contactImage = (GestureImageView) findViewById(R.id.img_contact);
		minuteText = (Chronometer) findViewById(R.id.txt_minute);
		contactImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Only a press starts the drag; after that the drag controller takes over the
					// gesture.
					controlView.getDragController().startDrag(view, contactImage, null);
				}
				// Every event is consumed, so the photo's own touch handling never runs.
				return true;
			}
		});
		applyAlpha();
		updateSize();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.view_circle;
	}

	public void setControlView(ControlView controlView) {
		this.controlView = controlView;
		gestureLayout.setHandler(controlView.getDragController());
	}

	@Override
	public void addToWindow() {
		super.addToWindow();
		// The control window is added after the panel, so it stacks above it.
		controlView.show();
		// While ringing, this fills the photo and puts the caller's number in the chronometer's
		// text.
		ContactUtils.showContactInfo(getContext(), contactImage, minuteText);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Stops the call timer so it does not keep ticking once the panel is gone.
		minuteText.stop();
		controlView.close();
	}

	@Override
	public void answerCall() {
		super.answerCall();
		// Answering resets the chronometer base to now, so it shows "00:00" and counts from there.
		startCountdown();
	}

	@Override
	public void declineCall() {
		super.declineCall();
		// A declined call closes both this panel and the control window, through dismiss.
		dismiss();
	}

	public void startCountdown() {
		minuteText.setBase(SystemClock.elapsedRealtime());
		minuteText.start();
	}

	public void applyAlpha() {
		gestureLayout.setAlpha(LogUtils.scaleForPercent(AppSettings.getTransparency(getContext())));
	}

	public void updateSize() {
		ViewGroup.LayoutParams params = contactImage.getLayoutParams();
		// The base dimension is scaled by LogUtils.scaleForSize of the saved size setting.
		params.width = (int) (getResources().getDimensionPixelSize(R.dimen.size_circle_view)
				* LogUtils.scaleForSize(AppSettings.getSize(getContext())));
		// Height follows width, so the photo stays a square at every size.
		params.height = params.width;
		contactImage.setLayoutParams(params);
	}
}
