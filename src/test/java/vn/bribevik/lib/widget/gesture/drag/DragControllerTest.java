/*
 * Tests DragController's hit testing and drop reporting against real GestureImageView targets in a
 * Robolectric activity. Setup stacks first and second, two 100x100 views, at the same spot and
 * places source 150px to their right. It registers first and then second as targets and starts a
 * blocked drag from source after an intercepted DOWN over it. The test class is both the target
 * and the drag listener, so each enter, exit and drop lands in events as text, and the tests
 * compare that list in order. send builds a raw-coordinate MotionEvent and routes it to either the
 * intercept path or the touch path.
 */
package vn.bribevik.lib.widget.gesture.drag;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.bribevik.lib.widget.gesture.GestureAnimator;
import vn.bribevik.lib.widget.gesture.listener.GestureListener;
import vn.bribevik.lib.widget.gesture.listener.TargetListener;
import vn.bribevik.lib.widget.gesture.widget.GestureImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DragControllerTest implements TargetListener, GestureListener {
	/**
	 * Callbacks in arrival order, such as "in first" or "drop second".
	 */
	private final List<String> events = new ArrayList<String>();
	private DragController controller;
	private GestureImageView first, second, source;
	/**
	 * Screen coordinates of the centre of first, which is also the centre of second.
	 */
	private int x, y;

	private GestureImageView target(FrameLayout root, int left) {
		GestureImageView view = new GestureImageView(root.getContext());
		// Every view is 100x100 at top margin 200. Only the left margin differs, so first and
		// second overlap exactly and source starts 150px to the right.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
		params.leftMargin = left;
		params.topMargin = 200;
		root.addView(view, params);
		view.setTargetListener(this);
		view.setDragListener(this);
		return view;
	}

	@Before
	public void twoOverlappingTargets() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		first = target(root, 0);
		second = target(root, 0);
		source = target(root, 150);
		activity.setContentView(root);
		ShadowLooper.idleMainLooper();
		controller = new DragController(activity);
		// Three tests run blocked; anUnblockedDragFloatsInAnApplicationPanel clears this to check
		// the floating window.
		controller.setBlocked(true);
		controller.addTarget(first);
		controller.addTarget(second);
		int[] at = new int[2];
		first.getLocationOnScreen(at);
		// Adding 50, half of 100, aims at the centre. If first sits at screen (0, 300), then x=50
		// and y=350, and x+150=200 is the centre of source.
		x = at[0] + 50;
		y = at[1] + 50;
		// In every test that starts a drag, an intercepted DOWN over source comes before
		// startDrag.
		send(true, MotionEvent.ACTION_DOWN, x + 150, y);
		controller.startDrag(source, source, null);
	}

	private String name(GestureAnimator target) {
		// Any target other than first is named second; source carries this listener too but is
		// never passed to addTarget.
		return target == first ? "first" : "second";
	}

	@Override
	public void onTargetEntered(GestureAnimator target) {
		events.add("in " + name(target));
	}

	@Override
	public void onTargetExited(GestureAnimator target) {
		events.add("out " + name(target));
	}

	@Override
	public void onDrop(GestureAnimator target) {
		events.add("drop " + name(target));
	}

	private boolean send(boolean intercept, int action, int rawX, int rawY) {
		// Down time and event time are both now. The event is not tied to a view, so its raw and
		// local coordinates are the same.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, rawY, 0);
		// The boolean tells whether the controller consumed the event.
		return intercept ? controller.onInterceptTouch(event) : controller.onTouch(event);
	}

	@Test
	public void theFirstShownTargetUnderTheFingerIsFoundAndDropsAfterItsExit() {
		send(false, MotionEvent.ACTION_MOVE, x, y);
		send(false, MotionEvent.ACTION_MOVE, x + 1, y);
		first.setVisibility(View.INVISIBLE);
		send(false, MotionEvent.ACTION_MOVE, x, y);
		send(false, MotionEvent.ACTION_UP, x, y);
		// The expected order shows that a drop comes after its target's exit. It also shows that
		// once first is INVISIBLE, the target found under the finger is second.
		assertEquals(Arrays.asList("in first", "out first", "in second", "out second", "drop second"), events);
		// Releasing disables the controller until the next startDrag.
		assertFalse(controller.isEnabled());
	}

	@Test
	public void releaseOverNothingDropsNothing() {
		send(false, MotionEvent.ACTION_MOVE, x, y);
		// y+300 is 300px below the centre, far outside the 100px targets, so first is exited and
		// the UP lands over no target.
		send(false, MotionEvent.ACTION_MOVE, x, y + 300);
		send(false, MotionEvent.ACTION_UP, x, y + 300);
		assertEquals(Arrays.asList("in first", "out first"), events);
	}

	@Test
	public void cancelEndsWithoutADropButAnInterceptedCancelDrops() {
		send(false, MotionEvent.ACTION_CANCEL, x, y);
		// The CANCEL comes before any move, so no target was entered and nothing is reported.
		assertEquals(0, events.size());
		assertFalse(controller.isEnabled());
		// Once the controller is disabled, onTouch returns false and leaves the move unconsumed.
		assertFalse(send(false, MotionEvent.ACTION_MOVE, x, y));

		send(true, MotionEvent.ACTION_DOWN, x + 150, y);
		controller.startDrag(source, source, null);
		send(true, MotionEvent.ACTION_CANCEL, x, y);
		// The same CANCEL sent through the intercept path reports an exit and a drop on first,
		// with no earlier enter recorded.
		assertEquals(Arrays.asList("out first", "drop first"), events);
	}

	@Test
	public void anUnblockedDragFloatsInAnApplicationPanel() {
		controller.setBlocked(false);
		send(true, MotionEvent.ACTION_DOWN, x + 150, y);
		controller.startDrag(source, source, null);
		// The shadow window manager keeps every added window's view; the last one is the window
		// startDrag added.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(source.getContext().getSystemService(WindowManager.class))).getViews();
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
				((WindowManager.LayoutParams) views.get(views.size() - 1).getLayoutParams()).type);
	}
}
