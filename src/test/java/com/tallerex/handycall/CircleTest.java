/*
 * Robolectric tests of the circle panel during a call. Setup selects the circle style, rings with
 * a number, and then expects two windows: the circle panel first and the control view second.
 * Touches sent to the circle go through the drag controller to the targets, and each test checks
 * the shadowed telecom counters and the windows left open. It covers answering, declining,
 * releasing elsewhere, a configuration change that rebuilds the control view, and the transparency
 * and size settings.
 */
package com.tallerex.handycall;

import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tallerex.handycall.view.CircleView;
import com.tallerex.handycall.view.ControlView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vn.bribevik.lib.widget.gesture.drag.DragView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Telecom.class)
public class CircleTest extends Host {
	private CircleView circle;
	private ControlView control;

	@Before
	public void ringWithTheCircleStyle() {
		// The style must be set before ringing, since the panel is built with the style saved at
		// that time.
		AppSettings.setStyle(app, 2);
		ring("0912345678");
		findPanels();
	}

	private void findPanels() {
		// Order matters: the circle window is added before its control window.
		assertEquals(2, windows().size());
		circle = (CircleView) windows().get(0);
		control = (ControlView) windows().get(1);
	}

	private static int[] centre(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// The centre in screen coordinates, since the drag is tracked across both windows.
		return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
	}

	/** Presses the circle and moves twice to the point: the first move hands the touch to the drag. */
	private void pressAndMoveTo(int[] point) {
		int[] start = centre(circle.findViewById(R.id.img_contact));
		touch(circle, MotionEvent.ACTION_DOWN, start[0], start[1]);
		touch(circle, MotionEvent.ACTION_MOVE, point[0], point[1]);
		touch(circle, MotionEvent.ACTION_MOVE, point[0], point[1]);
	}

	private boolean dragViewShown() {
		// The floating DragView is in the shown views only while a drag is in progress.
		for (View view : shownViews()) {
			if (view instanceof DragView) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void ringingShowsTheCircleAndBothTargets() {
		ImageView photo = (ImageView) circle.findViewById(R.id.img_contact);
		// The number matches no contact, so the photo keeps its default drawable.
		assertEquals(R.drawable.ic_contact, shadowOf(photo.getDrawable()).getCreatedFromResId());
		assertTrue(control.findViewById(R.id.btn_answer).isShown());
		assertTrue(control.findViewById(R.id.btn_decline).isShown());
	}

	@Test
	public void dragOntoAnswerMarksTheTargetAndAnswers() {
		View answer = control.findViewById(R.id.btn_answer);
		// While ringing, the timer's text shows the caller's number.
		assertEquals("0912345678", ((android.widget.TextView) circle.findViewById(R.id.txt_minute)).getText().toString());
		pressAndMoveTo(centre(answer));
		assertTrue(dragViewShown());
		assertTrue(answer.isSelected());
		// (1, 400) lies off both targets, so leaving the answer target clears its selection.
		touch(circle, MotionEvent.ACTION_MOVE, 1, 400);
		assertFalse(answer.isSelected());
		touch(circle, MotionEvent.ACTION_MOVE, centre(answer)[0], centre(answer)[1]);
		touch(circle, MotionEvent.ACTION_UP, centre(answer)[0], centre(answer)[1]);
		// The drop answers exactly once, and the drag view is gone afterwards.
		assertEquals(1, Host.Telecom.accepted);
		assertFalse(dragViewShown());
		// The timer replaces the caller's number that the circle showed while ringing.
		assertEquals("00:00", ((android.widget.TextView) circle.findViewById(R.id.txt_minute)).getText().toString());
		// Answering keeps both windows open; only decline or the end of the call closes them.
		assertEquals(2, windows().size());
	}

	@Test
	public void dropOnDeclineDeclinesAndClosesBoth() {
		int[] decline = centre(control.findViewById(R.id.btn_decline));
		pressAndMoveTo(decline);
		touch(circle, MotionEvent.ACTION_UP, decline[0], decline[1]);
		assertEquals(1, Host.Telecom.ended);
		// Declining removes both the circle panel and the control window.
		assertEquals(0, windows().size());
	}

	@Test
	public void releaseElsewhereChangesNothing() {
		pressAndMoveTo(new int[]{1, 400});
		touch(circle, MotionEvent.ACTION_UP, 1, 400);
		assertFalse(dragViewShown());
		// A drop off both targets neither answers nor declines.
		assertEquals(0, Host.Telecom.accepted + Host.Telecom.ended);
		assertEquals(2, windows().size());
	}

	@Test
	public void endOfCallClosesBothAndANewControlViewWorksAfterAConfigurationChange() {
		// The configuration change makes the service rebuild the panels, so findPanels picks up
		// new windows.
		service.get().onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
		idle(0);
		View oldAnswer = control.findViewById(R.id.btn_answer);
		findPanels();
		// A different answer view shows the control view was replaced, and the drag below works
		// with the new one.
		assertNotEquals(oldAnswer, control.findViewById(R.id.btn_answer));
		int[] answer = centre(control.findViewById(R.id.btn_answer));
		pressAndMoveTo(answer);
		touch(circle, MotionEvent.ACTION_UP, answer[0], answer[1]);
		assertEquals(1, Host.Telecom.accepted);

		// When the call state goes idle, both windows close.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(0, windows().size());
	}

	@Test
	public void seekBarsChangeTheCircle() {
		View photo = circle.findViewById(R.id.img_contact);
		int size = photo.getLayoutParams().width;
		// Transparency 0 and size 0, applied through the two broadcasts, should give alpha 0.5 and
		// a smaller photo.
		AppSettings.setTransparency(app, 0);
		AppSettings.setSize(app, 0);
		app.sendBroadcast(new android.content.Intent("action_configure_alpha"));
		app.sendBroadcast(new android.content.Intent("action_configure_size"));
		idle(0);
		assertEquals(0.5f, circle.findViewById(R.id.gesture_layout).getAlpha(), 0.001f);
		assertTrue(photo.getLayoutParams().width < size);
	}
}
