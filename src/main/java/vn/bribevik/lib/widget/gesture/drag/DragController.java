/*
 * Runs a drag-and-drop session. A touch-down records the start point, and startDrag then puts a
 * floating copy of the source view's bitmap under the finger. Each move hit-tests the registered
 * targets and sends them enter, move and leave calls. On release, the target under the finger, if
 * any, gets a leave call, followed by a drop call when it reports busy, and the floating view is
 * removed. The targets, the hovered target and the session fields are shared across touch events
 * until endDrag clears the enabled flag.
 */
package vn.bribevik.lib.widget.gesture.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Iterator;

import vn.bribevik.lib.widget.gesture.AnimationCallback;
import vn.bribevik.lib.widget.gesture.BitmapProvider;
import vn.bribevik.lib.widget.gesture.GestureAnimator;
import vn.bribevik.lib.widget.gesture.GestureHandler;

public final class DragController extends GestureHandler {
	private final ArrayList targets;
	private GestureAnimator hoveredTarget;
	private BitmapProvider dragSource;
	private View sourceView;
	private DragView dragView;
	private AnimationCallback dragSession;

	public DragController(Context context) {
		super(context);
		targets = new ArrayList();
	}

	/**
	 * Converts each target's hit rect from parent to screen coordinates and skips targets whose
	 * isAnimating() is false; the first match in insertion order wins. Example: left 20, top 40
	 * and screen position (100,200) shift the rect by (80,160). A touch at (130,250) then matches,
	 * and location is rewritten to (30,50), the point relative to the target.
	 */
	private GestureAnimator findTargetAt(int x, int y, int[] location) {
		Iterator iterator = targets.iterator();
		while (iterator.hasNext()) {
			GestureAnimator gestureAnimator = (GestureAnimator) iterator.next();
			if (gestureAnimator.isAnimating()) {
				gestureAnimator.getHitRect(tempRect);
				gestureAnimator.getLocationOnScreen(location);
				tempRect.offset(location[0] - gestureAnimator.getLeft(), location[1] - gestureAnimator.getTop());
				if (tempRect.contains(x, y)) {
					location[0] = x - location[0];
					location[1] = y - location[1];
					return gestureAnimator;
				}
			}
		}
		return null;
	}

	/**
	 * Handles the release: the hit target gets animateOut, then animateAt when isBusy() is true,
	 * both with the target-relative point left in location by findTargetAt. Returns whether any
	 * target was hit.
	 */
	private boolean dispatchDrag(float x, float y) {
		GestureAnimator target = findTargetAt((int) x, (int) y, location);
		if (target != null) {
			target.animateOut(dragSource, location[0], location[1], (int) touchX, (int) touchY, dragView, dragSession);
			if (target.isBusy()) {
                target.animateAt(dragSource, location[0], location[1], dragSession);
            }
			return true;
		}
		return false;
	}

	private void ensureDisplayMetrics() {
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		}
	}

	/**
	 * Must follow a touch-down seen by onInterceptTouch or onTouch, because the grab offset comes
	 * from touchStartX/Y. Example: a source at (50,300) and a touch at (80,320) give touchX/Y of
	 * (30,20). The floating view is placed at the touch minus that offset, (50,300), exactly over
	 * the source.
	 */
	public final void startDrag(View view, BitmapProvider source, AnimationCallback animCallback) {
		dragSource = source;
		sourceView = view;
		dragSession = animCallback;

		sourceView.getLocationOnScreen(location);
		this.touchX = this.touchStartX - location[0];
		this.touchY = this.touchStartY - location[1];

		Bitmap viewBitmap = dragSource.getBitmap();
		this.dragView = new DragView(this, viewBitmap, (int) this.touchX, (int) this.touchY, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight());
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(null, 0);
		this.dragView.addToWindow(null, (int) this.touchStartX, (int) this.touchStartY, blocked);

		this.enabled = true;
	}

	public final void addTarget(GestureAnimator target) {
		targets.add(target);
	}

	@Override
	public final boolean onInterceptTouch(MotionEvent event) {
		ensureDisplayMetrics();

		int x = clamp((int) event.getRawX(), 0, displayMetrics.widthPixels);
		int y = clamp((int) event.getRawY(), 0, displayMetrics.heightPixels);

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = x;
				touchStartY = y;
				hoveredTarget = null;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (enabled) {
					dispatchDrag(x, y);
				}
				endDrag();
				break;
		}
		return enabled;
	}

	@Override
	public final boolean onTouch(MotionEvent event) {
		if (!enabled) {
			return false;
		}
		ensureDisplayMetrics();
		int x = clamp((int) event.getRawX(), 0, displayMetrics.widthPixels);
		int y = clamp((int) event.getRawY(), 0, displayMetrics.heightPixels);

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				{
					touchStartX = x;
					touchStartY = y;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				{
                    dragView.updatePosition((int) event.getRawX(), (int) event.getRawY());
                    GestureAnimator target = findTargetAt(x, y, location);
                    // Same target as the last move gets only a move call. A new target causes a
                    // leave call on the old one, if any, then an enter call on the new one. No
                    // target causes a leave call on the old one.
                    if (target != null) {
                        if (hoveredTarget == target) {
                            target.animateMove(dragSource, location[0], location[1], (int) touchX, (int) touchY, dragView, dragSession);
                        } else {
                            if (hoveredTarget != null) {
                                hoveredTarget.animateOut(dragSource, location[0], location[1], (int) touchX, (int) touchY, dragView, dragSession);
                            }
                            target.animateIn(dragSource, location[0], location[1], (int) touchX, (int) touchY, dragView, dragSession);
                        }
                    } else if (hoveredTarget != null) {
                        hoveredTarget.animateOut(dragSource, location[0], location[1], (int) touchX, (int) touchY, dragView, dragSession);
                    }
                    hoveredTarget = target;
				}
				break;

			case MotionEvent.ACTION_UP:
				{
					if (enabled) {
						dispatchDrag(x, y);
					}
					endDrag();
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				{
					// Unlike onInterceptTouch, a cancel here ends the drag without dispatching a
					// drop.
					endDrag();
				}
				break;
		}
		return true;
	}

	/**
	 * Does nothing unless a drag is active, so repeated calls have no further effect.
	 */
	public final void endDrag() {
		if (enabled) {
			enabled = false;
            if (dragView != null) {
                dragView.removeFromWindow();
                dragView = null;
            }
        }
	}
}
